/*
 * A ScrollView subclass with no added behaviour. Its three constructors pass straight through, so
 * it can be built in code or inflated from XML, with or without a style.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of an MScrollableLayout.
 */
public class MScrollView extends ScrollView {

    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
