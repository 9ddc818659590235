package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.ItemListAdapter;
import unnamed.MessageSessionItem;
import unnamed.CrownUtils;
import unnamed.DateFormatter;
import unnamed.EmojiRepository;
import unnamed.GroupBO;
import unnamed.GroupInfo;
import unnamed.ServerConfig;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;
import unnamed.AppHelper;

/**
 * Adapter for the message session list. Each row shows sender, content preview, time and an unread
 * marker, and the layout of the row depends on the item's type.
 */
public class NewsFragmentAdapter extends ItemListAdapter<MessageSessionItem> {

    /**
     * One formatter serves every row. It is initialised once in the constructor, before any
     * getView call can use toSpannable.
     */
    private EmojiRepository spanFormatter = new EmojiRepository();

    public NewsFragmentAdapter(Context context, List<MessageSessionItem> items) {
        super(context, items);
        spanFormatter.load();
    }

    /**
     * Returns 1 only when the item's user has is_admin == 1. Null items and items without user
     * info fall to 0. The result must stay below getViewTypeCount().
     */
    @Override
    public int getItemViewType(final int position) {
        MessageSessionItem it = items.get(position);
        if (it != null && it.userInfoEntity != null && it.userInfoEntity.getIs_admin() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Must match the number of distinct values getItemViewType can return, here 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Binds a newly inflated or recycled row to the item at this position. A null item returns the
     * row without rebinding it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no view to reuse. The holder is kept in the view's tag so
        // later binds skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_conversation_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageSessionItem dataItem = items.get(position);
        if (dataItem != null) {
            int type = dataItem.type;
            // Content comes from dataItem.content only when there is no chatMessageItemBO. Types 2
            // and 3 may replace it further down when user info is present.
            if (dataItem.chatMessageItemBO == null) {
                if (!TextUtils.isEmpty(dataItem.content)) {
                    // Emoji markup in the text is turned into spans for display.
                    SpannableString spannableString = spanFormatter.toSpannable(context, dataItem.content);
                    holder.tvContent.setText(spannableString);
                } else {
                    holder.tvContent.setText("");
                }
            }
            holder.tvTime.setText(DateFormatter.format(context, dataItem.timestamp));

            // 显示未读标识
            long unreadNum = dataItem.unreadMessageNum;
            // A zero or negative count hides the whole wrapper, both the badge and the dot.
            if (unreadNum <= 0) {
                holder.llTimeWrapper.setVisibility(View.GONE);
            } else {
                holder.llTimeWrapper.setVisibility(View.VISIBLE);
                // For type 1, 1 to 9 shows the number on the orange dot and 10 to 99 shows it on
                // the red background. Anything larger shows "99+", so 150 appears as "99+".
                if (dataItem.type == 1) {
                    holder.tvUnread.setVisibility(View.VISIBLE);
                    holder.viewDot.setVisibility(View.GONE);

                    if (unreadNum > 0 && unreadNum < 10) {
                        holder.tvUnread.setText(String.valueOf(dataItem.unreadMessageNum));
                        holder.tvUnread.setBackgroundResource(R.drawable.live_orange_dot);
                    } else if (unreadNum >= 10 && unreadNum <= 99) {
                        holder.tvUnread.setBackgroundResource(R.drawable.live_red_dot3);
                        holder.tvUnread.setText(String.valueOf(unreadNum));
                    } else {
                        holder.tvUnread.setBackgroundResource(R.drawable.live_red_dot3);
                        holder.tvUnread.setText("99+");
                    }
                } else {
                    // Other types show the plain dot for exactly one unread message. Any larger
                    // count switches to tvUnread instead.
                    if (unreadNum == 1) {
                        holder.viewDot.setVisibility(View.VISIBLE);
                        holder.tvUnread.setVisibility(View.GONE);
                    } else {
                        holder.viewDot.setVisibility(View.GONE);
                        holder.tvUnread.setVisibility(View.VISIBLE);
                    }
                }
            }

            UserInfoEntity userItemBO = dataItem.userInfoEntity;
            GroupBO groupItemBO = dataItem.groupBO;
            GroupInfo lowGroupItemBO = dataItem.lowGroupItemBO;
            // 是否有权限
            holder.ivAuthority.setVisibility(View.GONE);
            // 是否有资格
            holder.crownIcon.setVisibility(View.GONE);

            // The authority and crown icons are hidden and the avatar is shown on every bind. This
            // stops a reused row from keeping icons from its previous item; branches below turn
            // the icons back on only where needed.
            holder.ivAvatar.setVisibility(View.VISIBLE);
            // 4 is a notification row, 2 a comment or praise, 3 a comment prefixed with the
            // sender, and 1 a chat with a user or a group.
            switch (type) {
                case 4:
                    holder.tvSender.setText(R.string.live_notification);
                    holder.ivAvatar.setImageResource(R.drawable.live_notice4);
                    break;
                case 2:
                    if (userItemBO != null) {
                        // Non-empty content is shown as a comment with its text. Empty content is
                        // shown as a praise.
                        if (!TextUtils.isEmpty(dataItem.content)) {
                            holder.tvContent.setText(userItemBO.getNickname() + " " + context.getResources().getString(R.string.live_message_comment_txt) + " " + dataItem.content);
                        } else {
                            holder.tvContent.setText(userItemBO.getNickname() + " " + context.getResources().getString(R.string.live_message_praise_txt));
                        }
                    }
                    holder.tvSender.setText(R.string.live_news_comment_txt);
                    holder.ivAvatar.setImageResource(R.drawable.live_praise3);
                    break;
                case 3:
                    if (userItemBO != null) {
                        holder.tvContent.setText(userItemBO.getNickname() + " : " + dataItem.content);
                    }
                    holder.tvSender.setText(R.string.live_news_start_comment_txt);
                    holder.ivAvatar.setImageResource(R.drawable.live_evaluate7);
                    break;
                case 1:
                    // A low group takes its name and avatar from lowGroupItemBO through the
                    // small-picture path. Other groups take theirs from groupBO, with the avatar
                    // appended to userImageUrl. Both fall back to peer and the default image when
                    // the info is absent.
                    if (dataItem.isGroup) {
                        if (dataItem.isLowGroup) {
                            holder.ivAvatar.setVisibility(View.VISIBLE);
                            if (lowGroupItemBO != null) {
                                holder.tvSender.setText(lowGroupItemBO.group_name);
                                if (TextUtils.isEmpty(lowGroupItemBO.group_avatar)) {
                                    holder.ivAvatar.setImageResource(R.drawable.live_default);
                                } else {
                                    String url = VideoPathUtil.getSmallPicPath(lowGroupItemBO.group_avatar);
                                    // The image is loaded into the holder's circular target, not
                                    // straight into the ImageView. The default image stays as
                                    // placeholder until the load completes.
                                    Glide.with(AppHelper.getContext()).load(url).asBitmap().centerCrop().placeholder(R.drawable.live_default).into(holder.avatarTarget);
                                }
                            } else {
                                holder.tvSender.setText(dataItem.peer);
                                holder.ivAvatar.setImageResource(R.drawable.live_default);
                            }
                        } else {
                            holder.ivAvatar.setVisibility(View.VISIBLE);
                            CrownUtils.setCrownVisible(holder.ivAuthority, -1, -1);
                            if (groupItemBO != null) {
                                holder.tvSender.setText(groupItemBO.name);
                                if (TextUtils.isEmpty(groupItemBO.group_avatar)) {
                                    holder.ivAvatar.setImageResource(R.drawable.live_default);
                                } else {
                                    String url = ServerConfig.config.userImageUrl + groupItemBO.group_avatar;
                                    Glide.with(AppHelper.getContext()).load(url).asBitmap().centerCrop().placeholder(R.drawable.live_default).into(holder.avatarTarget);
                                }
                            } else {
                                holder.tvSender.setText(dataItem.peer);
                                holder.ivAvatar.setImageResource(R.drawable.live_default);
                            }
                        }
                    } else {
                        holder.ivAvatar.setVisibility(View.VISIBLE);
                        if (userItemBO != null) {
                            holder.tvSender.setText(userItemBO.getNickname());
                            // Non-admin users get their own avatar plus the vip and qualification
                            // icons. Any other is_admin value gets the official avatar and the
                            // authority icon.
                            if (userItemBO.getIs_admin() == 0) {
                                if (!TextUtils.isEmpty(userItemBO.getAvatar())) {
                                    String url = VideoPathUtil.getSmallPicPath(userItemBO.getAvatar());
                                    Glide.with(AppHelper.getContext()).load(url).asBitmap().centerCrop().placeholder(R.drawable.live_default).into(holder.avatarTarget);
                                } else {
                                    holder.ivAvatar.setImageResource(R.drawable.live_default);
                                }
                                CrownUtils.setCrownVisible(holder.ivAuthority, userItemBO.getVip_status(), userItemBO.getUser_type());
                                CrownUtils.setCrownVisibleWithLog(holder.crownIcon, userItemBO.getHad_superstudent_qualify(), userItemBO.getUser_type());
                            } else {
                                holder.ivAuthority.setVisibility(View.VISIBLE);
                                holder.ivAvatar.setImageResource(R.drawable.live_official);
                            }
                        } else {
                            holder.tvSender.setText(dataItem.peer);
                            holder.ivAvatar.setImageResource(R.drawable.live_default);
                        }
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views, which are filled by ButterKnife.bind.
     */
    static class ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.iv_authority)
        ImageView ivAuthority;
        @BindView(R.id.crown_icon)
        ImageView crownIcon;
        @BindView(R.id.tv_sender)
        TextView tvSender;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.view_dot)
        ImageView viewDot;
        @BindView(R.id.tv_unread)
        TextView tvUnread;
        @BindView(R.id.ll_time_wrapper)
        LinearLayout llTimeWrapper;
        CircleImageTarget avatarTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Created after bind because ivAvatar is still null until bind assigns it.
            avatarTarget = new CircleImageTarget(ivAvatar);
        }
    }
}
