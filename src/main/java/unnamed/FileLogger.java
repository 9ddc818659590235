/*
 * Formats leveled log lines and passes each one to the inherited asynchronous text write. Each
 * line holds a millisecond timestamp, a level letter, the tag and the message, joined by " | " and
 * ended with the platform line separator.
 */
package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class FileLogger extends AsyncFileWriter {

    private String lineSeparator = System.getProperty("line.separator");

    public FileLogger(File baseDir, String fileName) {
        super(baseDir, fileName);
    }

    public void verbose(String tag, String msg) {
        writeLine("v", tag, msg);
    }

    public void errorWithStack(String tag, Throwable ex) {
        // The full stack trace becomes the message, so one entry can span several lines.
        writeLine("E", tag, stackTraceToString(ex));
    }

    public void debug(String tag, String msg) {
        writeLine("D", tag, msg);
    }

    public void info(String tag, String msg) {
        writeLine("I", tag, msg);
    }

    public void warn(String tag, String msg) {
        writeLine("W", tag, msg);
    }

    public void error(String tag, String msg) {
        writeLine("E", tag, msg);
    }

    private String stackTraceToString(Throwable tr) {
        // Returned unchanged if printing the trace throws.
        String msg = "parse Throwable error! see FileLog#72";
        try {
            StringWriter sw = new StringWriter(512);
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.close();
            msg = sw.toString();
        } catch (Throwable e) {
        }
        return msg;
    }

    private String currentTime() {
        return DateFormatter.formatNow("yyyy/MM/dd HH:mm:ss.SSS");
    }

    private void writeLine(String level, String tag, String msg) {
        // For example, info("Net", "ok") yields "<time> | I | Net | ok" followed by the separator,
        // with the time in yyyy/MM/dd HH:mm:ss.SSS.
        String line = currentTime()
                + " | " + level + " | " + tag
                + " | " + msg + lineSeparator;
        writeText(line);
    }

}
