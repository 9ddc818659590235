/*
 * A vertical LinearLayout that stacks a centered icon above a centered title, both created in
 * code. The icon resource, title text and title color are read once from the FloatButton styleable
 * attributes in the constructor, and init builds the two children from those values. The title
 * color defaults to white, and the icon defaults to live_live4 when the attribute is absent.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

public class FloatButton extends LinearLayout {
    private String tag = FloatButton.class.getSimpleName();
    private ImageView mIcon;
    private TextView mTitle;
    private Context mContext;
    private int mIconDrawable = -1;
    private int mTitleColor;
    private String mTitleText;
    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButton(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FloatButton);
        // styleable indices: 0 title text, 1 title color, 2 icon drawable
        mTitleColor = ta.getColor(1, getResources().getColor(android.R.color.white));
        // A missing title attribute leaves this null, and setText(null) in init then shows empty
        // text.
        mTitleText = ta.getString(0);
        mIconDrawable = ta.getResourceId(2, R.drawable.live_live4);
        Log.i(tag,  " **** mIconDrawable = " + mIconDrawable);
        if (mIconDrawable == -1) {
            mIconDrawable = R.drawable.live_live4;
        }
        // Recycled only after all three values are read; a TypedArray must not be used after
        // recycle.
        ta.recycle();
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        // init must come after mContext is assigned, because it builds both children with it.
        init();
    }

    private void init() {
        mIcon = new ImageView(mContext);
        // adjustViewBounds with wrap_content sizing keeps the icon's aspect ratio when it is
        // scaled.
        mIcon.setAdjustViewBounds(true);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams mIncoParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mIncoParams.gravity = Gravity.CENTER;
        mIcon.setLayoutParams(mIncoParams);
        addView(mIcon);
        Log.i(tag,  " **** mIconDrawable = " + mIconDrawable);
        if (mIconDrawable != -1) {
            mIcon.setImageResource(mIconDrawable);
        }
        mTitle = new TextView(mContext);
        mTitle.setTextColor(mTitleColor);
        LayoutParams mTitleParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleParams.gravity = Gravity.CENTER;
        mTitle.setLayoutParams(mTitleParams);
        addView(mTitle);

        mTitle.setText(mTitleText);
    }

    public void setTitle(String text) {
    }

    public void setTitle(int resId) {
    }

    public void setIconDrawable(Drawable draw) {
    }

    public void setIconDrawable(int resId) {
    }
}
