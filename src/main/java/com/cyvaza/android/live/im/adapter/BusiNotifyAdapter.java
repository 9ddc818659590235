/*
 * Builds the rows of a business-notification list from BusNotifyItem entries. getView reuses or
 * inflates a row and sets its time. It then picks by entity.type which icons show, and a switch on
 * the same type fills the message text, mostly by formatting a string resource with fields of the
 * item's payload object and parsing the result as HTML. Types 11, 12 and 15 to 18 show a user
 * avatar with badge icons, and every other type shows the plain icon. For type 17 the message ends
 * with a clickable link that either shows a toast or opens a VIP purchase popup through
 * showVipPop, whose success path reloads the group and refreshes the list.
 */
package com.cyvaza.android.live.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;

import java.util.Date;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BuyVipStudent;
import unnamed.CircleImageTarget;
import unnamed.ContactStore;
import unnamed.CrownUtils;
import unnamed.DateFormatter;
import unnamed.GroupBO;
import unnamed.GroupExpireNotifyBO;
import unnamed.ImageHelper;
import unnamed.InviteAgreeJoinedGroupBO;
import unnamed.ItemListAdapter;
import unnamed.LowGroupNotifyBO;
import unnamed.Logger;
import unnamed.NotifyItemBO;
import unnamed.NotifySuperUserBO;
import unnamed.BusNotifyItem;
import unnamed.ToastUtil;
import unnamed.VideoPathUtil;

public class BusiNotifyAdapter extends ItemListAdapter<BusNotifyItem> {

