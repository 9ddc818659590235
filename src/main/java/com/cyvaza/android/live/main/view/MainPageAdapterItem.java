/*
 * Defines a list item view whose layout the CoreView base loads from getRootLayoutId. It exposes
 * six view fields that are filled by id through the matching ViewBinder.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class MainPageAdapterItem extends CoreView {


    /**
     * Fields are public so the generated binder in the same package can assign and clear them
     * directly.
     */
    @BindView(R.id.user_num)
    public TextView userNum;
    @BindView(R.id.user_test)
    public TextView userTest;
    @BindView(R.id.nick_name)
    public TextView nickName;
    @BindView(R.id.user_status)
    public ImageView userStatus;
    @BindView(R.id.user_trends)
    public TextView userTrends;
    @BindView(R.id.user_icon)
    public ImageView userIcon;

    public MainPageAdapterItem(Context context) {
        super(context);
    }

    @Override
    protected int getRootLayoutId() {
        // The layout resource the base class uses for this item; it must contain every id bound
        // below.
        return R.layout.live_adapter_main_item;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData() {

    }


}
