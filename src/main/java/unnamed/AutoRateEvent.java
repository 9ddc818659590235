package unnamed;

/**
 * The AV role was changed by the loss-rate monitor: the role, the loss rate, the bit rate, whether
 * the change worked and whether the rate went up.
 */
public class AutoRateEvent {
    public final String reason;
    public final int bitrate;
    public final int frameRate;
    public final boolean useHardware;
    public final boolean increased;

    public AutoRateEvent(String reason, int bitrate, int frameRate, boolean useHardware, boolean increased) {
        this.reason = reason;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.useHardware = useHardware;
        this.increased = increased;
    }
}
