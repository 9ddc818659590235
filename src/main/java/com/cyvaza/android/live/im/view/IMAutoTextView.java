/*
 * A chat TextView that spans its whole text with an AutoLinkSpan and keeps a long press from also
 * acting as a click. The touch listener clears suppressClick on every down event. The wrapped
 * long-click listener sets it, so the up event that follows is consumed before the view's own
 * click handling can see it.
 */
package com.cyvaza.android.live.im.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.AutoLinkSpan;

/**
 * 聊天对话框中显示的文本
 *
 */
public class IMAutoTextView extends TextView {

    private AutoLinkSpan autoLinkSpan;
    /**
     * Starts true, so an up event that arrives without a prior down is consumed.
     */
    private boolean suppressClick = true;

    public IMAutoTextView(Context context) {
        this(context, null);
    }

    public IMAutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMAutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        autoLinkSpan = new AutoLinkSpan();
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Returning true from an OnTouchListener stops TextView's onTouchEvent from
                    // running, so after a long press no click fires on release.
                    return suppressClick;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    suppressClick = false;
                }
                return false;
            }
        });
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean ok = false;
                // With a null listener the wrapper still gets installed, but it returns false and
                // leaves suppressClick alone, so the press is not consumed.
                if (listener != null) {
                    suppressClick = true;
                    ok = listener.onLongClick(v);
                }
                return ok;
            }
        });
    }

    public void setTextValue(CharSequence sequence) {
        setText(sequence);
        // The span is added only when the stored text is Spannable. It covers offsets 0 to length,
        // and a plain stored text gets no span.
        if (getText() instanceof Spannable) {
            Spannable spannable = (Spannable) getText();
            spannable.setSpan(autoLinkSpan, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
