/*
 * Shows the result of creating a low-level group: the name in the title and the numeric id, both
 * taken from the extras written by start. An invite button moves to InviteSelectActivity with the
 * same three values and closes this screen.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

/**
 * 低级群 创建成功界面
 */
public class CreateLowGroupSuccessActivity extends CoreActivity {
    /**
     * Extras: data is the group name, data2 the numeric id, data3 the avatar file name. The invite screen
     * gets the id under data and the name under data2, so the keys are swapped there.
     */
    public static void start(Context context, String name, int groupId, String avatar) {
        Intent intent = new Intent(context, CreateLowGroupSuccessActivity.class);
        intent.putExtra("data", name);
        intent.putExtra("data2", groupId);
        intent.putExtra("data3", avatar);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_id) TextView mTvId;
    @BindView(R.id.tv_invite) TextView mTvInvite;

    private String groupName;
    private String groupExtra;
    /**
     * -1 when the extra is absent; that value hides the id line.
     */
    private int groupId;

    protected void initData() {
        Intent data = getIntent();

        groupName = data.getStringExtra("data");
        groupId = data.getIntExtra("data2", -1);
        groupExtra = data.getStringExtra("data3");

        // An empty or missing name leaves the layout's own title text as is.
        if (!TextUtils.isEmpty(groupName)) {
            mTvTitle.setText(getString(R.string.live_what_create_success, groupName));
        }
        if (groupId != -1) {
            // The id is appended to the label string; for example, groupId 1024 gives the label
            // text followed by 1024.
            mTvId.setText(getString(R.string.live_group_id_num) + groupId);
        }
    }

    @OnClick(R.id.tv_invite)
    public void onClick() {
        Intent intent = new Intent(this, InviteSelectActivity.class);
        intent.putExtra("data", groupId);
        intent.putExtra("data2", groupName);
        intent.putExtra("data3", groupExtra);
        startActivity(intent);
        // finish removes this screen, so going back from the invite list does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_create_low_group_success);
        // Bind first, because initData writes into the bound text views.
        ButterKnife.bind(this);

        initData();
    }
}
