/*
 * A plain ListView subclass that adds only the three standard View constructors and no behaviour
 * of its own.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The Discover list, whose header holds the auto-scrolling banner (AdViewPager).
 */
public class AdListView extends ListView {

    public AdListView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from XML.
     */
    public AdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
