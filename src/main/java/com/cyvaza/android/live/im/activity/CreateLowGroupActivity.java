/*
 * Screen for creating a low-level group: it shows the avatar, name, category and notice that
 * LowGroupCreatePresenter hands back, and sends user actions to that presenter. Taps on each row
 * open an editor or picker through the presenter, whose results come back here as request codes 26
 * to 28 and are passed back to it. The avatar goes through the inherited picker with cropping, and
 * an existing file path reaching onImageReady is loaded by the presenter. The verify switch is not
 * pushed anywhere but is read on demand through isNeedVerify.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.SwitchButtonItem;

import java.io.File;

import unnamed.ImageHelper;
import unnamed.LowGroupCreatePresenter;
import unnamed.ProfileView;

/**
 * 创建低级群界面
 */
public class CreateLowGroupActivity extends BaseImageSelectActivity implements ProfileView.GroupView {
    @BindView(R.id.iv_pic) ImageView mIvPic;//群头像
    @BindView(R.id.pdi_group_name) PersonalDataItem mPdiGroupName;//群名称
    @BindView(R.id.pdi_group_category) PersonalDataItem mPdiGroupCategory;//群分类
    @BindView(R.id.tv_group_notice) TextView mTvGroupNotice;//群公告
    @BindView(R.id.rl_group_notice) RelativeLayout mRlGroupNotice;//群公告
    @BindView(R.id.tv_create) TextView mTvCreate;//点击创建
    @BindView(R.id.sbi_verify) SwitchButtonItem mSbiVerify;//是否需要验证

    /**
     * Created in onCreate and detached in onDestroy; null before onCreate.
     */
    private LowGroupCreatePresenter presenter;


    /*
     * region other
     */

    private void initPresenter() {
        // Attach registers this activity as the presenter's view, so it runs after
        // ButterKnife.bind has filled the view fields.
        presenter = new LowGroupCreatePresenter();
        presenter.attach(this);
    }

    @Override
    public void onImageReady(String path) {
        // Null from a crop that returned no file, an empty string, or a path to a missing file is
        // dropped without any message.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            presenter.loadGroupAvatar(path);
        }
    }
    /*
     * endregion other
     */


    /*
     * region profile view
     */

    @Override
    public void showAvatar(String path) {
        ImageHelper.loadImage(this, mIvPic, path);
    }

    @Override
    public void showName(String name) {
        mPdiGroupName.setContent(name);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showNotice(String notice) {
        mTvGroupNotice.setText(notice);
    }

    @Override
    public void showCategory(String category) {
        mPdiGroupCategory.setContent(category);
    }
    /*
     * endregion profile view
     */




    /*
     * region life circle method
     */

    @Override
    public boolean isNeedVerify() {
        return mSbiVerify.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results skip the group codes but still reach super, which handles the
        // image request codes 1 to 3.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 26:
                    presenter.onGroupNameResult(data);
                    break;
                case 27:
                    presenter.onLabelResult(data);
                    break;
                case 28:
                    presenter.onNotificationResult(data);
                    break;
                default:
                    break;
            }
        }

        // Always forwarded, so avatar capture, pick and crop results keep working through the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_pic, R.id.pdi_group_name, R.id.pdi_group_category, R.id.rl_group_notice, R.id.tv_create})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic://群头像
                // true asks the picker to crop the chosen image.
                pickImage(true);
                break;
            case R.id.pdi_group_name://群名称
                presenter.openNameEditor();
                break;
            case R.id.pdi_group_category://群分类
                presenter.openCategoryPicker();
                break;
            case R.id.rl_group_notice://群公告
                presenter.openNoticeEditor();
                break;
            case R.id.tv_create:
                presenter.createGroup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_create_group);
        ButterKnife.bind(this);

        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initPresenter ran.
        if (null != presenter) {
            presenter.detach();
        }

        super.onDestroy();
    }

    /*
     * endregion life circle method
     */
}
