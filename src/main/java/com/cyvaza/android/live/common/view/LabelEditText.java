/*
 * A FlowLayout tag editor in which one EditText stays the last child and every earlier child is a
 * label TextView. A double space, Enter, or losing focus turns typed text into a label inserted
 * just before the editor. Tapping a label removes it, and Delete with the caret at the start
 * removes the label before the editor. An input filter limits label count and editor length. The
 * filtering flag lets the code rewrite the editor text without the filter acting on its own
 * setText. getText commits pending text, then joins the labels with commas.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.UnsupportedEncodingException;

import unnamed.AppHelper;
import unnamed.DensityUtil;
import unnamed.ViewUtil;

public class LabelEditText extends FlowLayout {

    private InputMethodManager inputMethodManager;
    private EditText historyEditor;
    private boolean filtering = false;
    /**
     * Zero, the default, means no limit; setMaxLabelCount ignores negative values.
     */
    private int maxLabelCount = 0;

    private View.OnClickListener labelClickListener;
    private ViewGroup.MarginLayoutParams labelLayoutParams;

    public LabelEditText(Context context) {
        super(context);
        init();
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(AppHelper.getColor(R.color.white));
        int padding = DensityUtil.dpToPx(5.0F);
        setPadding(padding, padding, padding, padding);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        labelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelEditText.this.removeView(v);
            }
        };

        historyEditor = (EditText) ViewUtil.inflateView(R.layout.live_edt_label_input);
        addView(historyEditor);
        // One shared MarginLayoutParams instance is passed to every label that is added.
        labelLayoutParams = (MarginLayoutParams) generateDefaultLayoutParams();
        labelLayoutParams.rightMargin = padding;
        labelLayoutParams.bottomMargin = padding;

        historyEditor.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int count = getChildCount();
                    // count includes the editor, so count >= 2 means at least one label exists;
                    // child count - 2 is the label just before the editor. Returning false lets
                    // the editor still handle the key.
                    if (LabelEditText.this.historyEditor.getSelectionStart() == 0 && count >= 2) {
                        LabelEditText.this.removeView(LabelEditText.this.getChildAt(count - 2));
                    }
                }
                return false;
            }
        });

        historyEditor.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus commits the whole remaining text as a label.
                if (!hasFocus) {
                    if (LabelEditText.this.historyEditor.getText().length() > 0) {
                        splitLabelAt(LabelEditText.this.historyEditor.getText().length());
                    }
                }
            }
        });
        historyEditor.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = null;
                // While filtering is true, result stays null, so text set by this class is
                // accepted unchanged.
                if (!filtering) {
                    // 先判断数量，是否达到上限
                    if (maxLabelCount <= 0 || getChildCount() - 1 < maxLabelCount) {
                        // Returning "" rejects the input. A space typed into an empty editor or at
                        // position 0 is dropped. A space right after another space splits: editor
                        // "ab " with the caret at 3 yields label "ab" and an empty editor.
                        if (" ".equals(source)) {
                            if (dest.length() == 0) {
                                return "";
                            }
                            if (dstart == 0) {
                                return "";
                            }
                            if (dest.charAt(dstart - 1) == ' ') {
                                splitLabelAt(dstart - 1);
                                return "";
                            }
                        } else if ("\n".equals(source)) {
                            if (dest.length() == 0) {
                                return "";
                            }
                            if (dstart == 0) {
                                return "";
                            }
                            // Enter is never inserted. After a space it splits as above; otherwise
                            // the text before the caret becomes a label and the rest stays, so
                            // "abc|de" gives label "abc" and editor "de".
                            if (dest.charAt(dstart - 1) == ' ') {
                                splitLabelAt(dstart - 1);
                            } else {
                                addLabel(dest.subSequence(0, dstart));
                                filtering = true;
                                historyEditor.setText(dest.subSequence(dstart, dest.length()));
                                filtering = false;
                            }
                            return "";
                        }
                        try {
                            // The limit is 30 bytes of GB18030 for existing plus incoming text.
                            // ASCII takes 1 byte and common Chinese characters take 2, so 14
                            // Chinese characters plus one more (30 bytes) pass and a sixteenth is
                            // rejected.
                            int length = (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length);
                            if (length > 30) {
                                result = "";
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // Without the encoding, the same limit of 30 applies to character
                            // counts instead.
                            int length = (dest.toString().length() + source.toString().length());
                            if (length > 30) {
                                result = "";
                            }
                        }
                    } else {
                        // At the label limit, every input is rejected, including space and Enter.
                        result = "";
                    }
                }
                return result;
            }
        }

        });
    }

    /**
     * The character at position is treated as the separator and dropped. For "ab cd" with position
     * 2, label "ab" is added and the editor keeps "cd". If position is the last index or the
     * length, the editor is cleared.
     */
    private void splitLabelAt(int position) {
        Editable et = historyEditor.getText();
        CharSequence c = et.subSequence(0, position);
        addLabel(c);
        if (position < et.length() - 1) {
            c = et.subSequence(position + 1, et.length());
        } else {
            c = null;
        }
        // Raising filtering around setText makes the input filter pass the rewrite through instead
        // of reapplying its rules.
        filtering = true;
        historyEditor.setText(c);
        filtering = false;
    }

    public void addLabel(CharSequence c) {
        addLabel(c, getChildCount() - 1);
    }

    public void addLabel(CharSequence c, int index) {
        // 先判断数量，是否达到上限
        if (maxLabelCount <= 0 || getChildCount() - 1 < maxLabelCount) {
            int count = getChildCount() - 1;
            if (count >= 1) {
                for (int i = 0; i < count; i++) {
                    TextView tag = (TextView) getChildAt(i);
                    if (c.equals(tag.getText())) {
                        return;
                    }
                }
            }
            TextView tag = (TextView) ViewUtil.inflateView(R.layout.live_tv_label);
            tag.setText(c);
            tag.setOnClickListener(labelClickListener);
            addView(tag, index, labelLayoutParams);
        }
    }

    /**
     * <pre>
     * 方法说明:
     *      将标签列表转换为字符串，逗号分隔
     * </pre>
     * @return 标签字符串
     */
    public String getLabelString() {
        return getText();
    }

    /**
     * <pre>
     * 方法说明:
     *      将标签列表转换为字符串，逗号分隔
     * </pre>
     * @return 标签字符串
     */
    public String getText() {
        // Pending editor text is moved into a label first, which clears the editor. Labels "a",
        // "b" with pending "c" give "a,b,c"; with no labels the result is "".
        String result = null;
        // 转换结束时，最后一个标签可能未分割
        if (historyEditor.getText().length() > 0) {
            splitLabelAt(historyEditor.getText().length());
        }
        int count = getChildCount() - 1;
        if (count >= 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                TextView tag = (TextView) getChildAt(i);
                sb.append(tag.getText());
                if (i != count - 1) {
                    sb.append(",");
                }
            }
            result = sb.toString();
        } else {
            result = "";
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the layout itself focuses the editor, forces the soft keyboard open and moves
        // the caret to the end.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            historyEditor.requestFocusFromTouch();
            inputMethodManager.showSoftInput(historyEditor, InputMethodManager.SHOW_FORCED);
            historyEditor.setSelection(historyEditor.getText().length());
        }
        return super.onTouchEvent(event);
    }

    public void setMaxLabelCount(int maxLabelCount) {
        if (maxLabelCount >= 0) {
            this.maxLabelCount = maxLabelCount;
        }
    }
}
