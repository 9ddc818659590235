package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "call the teacher" button at the bottom of a teacher's page. It slides out while the page
 * scrolls towards the end and slides back when it scrolls back.
 */
public class CallTeacherView extends TextView {
    private static final long ANIM_DURATION = 250;

    public CallTeacherView(Context context) {
        super(context);
    }

    public CallTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param type 1 slides the button down out of sight, 2 slides it back; other values do nothing
     */
    public void setMenuAnim(int type) {
        if (type == 1) {
            animate().translationY(getHeight()).setDuration(ANIM_DURATION);
        } else if (type == 2) {
            animate().translationY(0).setDuration(ANIM_DURATION);
        }
    }
}
