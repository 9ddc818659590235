package unnamed;

import android.media.MediaRecorder;

/**
 * Records a chat voice message from the microphone into an AAC (ADTS) file. A failed start leaves
 * no recording and is only logged; stop() then does nothing.
 */
public class SoundRecorder {

    private final String outputPath;
    private int sampleRate = 16000;
    private MediaRecorder recorder;

    public SoundRecorder(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void start() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            AppLog.logError("record %s: %s", outputPath, e);
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            AppLog.logError("stop %s: %s", outputPath, e);
        }
        recorder.release();
        recorder = null;
    }
}
