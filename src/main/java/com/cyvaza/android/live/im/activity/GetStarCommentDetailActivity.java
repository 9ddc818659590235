/*
 * Shows the details of one record taken from the launching intent: duration, total price, any
 * unpaid amount, a star rating and evaluation tags. EvaluateTagPresenter is given this activity as
 * its view and asked to load. It reads the record id through getRecordId and delivers results
 * through showRecord and setTags. The presenter is detached in onDestroy.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.RatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import unnamed.AppHelper;
import unnamed.AudioView;
import unnamed.ChatRecord;
import unnamed.EvaluateTagPresenter;
import unnamed.LessonRecord;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.UserInfoEntity;

public class GetStarCommentDetailActivity extends CoreActivity implements AudioView {

    @BindView(R.id.live_type_time) TextView liveTypeTime;
    @BindView(R.id.live_con_money) TextView liveConMoney;
    @BindView(R.id.rating_bar) RatingBar ratingBar;
    @BindView(R.id.flow_layout) TagFlowLayout flowLayout;
    @BindView(R.id.live_unpaid_money) TextView liveUnpaidMoney;

    private ChatRecord record;
    private UserInfoEntity userInfo;
    private EvaluateTagPresenter presenter;

    protected void initData() {
        // Null when the "data" extra is missing; getRecordId then returns null to the presenter.
        record = getIntent().getParcelableExtra("data");
        if (record != null) {
            userInfo = record.fromUserInfoEntity;
        }

        presenter = new EvaluateTagPresenter();
        // The view is set before loadData runs, so the presenter has a target for its callbacks.
        presenter.setView(this);
    }

    private void loadData() {
        presenter.loadEvaluateTag();
    }

    @Override
    public void showRecord(LessonRecord track) {
        if (track != null) {
            ratingBar.setStar((float) track.evaluate_star);
            liveTypeTime.setText(track.duration + getResources().getString(R.string.live_star_comment_detail_time_txt));
            // The total is shown divided by 100, followed by the coin label string.
            liveConMoney.setText((track.total_price / 100) + getResources().getString(R.string.live_learning_coin));
            // The unpaid line is made visible only for a positive unpaid price; otherwise its
            // visibility is left as the layout defines it.
            if (track.unpay_price > 0) {
                liveUnpaidMoney.setVisibility(View.VISIBLE);
                // Chooses the singular or plural format by the divided amount. unpay_price 100
                // gives 1 and uses the first string; 300 gives 3 and uses the _s string.
                if (track.unpay_price / 100 == 1) {
                    liveUnpaidMoney.setText(AppHelper.getFormattedString(
                            R.string.live_star_comment_unpaid_txt,
                            new Object[]{String.valueOf(track.unpay_price / 100)}));
                } else {
                    liveUnpaidMoney.setText(AppHelper.getFormattedString(
                            R.string.live_star_comment_unpaid_txt_s,
                            new Object[]{String.valueOf(track.unpay_price / 100)}));
                }
            }
        }
    }

    @Override
    public void setTags(String[] tag) {
        // Each call installs a new adapter, so a later tag array replaces the shown tags instead
        // of adding to them.
        flowLayout.setAdapter(new TagAdapter<String>(tag) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                // Inflated against the flow layout for its layout params but not attached, since
                // the flow layout adds the returned view itself.
                TextView textView = (TextView) LayoutInflater.from(GetStarCommentDetailActivity.this).inflate(R.layout.live_tv_evaluation_label, parent, false);
                textView.setText(tag);
                return textView;
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRecordId() {
        return record != null ? record.single_record_id : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_get_star_comment_detail_layout);
        ButterKnife.bind(this);
        initData();
        loadData();
    }

    /**
     * Detaching stops the presenter from calling showRecord or setTags on this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
