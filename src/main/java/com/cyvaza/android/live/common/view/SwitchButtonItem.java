/*
 * Wraps a single Switch that fills the row and uses the android:text title as its own label. The
 * item keeps the listener it was given so that setCheacked can detach it, change the state and put
 * it back.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * 开关条目：the title (android:text in the layout) and a switch. Only the user's taps reach the
 * listener; setCheacked changes the state silently.
 */
public class SwitchButtonItem extends LinearLayout {

    private final Switch switchButton;
    /**
     * Kept so setCheacked can reattach it after a silent change.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public SwitchButtonItem(Context context) {
        this(context, null);
    }

    public SwitchButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        switchButton = new Switch(context);
        switchButton.setText(PersonalDataItem.readText(context, attrs));
        addView(switchButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCheacked(boolean checked) {
        // Detached first, because Switch.setChecked calls the listener whenever the state changes.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(checked);
        // Reattaches the stored listener, or null if none was ever set.
        switchButton.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        // Also stored, or the next setCheacked would leave the switch without it.
        switchButton.setOnCheckedChangeListener(listener);
    }
}
