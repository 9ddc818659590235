/*
 * Shows recommended courses as clickable cards. Each bind sets the teacher nickname, a free marker
 * when the unit price is zero, and the message text and cover image from the course's image
 * message. Tapping a card acts on live_status: a toast for 0, the live watch screen for 1, and the
 * finished course screen for 2 and 3. The login uid is read once in the constructor and compared
 * with the course's teacher uid when opening a finished course. Construction also starts the
 * default network speed test.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;

import java.util.List;

import unnamed.CurrentUser;
import unnamed.ImageMessage;
import unnamed.NetSpeedTester;
import unnamed.RecommendCourse;
import unnamed.ToastUtil;
import unnamed.VideoPathUtil;

public class FindFragmentFooterItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RecommendCourse> items;
    private long currentUid;

    public FindFragmentFooterItemAdapter(Context context, List<RecommendCourse> items) {

        NetSpeedTester.startDefaultSpeedTest();
        this.context = context;
        this.items = items;
        // Read only here, so a login change after construction is not seen until a new adapter is
        // made.
        currentUid = CurrentUser.getLoginUid();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RecommendCourse course = items.get(position);
        if (course != null) {
            viewHolder.nicknameView.setText(course.nickname); // 设置昵称
            // Only an exact price of 0 shows the free marker; any other value, including a
            // negative one, hides it.
            if (course.course_unit_price == 0) {
                viewHolder.freeTxtView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.freeTxtView.setVisibility(View.GONE);
            }
            final ImageMessage imageMsgBO = course.imageMsgBO;
            // With no imageMsgBO, the message text is cleared and the cover2 drawable is shown.
            if (imageMsgBO != null) {
                viewHolder.msgTxtView.setText(imageMsgBO.msg);

                // An empty image string sets cover2 directly without calling Glide. With an image,
                // cover2 is only a placeholder until the center-cropped bitmap loads from the path
                // that VideoPathUtil.getLocalPath builds.
                if (!TextUtils.isEmpty(imageMsgBO.image)) {
                    Glide.with(context).load(VideoPathUtil.getLocalPath(imageMsgBO.image))
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.cover2)
                            .into(viewHolder.imageView);
                } else {
                    viewHolder.imageView.setImageResource(R.drawable.cover2);
                }
            } else {
                // Holders are recycled, so without this reset a reused card would keep the
                // previous course's message.
                viewHolder.msgTxtView.setText("");
                viewHolder.imageView.setImageResource(R.drawable.cover2);
            }

            viewHolder.liveFindItemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A status outside 0 to 3 matches no case, so the tap does nothing.
                    switch (course.live_status) {
                        case 0: // 老师未准备好提示语
                            ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                            break;
                        case 1: // 正在直播
                            WatchLiveActivity.openCourseById(context, course.course_id);
                            break;
                        case 2: // 已完结
                        case 3:
                            // The last argument is true only when the uid read at construction
                            // equals this course's teacher uid.
                            LiveFinishActivity.openLiveCourse(context, course.course_id, course.teacher_uid == currentUid);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout parameters from the XML are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.live_adapter_find_item_footer_item_layout, null);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.live_find_item_layout)
        RelativeLayout liveFindItemLayout;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.free_txt_view)
        TextView freeTxtView;
        @BindView(R.id.nickname_view)
        TextView nicknameView;
        @BindView(R.id.msg_txt_view)
        TextView msgTxtView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
