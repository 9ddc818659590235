/*
 * Modal loading dialog that shows a message from its layout, falling back to the default loading
 * string when the message is null.
 */
package com.cyvaza.android.live.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

public class LoadingDialog extends Dialog {
    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    private String message = null;

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
    }

    public void setMessage(String message) {
        // Before onCreate binds the views, the message is only stored for onCreate to show.
        // Afterwards, an empty message is replaced by the default loading string and shown at
        // once.
        if (mTvMsg == null) {
            this.message = message;
        } else {
            if (TextUtils.isEmpty(message)) {
                this.message = message = getContext().getString(R.string.live_loading);
            }
            mTvMsg.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_loading);
        ButterKnife.bind(this);

        mTvMsg.setText(message == null ? getContext().getString(R.string.live_loading) : message);
    }
}
