/*
 * Builds a horizontal profile row in code: a title that takes the spare width, then content text,
 * a hidden 40dp square image and an arrow. The title text comes from readText, which SettingItem
 * and SwitchButtonItem reuse. Each setter changes one child view directly; setImg is what makes
 * the image visible and starts the Glide load.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 个人资料条目：标题在左，内容、图片和跳转箭头在右。The title comes from android:text in the layout;
 * the image shows once setImg gives it a url.
 */
public class PersonalDataItem extends LinearLayout {

    private final TextView titleView;
    private final TextView contentView;
    private final ImageView imageView;
    private final TextView skipView;

    public PersonalDataItem(Context context) {
        this(context, null);
    }

    public PersonalDataItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels, used on all four sides and as the arrow's left gap.
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setText(readText(context, attrs));
        // Width 0 with weight 1 lets the title take whatever width the other children leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentView = new TextView(context);
        addView(contentView);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // GONE also removes its 40dp from the row until setImg shows it.
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(dp(40), dp(40)));
        skipView = new TextView(context);
        skipView.setText("\u203A");
        skipView.setPadding(padding, 0, 0, 0);
        addView(skipView);
    }

    /**
     * Reads only android:text; the result is null when no text is given, which leaves the title
     * empty.
     */
    static CharSequence readText(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        // The text is taken out before the pooled TypedArray is recycled, after which it must not
        // be read.
        array.recycle();
        return text;
    }

    private int dp(int value) {
        // Truncates to whole pixels: at density 1.5, dp(12) is 18 and dp(40) is 60; at 2.75,
        // dp(12) is 33.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setImg(String url) {
        // Shown before the load starts, so the 40dp box appears while Glide fetches.
        imageView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(imageView);
    }

    /**
     * @param visibility View.VISIBLE, INVISIBLE or GONE for the arrow
     */
    public void setSkipVisibility(int visibility) {
        skipView.setVisibility(visibility);
    }

    /**
     * Replaces any earlier click listener on the image; with a null listener the image still takes
     * clicks and does nothing.
     */
    public void setOnImageClickListener(final OnImageClickListener listener) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v);
                }
            }
        });
    }

    public interface OnImageClickListener {
        void onImageClick(View view);
    }
}
