/*
 * Shows a dialog that the user cannot cancel, with an animated image and two text lines. When it
 * is created, it binds its views and replaces the layout's default texts with text1 and text2 only
 * where those are non-null. It then starts the image's frame animation.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

/**
 * 网络问题
 *
 */
public class LostConnectionDialog extends Dialog {

    private String text1;

    private String text2;

    @BindView(R.id.iv)
    ImageView mIv;

    @BindView(R.id.tv_1)
    TextView mTv1;

    @BindView(R.id.tv_2)
    TextView mTv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_dialog_lost_connection);
        ButterKnife.bind(this);

        // With both calls, neither the back key nor a tap outside closes the dialog, so it closes
        // only when code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // A null value leaves the text from the layout in place.
        if (text1 != null) {
            mTv1.setText(text1);
        }
        if (text2 != null) {
            mTv2.setText(text2);
        }

        // The cast assumes the iv background in the layout is a frame animation; any other
        // drawable type would throw here.
        AnimationDrawable anim = (AnimationDrawable) mIv.getBackground();
        anim.start();
    }

    /**
     * Being protected, it can be created only from this package or from a subclass.
     */
    protected LostConnectionDialog(Context context) {
        super(context);
    }
}
