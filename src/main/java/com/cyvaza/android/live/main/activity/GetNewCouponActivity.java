/*
 * Lists the new coupons passed in the launching intent, on a screen that ignores back presses, so
 * tapping the close icon is the way to finish it.
 */
package com.cyvaza.android.live.main.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.adapter.GetNewCouponAdapter;

import java.util.List;

import unnamed.Coupon;
import unnamed.Logger;

public class GetNewCouponActivity extends CoreActivity {
    private List<Coupon> coupons;
    @BindView(R.id.lv) ListView mLv;
    @BindView(R.id.tv_close) ImageView mTvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_get_new_coupons);
        ButterKnife.bind(this);

        initData();
    }

    /**
     * The empty body replaces the default back handling, so pressing back leaves the screen open.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Closes the screen when tv_close is tapped.
     */
    @OnClick(R.id.tv_close)
    public void onClick() {
        finish();
    }

    protected void initData() {
        // The "data" extra is read as a Parcelable list of Coupon, logged, and handed to the
        // adapter as it is.
        coupons = getIntent().getParcelableArrayListExtra("data");
        Logger.info("mCouponBOs:" + coupons);

        GetNewCouponAdapter adapter = new GetNewCouponAdapter(this, coupons);
        mLv.setAdapter(adapter);
    }
}
