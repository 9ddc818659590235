/*
 * A ProgressBar whose constructors default it to the horizontal style. The one-argument
 * constructor goes through the two-argument one.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar.
 */
public class MProgressBar extends ProgressBar {

    public MProgressBar(Context context) {
        this(context, null);
    }

    public MProgressBar(Context context, AttributeSet attrs) {
        // progressBarStyleHorizontal is passed as the default style attribute, so the theme's
        // horizontal bar style applies unless attrs override it.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
