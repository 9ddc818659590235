/*
 * The fluent setters only store values in fields and return this; onCreateDialog reads them when
 * it builds an AlertDialog, so they must be set before the dialog is shown. A text wins over a
 * resource id for the message and the positive button, and a button with neither is left out.
 * Every show path goes through showDialog, which swallows failures. onDismiss passes a close by
 * button, back key or outside touch to the dismiss listener.
 */
package com.cyvaza.android.live.main.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.cyvaza.android.core.CoreActivity;

/**
 * 通用确认对话框: a message with a positive (right) and a negative (left) button, built with a
 * fluent chain and shown through a FragmentManager. A button click runs its listener, then the
 * dialog closes. The callers use several names for the same setter; each is kept here.
 */
public class CancelConfirmDialog extends DialogFragment {

    public interface ButtonClickListener {
        void onClick(CancelConfirmDialog dialog);
    }

    /**
     * Adds nothing, so an implementation of either sub-interface is accepted wherever a
     * ButtonClickListener is.
     */
    public interface OnButtonClickListener extends ButtonClickListener {
    }

    public interface OnClickListener extends ButtonClickListener {
    }

    public interface DismissListener {
        void onDismissed(CancelConfirmDialog dialog);
    }

    private CharSequence message;
    /**
     * 0 means unset; message text, when set, wins over it.
     */
    private int messageRes;
    private int positiveRes;
    /**
     * When non-null this replaces positiveRes.
     */
    private CharSequence positiveText;
    private int negativeRes;
    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    private DismissListener dismissListener;
    /**
     * Applied to the dialog when it is built; true by default.
     */
    private boolean touchOutsideCancelable = true;

    /**
     * Does not clear a message text: setMessage("a") then setMessage(R.string.x) still shows "a".
     */
    public CancelConfirmDialog setMessage(int resId) {
        messageRes = resId;
        return this;
    }

    public CancelConfirmDialog setMessage(String text) {
        message = text;
        return this;
    }

    public CancelConfirmDialog message(int resId) {
        return setMessage(resId);
    }

    public CancelConfirmDialog message(String text) {
        return setMessage(text);
    }

    public CancelConfirmDialog setContent(int resId) {
        return setMessage(resId);
    }

    public CancelConfirmDialog setPositiveButton(int resId) {
        return setPositiveButton(resId, null);
    }

    public CancelConfirmDialog setPositiveButton(int resId, ButtonClickListener listener) {
        positiveRes = resId;
        positiveListener = listener;
        return this;
    }

    /**
     * A non-null text here overrides any resource id given to the other overloads.
     */
    public CancelConfirmDialog setPositiveButton(String text, ButtonClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CancelConfirmDialog positiveButton(int resId, ButtonClickListener listener) {
        return setPositiveButton(resId, listener);
    }

    public CancelConfirmDialog confirmButton(int resId, ButtonClickListener listener) {
        return setPositiveButton(resId, listener);
    }

    public CancelConfirmDialog setRightButton(int resId) {
        return setPositiveButton(resId, null);
    }

    public CancelConfirmDialog setRightButton(int resId, ButtonClickListener listener) {
        return setPositiveButton(resId, listener);
    }

    public CancelConfirmDialog setNegativeButton(int resId) {
        return setNegativeButton(resId, null);
    }

    public CancelConfirmDialog setNegativeButton(int resId, ButtonClickListener listener) {
        negativeRes = resId;
        negativeListener = listener;
        return this;
    }

    public CancelConfirmDialog negativeButton(int resId, ButtonClickListener listener) {
        return setNegativeButton(resId, listener);
    }

    public CancelConfirmDialog negativeText(int resId) {
        return setNegativeButton(resId, null);
    }

    public CancelConfirmDialog setLeftButton(int resId, ButtonClickListener listener) {
        return setNegativeButton(resId, listener);
    }

    public CancelConfirmDialog setCancelButton(int resId) {
        return setNegativeButton(resId, null);
    }

    /**
     * Whether the back key closes the dialog.
     */
    public CancelConfirmDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CancelConfirmDialog cancelable(boolean cancelable) {
        return setBackCancelable(cancelable);
    }

    public CancelConfirmDialog cancelOnTouchOutside(boolean cancelable) {
        touchOutsideCancelable = cancelable;
        return this;
    }

    public CancelConfirmDialog setDismissListener(DismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /**
     * Shows the dialog. An exception from show, e.g. after the state was saved, is swallowed and
     * the dialog is then not shown.
     */
    public CancelConfirmDialog showDialog(FragmentManager manager) {
        try {
            // The tag is the simple class name, so every instance shares one tag.
            show(manager, getClass().getSimpleName());
        } catch (Throwable e) {
        }
        return this;
    }

    public CancelConfirmDialog show(FragmentManager manager) {
        return showDialog(manager);
    }

    /**
     * Shows the dialog over the current activity, for callers without a FragmentManager.
     */
    public CancelConfirmDialog show() {
        // With no current activity, or one that is finishing, nothing is shown and this is still
        // returned.
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null && !activity.isFinishing()) {
            showDialog(activity.getSupportFragmentManager());
        }
        return this;
    }

    /**
     * The texts and listeners are set in code and not saved, so a dialog restored after the
     * activity is recreated (e.g. on rotation) is closed rather than shown empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Text if set; otherwise null when no resource was given, so no message is shown;
        // otherwise the resource string.
        builder.setMessage(message != null || messageRes == 0 ? message : getString(messageRes));
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, clickTo(positiveListener));
        } else if (positiveRes != 0) {
            builder.setPositiveButton(positiveRes, clickTo(positiveListener));
        }
        // The negative button can only be set from a resource id; without one it is left out.
        if (negativeRes != 0) {
            builder.setNegativeButton(negativeRes, clickTo(negativeListener));
        }
        Dialog dialog = builder.create();
        // Set on the built Dialog, since AlertDialog.Builder has no setter for it.
        dialog.setCanceledOnTouchOutside(touchOutsideCancelable);
        return dialog;
    }

    /**
     * A null listener gives a button whose click does nothing but close the dialog.
     */
    private DialogInterface.OnClickListener clickTo(final ButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(CancelConfirmDialog.this);
                }
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs before the listener.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }
}
