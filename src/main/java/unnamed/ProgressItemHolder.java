package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the views of the update download dialog: its title, the percent text and the bar.
 */
public class ProgressItemHolder {
    public final View itemView;
    public TextView titleText;
    public TextView subtitleText;
    public ProgressBar progressBar;

    public ProgressItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
