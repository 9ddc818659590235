/*
 * Connects PublishMomentActivity's seven view fields to the views in a layout and forwards text
 * changes in the content field to the activity's afterTextChanged method. The constructor looks up
 * each view by id and keeps the content view and its TextWatcher, so unbind can remove that
 * listener after nulling the fields.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class PublishMomentActivity_ViewBinding<T extends PublishMomentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the same watcher from the same view.
     */
    private View textChangeView;
    private TextWatcher textWatcher;

    @UiThread
    public PublishMomentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        View view;
        // The content field is found as a plain View first, so the same reference can both be cast
        // into mEtContent and receive the text listener.
        view = Utils.findRequiredView(source, R.id.et_content, "field 'mEtContent' and method 'afterTextChanged'");
        target.mEtContent = Utils.castView(view, R.id.et_content, "field 'mEtContent'", EditText.class);
        textChangeView = view;
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The activity's afterTextChanged runs from onTextChanged, so the counter updates
                // on every edit. castParam casts the CharSequence to Editable and throws if it is
                // not one.
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.mBtPublish = Utils.findRequiredViewAsType(source, R.id.bt_publish, "field 'mBtPublish'", Button.class);
        target.mTextureV = Utils.findRequiredViewAsType(source, R.id.texturev, "field 'mTextureV'", TextureView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Nulling target first makes a second unbind call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBackground = null;
        target.mIvClose = null;
        target.mIvPic = null;
        target.mEtContent = null;
        target.mBtPublish = null;
        target.mTextureV = null;
        target.mTvCount = null;

        ((TextView) textChangeView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        textChangeView = null;

    }
}