    public BusiNotifyAdapter(Context context, List<BusNotifyItem> busNotifyItems) {
        super(context, busNotifyItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its holder is stored as the tag; a recycled row already carries its holder there.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_view_message_notis_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BusNotifyItem entity = items.get(position);
        Logger.log(" *** entity.type = " + entity.type + ", entity.content = " + entity.content);
        if (entity != null) {
            //时间
            holder.time.setText(DateFormatter.format(new Date(entity.create_time), "MM-dd HH:mm"));
            //设置用户皇冠标志
            final NotifyItemBO entityBO = entity.notifyItemBO;
            // Types 11, 12 and 15 to 18 switch the row to the avatar layout and set the two badge
            // icons from that type's own payload object; 11 and 12 share notifyItemBO.
            if (entity.type == 11 || entity.type == 12){
                holder.imageIcon.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.VISIBLE);
                if (entityBO != null) {
                    CrownUtils.setCrownVisible(holder.addVIcon, entityBO.vip_status, entityBO.user_type);
                    CrownUtils.setCrownVisibleWithLog(holder.userCrown, entityBO.had_superstudent_qualify, entityBO.user_type);
                }
            }else if(entity.type == 15){//上升为超级学员
                NotifySuperUserBO superUserNotify = entity.busNotifySuperBO;
                holder.imageIcon.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.VISIBLE);
                if (superUserNotify != null) {
                    CrownUtils.setCrownVisible(holder.addVIcon, superUserNotify.vip_status, superUserNotify.user_type);
                    CrownUtils.setCrownVisibleWithLog(holder.userCrown, superUserNotify.had_superstudent_qualify, superUserNotify.user_type);
                }
            }else if(entity.type == 16){//低消群通知，相关小蠢蛋加群
                LowGroupNotifyBO lowGroupNotify = entity.busNotityLowGroupBO;
                holder.imageIcon.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.VISIBLE);
                if (lowGroupNotify != null) {
                    CrownUtils.setCrownVisible(holder.addVIcon, lowGroupNotify.invite_vip_status, lowGroupNotify.invite_user_type);
                    CrownUtils.setCrownVisibleWithLog(holder.userCrown, lowGroupNotify.invite_had_superstudent_qualify, lowGroupNotify.invite_user_type);
                }
            }else if(entity.type == 17){//vip学员即将过期
                GroupExpireNotifyBO expireNotify = entity.groupExpireNotifyBO;
                holder.imageIcon.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.VISIBLE);
                if (expireNotify != null) {
                    CrownUtils.setCrownVisible(holder.addVIcon, expireNotify.vip_status, expireNotify.user_type);
                    CrownUtils.setCrownVisibleWithLog(holder.userCrown, expireNotify.had_superstudent_qualify, expireNotify.user_type);
                }
            }else if(entity.type == 18){//邀请入群，用户同意

                InviteAgreeJoinedGroupBO inviteNotify = entity.inviteAgreeJoinedGroupBO;
                holder.imageIcon.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.VISIBLE);
                if (inviteNotify != null) {
                    CrownUtils.setCrownVisible(holder.addVIcon, inviteNotify.vip_status, inviteNotify.user_type);
                    CrownUtils.setCrownVisibleWithLog(holder.userCrown, inviteNotify.had_superstudent_qualify, inviteNotify.user_type);
                }
            }
            else{
                // Every other type hides the avatar and both badges and shows the generic icon
                // instead.
                holder.imageIcon.setVisibility(View.VISIBLE);
                holder.addVIcon.setVisibility(View.GONE);
                holder.userIcon.setVisibility(View.GONE);
                holder.userCrown.setVisibility(View.GONE);
            }
            // This switch fills holder.content. Most cases build an HTML string in str and pass it
            // through Html.fromHtml, falling back to the default notify text when the payload is
            // null.
            switch (entity.type) {
                case 1:
                    // str is declared in this first case and reused by the later cases, which
                    // share the switch's scope.
                    String str = entityBO != null ?
                            AppHelper.getFormattedString(R.string.live_notify_txt_1, entityBO.nickname) :
                            AppHelper.getString(R.string.live_notify_txt_default);
                    // Html.fromHtml turns the font and br tags built in these cases into styled
                    // text.
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 2:
                    // Types 2 and 3 format the course title into their own string resources.
                    str = entityBO != null ?
                            AppHelper.getFormattedString(R.string.live_notify_txt_2, entityBO.course_title) :
                            AppHelper.getString(R.string.live_notify_txt_default);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 3:
                    str = entityBO != null ?
                            AppHelper.getFormattedString(R.string.live_notify_txt_3, entityBO.course_title) :
                            AppHelper.getString(R.string.live_notify_txt_default);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 4:
                    // Types 4, 9, 10 and 13 show a fixed resource string that needs no payload.
                    str = AppHelper.getString(R.string.live_notify_txt_4);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 5:
                    // Type 5, like type 14, shows the payload's remark itself, parsed as HTML,
                    // instead of a formatted resource.
                    str = entityBO != null ? entityBO.remark : AppHelper.getString(R.string.live_notify_txt_default);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 8:
                    // amount is divided by 100f before formatting, so an amount of 250 is passed
                    // as 2.5. The red first line is followed by a break and a fixed second line,
                    // and a null payload leaves the red part empty.
                    str = "<font color='#FF0000'>" + (entityBO != null ?
                            AppHelper.getFormattedString(R.string.live_hong_bao_you_got, entityBO.amount / 100f) :
                            "") + "</font><br/>" + AppHelper.getString(R.string.live_converte_into_hong_bao);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 9:
                    str = AppHelper.getString(R.string.live_notify_txt_9);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 10:
                    str = AppHelper.getString(R.string.live_notify_txt_10);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 11:
                    // Type 11 loads the avatar straight into userIcon through ImageHelper and puts
                    // the nickname in orange inside the share message, which also names the
                    // course.
                    if (entityBO != null) {
                        if (!TextUtils.isEmpty(entityBO.avatar)) {
                             ImageHelper.loadLiveCover(AppHelper.getContext(), holder.userIcon,
                                     VideoPathUtil.getSmallPicPath(entityBO.avatar));
                        } else {
                            holder.userIcon.setImageResource(R.drawable.live_default);
                        }
                        str = AppHelper.getFormattedString(R.string.live_share_live_txt,"<font color='#F6AB2B'>" + entityBO.nickname + "</font>",
                                entityBO.course_title);
                    } else {
                        holder.userIcon.setImageResource(R.drawable.live_default);
                        str = AppHelper.getString(R.string.live_notify_txt_default);
                    }
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 12:
                    if (entityBO != null) {
                        if (!TextUtils.isEmpty(entityBO.avatar)) {
                            // Types 12, 15, 16 and 17 use Glide to load a small version of the
                            // avatar into userIconTarget, which is built around userIcon, and show
                            // the default drawable until the bitmap arrives.
                            Glide.with(AppHelper.getContext())
                                    .load(VideoPathUtil.getSmallPicPath(entityBO.avatar))
                                    .asBitmap().centerCrop()
                                    .placeholder(R.drawable.live_default)
                                    .animate(R.anim.listview_fade_in)
                                    .into(holder.userIconTarget);
                        } else {
                            holder.userIcon.setImageResource(R.drawable.live_default);
                        }
                        str = AppHelper.getFormattedString(R.string.live_share_user_txt,
                                "<font color='#F6AB2B'>" + entityBO.nickname + "</font>");
                    } else {
                        holder.userIcon.setImageResource(R.drawable.live_default);
                        str = AppHelper.getString(R.string.live_notify_txt_default);
                    }
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 13:
                    str = AppHelper.getString(R.string.live_your_passed_the_certification);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 14:
                    str = entityBO != null ? entityBO.remark : AppHelper.getString(R.string.live_notify_txt_default);
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 15://超级学员通知
                    // Type 15 reads busNotifySuperBO, not notifyItemBO, and puts the user's
                    // nickname in orange ahead of the group name.
                    NotifySuperUserBO superUserNotify = entity.busNotifySuperBO;
                    if (superUserNotify != null) {
                        if (!TextUtils.isEmpty(superUserNotify.avatar)) {
                            Glide.with(AppHelper.getContext())
                                    .load(VideoPathUtil.getSmallPicPath(superUserNotify.avatar))
                                    .asBitmap().centerCrop()
                                    .placeholder(R.drawable.live_default)
                                    .animate(R.anim.listview_fade_in)
                                    .into(holder.userIconTarget);
                        } else {
                            holder.userIcon.setImageResource(R.drawable.live_default);
                        }

                        str = AppHelper.getFormattedString(R.string.live_message_bus_type_15, "<font color='#F6AB2B'>" + superUserNotify.nickname + "</font>",superUserNotify.group_name);
                    } else {
                        holder.userIcon.setImageResource(R.drawable.live_default);
                        str = AppHelper.getString(R.string.live_notify_txt_default);
                    }
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 16://低消群通知，相关小蠢蛋加群
                    // Type 16 uses the inviter's fields, invite_avatar and invite_nickname, from
                    // busNotityLowGroupBO.
                    LowGroupNotifyBO lowGroupNotify = entity.busNotityLowGroupBO;
                    if (lowGroupNotify != null) {
                        if (!TextUtils.isEmpty(lowGroupNotify.invite_avatar)) {
                            Glide.with(AppHelper.getContext())
                                    .load(VideoPathUtil.getSmallPicPath(lowGroupNotify.invite_avatar))
                                    .asBitmap().centerCrop()
                                    .placeholder(R.drawable.live_default)
                                    .animate(R.anim.listview_fade_in)
                                    .into(holder.userIconTarget);
                        } else {
                            holder.userIcon.setImageResource(R.drawable.live_default);
                        }
                        // An is_joined of 0 appends the group id and a blue join prompt; any other
                        // value appends the group id and the already-joined text instead.
                        if(lowGroupNotify.is_joined==0) {
                            str = AppHelper.getFormattedString(R.string.live_invitation_user_join_low_group_notify_bus, "<font color='#F6AB2B'>" + lowGroupNotify.invite_nickname + "</font>", lowGroupNotify.group_name) + AppHelper.getString(R.string.live_group_id_num3) + lowGroupNotify.group_id+" " + "<font color='#498EE3'>"+AppHelper.getString(R.string.live_click_to_join_now_txt)+"</font>";
                        }else{
                            str = AppHelper.getFormattedString(R.string.live_invitation_user_join_low_group_notify_bus, "<font color='#F6AB2B'>" + lowGroupNotify.invite_nickname + "</font>", lowGroupNotify.group_name) + AppHelper.getString(R.string.live_group_id_num3) + lowGroupNotify.group_id+ AppHelper.getString(R.string.live_user_joined_low_group_txt)  ;
                        }
                    } else {
                        holder.userIcon.setImageResource(R.drawable.live_default);
                        str = AppHelper.getString(R.string.live_notify_txt_default);
                    }
                    holder.content.setText(Html.fromHtml(str));
                    break;
                case 17://vip学员即将过期
                    final GroupExpireNotifyBO expireNotify = entity.groupExpireNotifyBO;
                    if (expireNotify != null) {
                        SpannableString spannableString;
                        str = "";
                        String linkText = "";
                        // The group is looked up in ContactStore by the payload's group_id. When
                        // it is absent, notifyFlag is 0, which greys the link and makes a click
                        // only show a toast.
                        final GroupBO group = ContactStore.getInstance().getGroup(expireNotify.group_id);
                        // notifyFlag is captured when the row is bound, so the span keeps that
                        // value until getView runs again for this row.
                        final int notifyFlag = group != null ? group.need_notify_expired : 0;
                        // remain_day picks the message. 0 uses the buy link text. 1 and 2 to 5 use
                        // the last-chance link text with the day count. Any other value leaves
                        // both str and linkText empty.
                        if(expireNotify.remain_day==0){//0天过期
                            // For 0 days the link is the buy text and the message names the user
                            // and the group; the 1-day and 2-to-5-day messages name the group and
                            // pass the day count as a string.
                            linkText = AppHelper.getString(R.string.live_give_me_all_money_buy_txt);
                            str = AppHelper.getFormattedString(R.string.live_give_me_all_money_0day_txt, expireNotify.nickname, expireNotify.group_name);
                        }else if(expireNotify.remain_day==1){
                            linkText = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                            str = AppHelper.getFormattedString(R.string.live_give_me_all_money_1day_txt,  expireNotify.group_name,
                                    String.valueOf(expireNotify.remain_day));
                        }else if(expireNotify.remain_day>1&&expireNotify.remain_day<=5){
                            linkText = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                            str = AppHelper.getFormattedString(R.string.live_give_me_all_money_5days_txt, expireNotify.group_name,
                                    String.valueOf(expireNotify.remain_day));
                        }
                        if (!TextUtils.isEmpty(expireNotify.avatar)) {
                            Glide.with(AppHelper.getContext())
                                    .load(VideoPathUtil.getSmallPicPath(expireNotify.avatar))
                                    .asBitmap().centerCrop()
                                    .placeholder(R.drawable.live_default)
                                    .animate(R.anim.listview_fade_in)
                                    .into(holder.userIconTarget);
                        } else {
                            holder.userIcon.setImageResource(R.drawable.live_default);
                        }

                        // The span covers all of linkText. If linkText is empty the span has zero length and
                        // nothing can be clicked.
                        spannableString = new SpannableString(linkText);
                        // onClick and updateDrawState both branch on notifyFlag. A value of 0
                        // gives a grey link that shows a toast, and any other value gives a blue
                        // link that opens the purchase popup anchored at the tapped view.
                        // updateDrawState also turns off the default underline.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (notifyFlag == 0) {
                                    ToastUtil.showResToast(R.string.live_pay_got_txt);
                                } else {
                                    showVipPop(widget, expireNotify, group);
                                }
                            }
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                if (notifyFlag == 0) {
                                    ds.setColor(Color.parseColor("#999999"));
                                } else {
                                    ds.setColor(Color.parseColor("#489EE3"));
                                }
                                ds.setUnderlineText(false);
                            }
                        }, 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // str is set as plain text, without Html.fromHtml, and the spanned link
                        // text is appended after it, keeping its span.
                        holder.content.setText(str);
                        holder.content.append(spannableString);
                    }
                    break;
                case 18://邀请加群
                    final InviteAgreeJoinedGroupBO inviteNotify = entity.inviteAgreeJoinedGroupBO;
                    // Type 18 always shows the default drawable in userIcon; no avatar is loaded
                    // for it.
                    holder.userIcon.setImageResource(R.drawable.live_default);
                    if (inviteNotify != null) {
                        str = AppHelper.getFormattedString(R.string.live_invit_join_group_txt,"<font color='#F6AB2B'>" + inviteNotify.nickname + "</font>",inviteNotify.group_name,String.valueOf(inviteNotify.group_id));
                        // A process_status of 0, read from the item itself rather than the
                        // payload, appends a blue check prompt; other values append the confirmed
                        // text.
                        String lastStr = entity.process_status==0?"<font color='#498EE3'>"+AppHelper.getString(R.string.live_invit_join_group_check_txt)+"</font>":AppHelper.getString(R.string.live_join_group_confirmed_txt);
                        str+=lastStr;
                        holder.content.setText(Html.fromHtml(str));
                    }
                    break;

                // Types without a case, such as 6, 7 or anything above 18, show the default notify
                // text.
                default:
                    str=AppHelper.getString(R.string.live_notify_txt_default);
                    holder.content.setText(Html.fromHtml(str));
                    break;
            }
        }
        return convertView;
    }

    /**
     * Shared by every row of the adapter, so only one purchase popup can be open at a time. It is
     * set when a popup is created and cleared by that popup's dismiss listener.
     */
    private boolean vipPopShowing = false;

    /**
     * Opens the VIP purchase popup for an expiring group unless one is already showing. After a
     * successful purchase it reloads the group named in the result. Once loading finishes, it
     * dismisses the popup, shows a toast, sets the captured group's need_notify_expired to 0 and
     * refreshes the list, so the type 17 link is rebound grey with the toast-only click.
     */
    private void showVipPop(View anchor, final GroupExpireNotifyBO expireNotify, final GroupBO group) {
        if (!vipPopShowing) {
            vipPopShowing = true;
            final BecomeVipStudentPop vipPop = new BecomeVipStudentPop(context, expireNotify.nickname, expireNotify.teacher_uid);
            vipPop.setListener(new BecomeVipStudentPop.PayListener() {

                // Closing without paying only logs.
                @Override
                public void onClose() {
                    Logger.log(" *** onCancel() *** ");
                }

                @Override
                public void onSuccess(BuyVipStudent buyVipStudent) {
                    if (buyVipStudent != null) {
                        ContactStore.getInstance().loadGroup(buyVipStudent.group_id,
                                new ContactStore.Callback() {
                                    @Override
                                    public void onLoaded() {
                                        // vipPopShowing is reset only by the dismiss listener
                                        // below, not by this callback.
                                        vipPop.dismiss();
                                        ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                                        // group is null when the row was bound without a stored
                                        // group; clearing the flag makes the next bind compute
                                        // notifyFlag as 0.
                                        if (group != null) group.need_notify_expired = 0;
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                }

                @Override
                public void onError(int code, Throwable throwable) {
                    Logger.log(" *** code = " + code + " *** throwable = " + throwable);
                    switch (code) {
                        default:
                            break;
                    }
                }
            });
            vipPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vipPopShowing = false;
                }
            });
            // The anchor is the view passed to the span's onClick.
            vipPop.showAt(anchor);
        }
    }

    /**
     * Holds one row's views, which ButterKnife fills through the matching _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.imageIcon)
        ImageView imageIcon;@BindView(R.id.add_v_icon)
        ImageView addVIcon;
        @BindView(R.id.user_crown)
        ImageView userCrown;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        /**
         * Glide target built around userIcon and used for the avatar loads in types 12, 15, 16 and
         * 17.
         */
        public final CircleImageTarget userIconTarget;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.relative)
        RelativeLayout relative;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Created after bind because it needs userIcon, which is null until ButterKnife fills
            // it.
            userIconTarget = new CircleImageTarget(userIcon);
        }
    }
}
