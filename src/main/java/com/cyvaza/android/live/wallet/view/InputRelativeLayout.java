/*
 * Opens the soft keyboard for the layout's first child whenever a touch reaches the layout, and
 * then lets normal touch handling continue. The child view and the input method service are looked
 * up on the first touch and kept for later touches.
 */
package com.cyvaza.android.live.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * 自定义容器相对布局
 * 点击RelativeLayout的任何位置，都会弹出键盘
 */
public class InputRelativeLayout extends RelativeLayout {

    private EditText editText;
    private InputMethodManager imm;

    public InputRelativeLayout(Context context) {
        super(context);
    }

    public InputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void showKeyboard() {
        if (editText == null) {
            // Child 0 must be an EditText, or the first touch throws ClassCastException. If the
            // layout has no children, editText stays null and this lookup runs again on the next
            // touch.
            editText = (EditText) getChildAt(0);
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (editText != null && imm != null) {
            editText.requestFocusFromTouch();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event of a gesture (down, move and up), before any child sees it.
        showKeyboard();
        return super.dispatchTouchEvent(ev);
    }
}
