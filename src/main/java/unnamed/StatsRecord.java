/*
 * Collects one statistics record and turns it into JSON through a format string built once in the
 * static initializer. toString fills that format with the fields, and toJsonArray parses the
 * result as a single JSON object wrapped in a one-element array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsRecord {
    private final static String format;

    private int type;
    private int duration;
    private int score;
    private int count;
    private String remark;
    private double latitude;
    private double longitude;

    static {
        char[] chars = "".toCharArray();
        // XOR each char with a key repeating every 5 positions
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }

        // The transformed characters are interned and become the only format toString uses.
        format = new String(chars).intern();

    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Parses toString output as one JSON object. On a JSONException it logs the class name and
     * message and returns null instead of an array, so callers must handle null.
     */
    public final JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject(toString()));
        } catch (JSONException e) {
            StatsRecord.class.getSimpleName();
            e.getMessage();
            AppLog.logError("%s: %s", StatsRecord.class.getSimpleName(), e.getMessage());
            array = null;
        }
        return array;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        String record = "";
        try {
            // Arguments go in the order type, duration, count, score, remark, latitude, longitude,
            // with count before score, and the format's placeholders must follow that order.
            record = String.format(format, type, duration, count, score, remark, latitude,
                    longitude);
        } catch (Exception e) {
            // ignore
        }
        // Any exception from formatting is swallowed, and the initial record value is returned
        // instead.
        return record;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
