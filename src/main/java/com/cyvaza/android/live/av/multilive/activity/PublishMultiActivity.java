/*
 * Sets up and publishes a live session. The user enters a title and picks a cover image, a label,
 * a price on a seek bar, the only-visible check box and a share channel, then taps start. All
 * decisions go to a ShareLivePresenter: the activity forwards input to it, and the presenter calls
 * back through the ActivityView methods here to show dialogs and change texts and widget states.
 * onCreate creates and attaches the presenter before handing it the launch intent and wiring
 * listeners, and onDestroy releases it.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.BecomeTeacherActivity;
import com.cyvaza.android.live.common.view.PreviewTextureView;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.util.List;

import unnamed.ActivityView;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageHelper;
import unnamed.NetSpeedTester;
import unnamed.PublishLabel;
import unnamed.ShareLivePresenter;

public class PublishMultiActivity extends BaseImageSelectActivity implements ActivityView{
    private ShareLivePresenter presenter;

    /**
     * Puts the group id under "group_id"; the activity never reads this key itself and hands the
     * whole intent to the presenter in initIntentData.
     */
    public static void startWithGroupId(Context context, int groupId) {
        Intent intent = new Intent(context, PublishMultiActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    public static void startWithTimGroupId(Context context, int data, String tim_group_id) {
        Intent intent = new Intent(context, PublishMultiActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("tim_group_id", tim_group_id);
        context.startActivity(intent);
    }
    /**
     * Loads the image given by path into the cover view and shows the modify icon.
     */
    @Override
    public void showCover(String path) {
        ImageHelper.loadImage(this, mIvPic, path);
        mIvModify.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPriceText(String s) {
            mTvCoin.setText(s);
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public void showVerifyDialog() {
        new CancelConfirmDialog()
                .setMessage(R.string.live_auditing)
                .setNegativeButton(R.string.live_close_get_it)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * The retry button asks the presenter to load its initial data again. The dismiss listener
     * re-enables the price seek bar however the dialog goes away, with or without a retry.
     */
    @Override
    public void showLoadFailed() {
        new CancelConfirmDialog()
                .setMessage(R.string.live_network_not_good_load_failed)
                .setPositiveButton(R.string.live_please_try_again, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        presenter.loadInitialData();
                    }
                })
                .setDismissListener(new CancelConfirmDialog.DismissListener() {
                    @Override
                    public void onDismissed(CancelConfirmDialog dialog) {
                        mSb.setEnabled(true);
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * The positive button opens BecomeTeacherActivity with request code 18; onActivityResult
     * reruns initIntentData when that screen returns RESULT_OK.
     */
    @Override
    public void showStudentCannotLive() {
        new CancelConfirmDialog()
                .setMessage(R.string.live_become_teacher_publish_live)
                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        Intent intent = new Intent(PublishMultiActivity.this, BecomeTeacherActivity.class);
                        startActivityForResult(intent, 18);
                    }
                })
                .setNegativeButton(R.string.live_cancel)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * clearCheck also fires the share group's checked-change listener with id -1, so the
     * presenter's onChannelChecked sees this as a change too.
     */
    @Override
    public void clearChannelSelection() {
        mRgShare.clearCheck();
    }

    @Override
    public void showDebugText(String text) {
        ToastUtils.showDebug(text);
    }

    /**
     * visibility goes straight to setVisibility. It must therefore be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    @Override
    public void setOnlyVisibleVisibility(int visibility) {
        mCb.setVisibility(visibility);
    }

    @Override
    public void setPriceEnabled(boolean enabled) {
        mSb.setEnabled(enabled);
    }

    /**
     * max sets the seek bar maximum, and progress (below) sets its progress.
     */
    @Override
    public void setMaxShowPrice(int max) {
        mSb.setMax(max);
    }

    @Override
    public void setUnverified(boolean checked) {
        mBtnStart.setSelected(checked);
    }

    /**
     * Setting the progress fires the seek bar listener, so this value also flows back to
     * presenter.setPrice.
     */
    @Override
    public void setPriceSelection(int progress) {
        mSb.setProgress(progress);
    }

    @Override
    public void setOnlyVisibleText(String text) {
        mCb.setText(text);
    }

    /**
     * On a finger-down outside the title field, hides the soft keyboard for whichever view has
     * focus. On every path the event is then dispatched normally, so taps still reach their
     * target. If the title field has no visible area on screen, nothing is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (mEdtTitle != null)
            {
                Rect r = new Rect();
                if (!mEdtTitle.getGlobalVisibleRect(r))
                {
                    return super.dispatchTouchEvent(ev);
                }
                if (r.contains((int) ev.getX(), (int) ev.getY()))
                {
                    return super.dispatchTouchEvent(ev);
                }
                View v = getCurrentFocus();
                if (v != null)
                {
                    // hide anyway.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }
    /**
     * Counts the title in units where each character above 0xFF counts as two: "ab" followed by
     * two CJK characters becomes "ab****" and shows 6. The count is drawn in colorCD up to 400 and
     * in colore82b48 above that. The text itself is never cut.
     */
    @OnTextChanged(R.id.edt_title)
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        int length = text.replaceAll("[^\\x00-\\xff]", "**").length();
        mTvCount.setText(String.valueOf(length));
        if (length <= 400) {
            mTvCount.setTextColor(getResources().getColor(R.color.colorCD));
        } else {
            mTvCount.setTextColor(getResources().getColor(R.color.colore82b48));
        }
    }

    @Override
    public String getTitleText() {
        return mEdtTitle.getText().toString().trim();
    }

    /**
     * Handles three views, told apart by id: close finishes the screen, the cover image starts
     * image picking, and start hands publishing to the presenter.
     */
    @OnClick({R.id.iv_close, R.id.iv_pic, R.id.btn_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_pic:
                pickImage(true);
                break;
            case R.id.btn_start:
                presenter.onPublishClick();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. Views must be bound before bindListeners touches them, and the presenter
     * must exist before initIntentData and the listeners use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetSpeedTester.startIdleSpeedTest();
        setContentView(R.layout.live_activity_publish_multi_1_3);
        ButterKnife.bind(this);
        initPresenter();
        initIntentData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The null check covers a destroy that happens before initPresenter ran.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * Only a non-empty path to an existing file becomes the cover; any other result of the pick is
     * ignored without a message.
     */
    @Override
    protected void onImageReady(String filePath) {

        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            presenter.loadCoverImage(filePath);
        }
    }

    private void initPresenter() {
        presenter = new ShareLivePresenter();
        presenter.attachView(this);
    }

    private void initIntentData() {
        presenter.initFromIntent(getIntent());
    }

    private void bindListeners() {
        mRgLabel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. Its display text is what the presenter
                // receives as the label.
                RadioButton rb = (RadioButton) findViewById(i);
                String text = rb.getText().toString();
                presenter.selectLabel(text);
            }
        });
        // Forwards every progress change, including those caused by setPriceSelection or by setMax
        // lowering the progress, because fromUser is ignored.
        mSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                presenter.setPrice(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mRgShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                presenter.onChannelChecked(radioGroup, i);
            }
        });
        // Each direct child of the share group also gets a click listener. A compound button
        // toggles before it calls its click listener, so clicking an unchecked channel fires
        // onChannelChecked and then onClearClick. Clicking the channel that is already checked
        // fires only onClearClick, since a radio button does not uncheck itself. Children added
        // after this loop get no click listener.
        for(int i=0; i<mRgShare.getChildCount();i++){
            mRgShare.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onClearClick();
                }
            });
        }
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Also fires when the box is checked from code, not only on taps.
                presenter.setOnlyVisible(b);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPtvBg.releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        presenter.onShareCallbackMissing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    // Only RESULT_OK for request 18 is handled: the same launch intent is handed
                    // to the presenter again.
                    initIntentData();
                    break;
            }
        }
    }
    /**
     * Appends one radio button per label after any buttons already present, then checks the first
     * child. Checking it fires the label listener, which reports that label's text to the
     * presenter. data must not be empty while the group has no children, since getChildAt(0) would
     * then be null.
     */
    @Override
    public void showLabels(List<PublishLabel> data) {
        for(int i =0; i < data.size(); i++){
            String label_name = data.get(i).label_name;
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.live_publsh_radio_button, mRgLabel, false);
            rb.setText(label_name);
            mRgLabel.addView(rb);
        }
        mRgLabel.check(mRgLabel.getChildAt(0).getId());
        mRgLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Injected by ButterKnife.bind in onCreate; each field below is null until that call.
     */
    @BindView(R.id.btn_start)
    TextView mBtnStart;
    @BindView(R.id.rb_friend)
    RadioButton mRbFriend;
    @BindView(R.id.rb_wechat)
    RadioButton mRbWechat;
    @BindView(R.id.rb_qq)
    RadioButton mRbQq;
    @BindView(R.id.rb_zoom)
    RadioButton mRbQzoom;
    @BindView(R.id.rb_weibo)
    RadioButton mRbWeibo;
    @BindView(R.id.rb_inner)
    RadioButton mRbInner;
    @BindView(R.id.ptv_bg)
    PreviewTextureView mPtvBg;
    @BindView(R.id.rg_label)
    RadioGroup mRgLabel;
    @BindView(R.id.rg_share)
    RadioGroup mRgShare;
    @BindView(R.id.iv_modify)
    ImageView mIvModify;
    @BindView(R.id.rl_coin)
    RelativeLayout mRlCoin;
    @BindView(R.id.edt_title)
    EditText mEdtTitle;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.sb)
    SeekBar mSb;
    @BindView(R.id.cb)
    CheckBox mCb;
}
