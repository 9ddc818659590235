package unnamed;

import android.view.View;

/**
 * Holds the root view of a dialog that is attached to the window directly.
 */
public class ViewHolder {
    public final View view;

    public ViewHolder(View view) {
        this.view = view;
    }
}
