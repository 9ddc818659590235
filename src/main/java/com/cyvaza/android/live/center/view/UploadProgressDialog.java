/*
 * Dialog that cannot be cancelled, showing upload progress in a round progress bar with an
 * optional message. The message is kept from the constructor and applied only in onCreate, where
 * the layout is set and the views are bound.
 */
package com.cyvaza.android.live.center.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

/**
 * 上传文件的本地提醒弹窗
 */
public class UploadProgressDialog extends Dialog {

    @BindView(R.id.rpb) RoundProgressBar mRpb;
    @BindView(R.id.tv_content) TextView mTvContent;
    private String content;

    public UploadProgressDialog(Context context) {
        this(context, R.style.dialog);
    }

    public UploadProgressDialog(Context context, String content) {
        this(context, R.style.dialog);
        this.content = content;
    }

    public UploadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * mRpb is bound in onCreate, so this method and setProgress work only after the dialog has
     * been created, for example after show().
     */
    public void setMaxProgress(long max) {
        mRpb.setMax(max);
    }

    public void setProgress(long progress) {
        mRpb.setProgress(progress);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_upload_progress);
        ButterKnife.bind(this);
        // An empty or absent message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
