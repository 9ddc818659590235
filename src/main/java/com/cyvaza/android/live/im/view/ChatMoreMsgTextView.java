/*
 * A TextView subclass whose three constructors pass straight to TextView; it adds only a private
 * hasUnread flag that starts out false.
 */
package com.cyvaza.android.live.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description: 显示更多消息
 *
 */
public class ChatMoreMsgTextView extends TextView {

    private boolean hasUnread = false;

    public ChatMoreMsgTextView(Context context) {
        super(context);
    }

    public ChatMoreMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMoreMsgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
