/*
 * Each show call builds a fresh TextView from the amount given at construction, makes it the
 * content view and centres it over the parent's window. It then posts a 3000 ms dismiss on the
 * parent view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvaza.android.live.R;

/**
 * Tells the user how many coins a payment added, in the middle of the screen. It closes by itself
 * after three seconds.
 */
public class RechargeSuccessPopup extends PopupWindow {
    private final int amount;

    public RechargeSuccessPopup(int amount) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.amount = amount;
    }

    public void show(View parent) {
        Context context = parent.getContext();
        TextView text = new TextView(context);
        // The amount is joined as "success text" + " " + amount + "coin text", with no space
        // before the coin text. For example, 50 gives the success text, a space, then "50"
        // followed directly by the coin text.
        text.setText(context.getString(R.string.live_wallet_top_up_success) + " " + amount
                + context.getString(R.string.live_coins));
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xCC000000);
        // 16 dp converted to pixels, with the cast truncating any fraction. At density 2.0 this is
        // 32 px of padding on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check makes the delayed runnable do nothing when the popup was already
                // dismissed by other means before the 3000 ms passed.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 3000);
    }
}
