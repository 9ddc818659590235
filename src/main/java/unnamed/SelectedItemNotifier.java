/*
 * Runnable that reports the wheel's current item to its selection listener; onItemSelectedListener
 * must be non-null when it runs.
 */
package unnamed;

import com.cyvaza.android.lib.pickerview.lib.WheelView;

public final class SelectedItemNotifier implements Runnable {

    final WheelView wheelView;

    public SelectedItemNotifier(WheelView wheel) {
        wheelView = wheel;
    }

    @Override
    public final void run() {

        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());

    }

}
