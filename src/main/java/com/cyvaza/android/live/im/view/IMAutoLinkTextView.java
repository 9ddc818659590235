/*
 * A TextView that lays one shared AutoLinkSpan over the whole text passed to setTextValue. It
 * pairs a touch listener with a wrapped long-click listener. Together they consume the finger-up
 * that ends a long press before the TextView's own touch handling sees it. Other events go through
 * unchanged.
 */
package com.cyvaza.android.live.im.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.AutoLinkSpan;

public class IMAutoLinkTextView extends TextView {

    /**
     * One span instance, created in setupTouchListener and reused by every setTextValue call.
     */
    private AutoLinkSpan autoLinkSpan;

    public IMAutoLinkTextView(Context context) {
        this(context, null);
    }

    public IMAutoLinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMAutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupTouchListener();
    }

    /**
     * Reset to false on every ACTION_DOWN and set to true only by the wrapped long-click handler,
     * so ACTION_UP is consumed only when that gesture fired a long click.
     */
    private boolean touchEnabled = true;

    private void setupTouchListener() {
        autoLinkSpan = new AutoLinkSpan();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    consumed = touchEnabled;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchEnabled = false;
                }
                // Returning false for DOWN and MOVE lets the TextView run its normal press and
                // long-press handling.
                return consumed;
            }
        });
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        // A null listener still installs this wrapper, which then returns false and leaves
        // touchEnabled alone.
        super.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                boolean consumed = false;
                if (listener != null) {
                    touchEnabled = true;
                    consumed = listener.onLongClick(v);
                }
                return consumed;
            }
        });
    }

    public void setTextValue(CharSequence text) {
        setText(text);
        // The span is added only when the view keeps its text as a Spannable; otherwise the text
        // is shown without it.
        if (getText() instanceof Spannable) {
            Spannable s = (Spannable) getText();
            // INCLUSIVE_EXCLUSIVE means text later inserted at the start falls inside the span,
            // while text appended at the end does not.
            s.setSpan(autoLinkSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

}
