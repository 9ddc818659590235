/*
 * Full-screen popup that lets the user pick a payment channel, then passes amount and payType to
 * RechargeManager.recharge. Callers set amount and payType on the public fields and then call
 * show. A tap on either channel button or on the root view dismisses the popup.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyvaza.android.live.R;

public class TopUpDialog {

    private PopupWindow popup;

    /**
     * Passed unchanged to recharge; it stays -1 unless the caller sets it.
     */
    public int    payType = -1;
    public double amount;

    public TopUpDialog() {
        View view = ViewUtil.inflateView(R.layout.dialog_wallet_topup);

        // Clicks on the root view itself close the popup; clicks that the channel buttons handle
        // do not reach this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( popup != null ) {
                    popup.dismiss();
                }
            }
        });
        ((Button) ViewUtil.findChildView(view, R.id.wallet_top_up_dialog_wechat))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopUpDialog.this.onClick(view);
                    }
                });
        ((Button) ViewUtil.findChildView(view, R.id.wallet_top_up_dialog_alipay))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopUpDialog.this.onClick(view);
                    }
                });

        // The final true makes the popup focusable, so it takes key input while shown.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setTouchable(true);
        // 给popup 添加点击外部关闭的点击事件
        popup.setBackgroundDrawable(new ColorDrawable(0x60000000));
    }

    private void onClick(View view) {
        // The wechat button maps to channel 1 and the alipay button to 4. Any other id leaves
        // channel at 0, which skips recharge but still dismisses the popup.
        int channel = 0;
        switch ( view.getId() ) {
            case R.id.wallet_top_up_dialog_wechat:
                channel = 1;
                break;
            case R.id.wallet_top_up_dialog_alipay:
                channel = 4;
                break;
        }

        if ( channel != 0 ) {
            RechargeManager.getInstance().recharge(channel, amount, payType);
        }

        popup.dismiss();
    }

    public TopUpDialog show(View parent) {
        if ( popup != null ) {
            // 显示PopupWindow
            if ( parent != null ) {
                // A BadTokenException from showing is caught and ignored, and the popup stays
                // hidden.
                try {
                    popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
                } catch (WindowManager.BadTokenException e) {

                }
            }
        }

        return this;
    }

}
