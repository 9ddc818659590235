package unnamed;

/**
 * Told how a one-to-one invite went.
 */
public interface InviteCallback {

    void onPeerIdle();

    void onInsufficientBalance(long unpaidMoney);

    void onPeerOffline();

    void onPeerBusy();

    void onCallEnded();
}
