/*
 * An item-list adapter that draws each ChatRecord as a star-rated comment row. The row shows the
 * record's tag text, its formatted creation time, its star count, and the sender's nickname,
 * avatar and two badge icons. getView reuses the row view and the ViewHolder stored in its tag,
 * then fills that holder from the record at the given position. ViewHolder gets its views through
 * ButterKnife and wraps the avatar ImageView in a CircleImageTarget, which is what Glide loads
 * into.
 */
package com.cyvaza.android.live.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.RatingBar;

import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.ItemListAdapter;
import unnamed.DateFormatter;
import unnamed.ChatRecord;
import unnamed.VideoPathUtil;
import unnamed.UserInfoEntity;

public class StarCommentAdapter extends ItemListAdapter<ChatRecord> {

    public StarCommentAdapter(Context context, List<ChatRecord> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder built only when no recycled view is offered, and the
        // holder is kept in the view's tag so reused rows skip the view lookups. Inflating with a
        // null parent means the root element's layout attributes are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.live_adapter_star_comments_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatRecord message = items.get(position);
        // A null record returns the row straight away, so none of the row's views are written for
        // that position.
        if (message != null) {
            holder.content.setText(message.tag);
            // The time text comes from DateFormatter, which is given the context and the record's
            // create_time.
            holder.createTime.setText(DateFormatter.format(context, message.create_time));
            holder.ratingBar.setStar(message.star);
        } else {
            return convertView;
        }

        final UserInfoEntity userInfoEntity = message.fromUserInfoEntity;
        // With no sender info, the nickname is cleared, the default avatar is shown and the badges are hidden.
        if (userInfoEntity != null) {
            holder.nickname.setText(userInfoEntity.getNickname());
            // A null or empty avatar skips Glide and sets the default drawable directly. Otherwise
            // the small-picture path from VideoPathUtil is loaded as a center-cropped bitmap with
            // the default placeholder and a fade-in, into avatarTarget rather than into the
            // ImageView.
            if (!TextUtils.isEmpty(userInfoEntity.getAvatar())) {
                Glide.with(context).load(VideoPathUtil.getSmallPicPath(userInfoEntity.getAvatar())).asBitmap().centerCrop()
                        .placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(holder.avatarTarget);
            } else {
                holder.avatar.setImageResource(R.drawable.live_default);
            }
            // CrownUtils decides each badge's visibility: the authority icon from VIP status and
            // user type, and the crown from the superstudent qualification and user type.
            CrownUtils.setCrownVisible(holder.ivAuthority, userInfoEntity.getVip_status(), userInfoEntity.getUser_type());
            CrownUtils.setCrownVisibleWithLog(holder.userCrown, userInfoEntity.getHad_superstudent_qualify(), userInfoEntity.getUser_type());
        } else {
            holder.nickname.setText("");
            holder.avatar.setImageResource(R.drawable.live_default);
            holder.ivAuthority.setVisibility(View.GONE);
            holder.userCrown.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's views so getView can refill a recycled row without searching for them again.
     */
    static class ViewHolder {
        CircleImageTarget avatarTarget;
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.iv_authority)
        ImageView ivAuthority;
        @BindView(R.id.user_crown)
        ImageView userCrown;
        @BindView(R.id.nickname)
        TextView nickname;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.message_like_icon)
        ImageView messageLikeIcon;
        @BindView(R.id.create_time)
        TextView createTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The target is created after bind, because avatar is still null until
            // ButterKnife.bind fills it.
            avatarTarget = new CircleImageTarget(avatar);
        }
    }
}
