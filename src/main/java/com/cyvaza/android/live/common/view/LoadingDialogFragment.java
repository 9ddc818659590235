/*
 * Loading dialog fragment with an animated spinner and a message. showDialog shows it using its
 * class name as the tag. setMessage and setCancelableOption return the fragment for chaining and
 * store values that onCreateView applies. Views are bound in onCreateView and unbound in
 * onDestroyView.
 */
package com.cyvaza.android.live.common.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvaza.android.live.R;

public class LoadingDialogFragment extends DialogFragment {

    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    private Unbinder unbinder;

    private boolean showing;

    public LoadingDialogFragment showDialog(FragmentManager fm) {
        try {
            // showing is set before show() and reset if show throws; the exception itself is not
            // rethrown.
            showing = true;
            show(fm, this.getClass().getName());
        } catch (Throwable e) {
            showing = false;
        }
        return this;
    }

    private String message = null;

    public LoadingDialogFragment setMessage(String message) {
        // mTvMsg is null before onCreateView and again after onDestroyView unbinds, so in those
        // states the text is only stored for the next onCreateView.
        if (mTvMsg == null) {
            this.message = message;
        } else {
            if (TextUtils.isEmpty(message)) {
                this.message = message = getContext().getString(R.string.live_loading);
            }
            mTvMsg.setText(message);
        }
        return this;
    }

    private boolean cancelOnTouchOutside;

    public LoadingDialogFragment setCancelableOption(boolean cancelOnTouchOutside) {
        // This sets back-key and general cancelability, and stores the outside-touch option.
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        setCancelable(cancelOnTouchOutside);
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style must be set before the dialog is built, and the dialog is built after
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads cancelOnTouchOutside, as set by setCancelableOption.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        View view = inflater.inflate(R.layout.live_dialog_loading, container);
        unbinder = ButterKnife.bind(this, view);
        ((AnimationDrawable) mIvLoading.getBackground()).start();
        // A null message shows the default loading string.
        mTvMsg.setText(message == null ? getContext().getString(R.string.live_loading) : message);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mTvMsg and mIvLoading, which sends later setMessage calls to the
        // stored-field branch.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Throwable throwable) {
        }
    }
}
