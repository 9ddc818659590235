/*
 * Edit text that stays on one line and discards a lone newline typed into it.
 */
package com.cyvaza.android.live.av.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 单行输入框，过滤换行输入
 */
public class SingleEditText extends EditText {

    public SingleEditText(Context context) {
        super(context);
        configureInput();
    }

    public SingleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureInput();
    }

    public SingleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureInput();
    }

    /**
     * 配置默认输入模式
     */
    private void configureInput() {
        setSingleLine(true);
        // setFilters replaces the whole filter array, including a length filter applied from XML
        // in the superclass constructor.
        setFilters(
                new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(
                                    CharSequence source,
                                    int start, int end,
                                    Spanned dest,
                                    int dstart,
                                    int dend) {
                                // Only input equal to exactly "\n" is dropped; pasted text that
                                // holds a newline among other characters passes through. Returning
                                // null accepts the input unchanged.
                                if ("\n".equals(source)) {
                                    return "";
                                }
                                return null;
                            }
                        }
                });
    }
}
