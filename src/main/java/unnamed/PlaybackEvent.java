/*
 * One playback record: type, timestamp and raw body bytes, which may be null. Ordering is by
 * timestamp only, so sorting an array of events puts them in time order, and equal timestamps
 * compare as 0. compareTo casts its argument, so comparing with a non-PlaybackEvent throws
 * ClassCastException.
 */
package unnamed;

import android.support.annotation.NonNull;

public class PlaybackEvent implements Comparable {

    public final long timestamp;
    public final int  type;
    public final byte[] data;

    public PlaybackEvent(int type, long timestamp, byte[] data) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        long r = ((PlaybackEvent) another).timestamp;
        return (timestamp > r) ? 1 : ((timestamp < r) ? -1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlaybackBO{\n");
        sb.append("  timestamp=").append(timestamp).append("\n");
        sb.append("  type=").append(type).append("\n");
        sb.append("  dataLen=").append(data == null ? "0" : String.valueOf(data.length)).append("\n");
        sb.append("} ").append("\n");
        return sb.toString();
    }
}
