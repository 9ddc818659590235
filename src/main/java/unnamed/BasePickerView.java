package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.cyvaza.android.lib.pickerview.utils.PickerViewAnimateUtil;

/**
 * Base of the pickers: a dialog at the bottom of the screen whose content subclasses inflate into
 * outerLayout.
 */
public class BasePickerView {

    protected ViewGroup outerLayout;
    private final Dialog dialog;

    public BasePickerView(Context context) {
        outerLayout = new FrameLayout(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(outerLayout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View findViewById(int id) {
        return outerLayout.findViewById(id);
    }

    /**
     * A cancelable picker also closes on back and on a touch outside it.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
        outerLayout.startAnimation(AnimationUtils.loadAnimation(outerLayout.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
