/*
 * Keeps at most one RadioButton checked among all RadioButton descendants, however deeply they sit
 * in nested rows. On attach, hook walks the whole subtree and gives every RadioButton the same
 * shared listener. When one button becomes checked, that listener walks the subtree again to
 * uncheck the rest, then reports the checked button's id to the group listener. The updating flag
 * makes the listener ignore any callback raised while it is unchecking.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose buttons may sit in nested rows: checking one unchecks all the others.
 */
public class MultiLinesRadioGroup extends LinearLayout {

    private OnCheckedChangeListener listener;
    /**
     * True only while uncheckOthers runs, so a callback it triggers returns at once.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks are ignored: only the newly checked button drives the group.
            if (!isChecked || updating) {
                return;
            }
            updating = true;
            uncheckOthers(MultiLinesRadioGroup.this, button);
            updating = false;
            if (listener != null) {
                listener.onCheckedChanged(MultiLinesRadioGroup.this, button.getId());
            }
        }
    };

    public MultiLinesRadioGroup(Context context) {
        super(context);
    }

    public MultiLinesRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Buttons are hooked from the children present at attach time.
        hook(this);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            // Recurses into rows and other containers to reach buttons at any depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hook(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        // Compares by identity, so the button just checked keeps its state.
        if (view instanceof RadioButton && view != checked) {
            ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                uncheckOthers(((ViewGroup) view).getChildAt(i), checked);
            }
        }
    }

    /**
     * Receives the id of the button that became checked; an uncheck alone never calls it.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLinesRadioGroup group, int checkedId);
    }
}
