/*
 * A list item view showing a country name and its dialling code. CoreView inflates the layout
 * returned by getRootLayoutId, and the two public TextViews are filled through
 * ChooseCountryItemView_ViewBinding.
 */
package com.cyvaza.android.live.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class ChooseCountryItemView extends CoreView {
    @BindView(R.id.choose_country_tv_country)
    public TextView mTvCountry;
    @BindView(R.id.choose_country_tv_code)
    public TextView mTvCode;

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getRootLayoutId() {
        // The layout must contain choose_country_tv_country and choose_country_tv_code, because
        // the binding looks them up as required views.
        return R.layout.live_view_choose_country_item;
    }

    public ChooseCountryItemView(Context context) {
        super(context);
    }

    public ChooseCountryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
