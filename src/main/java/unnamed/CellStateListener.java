package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

/**
 * Keeps a CellInfoCollector current: the serving cell's signal (in asu) and its cell after a move.
 */
public class CellStateListener extends PhoneStateListener {
    private final CellInfoCollector collector;

    public CellStateListener(CellInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        collector.signalStrength = asu;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        collector.collectCellInfo();
    }
}
