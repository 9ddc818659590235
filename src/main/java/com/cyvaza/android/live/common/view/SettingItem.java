/*
 * Builds a padded horizontal row in code: a title that takes all spare width and a "›" arrow at
 * its end. The title text is read through PersonalDataItem.readText, and no setter changes it
 * afterwards.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置条目：a clickable row with its title (android:text in the layout) and an arrow at its end.
 */
public class SettingItem extends LinearLayout {

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // 12dp in pixels, truncated: at density 3 this is 36px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(PersonalDataItem.readText(context, attrs));
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        addView(arrow);
    }
}
