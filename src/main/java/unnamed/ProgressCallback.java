package unnamed;

/**
 * Receives progress as an int together with a message string.
 */
public interface ProgressCallback {
    void onProgress(int progress, String message);
}
