package unnamed;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface AppStateListener {
    void onForeground();

    void onBackground();
}
