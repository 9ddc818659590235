/*
 * Backs a chat message list: each ConversationMessage is mapped by its type code and sender side
 * to one of 28 row view types, a row view is inflated and its ViewHolder filled once, and each
 * getView call then rebinds the row through a per-type show method. Those methods render emoji
 * text, size and cache images, play voice clips through one static MediaPlayer, open other screens
 * from card rows, and show group and expiry notices. The message list is shared with the
 * long-press menu, whose callbacks remove or replace rows and refresh the list. Playback state
 * (player, playingPosition, voicePlaying, voiceDrawable) lives in fields that the voice methods
 * read and clear.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.center.activity.ShowMultiplePicturesActivity;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.activity.AppBrowserActivity;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so removals made here
 * through the menu callbacks are seen by the caller too, and changes the caller makes need
 * notifyDataSetChanged before rows rebind. Most bind methods look messages up by the position they
 * are given, so positions captured in click listeners refer to the list as it was at bind time.
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * Long-press menu shared by all rows; its listener, set in the constructor, edits messages and
     * refreshes the list.
     */
    private ChatItemMenu messageMenu;
    private Context context;
    /**
     * Set only when the context is a ChatActivity; when it is null, the nick name and revoke flags
     * stay false, the bubble width keeps its default, resend does nothing and getChatRoomInfo
     * returns null.
     */
    private ChatActivity chatActivity;
    /**
     * Loaded once in the constructor and used only through toSpannable, which turns message text
     * into the SpannableString shown in text and tip rows.
     */
    private EmojiRepository audioHelper = null;
    private List<ConversationMessage> messages;
    private LayoutInflater inflater;
    /**
     * Static, so one MediaPlayer is shared by every adapter instance; each play path releases it
     * and sets it back to null when a clip ends, fails or is stopped.
     */
    private static MediaPlayer player = null;
    /**
     * Animation of the voice row that is currently playing; stopPlaying and the completion
     * listeners stop it and select frame 0.
     */
    private AnimationDrawable voiceDrawable;
    private ImageView voiceIcon;
    private boolean voicePlaying = false;
    /**
     * Index of the row whose clip was last started; it is reset to 0 when a clip completes, so 0
     * also means nothing is playing, and playVoice relies on each message's isPlaying flag to tell
     * the two apart.
     */
    private int playingPosition = 0;
    /**
     * Read once in the constructor from isHost(); when true and the host is in the live activity,
     * avatar and voice taps only show a toast.
     */
    private boolean liveMode = true;
    /**
     * Set when the menu removes the row that was last in the list; nothing in this class sets it
     * back to false.
     */
    private boolean lastItemRemoved = false;
    private boolean showNickName;
    private boolean allowRevoke;
    /**
     * 66 * 3 = 198 pixels, the reference side that loadImageByPath uses when sizing image rows.
     */
    private static final int MAX_IMG_WH = 66 * 3;
    /**
     * Pixels; replaced in the constructor by the ChatActivity's maximum bubble width minus a
     * dimension resource, and used only to size web cards.
     */
    private int bubbleMaxWidth = 130;

    /**
     * Replaced with the real screen width when the context is a ChatActivity; loadImageByPath uses
     * it to cap image height.
     */
    private int screenWidth = 720;

    /**
     * Guards showVipPopup so taps made while the popup is open do not open a second one; cleared
     * by the popup's dismiss listener.
     */
    private boolean vipPopupShowing = false;
    /**
     * Read once when the adapter is created; showJoinGroup compares against this value, while
     * other methods call getLoginUid() again at bind or click time.
     */
    private long currentUserId = CurrentUser.getLoginUid();

    public ConversationAdapter(Context context, List<ConversationMessage> messages) {
        this.context = context;
        if (context instanceof ChatActivity) {
            this.chatActivity = (ChatActivity) context;
            screenWidth = DensityUtil.getScreenWidth(chatActivity);
        }
        if (chatActivity != null) {
            // showNickName is taken from isGroup() and allowRevoke from isLowGroup(); both are
            // passed to the item menu as they stand.
            this.showNickName = chatActivity.isGroup();
            this.allowRevoke = chatActivity.isLowGroup();
        }
        if (chatActivity != null) {
            // Example: a maximum bubble width of 500 px and a dimension of 200 px leave
            // bubbleMaxWidth at 300, so a web card in showWebCard is 285 px wide.
            bubbleMaxWidth = DensityUtil.getMaxBubbleWidth(chatActivity) - context.getResources().getDimensionPixelSize(R.dimen.live_chat_item_admin_web_width_short);
        }
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.messageMenu = new ChatItemMenu(context);
        this.audioHelper = new EmojiRepository();
        this.audioHelper.load();
        this.liveMode = LiveRoomManager.getInstance().isHost();
        messageMenu.setMenuListener(new ChatItemMenu.ChatMenuListener() {
            @Override
            public void onPositionSelected(int position, boolean lastItemRemoved) {
                // The row is removed first and the size checked afterwards, so the flag is set
                // only when the removed row was the last one: removing index 4 from 5 rows leaves
                // size 4, which equals the position.
                ConversationAdapter.this.messages.remove(position);
                notifyDataSetChanged();
                if (position == ConversationAdapter.this.messages.size()) {
                    ConversationAdapter.this.lastItemRemoved = true;
                }
            }

            @Override
            public void onMessageSelected(ConversationMessage message, int position) {
                // Replaces the row in place by removing and then inserting at the same index, so
                // the list size and the positions of the other rows are unchanged.
                ConversationAdapter.this.messages.remove(position);
                ConversationAdapter.this.messages.add(position, message);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the child views of one row so getView finds them only once per inflated view. Only
     * the fields the row's message type needs are looked up; the rest stay null, and the bind
     * methods null-check some of them.
     */
    static class ViewHolder {
        TextView timeView;
        ImageView userIcon;
        ImageView authorityIcon; // 用户身份图标
        ImageView crownIcon; // 用户身份图标
        ImageView sendProgress;

        TextView nickName;
        TextView contentText;

        RelativeLayout contentLayout;
        TextView titleText;
        ImageView coverImage;
        RelativeLayout webCoverLayout;
        ImageView webCover;

        ImageView imageMask;
        ImageView imageContent;

        RelativeLayout roundLayout;
        TextView voiceTime;
        ImageView voiceAnim;
        ImageView bubbleView;

        /**
         * Created only when the row has an avatar view; getView loads avatars into this target
         * with Glide rather than straight into the ImageView.
         */
        CircleImageTarget avatarLoader;
    }

    /**
     * Maps a view type from getItemViewType to its row layout. Several types share one layout, for
     * example 10, 13, 14 and 19 to 25 all use the same notice layout, and unlisted values,
     * including -1, fall through to the right-side text layout. Inflating with a null parent means
     * the root's layout_ attributes from XML are not applied.
     */
    private View createItemView(int type) {
        View root = null;
        switch (type) {
            case 0:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_txt_layout, null);
                break;
            case 1:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_txt_layout, null);
                break;
            case 2:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_img_layout, null);
                break;
            case 3:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_img_layout, null);
                break;
            case 4:
            case 5:
                break;
            case 6:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_round_layout, null);
                break;
            case 7:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_sound_layout, null);
                break;
            case 10:
                root = inflater.inflate(R.layout.live_adapter_chat_modift_name_item_layout, null);
                break;
            case 11:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_course_layout, null);
                break;
            case 12:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_course_layout, null);
                break;
            case 8:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_txt_layout, null);
                break;
            case 9:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_txt_layout, null);
                break;
            case 13:
                root = inflater.inflate(R.layout.live_adapter_chat_modift_name_item_layout, null);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                root = inflater.inflate(R.layout.live_adapter_chat_modift_name_item_layout, null);
                break;
            case 14:
                root = inflater.inflate(R.layout.live_adapter_chat_modift_name_item_layout, null);
                break;
            case 15:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_admin_web_layout, null);
                break;
            case 16:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_admin_web_layout, null);
                break;
            case 17:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_invited_layout, null);
                break;
            case 18:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_invited_layout, null);
                break;
            case 27:
                root = inflater.inflate(R.layout.live_adapter_chat_left_item_txt_layout, null);
                break;
            case 26:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_txt_layout, null);
                break;
            default:
                root = inflater.inflate(R.layout.live_adapter_chat_right_item_txt_layout, null);
                break;
        }
        return root;
    }

    /**
     * Opens the VIP purchase popup anchored to the tapped span. On a non-null purchase result the
     * group is reloaded through ContactStore, and only once it has loaded is the popup dismissed,
     * a toast shown, need_notify_expired cleared on the given group and the list refreshed, so the
     * expiry tip rebinds. Errors and close events are ignored.
     */
    private void showVipPopup(View anchor, final ChatAdminBO info, final GroupBO groupBO) {
        if (!vipPopupShowing) {
            vipPopupShowing = true;
            final BecomeVipStudentPop pop = new BecomeVipStudentPop(context, info.nickname, info.teacher_uid);
            pop.setListener(new BecomeVipStudentPop.PayListener() {
                @Override
                public void onSuccess(BuyVipStudent bae) {
                    if (bae != null) {
                        ContactStore.getInstance().loadGroup(bae.group_id, new ContactStore.Callback() {
                            @Override
                            public void onLoaded() {
                                pop.dismiss();
                                ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                                if (groupBO != null) {
                                    // A row that reads this object as its group on rebind then
                                    // draws the span in its other colour and shows a toast instead
                                    // of opening the popup.
                                    groupBO.need_notify_expired = 0;
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, Throwable e) {

                }

                @Override
                public void onClose() {

                }
            });
            // The guard is reset here rather than in onSuccess, so it is cleared whenever the
            // popup goes away, whatever the purchase outcome.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    vipPopupShowing = false;
                }
            });
            pop.showAt(anchor);
        }
    }

    /**
     * Binds a plain text row (type 6): the message's txtMessage runs through toSpannable for
     * emoji, then the send status indicator is set.
     */
    private void showTextMessage(ViewHolder holder, int position, TIMMessageStatus sendStatus) {
        String text = messages.get(position).txtMessage;
        SpannableString content = audioHelper.toSpannable(context, text);
        holder.contentText.setText(content);
        updateSendStatus(holder, sendStatus, position);
    }

    /**
     * Drives the send indicator in holder.sendProgress from the message status. Sending shows an
     * animated progress drawable; SendFail shows a failure icon that opens a resend dialog when
     * tapped; any other status, including null, stops the animation and hides the indicator. The
     * drawable is fetched from resources on each call.
     */
    private void updateSendStatus(ViewHolder holder, TIMMessageStatus sendStatus, final int position) {
        Logger.log(" **** sendStatus = " + sendStatus);
        final AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable
                .live_chat_item_progress_anim);
        if (drawable != null) {
            if (sendStatus == TIMMessageStatus.Sending) {
                // setBackground exists from API 16 (Jelly Bean); older releases only have
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.sendProgress.setBackground(drawable);
                } else {
                    holder.sendProgress.setBackgroundDrawable(drawable);
                }
                holder.sendProgress.setVisibility(View.VISIBLE);
                drawable.start();
            } else if (sendStatus == TIMMessageStatus.SendFail) {
                drawable.stop();
                holder.sendProgress.setBackgroundResource(R.drawable.live_failure);
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.sendProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        // The resend target is looked up by the position captured at bind time, so
                        // it is whatever message sits at that index when the user confirms.
                        alertDialog.setPositiveButton(R.string.live_re_send_txt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (chatActivity != null) {
                                    chatActivity.resendMessage(messages.get(position));
                                }
                            }
                        });
                        alertDialog.setNegativeButton(R.string.live_cancel, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        alertDialog.setTitle(R.string.live_re_send_tips_txt).setMessage(R.string
                                .live_re_send_message_txt).create().show();
                    }
                });
            } else if (sendStatus == TIMMessageStatus.SendSucc) {
                drawable.stop();
                if (holder.sendProgress != null) {
                    holder.sendProgress.setVisibility(View.GONE);
                }
            } else {
                drawable.stop();
                if (holder.sendProgress != null) {
                    holder.sendProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showLocalImage(ViewHolder holder, String imagePath) {
        loadImageByPath(imagePath, holder);
    }

    /**
     * Starts or stops a voice clip for the row at position. When a different row is playing, that
     * clip is stopped and its flag cleared before the new clip starts; when the same row is
     * tapped, a playing clip is stopped. Starting records the row in playingPosition, takes the
     * row's animation, creates a new static MediaPlayer and prepares it synchronously from path.
     * The completion listener and the catch both release the player, clear the flags and reset the
     * animation to frame 0; completion also resets playingPosition to 0.
     */
    private void playVoice(final ViewHolder holder, final String path, final int position, final boolean self) {
        final ConversationMessage message = messages.get(position);
        // An index past the end of the list, left from before rows were removed, counts as
        // nothing playing.
        final ConversationMessage playingMsg = playingPosition < messages.size() ? messages.get(playingPosition) : null;
        if (playingPosition == position) {
            if (playingMsg != null) {
                if (playingMsg.isPlaying) {
                    stopPlaying(playingMsg.isSelf);
                    playingMsg.isPlaying = false;
                } else {
                    playingPosition = position;
                    // voiceIcon is only checked for null later; the frame reset itself always goes
                    // through voiceDrawable.
                    voiceIcon = holder.sendProgress;
                    // The voice view's background must be an AnimationDrawable for this cast to
                    // succeed.
                    voiceDrawable = (AnimationDrawable) holder.voiceAnim.getBackground();
                    voiceDrawable.start();
                    voicePlaying = true;
                    message.isPlaying = true;
                    try {
                        player = new MediaPlayer();
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer arg0) {
                                voicePlaying = false;
                                message.isPlaying = false;
                                // Resetting to 0 rather than to an out-of-range index means row 0
                                // looks like the last played row until another clip starts.
                                playingPosition = 0;
                                if (player != null) {
                                    player.release();
                                    player = null;
                                }
                                if (voiceDrawable != null) {
                                    voiceDrawable.stop();
                                }
                                if (null != voiceIcon) {
                                    // Both branches select frame 0, so the clip's side does not
                                    // change the reset.
                                    if (self) {
                                        if (voiceDrawable != null) {
                                            voiceDrawable.selectDrawable(0);
                                        }
                                    } else {
                                        if (voiceDrawable != null) {
                                            voiceDrawable.selectDrawable(0);
                                        }
                                    }
                                }
                            }
                        });
                        player.setDataSource(path);
                        // prepare() is the blocking form, so the file is read on the calling
                        // thread before start(); a missing or unreadable file throws into the
                        // catch below.
                        player.prepare();
                        player.start();
                        // Without this return, control would reach the check below, find isPlaying
                        // just set to true and stop the clip at once.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        voicePlaying = false;
                        message.isPlaying = false;
                        if (voiceDrawable != null) {
                            voiceDrawable.stop();
                            voiceDrawable.selectDrawable(0);
                        }
                        // Failure also returns early, with the flags already cleared and the
                        // animation back on frame 0.
                        return;
                    }
                }
            }
        } else if (playingMsg != null) {
            stopPlaying(playingMsg.isSelf);
            playingMsg.isPlaying = false;
        }
        // Reached for a new row, or after the same row's clip is stopped. A message already
        // flagged as playing is stopped instead of started.
        if (message.isPlaying) {
            stopPlaying(self);
            message.isPlaying = false;
        } else {
            // Same start sequence as the branch above; the player created here replaces the static
            // reference and playingPosition now names this row.
            playingPosition = position;
            voiceIcon = holder.sendProgress;
            voiceDrawable = (AnimationDrawable) holder.voiceAnim.getBackground();
            voiceDrawable.start();
            voicePlaying = true;
            message.isPlaying = true;

            try {
                player = new MediaPlayer();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        voicePlaying = false;
                        message.isPlaying = false;
                        playingPosition = 0;
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        if (voiceDrawable != null) {
                            voiceDrawable.stop();
                        }
                        if (null != voiceIcon) {
                            if (self) {
                                if (voiceDrawable != null) {
                                    voiceDrawable.selectDrawable(0);
                                }
                            } else {
                                if (voiceDrawable != null) {
                                    voiceDrawable.selectDrawable(0);
                                }
                            }
                        }
                    }
                });
                player.setDataSource(path);
                player.prepare();
                player.start();
            } catch (Exception e) {
                // Any failure in setDataSource, prepare or start lands here; the row returns to
                // its idle frame and nothing is retried.
                e.printStackTrace();
                if (player != null) {
                    player.release();
                    player = null;
                }
                voicePlaying = false;
                message.isPlaying = false;
                if (voiceDrawable != null) {
                    voiceDrawable.stop();
                    voiceDrawable.selectDrawable(0);
                }
            }
        }
    }

    /**
     * Binds the VIP expiry tip (type 9). remain_day picks the message: 0, 1, or 2 to 5 days; any
     * other value leaves both builders empty, so the row shows empty text. The body is set as
     * plain text and the clickable detail span is appended after it; LinkMovementMethod is needed
     * for the span to receive taps.
     */
    private void showExpireTip(final ChatAdminBO info, ViewHolder holder) {
        if (holder != null && info != null) {
            final StringBuilder text = new StringBuilder();
            StringBuilder detail = new StringBuilder();
            final GroupBO vipGroup = ContactStore.getInstance().getGroup(info.group_id);
            int needNotifyExpired = 0;
            if (vipGroup != null) {
                needNotifyExpired = vipGroup.need_notify_expired;
            }
            // Copied into a final local so the anonymous span can read it; the value is fixed at
            // bind time, and a later change to the group takes effect only after the row rebinds.
            final int finalNeedNotify = needNotifyExpired;
            if (info.remain_day == 0) {
                detail.append(AppHelper.getString(R.string.live_give_me_all_money_buy_txt));
                text.append(AppHelper.getFormattedString(R.string.live_give_me_all_money_0day_txt, info.nickname, info
                        .group_name));
            } else if (info.remain_day == 1) {
                detail.append(AppHelper.getString(R.string.live_give_me_all_money_last_txt));
                text.append(AppHelper.getFormattedString(R.string.live_give_me_all_money_1day_txt, info.group_name, String
                        .valueOf(info.remain_day)));
            } else if (info.remain_day > 1 && info.remain_day <= 5) {
                detail.append(AppHelper.getString(R.string.live_give_me_all_money_last_txt));
                text.append(AppHelper.getFormattedString(R.string.live_give_me_all_money_5days_txt, info.group_name, String
                        .valueOf(info.remain_day)));
            }
            SpannableString spannable = new SpannableString(detail.toString());
            // The span covers the whole detail text, from 0 to its length. With
            // need_notify_expired at 0 it draws in one colour and only shows a toast; otherwise it
            // draws in a second colour and opens the VIP popup anchored to the text view.
            // Underline is turned off in both cases.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (finalNeedNotify == 0) {
                        ToastUtil.showResToast(R.string.live_pay_got_txt);
                    } else {
                        showVipPopup(view, info, vipGroup);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (finalNeedNotify == 0) {
                        ds.setColor(Color.parseColor("#999999"));
                    } else {
                        ds.setColor(Color.parseColor("#489EE3"));
                    }
                    ds.setUnderlineText(false);
                }
            }, 0, detail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.contentText.setText(text.toString());
            holder.contentText.append(spannable);
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Binds an admin web card (type 10): the cover is scaled to a fixed width that keeps the
     * source aspect ratio, the image is loaded from the configured resource base URL plus
     * webInfo.image, and tapping the cover opens the link in the in-app browser.
     */
    private void showWebCard(final ChatAdminWebBO webInfo, ViewHolder holder) {
        if (holder != null && webInfo != null) {
            int width = webInfo.width;
            int height = webInfo.height;
            int cardWidth = bubbleMaxWidth - 15;
            // Integer arithmetic, multiplying before dividing: a 600 x 300 source with
            // bubbleMaxWidth 300 gives cardWidth 285 and cardHeight 300 * 285 / 600 = 142.
            int cardHeight = height * cardWidth / width;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            params.gravity = Gravity.CENTER;
            holder.webCover.setLayoutParams(params);
            holder.contentText.setText(webInfo.title);
            Glide.with(AppHelper.getContext()).load(ServerConfig.config.resBaseUrl + webInfo.image).into
                    (holder.webCover);
            holder.webCoverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppBrowserActivity.launch(context, webInfo.link);
                }
            });
        }
    }

    /**
     * Binds a live course card (type 26): sets the send status, a fixed title, the course title
     * and cover, and opens the course by its value on tap. With a null card even the send status
     * is left as the recycled view had it.
     */
    private void showLiveCard(final ChatCourseBO liveCard, ViewHolder holder, int position, TIMMessageStatus
            sendStatus) {
        if (liveCard != null) {
            updateSendStatus(holder, sendStatus, position);
            holder.titleText.setText(AppHelper.getString(R.string.live_publish_lived_txt));
            holder.contentText.setText(liveCard.title);
            ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(liveCard.image));
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveFinishActivity.openLiveCourse(context, liveCard.value, false);
                }
            });
        }
    }

    /**
     * Type 17 rows show one fixed notice text.
     */
    private void showGroupDissolved(DissolutionGroupBO info, ViewHolder holder) {
        holder.contentText.setText(AppHelper.getString(R.string.live_group_dissolution_txt));
    }

    /**
     * Builds the join notice (type 8). When the joining student is the current user, compared with
     * currentUserId from construction, the text names the teacher, the group and the expiry date;
     * otherwise it is the student's nickname, a join label and the group name. Nothing is set when
     * either argument is null.
     */
    private void showJoinGroup(GroupBO groupInfo, ChatStudentJoinBO studentInfo, ViewHolder holder) {
        if (groupInfo != null && studentInfo != null) {
            String str;
            if (studentInfo.student_uid == currentUserId) {
                str = AppHelper.getFormattedString(R.string.live_become_and_join_group_txt, studentInfo.teacher_nickname) +
                        groupInfo.name + "，" + AppHelper.getFormattedString(R.string.live_expiration_time_txt, DateFormatter
                        .formatDate(new Date(studentInfo.expire_time)));
            } else {
                str = studentInfo.student_nickname + AppHelper.getString(R.string.live_join_txt) + groupInfo.name;
            }
            holder.contentText.setText(str);
        }
    }

    /**
     * Binds an invitation card (type 11): the content names the inviter, the title names the
     * group, and tapping opens the group page for group_id, passing -1L twice and false.
     */
    private void showLowGroupInvite(final InvitedJoinGroupBO inviteInfo, ViewHolder holder) {
        if (holder != null && inviteInfo != null) {
            holder.contentText.setText(AppHelper.getFormattedString(R.string.live_who_invit_you_join_low_group, inviteInfo.nickname));
            holder.titleText.setText(AppHelper.getFormattedString(R.string.live_invit_you_join_low_group, inviteInfo.group_name));
            ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(inviteInfo.image));

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LowGroupDataActivity.start(context, inviteInfo.group_id, -1L, -1L, false);
                }
            });
        }
    }

    /**
     * Type 12 rows show one fixed success text.
     */
    private void showLowGroupCreated(LowGroupCreateSuccessBO createInfo, ViewHolder holder) {
        holder.contentText.setText(AppHelper.getString(R.string.live_create_low_group_success));
    }

    /**
     * Binds a shared moment card (type 23): the shared text fills the title directly and the
     * content through a format string, and tapping opens the moment's comment page for card.value.
     */
    private void showMomentShare(final TextCard card, ViewHolder holder, int position, TIMMessageStatus sendStatus) {
        if (holder != null && card != null) {
            updateSendStatus(holder, sendStatus, position);
            if (holder.contentText != null) {
                holder.contentText.setText(AppHelper.getFormattedString(R.string.live_moment_share_text, card.text));
            }
            if (holder.titleText != null) {
                holder.titleText.setText(card.text);
            }
            if (holder.coverImage != null) {
                ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(card.image));
            }
            if (holder.contentLayout != null) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DynamicCommentActivity.start(context, card.value, -1L, 0);
                    }
                });
            }
        }
    }

    /**
     * Binds a shared live card (type 22): the content combines nickname and title, the title shows
     * the nickname, and tapping opens the course by card.value.
     */
    private void showLiveShare(final NicknameCard card, ViewHolder holder, int position, TIMMessageStatus sendStatus) {
        if (holder != null && card != null) {
            updateSendStatus(holder, sendStatus, position);
            if (holder.contentText != null) {
                holder.contentText.setText(AppHelper.getFormattedString(R.string.live_live_share_text, card.nickname, card
                        .title));
            }
            if (holder.titleText != null) {
                holder.titleText.setText(card.nickname);
            }
            if (holder.coverImage != null) {
                ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(card.image));
            }
            if (holder.contentLayout != null) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WatchLiveActivity.openCourseById(context, card.value);
                    }
                });
            }
        }
    }

    /**
     * Binds a shared user card (type 24). user_type 2 selects one share string and any other value
     * the other. On tap, card.value is compared as text with the current uid read at that moment:
     * a match opens the user's own centre page, and anything else is parsed as a long for the
     * profile page, so card.value must hold a decimal uid.
     */
    private void showUserShare(final UserCard card, ViewHolder holder, int position, TIMMessageStatus sendStatus) {
        if (holder != null && card != null) {
            updateSendStatus(holder, sendStatus, position);
            if (holder.contentText != null) {
                if (card.user_type == 2) {
                    holder.contentText.setText(AppHelper.getFormattedString(R.string.live_user_share_text, card.title));
                } else {
                    holder.contentText.setText(AppHelper.getFormattedString(R.string.live_share_student_type, card.title));
                }
            }
            if (holder.titleText != null) {
                holder.titleText.setText(card.title);
            }
            if (holder.coverImage != null) {
                ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(card.image));
            }
            if (holder.contentLayout != null) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (String.valueOf(CurrentUser.getLoginUid()).equals(card.value)) {
                            CenterActivityV3.startCenterActivity(context);
                        } else {
                            LiveUserInfoActivity.open(context, Long.parseLong(card.value));
                        }
                    }
                });
            }
        }
    }

    /**
     * Type 20: group name label, a colon and the new name.
     */
    private void showGroupName(GroupSummary entry, ViewHolder holder) {
        holder.contentText.setText(AppHelper.getString(R.string.live_group_name_txt) + ":" + entry.group_name);
    }

    /**
     * Binds a low-group notice update (type 19): label, colon and notification text, the send
     * status, and a long-press that opens the item menu.
     */
    private void showGroupNotice(final GroupNoticeInfo notice, ViewHolder holder, final int position, TIMMessageStatus
            sendStatus) {
        final ConversationMessage message = messages.get(position);
        holder.contentText.setText(AppHelper.getString(R.string.live_group_bulletin_txt) + ":" + notice.notification);
        updateSendStatus(holder, sendStatus, position);
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The menu receives the message and position captured at bind time; its callbacks
                // use that position to remove or replace the row.
                messageMenu.showForMessage(view, message, position, showNickName, allowRevoke, getChatRoomInfo());
                return true;
            }
        });
    }

    /**
     * Type 18: a fixed group name label, a colon and the new name.
     */
    private void showGroupNameChange(GroupBrief entry, ViewHolder holder) {
        holder.contentText.setText(AppHelper.getString(R.string.live_group_name) + ":" + entry.group_name);
    }

    /**
     * Type 21 (group introduction), bound the same way as the notice row, with its own label.
     */
    private void showGroupIntro(final GroupNotice info, ViewHolder holder, final int position, TIMMessageStatus
            sendStatus) {
        final ConversationMessage message = messages.get(position);
        holder.contentText.setText(AppHelper.getString(R.string.live_group_introduction) + ":" + info.notification);
        updateSendStatus(holder, sendStatus, position);
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                messageMenu.showForMessage(view, message, position, showNickName, allowRevoke, getChatRoomInfo());
                return true;
            }
        });
    }

    /**
     * Type 14: one format string filled with the inviter's and the invitee's nicknames.
     */
    private void showInviteJoin(GroupInviteMessage entry, ViewHolder holder) {
        holder.contentText.setText(AppHelper.getFormattedString(R.string.live_who_invit_who_join_low_group, entry
                .invite_nickname, entry.nickname));
    }

    /**
     * Type 13: the second format argument is an empty string.
     */
    private void showJoinLowGroup(GroupNoticeMessage entry, ViewHolder holder) {
        holder.contentText.setText(AppHelper.getFormattedString(R.string.live_join_low_group_txt, entry.nickname, ""));
    }

    /**
     * Type 16 picks one of three texts: the current user (read at bind time) was removed, the
     * removed uid equals owner_uid, or anyone else was removed.
     */
    private void showDeleteGroup(GroupOwnerMessage entry, ViewHolder holder) {
        String content = "";
        if (entry.uid == CurrentUser.getLoginUid()) {
            content = AppHelper.getString(R.string.live_xxx_the_group_deleted_you);
        } else {
            if (entry.uid == entry.owner_uid) {
                content = AppHelper.getFormattedString(R.string.live_deleted_for_you_the_group, entry.nickname);
            } else {
                content = AppHelper.getFormattedString(R.string.live_the_group_deleted_xxx, entry.nickname);
            }
        }
        holder.contentText.setText(content);
    }

    /**
     * Type 15: the nickname followed by a fixed label.
     */
    private void showSignOut(GroupMemberMessage entry, ViewHolder holder) {
        holder.contentText.setText(entry.nickname + AppHelper.getString(R.string.live_who_sign_out_group));
    }

    /**
     * Binds a tips row (type 5). txtMessage is parsed as JSON with type and value keys and
     * formatted through ChatInfoFormatter; if parsing or formatting throws, the raw text goes
     * through toSpannable instead. Send status and the long-press menu follow.
     */
    private void showTipsMessage(TIMElem elem, ViewHolder holder, int position, TIMMessageStatus sendStatus) {
        TIMGroupTipsElem timSystemElem = (TIMGroupTipsElem) elem;
        final ConversationMessage message = messages.get(position);
        String customContent = message.txtMessage;
        try {
            JSONObject object = JSONObject.parseObject(customContent);
            String type = object.getString("type");
            String value = object.getString("value");
            // Writing the formatted text back changes what the next bind parses: if that text is
            // not JSON, parsing throws and the catch shows it as it stands.
            message.txtMessage = ChatInfoFormatter.formatChatInfo(type, value);
            holder.contentText.setText(ChatInfoFormatter.formatChatInfo(type, value));
        } catch (Exception e) {
            e.printStackTrace();
            SpannableString content = audioHelper.toSpannable(context, customContent);
            holder.contentText.setText(content);
        }
        updateSendStatus(holder, sendStatus, position);
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                messageMenu.showForMessage(view, message, position, showNickName, allowRevoke, getChatRoomInfo());
                return true;
            }
        });
    }

    /**
     * Binds a voice row (type 4): duration label, send status, unread marker, a long-press menu
     * and a tap handler that plays or stops the clip.
     */
    private void showSoundMessage(TIMElem elem, final boolean isSelf, final ViewHolder holder, final int position,
                                  TIMMessageStatus sendStatus) {
        final TIMSoundElem soundElem = (TIMSoundElem) elem;
        holder.voiceTime.setText(soundElem.getDuration() + "\"");
        updateSendStatus(holder, sendStatus, position);

        final ConversationMessage chat = messages.get(position);
        final TIMMessage message = chat.message;
        TIMConversation conversation = null;
        if (message != null) {
            // The marker shows only for clips from others whose custom int is still 0; a tap sets
            // it to 1, so the marker stays hidden on later binds.
            if (message.getCustomInt() != 0 || message.isSelf()) {
                holder.bubbleView.setVisibility(View.INVISIBLE);
            } else {
                holder.bubbleView.setVisibility(View.VISIBLE);
            }
            conversation = message.getConversation();
        }
        holder.roundLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                messageMenu.showForMessage(view, chat, position, showNickName, allowRevoke, getChatRoomInfo());
                return true;
            }
        });
        final String path = chat.mediaPath;
        final TIMConversation conv = conversation;
        // Tap order: mark the clip as heard, refuse while the host is in the live activity, stop
        // if this row is the one playing, and otherwise mark the conversation read up to this
        // message, hide the marker and play. A clip with no local path is fetched first and
        // written under the cache as ptt/uuid.aac before playing; fetch errors are ignored.
        holder.roundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.getCustomInt() == 0) {
                    message.setCustomInt(1);
                }
                if (liveMode && LiveRoomManager.getInstance().isInLiveActivity()) {
                    ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
                } else {
                    if (position == playingPosition && voicePlaying) {
                        stopPlaying(isSelf);
                    } else {
                        conv.setReadMessage(message);//消息已读
                        holder.bubbleView.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(path)) {
                            playVoice(holder, path, position, isSelf);
                        } else {
                            soundElem.getSound(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    String mSaveSoundPath = CacheManager.getAudioCachePath() + "/ptt" + "/" +
                                            soundElem.getUuid() + ".aac";
                                    saveAndPlaySound(mSaveSoundPath, bytes, isSelf, holder, position);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Sizes an image row from the file's pixel dimensions, read with inJustDecodeBounds so no
     * bitmap is allocated, then loads the file with Glide, center-cropped at that size. Nothing
     * happens if the file is missing.
     */
    private void loadImageByPath(String path, ViewHolder holder) {
        File imgFile = new File(path);
        if (imgFile.exists()) {
            BitmapFactory.Options sOption = new BitmapFactory.Options();
            sOption.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, sOption);
            int[] wh = {sOption.outWidth, sOption.outHeight};
            /* 如果图片的宽或高大于设置的大小，则根据图片大小按比例缩放 设置的宽 -----> 图片大小 */
            if (wh[0] > MAX_IMG_WH && wh[1] > MAX_IMG_WH) {
                if (wh[0] > wh[1]) {
                    wh[0] = (wh[0] * MAX_IMG_WH) / wh[1];
                    wh[1] = MAX_IMG_WH;
                } else {
                    wh[1] = (wh[1] * MAX_IMG_WH) / wh[0];
                    wh[0] = MAX_IMG_WH;
                }
            } else if (wh[0] < MAX_IMG_WH && wh[1] < MAX_IMG_WH) {
                if (wh[0] < wh[1]) {
                    wh[0] = (wh[0] * MAX_IMG_WH) / wh[1];
                    wh[1] = MAX_IMG_WH;
                } else {
                    wh[1] = (wh[1] * MAX_IMG_WH) / wh[0];
                    wh[0] = MAX_IMG_WH;
                }
            }
            // Any square result, for example a 300 x 300 source scaled to 198 x 198, is enlarged
            // to (int)(198 * 1.6) = 316 on each side.
            if (wh[0] == wh[1]) {
                wh[0] = (int) (MAX_IMG_WH * 1.6f);
                wh[1] = (int) (MAX_IMG_WH * 1.6f);
            }
            // A height above the screen width is cut to half the screen width, with the width
            // recomputed from the original ratio: 200 x 2000 scales to 198 x 1980, and with a 720
            // screen ends at 36 x 360.
            if (wh[1] > screenWidth) {
                wh[1] = screenWidth / 2;
                wh[0] = screenWidth * sOption.outWidth / 2 / sOption.outHeight;
            }
            //处理尺寸等于0的情况
            if (wh[0] <= 0 || wh[1] <= 0) {
                wh[0] = MAX_IMG_WH;
                wh[1] = MAX_IMG_WH;
            }
            // The existing layout params are reused and cast to RelativeLayout params, so both
            // image views must sit in a RelativeLayout; the same object goes to the mask and the
            // content so they stay the same size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageContent.getLayoutParams();
            params.width = wh[0];
            params.height = wh[1];
            holder.imageMask.setLayoutParams(params);
            holder.imageContent.setLayoutParams(params);
            Glide.with(AppHelper.getContext()).load(path).centerCrop()
                    .dontAnimate()
                    .override(wh[0], wh[1]).into(holder.imageContent);
        }
    }

    /**
     * Writes the downloaded clip to path on a background task, creating the parent directory if
     * needed, then posts playVoice through AppHelper.post. The post sits in finally, so it also
     * runs after the catch returns; a failed write then reaches playVoice, whose own catch handles
     * a file that cannot be prepared.
     */
    private void saveAndPlaySound(final String path, final byte[] data, final boolean self, final ViewHolder holder,
                                  final int position) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(data);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (Throwable ignored) {
                    return;
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            playVoice(holder, path, position, self);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops and releases the shared player if there is one and resets the animation; it does not
     * clear any message's isPlaying flag or playingPosition, which callers handle, and
     * voicePlaying is cleared only when a player existed.
     */
    private void stopPlaying(boolean isSelf) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            voicePlaying = false;
            if (voiceDrawable != null) {
                voiceDrawable.stop();
            }
        }
        if (null != voiceIcon) {
            if (isSelf) {
                if (voiceDrawable != null) {
                    voiceDrawable.selectDrawable(0);
                }
            } else {
                if (voiceDrawable != null) {
                    voiceDrawable.selectDrawable(0);
                }
            }
        }
    }

    /**
     * Opens the multi-picture viewer over every image message (type 2) in the list, using each
     * one's Large URL, or the local path when the element has no image list. index counts only
     * images with a non-empty URL: with images at positions 1 and 3, tapping position 3 opens at
     * index 1; if the tapped image has no URL the viewer opens at 0. Any Throwable is caught and
     * ignored.
     */
    private void showImagePreview(int position) {
        try {
            ArrayList<String> images = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < messages.size(); i++) {
                ConversationMessage message = messages.get(i);
                if (message.type == 2) {
                    TIMImageElem timImageElem = (TIMImageElem) message.elem;
                    String url = null;
                    if (timImageElem.getImageList() != null && timImageElem.getImageList().size() != 0) {
                        for (TIMImage timImage : timImageElem.getImageList()) {
                            // Only the first Large entry is used; an element whose list has no
                            // Large entry contributes no URL.
                            if (timImage.getType() == TIMImageType.Large) {
                                url = timImage.getUrl();
                                break;
                            }
                        }
                    } else {
                        url = timImageElem.getPath();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        if (position == i) {
                            index = images.size();
                        }
                        images.add(url);
                    }
                }
            }
            ShowMultiplePicturesActivity.startWithBack(context, images, 1, index, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Binds a super live card (type 7). Unlike showLiveCard, the send status is set before the
     * null check; then a fixed title, the course title and cover, and a tap that opens the course
     * by its value.
     */
    private void showLiveSuper(final ChatCourseBO liveSuper, ViewHolder holder, int position, TIMMessageStatus
            sendStatus) {
        updateSendStatus(holder, sendStatus, position);
        if (liveSuper != null) {
            holder.titleText.setText(AppHelper.getString(R.string.live_publish_lived_super_txt));
            holder.contentText.setText(liveSuper.title);
            ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(liveSuper.image));
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveFinishActivity.openLiveCourse(context, liveSuper.value, false);
                }
            });
        }
    }

    /**
     * Writes image bytes on a background task and, through the posted runnable, shows the file
     * only if the row's mask tag still equals path. The tag check skips rows rebound to another
     * image while the write ran, since showImageMessage resets the tag on every bind. As in
     * saveAndPlaySound, the finally block posts even after a failed write, and loadImageByPath
     * then does nothing if the file is absent.
     */
    public void saveImage(final ViewHolder holder, final String path, final byte[] data) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(data);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (Throwable ignored) {
                    return;
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(holder.imageMask.getTag())) {
                                showLocalImage(holder, path);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Binds a low-group live card (type 25): bound like showLiveSuper with a different fixed
     * title, each view null-checked before use.
     */
    private void showLivePublishLow(final ChatCourseBO liveCard, ViewHolder holder, int position, TIMMessageStatus
            sendStatus) {
        updateSendStatus(holder, sendStatus, position);
        if (liveCard != null) {
            if (holder.titleText != null) {
                holder.titleText.setText(AppHelper.getString(R.string.live_publish_lived_low_txt));
            }
            if (holder.contentText != null) {
                holder.contentText.setText(liveCard.title);
            }
            if (holder.coverImage != null) {
                ImageHelper.loadDefaultImage(AppHelper.getContext(), holder.coverImage, VideoPathUtil.getLocalPath(liveCard.image));
            }
            if (holder.contentLayout != null) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiveFinishActivity.openLiveCourse(context, liveCard.value, false);
                    }
                });
            }
        }
    }

    /**
     * Binds a text-tip row (type 1). The catch falls back to txtMessage through toSpannable, and
     * the finally block puts a default string in any row still empty, including when formatting
     * returned an empty string. Send status and the long-press menu follow.
     */
    private void showTextTip(TIMElem elem, ViewHolder holder, int position, TIMMessageStatus sendStatus) {
        TIMTextElem timTextElem = (TIMTextElem) elem;
        final ConversationMessage message = messages.get(position);
        String customContent = message.txtMessage;
        try {
            // Parses the element's own text, not txtMessage, so a rebind reaches the same result
            // even after txtMessage is overwritten below. A null parse result leaves the view's
            // text empty.
            holder.contentText.setText("");
            JSONObject object = JSONObject.parseObject(timTextElem.getText());
            if (object != null) {
                String type = object.getString("type");
                String value = object.getString("value");
                message.txtMessage = ChatInfoFormatter.formatChatInfo(type, value);
                holder.contentText.setText(ChatInfoFormatter.formatChatInfo(type, value));
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(customContent)) {
                SpannableString content = audioHelper.toSpannable(context, customContent);
                holder.contentText.setText(content);
            }
        } finally {
            if (TextUtils.isEmpty(holder.contentText.getText())) {
                holder.contentText.setText(R.string.live_notify_txt_default);
            }
        }
        updateSendStatus(holder, sendStatus, position);
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                messageMenu.showForMessage(view, message, position, showNickName, allowRevoke, getChatRoomInfo());
                return true;
            }
        });
    }

    /**
     * Binds an image row (type 2). The mask tag is cleared first so that a pending saveImage from
     * this view's previous image will not draw. A Thumb entry sizes both views from its pixel
     * size, tags the mask with its cache path and either shows the cached file or downloads it;
     * elements without an image list show their local path.
     */
    private void showImageMessage(TIMElem elem, final ViewHolder holder, final int position, TIMMessageStatus
            sendStatus) {
        final TIMImageElem timImageElem = (TIMImageElem) elem;
        holder.imageMask.setTag(null);
        updateSendStatus(holder, sendStatus, position);
        final ConversationMessage message = messages.get(position);
        holder.imageMask.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                messageMenu.showForMessage(view, message, position, showNickName, allowRevoke, getChatRoomInfo());
                return true;
            }
        });
        holder.imageMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timImageElem.getImageList() != null && timImageElem.getImageList().size() != 0) {
                    for (TIMImage timImage : timImageElem.getImageList()) {
                        if (timImage.getType() == TIMImageType.Large) {
                            // Large and Thumb images are cached in the directory from
                            // getAudioCachePath, named by uuid with a .jpg.tmp suffix.
                            final String path = CacheManager.getAudioCachePath() + "/" + timImage.getUuid() +
                                    ".jpg.tmp";
                            File imgFile = new File(path);
                            if (imgFile.exists()) {
                                // The preview opens from the URL list whether or not the file is
                                // cached; the download below only fills the cache.
                                showImagePreview(position);
                            } else {
                                showImagePreview(position);
                                timImage.getImage(new TIMValueCallBack<byte[]>() {
                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onSuccess(byte[] bytes) {
                                        saveImage(holder, path, bytes);
                                        // The saved path is also posted as an EventBus event for
                                        // any subscriber.
                                        EventBus.getDefault().post(path);
                                    }
                                });
                            }
                            break;
                        }
                    }
                } else {
                    showImagePreview(position);
                }
            }
        });
        if (timImageElem.getImageList() != null && timImageElem.getImageList().size() != 0) {
            for (TIMImage timImage : timImageElem.getImageList()) {
                if (timImage.getType() == TIMImageType.Thumb) {
                    // These params hold the thumbnail's own size until the file is shown, when
                    // loadImageByPath replaces them with its computed size.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) timImage.getWidth(),
                            (int) timImage.getHeight());
                    holder.imageMask.setLayoutParams(params);
                    holder.imageContent.setLayoutParams(params);
                    Logger.log(" 聊天图片消息，图片地址 imageUrl = " + timImage.getUrl());
                    final String path = CacheManager.getAudioCachePath() + "/" + timImage.getUuid() + ".jpg.tmp";
                    // The tag records which file this view is waiting for; saveImage compares it
                    // before drawing.
                    holder.imageMask.setTag(path);
                    File imgFile = new File(path);
                    if (imgFile.exists()) {
                        holder.imageContent.setVisibility(View.VISIBLE);
                        showLocalImage(holder, path);
                    } else {//下载图片
                        timImage.getImage(new TIMValueCallBack<byte[]>() {
                            @Override
                            public void onError(int i, String s) {
                                // A failed download shows a fixed placeholder drawable.
                                holder.imageContent.setVisibility(View.VISIBLE);
                                holder.imageContent.setImageResource(R.drawable.cover2);
                            }

                            @Override
                            public void onSuccess(byte[] bytes) {
                                saveImage(holder, path, bytes);
                                // The view is made visible now, before the background write
                                // finishes and draws the image.
                                holder.imageContent.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
                }
            }
        } else {
            showLocalImage(holder, timImageElem.getPath());
        }
    }


    /**
     * A null list is treated as empty.
     */
    @Override
    public int getCount() {
        if (messages != null) {
            return messages.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * The row index doubles as its id, so ids shift when rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps message type and sender side to a view type in 0 to 27. Self messages take the
     * right-side codes (0, 2, 6, 11, 15, 17, 26) and others the left (1, 3, 7, 12, 16, 18, 27);
     * notice types take one code each. For example, a received voice message (type 4) gives 7.
     * Types 1, 5 and 21 share text views 0 and 1, and 22 to 24 share type 11's views 17 and 18.
     */
    @Override
    public int getItemViewType(int position) {
        ConversationMessage message = messages.get(position);
        if (message.type == 1) {
            if (message.isSelf) {
                return 0;
            } else {
                return 1;
            }
        } else if (message.type == 2) {
            if (message.isSelf) {
                return 2;
            } else {
                return 3;
            }
        } else if (message.type == 4) {
            if (message.isSelf) {
                return 6;
            } else {
                return 7;
            }
        } else if (message.type == 5) {
            if (message.isSelf) {
                return 0;
            } else {
                return 1;
            }
        } else if (message.type == 21) {
            if (message.isSelf) {
                return 0;
            } else {
                return 1;
            }
        } else if (message.type == 6) {
            return 10;
        } else if (message.type == 20) {
            return 10;
        } else if (message.type == 7) {
            if (message.isSelf) {
                return 11;
            } else {
                return 12;
            }
        } else if (message.type == 25) {
            if (message.isSelf) {
                return 11;
            } else {
                return 12;
            }
        } else if (message.type == 26) {
            if (message.isSelf) {
                return 11;
            } else {
                return 12;
            }
        } else if (message.type == 8) {
            return 13;
        } else if (message.type == 9) {
            return 14;
        } else if (message.type == 10) {
            if (message.isSelf) {
                return 15;
            } else {
                return 16;
            }
        } else if (message.type == 11) {
            if (message.isSelf) {
                return 17;
            } else {
                return 18;
            }
        } else if (message.type == 12) {
            return 19;
        } else if (message.type == 13) {
            return 20;
        } else if (message.type == 14) {
            return 21;
        } else if (message.type == 15) {
            return 22;
        } else if (message.type == 16) {
            return 23;
        } else if (message.type == 17) {
            return 24;
        } else if (message.type == 18) {
            return 25;
        } else if (message.type == 19) {
            if (message.isSelf) {
                return 26;
            } else {
                return 27;
            }
        } else if (message.type == 22 || message.type == 23 || message.type == 24) {
            if (message.isSelf) {
                return 17;
            } else {
                return 18;
            }
        }
        // -1 equals AdapterView's ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled;
        // createItemView gives them the default right-side text layout.
        return -1;
    }

    /**
     * Inflates a row and builds its holder only when convertView is null, otherwise reuses the
     * tag; then sets the timestamp, the avatar, badges and nickname from userInfoEntity (or from
     * the raw sender when it is absent), and hands off to the bind method for message.type. The
     * holder fields looked up depend on the message that first created the view, and a recycled
     * view keeps them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConversationMessage message = messages.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = createItemView(this.getItemViewType(position));
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.chat_time);
            // Types 6, 8 and 12 skip the avatar, badge and send-indicator lookups, leaving those
            // fields null.
            if (message.type != 6 && message.type != 8 && message.type != 12) {
                holder.userIcon = (ImageView) convertView.findViewById(R.id.chat_user_icon);
                if (holder.userIcon != null) {
                    holder.avatarLoader = new CircleImageTarget(holder.userIcon);
                }
                holder.sendProgress = (ImageView) convertView.findViewById(R.id.send_message_progress_view);
                holder.authorityIcon = (ImageView) convertView.findViewById(R.id.iv_authority);
                holder.crownIcon = (ImageView) convertView.findViewById(R.id.crown_icon);
            }
            if (message.type == 1) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                // The nickname view is looked up only for messages from others and is hidden once,
                // at creation, when showNickName is false.
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 2) {
                holder.imageContent = (ImageView) convertView.findViewById(R.id.chat_img_item_content);
                holder.imageMask = (ImageView) convertView.findViewById(R.id.chat_img_item_content_mask);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 3) {
            } else if (message.type == 4) {
                holder.roundLayout = (RelativeLayout) convertView.findViewById(R.id.round_layout);
                holder.voiceTime = (TextView) convertView.findViewById(R.id.message_voice_time_view);
                holder.voiceAnim = (ImageView) convertView.findViewById(R.id.live_voice_anim_view);
                holder.bubbleView = (ImageView) convertView.findViewById(R.id.send_message_bubble_view);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 5) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 21) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 6) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 20) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 7) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 25) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 26) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 8) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 9) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 10) {
                holder.webCoverLayout = (RelativeLayout) convertView.findViewById(R.id.web_cover_layout);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.webCover = (ImageView) convertView.findViewById(R.id.web_cover);
            } else if (message.type == 11) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 12) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 13) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 14) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 15) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 16) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 17) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 18) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            } else if (message.type == 19) {
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 22) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 23) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            } else if (message.type == 24) {
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
                holder.titleText = (TextView) convertView.findViewById(R.id.message_title);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.live_cover);
                if (!message.isSelf) {
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                }
                if (!showNickName && holder.nickName != null) {
                    holder.nickName.setVisibility(View.GONE);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row always shows its time. Each later row shows it when
        // DateFormatter.isSameTime returns true for its timestamp and the previous row's, and
        // hides it otherwise; the format is month-day and 24-hour time.
        if (position == 0) {
            holder.timeView.setText(DateFormatter.format(new Date(message.timestamp), "MM-dd HH:mm"));
            holder.timeView.setVisibility(View.VISIBLE);
        } else if (DateFormatter.isSameTime(message.timestamp, messages.get(position - 1).timestamp)) {
            holder.timeView.setText(DateFormatter.format(new Date(message.timestamp), "MM-dd HH:mm"));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        final UserInfoEntity userInfo = message.userInfoEntity;

        if (userInfo != null) {
            // is_admin 0: badges come from vip status, super-student flag and user type, and the
            // avatar loads a small version of the URL into avatarLoader; with no URL or no loader
            // the default avatar shows. is_admin 1: the authority badge shows and the avatar is a
            // fixed official image. Other values change no badge or avatar.
            if (userInfo.getIs_admin() == 0) {
                CrownUtils.setCrownVisible(holder.authorityIcon, userInfo.getVip_status(), userInfo.getUser_type());
                CrownUtils.setCrownVisibleWithLog(holder.crownIcon, userInfo.getHad_superstudent_qualify(), userInfo
                        .getUser_type());
                if (!TextUtils.isEmpty(userInfo.getAvatar()) && holder.avatarLoader != null) {
                    Glide.with(AppHelper.getContext()).load(VideoPathUtil.getSmallPicPath(userInfo.getAvatar()))
                            .asBitmap().centerCrop().placeholder(R.drawable.live_default).into(holder.avatarLoader);
                } else {
                    if (holder.userIcon != null) {
                        holder.userIcon.setImageResource(R.drawable.live_default);
                    }
                }
            } else if (userInfo.getIs_admin() == 1) {
                holder.authorityIcon.setVisibility(View.VISIBLE);
                holder.userIcon.setImageResource(R.drawable.live_official);
            }
            if (!message.isSelf && holder.nickName != null) {
                holder.nickName.setText(userInfo.getNickname());
            }
            if (holder.userIcon != null) {
                holder.userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Avatar taps are refused while the host is in the live activity, do
                        // nothing for admins, and otherwise open either the user's own centre page
                        // or the sender's profile.
                        if (liveMode && LiveRoomManager.getInstance().isInLiveActivity()) {
                            ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
                        } else if (userInfo.getIs_admin() != 1) {
                            if (message.isSelf) {
                                CenterActivityV3.startCenterActivity(context);
                            } else {
                                LiveUserInfoActivity.open(context, userInfo.getUid());
                            }
                        }
                    }
                });
            }
        } else {
            // Without user info, the sender id string of the underlying TIM message is shown as
            // the nickname and parsed as a long for the profile tap; with no TIM message the
            // nickname is blank and the tap opens the profile for whatever uid a new
            // UserInfoEntity holds. Badges are hidden.
            final UserInfoEntity emptyUser = new UserInfoEntity();
            if (holder.nickName != null) {
                TIMMessage mm = message.message;
                if (mm != null) {
                    emptyUser.setUid(Long.parseLong(mm.getSender()));
                    holder.nickName.setText(mm.getSender());
                } else {
                    holder.nickName.setText("");
                }
                holder.userIcon.setImageResource(R.drawable.live_default);
            }
            if (holder.authorityIcon != null) {
                holder.authorityIcon.setVisibility(View.GONE);
            }
            if (holder.crownIcon != null) {
                holder.crownIcon.setVisibility(View.GONE);
            }
            if (holder.userIcon != null) {
                holder.userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveUserInfoActivity.open(context, emptyUser.getUid());
                    }
                });
            }
        }
        // Dispatch by message.type to its bind method; type 3 and unknown types bind nothing
        // beyond the time, avatar and nickname set above.
        if (message.type == 1) {
            showTextTip(message.elem, holder, position, message.sendStatus);
        } else if (message.type == 2) {
            showImageMessage(message.elem, holder, position, message.sendStatus);
        } else if (message.type == 3) {
        } else if (message.type == 4) {
            showSoundMessage(message.elem, message.isSelf, holder, position, message.sendStatus);
        } else if (message.type == 5) {
            showTipsMessage(message.elem, holder, position, message.sendStatus);
        } else if (message.type == 6) {
            showTextMessage(holder, position, message.sendStatus);
        } else if (message.type == 7) {
            showLiveSuper(message.chatCourseBO, holder, position, message.sendStatus);
        } else if (message.type == 25) {
            //低价群发布了一场新的直播
            showLivePublishLow(message.chatCourseBO, holder, position, message.sendStatus);
        } else if (message.type == 26) {
            showLiveCard(message.chatCourseBO, holder, position, message.sendStatus);
        } else if (message.type == 8) {
            showJoinGroup(message.groupBO, message.chatStudentJoinBO, holder);
        } else if (message.type == 9) {
            showExpireTip(message.chatAdminBO, holder);
        } else if (message.type == 10) {
            showWebCard(message.chatAdminWebBO, holder);
        } else if (message.type == 11) {
            showLowGroupInvite(message.invitedJoinGroupBO, holder);
        } else if (message.type == 12) {
            showLowGroupCreated(message.lowGroupCreateSuccessBO, holder);
        } else if (message.type == 13) {
            showJoinLowGroup(message.whoJoinGroupBO, holder);
        } else if (message.type == 14) {
            showInviteJoin(message.whoInvitedWhoJoinGroupBO, holder);
        } else if (message.type == 15) {//低价群 用户主动退群
            showSignOut(message.whoSignOutGroupBO, holder);
        } else if (message.type == 16) {//低价群 用户被踢
            showDeleteGroup(message.whoKickedOutGroupBO, holder);
        } else if (message.type == 17) {//低价群 低价群解散
            showGroupDissolved(message.dissolutionGroupBO, holder);
        } else if (message.type == 18) {//低价群名称修改
            showGroupNameChange(message.updataLowGroupNameBO, holder);
        } else if (message.type == 19) {//低价群公告更新
            showGroupNotice(message.updataLowGroupNoticeBO, holder, position, message.sendStatus);
        } else if (message.type == 20) {//群名称更新
            showGroupName(message.updataGroupNameBO, holder);
        } else if (message.type == 21) {
            showGroupIntro(message.updataGroupNoticeBO, holder, position, message.sendStatus);
        } else if (message.type == 22) {
            showLiveShare(message.shareLiveBO, holder, position, message.sendStatus);
        } else if (message.type == 23) {
            showMomentShare(message.shareDynamicBO, holder, position, message.sendStatus);
        } else if (message.type == 24) {
            showUserShare(message.shareUserInfoBO, holder, position, message.sendStatus);
        }
        return convertView;
    }

    /**
     * 28 covers codes 0 to 27 from getItemViewType; a code above 27 would need a larger
     * TOTAL_TYPE_COUNT.
     */
    @Override
    public int getViewTypeCount() {
        return TOTAL_TYPE_COUNT;
    }

    /**
     * Reports whether the menu removed what was then the last row; the flag is never cleared
     * within this class.
     */
    public boolean isLastItemRemoved() {
        return lastItemRemoved;
    }

    /**
     * Stops the shared player when playingPosition still indexes a row, taking the side from that
     * message; message flags and playingPosition stay as they are, and with a null list or an
     * index past the end nothing is stopped.
     */
    public void resetPlayback() {
        if (messages != null && playingPosition < messages.size()) {
            ConversationMessage target = messages.get(playingPosition);
            if (target != null) {
                stopPlaying(target.isSelf);
            }
        }
    }

    /**
     * Group info for the item menu, or null when the context is not a ChatActivity.
     */
    private GroupInfo getChatRoomInfo() {
        return chatActivity != null ? chatActivity.getLowGroupInfo() : null;
    }

    /**
     * Must stay above the highest code returned by getItemViewType, which is 27.
     */
    private static final int TOTAL_TYPE_COUNT = 28;
}
