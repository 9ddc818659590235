/*
 * Shows a user's profile as a four-row list built from the user data held by the hosting
 * UserInfoActivity. initViews creates the empty row list, and initData reads the activity and
 * fills the rows. The rows cover the introduction, labels, a price line and the teaching
 * direction, and are shown through UserIntroduceAdapter. No listeners are set.
 */
package com.cyvaza.android.live.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.UserInfoActivity;
import com.cyvaza.android.live.main.adapter.UserIntroduceAdapter;
import com.cyvaza.android.live.main.bean.UserDataBO;
import unnamed.SuperstudentNotice;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends CoreFragment {
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    ListView idStickynavlayoutInnerscrollview;

    private UserIntroduceAdapter mAdapter;
    private List<SuperstudentNotice> mList;
    private UserInfoActivity mUserInfoActivity = null;

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_fragment_user_info_layout;
    }

    @Override
    protected void initViews(View view) {
        mList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // The cast requires the host to be a UserInfoActivity; createUserInfoData reads its
        // userDataEntity right after.
        mUserInfoActivity = (UserInfoActivity) getActivity();
        createUserInfoData();
    }

    @Override
    protected void initListener() {

    }

    private void createUserInfoData() {
        UserDataBO userDataEntity = mUserInfoActivity.userDataEntity;
        // With no user data nothing is added and no adapter is set, so the list stays empty.
        if (userDataEntity != null) {
            String introduce = userDataEntity.introduce;
            mList.add(new SuperstudentNotice(0, 1, "个人介绍", introduce));
            // label
            String label = stringToLable(userDataEntity.label);
            mList.add(new SuperstudentNotice(0, 1, "标签", label));
            int singlelive_unit_price = userDataEntity.singlelive_unit_price;
            int multilive_unit_price = userDataEntity.multilive_unit_price;
            // With singlelive_unit_price 5 and multilive_unit_price 10, the row text is "1 on
            // 1(5学习币/分钟  直播课(10学习币/分钟)".
            String unit_price = "1 on 1(" + singlelive_unit_price + "学习币/分钟  " +"直播课(" + multilive_unit_price + "学习币/分钟)";
            mList.add(new SuperstudentNotice(0, 1, "学习币", unit_price));
            String teaching_direction = userDataEntity.teaching_direction;
            mList.add(new SuperstudentNotice(0, 1, "教育方向", teaching_direction));
            mAdapter = new UserIntroduceAdapter(getContext(), mList);
            idStickynavlayoutInnerscrollview.setAdapter(mAdapter);
        }

    }

    /**
     * Turns a comma-separated label string into hashtags, each followed by two spaces. Null or
     * empty input gives "". "a,b" gives "#a  #b  ", and "a,,b" gives "#a  #  #b  ". String.split
     * drops trailing empty pieces, so "a,b," also gives "#a  #b  ".
     */
    private String stringToLable (String labels) {
        StringBuffer lable = new StringBuffer();
        if (!TextUtils.isEmpty(labels)) {
            String[] tmp = labels.split(",");
            for (String str : tmp) {
                lable.append("#" + str + "  ");
            }
        }
        return lable.toString();
    }
}
