package unnamed;

/**
 * Receives a share path with the type of load it answers: 1 loadByName, 2 loadById, 3 loadByTag.
 */
public interface ProgressCallback {
    void onShareUrl(int type, String path);
}
