/*
 * Shows one post as a list header above its comments. The user can like, share, report or delete
 * the post, and can send text or voice comments and replies. onCreate binds the views, builds the
 * header, the presenters and the menus, requests the users and the comments, and then wires the
 * listeners. Results come back through view callbacks such as setDynamic, setOwnerInfo,
 * setComments and onCommentSent. Reply state is shared: a tap on a comment sets isReplying and
 * selectedComment, which getToUid and getParentCommentId read during a send and which
 * onCommentSent clears. Counts in the header change locally, and the changed DynamicItem is posted
 * on the EventBus.
 */
package com.cyvaza.android.live.main.activity;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.MGridView;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.view.MessageVoiceView;
import com.cyvaza.android.live.main.adapter.PraiseUserAdapter;
import com.cyvaza.android.live.main.view.LiveChatSendSoundLayout;
import com.cyvaza.android.live.main.view.particle.ParticleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.Observable;
import unnamed.AppHelper;
import unnamed.AudioInfo;
import unnamed.BottomPopupMenu;
import unnamed.CategoryPresenter;
import unnamed.CircleImageTarget;
import unnamed.ClipboardHelper;
import unnamed.ComplaintInfo;
import unnamed.CommentPresenter;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.DocumentPresenter;
import unnamed.DynamicComment;
import unnamed.DynamicCommentAdapter;
import unnamed.DynamicItem;
import unnamed.EmptyView;
import unnamed.EmojiAdapter;
import unnamed.EmojiRepository;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupInfoView;
import unnamed.ImageHelper;
import unnamed.ImageMessage;
import unnamed.LiveRoomManager;
import unnamed.NetSpeedTester;
import unnamed.OptionItem;
import unnamed.ProgressCallback;
import unnamed.SchedulerProvider;
import unnamed.ServerConfig;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.UserProfileView;
import unnamed.VideoPathUtil;
import unnamed.ViewListPagerAdapter;
import unnamed.ViewStateCallback;

public class DynamicCommentActivity extends CoreActivity implements UserProfileView, ViewStateCallback, GroupInfoView, EmptyView, ProgressCallback {

    /**
     * Share dialog reused by every share item. Its title, link, text and image are filled in
     * onShareUrl when the link request returns.
     */
    private LiveOneKeyShare shareHelper;
    @BindView(R.id.view_pager_tab)
    SmartTabLayout viewPagerTab;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.message_content_voice)
    MessageVoiceView messageContentVoice;
    @BindView(R.id.list_view)
    AutoLoadListView listView;
    @BindView(R.id.live_sound_btn)
    ImageView liveSoundBtn;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.live_expression_btn)
    ImageView liveExpressionBtn;
    @BindView(R.id.chat_emojis)
    LinearLayout chatEmojis;
    @BindView(R.id.particle_view)
    ParticleView particleView;
    @BindView(R.id.view_pager_emoji)
    ViewPager vPagerEmoji;
    @BindView(R.id.live_chat_send_sound_layout)
    LiveChatSendSoundLayout sendSoundLayout;
    /**
     * Full share link built in onShareUrl from resBaseUrl plus the returned path. It is null until
     * the first result.
     */
    private String shareUrl;
    /**
     * Post delivered by setDynamic, and null until then. Many handlers check it for null before
     * using it.
     */
    private DynamicItem dynamicInfo;
    /**
     * Author of the post, from setOwnerInfo. The avatar click, the owner's courseware item and the
     * share text all read it.
     */
    private UserInfoEntity ownerUserInfo;
    /**
     * Post id from the "data" extra. getDynamicId hands it to the presenters, and the delete
     * confirmation posts it on the EventBus.
     */
    private String dynamicId;
    /**
     * Like count passed by the caller. bindDynamic shows the larger of this value and the server's
     * count.
     */
    private int praiseCount;
    /**
     * User id from the launch extra, or -1 when absent. getToUid falls back to it only while
     * dynamicInfo is null and no comment is selected.
     */
    private long dataUserId;
    /**
     * Set in loadData. It is compared with comment authors and the post owner to choose between
     * own and other menus and destinations.
     */
    private long currentUserId;
    private HeaderViewHolder headerHolder;
    private DynamicCommentAdapter commentAdapter;
    /**
     * Set by setCurrentUser. createComment copies it into each locally created comment as its
     * userData.
     */
    private UserInfoEntity currentUser;
    private CommentPresenter commentManager;
    /**
     * One menu per situation: guest and live share menus, owner menus with delete, the delete
     * confirmation, and long-press menus for own or others' comments, with or without a copy item.
     * initViews creates each of them, and initListeners gives each its items and listener.
     */
    private BottomPopupMenu guestShareMenu = null, liveShareMenu = null, ownerLiveMenu = null, ownerShareMenu = null, deleteConfirmMenu = null,
            ownCommentMenu = null, ownCommentDeleteMenu = null, otherCommentMenu = null, otherCommentReportMenu = null;
    /**
     * Shared by comment reports and post reports; isReportingComment decides which kind is filed.
     */
    private BottomPopupMenu reportReasonMenu = null;
    /**
     * Menu labels read from resources in initViews. commentText holds the content of the send in
     * progress, and getCommentContent returns it to the presenter.
     */
    private String currentLabel, shareLabel, complaintLabel, deleteLabel, confirmDeleteLabel, copyLabel, commentText = null;
    /**
     * Backing list of the adapter. It does not include the header, so list position p maps to
     * comments.get(p - 1).
     */
    private List<DynamicComment> comments = new ArrayList<>();
    /**
     * True from a tap on a comment until the next send picks the reply call and clears it.
     */
    private boolean isReplying = false;
    private ArrayList<View> emojiPages;
    /**
     * Index of the selected emoji page. A grid tap reads the adapter at this index, so it has to
     * follow the pager.
     */
    private int emojiPageIndex = 0;
    private List<EmojiAdapter> emojiAdapters;
    private ClipboardHelper clipboardHelper = null;
    /**
     * selectedCommentItem is the long-pressed comment, used by copy, delete and report.
     * selectedComment is the tapped reply target, read by getToUid and getParentCommentId and
     * cleared in onCommentSent.
     */
    private DynamicComment selectedCommentItem = null, selectedComment;
    /**
     * Set just before the reason menu opens: true for a comment report, false for a post report.
     */
    private boolean isReportingComment = false;
    /**
     * True while the voice recorder replaces the text box. The sound button toggles it; a tap on
     * the text box or the panel switch clears it.
     */
    private boolean isVoiceMode = false;
    /**
     * Content type stamped on the next local comment: the text paths set 1, and a finished
     * recording sets 2.
     */
    private int commentType;
    /**
     * Last recorded clip. createComment copies it onto each new comment as commentsItemModel.
     */
    private AudioInfo audioInfo;
    private KPSwitchPanelLinearLayout panelRoot;
    /**
     * praiseManager sends likes, commentSender sends comments and replies, and dynamicOperator
     * requests share links. commentManager, declared above, loads data and deletes.
     */
    private SubmitPresenter praiseManager;
    private DocumentPresenter commentSender;
    private CategoryPresenter dynamicOperator;


    /**
     * Opens the screen for post id data. initViews reads data_user_id and praise_count back, with
     * defaults -1 and 0 when they are missing.
     */
    public static void start(Context context, String data, long data_user_id, int praise_count) {
        Intent intent = new Intent(context, DynamicCommentActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("data_user_id", data_user_id);
        intent.putExtra("praise_count", praise_count);
        context.startActivity(intent);

    }

    /**
     * Hides the soft keyboard only while the input method is active. A null EditText does nothing.
     */
    private void hideKeyboard(EditText et) {
        if (et != null) {
            InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * Appends a locally built comment. The sensitive-word filter runs on a worker thread. The
     * finally block posts the list update to the main thread even when the filter throws, in which
     * case the content stays unfiltered. A null comment is dropped.
     */
    private void addComment(final DynamicComment comment) {
        if (comment != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String value = comment.content;
                        comment.content = LiveRoomManager.getInstance().filterSensitive(value);
                    } catch (Throwable e) {
                        // ignore
                    } finally {
                        AppHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                // The list is changed only on the main thread, where the adapter
                                // reads it.
                                comments.add(comment);
                                if (commentAdapter == null) {
                                    commentAdapter = new DynamicCommentAdapter(getContext(), comments);
                                    listView.setAdapter(commentAdapter);
                                } else {
                                    commentAdapter.notifyDataSetChanged();
                                }
                                // The count includes the header row, so a value above 1 means at
                                // least one comment exists. The list then jumps to the newest row.
                                if (listView.getCount() > 1) {
                                    listView.setSelection(listView.getCount() - 1);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the local copy of a comment the server accepted under id. The recipient, content,
     * type and clip all come from current fields, so this must run before those fields are reset
     * for the next send. A null parentComment gives a top-level comment with no parent id and no
     * parent user.
     */
    private void createComment(String id, final DynamicComment parentComment) {
        DynamicComment newComment = new DynamicComment();
        newComment.content_type = commentType;
        newComment.commentsItemModel = audioInfo;
        newComment.comment_id = id;
        newComment.dynamic_id = getDynamicId();
        newComment.from_uid = getFromUid();
        newComment.to_uid = getToUid();
        newComment.content = getCommentContent();
        newComment.parent_cid = (parentComment != null) ? parentComment.comment_id : null;
        newComment.create_time = System.currentTimeMillis();
        newComment.userData = currentUser;
        newComment.parentUserData = (parentComment != null) ? parentComment.userData : null;
        addComment(newComment);
    }

    /**
     * Voice path. commentText receives the clip's JSON description, which getCommentContent then
     * returns to the presenter. An empty string shows the same toast as an empty text comment. The
     * reply flag chooses sendAudioReply or sendAudioComment and is then cleared.
     */
    private void sendVoiceComment(String commentText, final File file, final String name) {
        this.commentText = commentText;
        if (TextUtils.isEmpty(this.commentText)) {
            ToastUtil.showToast(getResources().getString(R.string.live_do_comment_toast_txt));
        } else {
            if (isReplying) {
                commentSender.sendAudioReply(file, name);
            } else {
                commentSender.sendAudioComment(file, name);
            }
            isReplying = false;
            if (dynamicInfo != null) {
                // The count rises at once, before the server answers, and other screens learn of
                // it through the posted item. Example: 4 is shown as 5.
                dynamicInfo.comment_count++;
                headerHolder.clickCommentNum.setText(String.valueOf(dynamicInfo.comment_count));
                editText.setHint(getResources().getString(R.string.live_comment_hint_txt));
                EventBus.getDefault().post(dynamicInfo);
            }
        }
    }

    /**
     * Text path. The untrimmed text stays in commentText and is what getCommentContent hands to the
     * presenter.
     */
    private void sendTextComment() {
        // Set here as well because the emoji send key calls this method directly, without going
        // through the editor listener.
        commentType = 1;
        this.commentText = editText.getText().toString();
        if (TextUtils.isEmpty(this.commentText)) {
            ToastUtil.showToast(getResources().getString(R.string.live_do_comment_toast_txt));
        } else {
            // reject whitespace-only input
            String commentText = this.commentText.trim();
            if (commentText.isEmpty()) {
                ToastUtil.showToast(getResources().getString(R.string.live_do_comment_toast_txt));
            } else {
                // isReplying is set by a tap on a comment and picks the reply variant. It is
                // cleared right after, so only one send counts as a reply.
                if (isReplying) {
                    commentSender.sendReply();
                } else {
                    commentSender.sendComment();
                }
                isReplying = false;
                // Clearing the box does not touch commentText, which still holds the sent text
                // when onCommentSent builds the local copy.
                editText.setText("");
                hideKeyboard(editText);
                if (dynamicInfo != null) {
                    dynamicInfo.comment_count++;
                    headerHolder.clickCommentNum.setText(String.valueOf(dynamicInfo.comment_count));
                    EventBus.getDefault().post(dynamicInfo);
                }
                editText.setHint(getResources().getString(R.string.live_comment_hint_txt));
            }
        }
    }

    /**
     * 获取列表中选中的数据
     */
    private void selectComment(int position) {
        showKeyboard(editText);
        // The index must already exclude the header row. The hint then names the user being
        // replied to.
        selectedComment = comments.get(position);
        if (selectedComment != null && selectedComment.userData != null) {
            editText.setHint(getResources().getString(R.string.live_dynamic_comment_report_txt) + ":" + selectedComment.userData.getNickname());
        }
    }

    /**
     * Scrolls to the last row, then asks the input method to show the keyboard for et. A null
     * EditText does nothing.
     */
    private void showKeyboard(EditText et) {
        if (et != null) {
            if (listView.getCount() > 1) {
                listView.setSelection(listView.getCount() - 1);
            }
            if (et != null) {
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Fills the header from the post. A null item leaves the header untouched.
     */
    private void bindDynamic(DynamicItem dynamicItemBO) {
        if (dynamicItemBO != null) {
            // Only the liked state is drawn here. An unliked post keeps the icon set by the
            // layout.
            if (dynamicItemBO.is_praised == 1) {
                headerHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
            }

            // Shows the larger of the caller's count and the server's, and writes it back into the
            // item. Example: caller 5 and server 3 show 5; caller 0 and server 7 show 7; both 0
            // leave the text unchanged.
            if (praiseCount > 0 || dynamicItemBO.praise_count > 0) {
                if (dynamicItemBO.praise_count < praiseCount) {
                    dynamicItemBO.praise_count = praiseCount;
                }
                headerHolder.clickLikeNum.setText(String.valueOf(dynamicItemBO.praise_count));
            }
            if (dynamicItemBO.comment_count > 0) {
                headerHolder.clickCommentNum.setText(String.valueOf(dynamicItemBO.comment_count));
            }
            // The live status row is shown only for type 1; any other type hides it.
            if (dynamicItemBO.type == 1) {
                headerHolder.liveLiveStatusLayout.setVisibility(View.VISIBLE);
                // The branches are tried in order: group-only, then the VIP-student flag, then a
                // positive price, which hides the cost label. Otherwise the cost label is shown
                // with whatever text it already has.
                if (dynamicItemBO.is_only_group == 1) {
                    headerHolder.liveCost.setText(R.string.live_low_group_live_txt);
                    headerHolder.liveCost.setVisibility(View.VISIBLE);
                    headerHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                } else if (dynamicItemBO.is_superstudent == 1) {
                    headerHolder.liveCost.setVisibility(View.VISIBLE);
                    headerHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                    headerHolder.liveCost.setText(R.string.live_vip_student);
                } else if (dynamicItemBO.course_unit_price > 0) {
                    headerHolder.liveCost.setVisibility(View.GONE);
                    headerHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
                } else {
                    headerHolder.liveCost.setVisibility(View.VISIBLE);
                    headerHolder.liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                }

                // Statuses 0 and 1 share one label and icon. Status 2 shows the replay label with
                // no icon. Any other value leaves the badge as it was.
                switch (dynamicItemBO.live_status) {
                    case 0:
                    case 1:
                        headerHolder.liveStatus.setText(R.string.live_live_status_txt_def);
                        headerHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_live_in, 0, 0, 0);
                        break;
                    case 2:
                        headerHolder.liveStatus.setText(R.string.live_wallet_replay);
                        headerHolder.liveStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
            } else {
                headerHolder.liveLiveStatusLayout.setVisibility(View.GONE);
            }
            // create_time is in milliseconds, as Date expects; createComment fills it from
            // currentTimeMillis as well.
            headerHolder.time.setText(DateFormatter.format(new Date(dynamicItemBO.create_time), "MM-dd HH:mm"));
            ImageMessage imageMsgBO = dynamicItemBO.imageMsgBO;
            // With an image message, the text, cover and play button come from it. Without one,
            // the plain content is set but the text view stays hidden.
            if (null != imageMsgBO) {

                if (!TextUtils.isEmpty(imageMsgBO.msg)) {
                    headerHolder.msg.setText(imageMsgBO.msg);
                    headerHolder.msg.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.msg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(imageMsgBO.image)) {
                    // The path goes through getLocalPath before loading, and cover2 shows until
                    // the image arrives.
                    Glide
                            .with(this)
                            .load(VideoPathUtil.getLocalPath(imageMsgBO.image))
                            .centerCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.cover2)
                            .into(headerHolder.image);
                } else {
                    headerHolder.image.setImageResource(R.drawable.cover2);
                }

                // The play button only marks that a video exists. The cover click in
                // HeaderViewHolder starts playback.
                if (!TextUtils.isEmpty(imageMsgBO.video)) {
                    headerHolder.playBtn.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.playBtn.setVisibility(View.GONE);
                }
            } else {
                headerHolder.msg.setVisibility(View.GONE);
                headerHolder.msg.setText(dynamicItemBO.content);
            }
            // Rewarded users are requested by id, and setPraiseUsers fills the grid when they
            // arrive. The count sits in a font tag, so Html.fromHtml colours only the number.
            if (dynamicItemBO.reward_count > 0) {
                headerHolder.spareUserLayout.setVisibility(View.VISIBLE);
                final List<Long> admins = dynamicItemBO.rewardList;
                commentManager.loadUsersByIds(admins);
                String str = "<font color='#3B91C2'>" + dynamicItemBO.reward_count + "</font>" + getResources().getString(R.string.live_commnet_spare_user);
                headerHolder.spareUserNum.setText(Html.fromHtml(str));
            } else {
                headerHolder.spareUserLayout.setVisibility(View.GONE);
            }
            UserInfoEntity user = dynamicItemBO.userInfoEntity;
            // Only a vip_status of 1 shows the teacher icon; other values hide it.
            if (null != user) {
                if (user.getVip_status() == 1) {
                    headerHolder.userTeacherIcon.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.userTeacherIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the author's name, avatar and crown. A null user does nothing.
     */
    private void bindUserInfo(UserInfoEntity user) {
        if (user != null) {
            headerHolder.nickName.setText(user.getNickname());

            if (!TextUtils.isEmpty(user.getAvatar())) {
                // The avatar is loaded into avatarLoader, which wraps userIcon. Without an avatar,
                // the default image is set directly on userIcon.
                Glide
                        .with(this)
                        .load(VideoPathUtil.getSmallPicPath(user.getAvatar()))
                        .asBitmap()
                        .dontTransform()
                        .centerCrop()
                        .placeholder(R.drawable.live_default)
                        .animate(R.anim.listview_fade_in)
                        .into(headerHolder.avatarLoader);
            } else {
                headerHolder.userIcon.setImageResource(R.drawable.live_default);
            }

            // CrownUtils decides the crown's visibility from both the qualification flag and the
            // user type.
            CrownUtils.setCrownVisibleWithLog(headerHolder.userCrown, user.getHad_superstudent_qualify(), user.getUser_type());
            if (user.getNotice_status() == 1) {
            }
        }
    }

    /**
     * The order matters. The views are bound before initViews uses them. initViews creates the
     * header, presenters and menus that loadData and initListeners rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetSpeedTester.startDefaultSpeedTest();
        setContentView(R.layout.live_activity_dynamic_comment_layout);
        ButterKnife.bind(this);
        initViews();
        loadData();
        initListeners();
    }

    protected void initViews() {
        chatEmojis.setVisibility(View.VISIBLE);
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        currentLabel = getString(R.string.live_bottom_courseware);
        shareLabel = getString(R.string.live_bottom_share);
        complaintLabel = getString(R.string.live_bottom_complaint);
        deleteLabel = getString(R.string.live_bottom_dynamic_delete);
        confirmDeleteLabel = getString(R.string.live_bottom_dynamic_confirm_delete);
        copyLabel = getString(R.string.live_copy_txt);

        clipboardHelper = new ClipboardHelper(getContext());
        // The header is added before setAdapter below, because ListView on older platform levels
        // rejects headers added after an adapter is set.
        initHeader();
        Intent intent = getIntent();
        dynamicId = intent.getStringExtra("data");
        dataUserId = intent.getLongExtra("data_user_id", -1);
        praiseCount = intent.getIntExtra("praise_count", 0);

        // Each presenter gets this activity as its view, so its results arrive through the
        // callbacks further down.
        commentManager = new CommentPresenter();
        commentManager.setView(this);
        commentSender = new DocumentPresenter();
        commentSender.setView(this);
        praiseManager = new SubmitPresenter();
        praiseManager.setView(this);
        dynamicOperator = new CategoryPresenter();
        dynamicOperator.attachView(this);

        guestShareMenu = new BottomPopupMenu(this);
        liveShareMenu = new BottomPopupMenu(this);
        ownerLiveMenu = new BottomPopupMenu(this);
        ownerShareMenu = new BottomPopupMenu(this);
        deleteConfirmMenu = new BottomPopupMenu(this);
        ownCommentMenu = new BottomPopupMenu(this);
        ownCommentDeleteMenu = new BottomPopupMenu(this);
        otherCommentMenu = new BottomPopupMenu(this);
        otherCommentReportMenu = new BottomPopupMenu(this);
        reportReasonMenu = new BottomPopupMenu(this);
        shareHelper = new LiveOneKeyShare(DynamicCommentActivity.this);

        // The follow button stays hidden, and its click handler does nothing.
        headerHolder.followBtn.setVisibility(View.INVISIBLE);
        listView.setLoadViewVisible(false);
        // The adapter starts on the empty list. setComments and addComment later fill this same
        // list instance.
        commentAdapter = new DynamicCommentAdapter(DynamicCommentActivity.this, comments);
        listView.setAdapter(commentAdapter);
        initEmojiPanel();
    }

    /**
     * currentUserId is set first because the menus and clicks compare against it. The list shows a
     * loading state until setComments resets it.
     */
    private void loadData() {
        currentUserId = CurrentUser.getLoginUid();
        commentManager.loadUserInfoForView(getFromUid());
        commentManager.loadComments();
        commentManager.loadLiveComments();
        listView.setStateLoading();
    }

    /**
     * The sound button toggles between voice recording and the keyboard, and a tap on the text box
     * leaves voice mode. The expression icon is reset in both cases because the emoji panel gets
     * hidden.
     */
    @OnClick({R.id.live_sound_btn, R.id.edit_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_sound_btn:
                liveExpressionBtn.setImageResource(R.drawable.live_expression);
                if (!isVoiceMode) {
                    isVoiceMode = true;
                    // Entering voice mode hides both the emoji panel and the keyboard. Leaving it
                    // opens the keyboard on the text box.
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    liveSoundBtn.setImageResource(R.drawable.live_keyboard);
                    messageContentVoice.setVisibility(View.VISIBLE);
                    messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_bg);
                } else {
                    isVoiceMode = false;
                    KPSwitchConflictUtil.showKeyboard(panelRoot, editText);
                    liveSoundBtn.setImageResource(R.drawable.live_voice);
                    messageContentVoice.setVisibility(View.GONE);
                }
                break;
            case R.id.edit_text:
                isVoiceMode = false;
                liveExpressionBtn.setImageResource(R.drawable.live_expression);
                break;
        }
    }

    private void initListeners() {
        panelRoot.setIgnoreRecommendHeight(true);
        KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean visible) {
            }
        });

        // The expression button switches between the emoji panel and the keyboard. When visible is
        // true the panel is opening, so the icon becomes a keyboard and the text box gives up
        // focus.
        KPSwitchConflictUtil.attach(panelRoot, liveExpressionBtn, editText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean visible) {

                // Opening or closing the emoji panel always leaves voice mode.
                isVoiceMode = false;
                messageContentVoice.setVisibility(View.GONE);
                liveSoundBtn.setImageResource(R.drawable.live_voice);
                if (visible) {
                    editText.clearFocus();
                    liveExpressionBtn.setImageResource(R.drawable.live_keyboard);
                } else {
                    editText.requestFocus();
                    liveExpressionBtn.setImageResource(R.drawable.live_expression);
                }
            }
        });

        // Touching the list closes the panel and the keyboard. Returning false lets the list still
        // scroll and take clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                liveExpressionBtn.setImageResource(R.drawable.live_expression);
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                return false;
            }
        });

        // The title bar's back action is ignored while a clip is recording.
        titleBar.setOnLeftFinishClickListener(new TitleBar.OnLeftFinishClickListener() {
            @Override
            public void onLeftFinishClick() {
                if (messageContentVoice.isRecording()) {
                    return;
                }
                finish();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key send the comment. Returning
                // true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    commentType = 1;
                    hideKeyboard(editText);
                    sendTextComment();
                    return true;
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setVisibility(View.VISIBLE);
                }
            }
        });


        headerHolder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Long-press menu for the user's own text comment: position 0 copies it, position 1
        // deletes it.
        List<String> items = new ArrayList<>();
        items.add(copyLabel);
        items.add(deleteLabel);
        ownCommentMenu.setItems(items);
        ownCommentMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                ownCommentMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (selectedCommentItem != null) {
                            clipboardHelper.copyToClipboard(selectedCommentItem.content);
                        }
                        break;
                    case 1:
                        if (selectedCommentItem != null) {
                            // The delete request is sent and the row removed locally without
                            // waiting for the result. The count never goes below zero: at 1 it
                            // drops to 0, and the label is emptied rather than showing 0.
                            commentManager.deleteComment(selectedCommentItem.comment_id);
                            comments.remove(selectedCommentItem);
                            commentAdapter.notifyDataSetChanged();
                            if (dynamicInfo != null) {
                                dynamicInfo.comment_count--;
                                if (dynamicInfo.comment_count > 0) {
                                    headerHolder.clickCommentNum.setText(String.valueOf(dynamicInfo.comment_count));
                                } else {
                                    dynamicInfo.comment_count = 0;
                                    headerHolder.clickCommentNum.setText("");
                                }
                                EventBus.getDefault().post(dynamicInfo);
                            }
                        }
                        break;
                }
            }
        });

        // Menu for the user's own non-text comment, such as a voice clip. It offers only deletion,
        // with the same local update.
        List<String> ownCommentDeleteItems = new ArrayList<>();
        ownCommentDeleteItems.add(deleteLabel);
        ownCommentDeleteMenu.setItems(ownCommentDeleteItems);
        ownCommentDeleteMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                ownCommentDeleteMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (selectedCommentItem != null) {
                            commentManager.deleteComment(selectedCommentItem.comment_id);

                            comments.remove(selectedCommentItem);
                            commentAdapter.notifyDataSetChanged();
                            if (dynamicInfo != null) {
                                dynamicInfo.comment_count--;
                                if (dynamicInfo.comment_count > 0) {
                                    headerHolder.clickCommentNum.setText(String.valueOf(dynamicInfo.comment_count));
                                } else {
                                    dynamicInfo.comment_count = 0;
                                    headerHolder.clickCommentNum.setText("");
                                }
                                EventBus.getDefault().post(dynamicInfo);
                            }
                        }
                        break;
                }
            }
        });

        // Menu for another user's text comment: copy or report. Report marks it as a comment
        // report before the reason menu opens.
        List<String> otherComentItems = new ArrayList<>();
        otherComentItems.add(copyLabel);
        otherComentItems.add(complaintLabel);
        otherCommentMenu.setItems(otherComentItems);
        otherCommentMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                otherCommentMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (selectedCommentItem != null) {
                            clipboardHelper.copyToClipboard(selectedCommentItem.content);
                        }
                        break;
                    case 1:
                        isReportingComment = true;
                        reportReasonMenu.show(chatEmojis);
                        break;
                }
            }
        });

        // Menu for another user's non-text comment: report only.
        List<String> otherCommentReportItems = new ArrayList<>();
        otherCommentReportItems.add(complaintLabel);
        otherCommentReportMenu.setItems(otherCommentReportItems);
        otherCommentReportMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                otherCommentReportMenu.hideMenu();
                switch (position) {
                    case 0:
                        isReportingComment = true;
                        reportReasonMenu.show(chatEmojis);
                        break;
                }
            }
        });

        // Guest menu for post types 1 and 2: courseware list, share, and report of the post.
        List<String> items2 = new ArrayList<>();
        items2.add(currentLabel);
        items2.add(shareLabel);
        items2.add(complaintLabel);
        guestShareMenu.setItems(items2);
        guestShareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                guestShareMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (dynamicInfo != null) {
                            UserInfoEntity owner = dynamicInfo.userInfoEntity;
                            if (owner != null) {
                                CoursewareListActivity.start(getContext(), dynamicInfo.type, dynamicInfo.dynamic_id, owner.getNickname(), owner.getAvatar(), dynamicInfo.create_time, owner.getUid());
                            }
                        }
                        break;
                    case 1:
                        if (dynamicInfo != null) {
                            // Only types 1 and 3 request a share link and set a share type; other
                            // types request none.
                            if (dynamicInfo.type == 1) {
                                dynamicOperator.loadLiveShare(dynamicInfo.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (dynamicInfo.type == 3) {
                                dynamicOperator.loadDynamicShare(dynamicInfo.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        shareHelper.setTitle(getResources().getString(R.string.app_name));
                        // show runs before the share-url request returns; onShareUrl fills the
                        // share data when the result arrives.
                        shareHelper.show();
                        break;

                    case 2:
                        isReportingComment = false;
                        // A post report clears isReportingComment, so the reason menu files a
                        // complaint about the post.
                        reportReasonMenu.show(vPagerEmoji);
                        break;

                }
            }
        });

        // Share and post report. It is used while a post is live, and for guests on types other
        // than 1 and 2.
        List<String> items3 = new ArrayList<>();
        items3.add(shareLabel);
        items3.add(complaintLabel);
        liveShareMenu.setItems(items3);
        liveShareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                liveShareMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (dynamicInfo != null) {
                            if (dynamicInfo.type == 1) {
                                dynamicOperator.loadLiveShare(dynamicInfo.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (dynamicInfo.type == 3) {
                                dynamicOperator.loadDynamicShare(dynamicInfo.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        shareHelper.show();
                        break;
                    case 1:
                        isReportingComment = false;
                        reportReasonMenu.show(chatEmojis);
                        break;
                }
            }
        });

        // Owner menu for types 1 and 2: courseware, share and delete. Delete goes through the
        // confirmation menu.
        List<String> items4 = new ArrayList<>();
        items4.add(currentLabel);
        items4.add(shareLabel);
        items4.add(deleteLabel);
        ownerLiveMenu.setItems(items4);
        ownerLiveMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                ownerLiveMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (dynamicInfo != null && ownerUserInfo != null) {
                            CoursewareListActivity.start(getContext(), dynamicInfo.type, dynamicInfo.dynamic_id, ownerUserInfo.getNickname(), ownerUserInfo.getAvatar(), dynamicInfo.create_time, ownerUserInfo.getUid());
                        }
                        break;
                    case 1:
                        if (dynamicInfo.type == 1) {
                            dynamicOperator.loadLiveShare(dynamicInfo.dynamic_id);
                            shareHelper.setShareType(1);
                        } else if (dynamicInfo.type == 3) {
                            dynamicOperator.loadDynamicShare(dynamicInfo.dynamic_id);
                            shareHelper.setShareType(2);
                        }
                        shareHelper.show();
                        break;
                    case 2:
                        deleteConfirmMenu.show(chatEmojis);
                        break;

                }
            }
        });

        // Owner menu for other types: share and delete.
        List<String> ownerShareItems = new ArrayList<>();
        ownerShareItems.add(shareLabel);
        ownerShareItems.add(deleteLabel);
        ownerShareMenu.setItems(ownerShareItems);
        ownerShareMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                ownerShareMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (dynamicInfo.type == 1) {
                            dynamicOperator.loadLiveShare(dynamicInfo.dynamic_id);
                            shareHelper.setShareType(1);
                        } else if (dynamicInfo.type == 3) {
                            dynamicOperator.loadDynamicShare(dynamicInfo.dynamic_id);
                            shareHelper.setShareType(2);
                        }
                        shareHelper.show();
                        break;
                    case 1:
                        deleteConfirmMenu.show(chatEmojis);
                        break;
                }
            }
        });

        // Confirming sends the delete, posts the id on the EventBus and closes the screen without
        // waiting for the result.
        List<String> items5 = new ArrayList<>();
        items5.add(confirmDeleteLabel);
        deleteConfirmMenu.setItems(items5);
        deleteConfirmMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                deleteConfirmMenu.hideMenu();
                switch (position) {
                    case 0:
                        commentManager.deleteDynamic(dynamicId);
                        EventBus.getDefault().post(dynamicId);
                        finish();
                        break;
                }
            }
        });

        // The list is final so the listener can read the chosen reason text by position.
        final List<String> reportReasonItems = new ArrayList<>();
        reportReasonItems.add(getResources().getString(R.string.live_bottom_report_con1));
        reportReasonItems.add(getResources().getString(R.string.live_bottom_report_con2));
        reportReasonItems.add(getResources().getString(R.string.live_bottom_report_con3));
        reportReasonItems.add(getResources().getString(R.string.live_bottom_report_con4));
        reportReasonMenu.setItems(reportReasonItems);
        reportReasonMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                reportReasonMenu.hideMenu();
                // isReportingComment chooses between a complaint about selectedCommentItem and its
                // author, and one about the post and its owner. The success toast shows in either
                // case.
                if (isReportingComment) {
                    if (selectedCommentItem != null) {
                        ComplaintActivity.start(getContext(), new ComplaintInfo(4, selectedCommentItem.comment_id,
                                selectedCommentItem.from_uid, reportReasonItems.get(position)));
                    }
                } else {
                    if (dynamicInfo != null) {
                        ComplaintActivity.start(getContext(), new ComplaintInfo(3, dynamicInfo.dynamic_id,
                                dynamicInfo.owner_uid, reportReasonItems.get(position)));
                    }
                }
                ToastUtil.showToast(getResources().getString(R.string.live_bottom_report_success));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (comments == null || comments.size() == 0) return;
                // the list header takes position 0
                if (position == 0) return;
                isReplying = true;
                if (position > 0) {
                    // Row 3 maps to comments.get(2). Row 0 returns above and selects nothing.
                    position = position - 1;
                }
                selectComment(position);
            }
        });

        // The menu is chosen by author and content type: own or other, then text (type 1) with a
        // copy item or non-text without one. Returning true stops a click from also firing.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (comments == null || comments.size() == 0) return true;
                // the list header takes position 0
                if (position == 0) return true;
                if (position > 0) {
                    position = position - 1;
                }
                selectedCommentItem = comments.get(position);
                if (selectedCommentItem != null) {
                    if (currentUserId == selectedCommentItem.from_uid) {
                        if (selectedCommentItem.content_type == 1) {
                            ownCommentMenu.show(view);
                        } else {
                            ownCommentDeleteMenu.show(view);
                        }
                    } else {
                        if (selectedCommentItem.content_type == 1) {
                            otherCommentMenu.show(view);
                        } else {
                            otherCommentReportMenu.show(view);
                        }

                    }
                }
                return true;
            }
        });

        // Resets the hint to the plain comment text and opens the keyboard.
        headerHolder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setHint(getResources().getString(R.string.live_comment_hint_txt));
                showKeyboard(editText);
            }
        });

        // The particle burst starts from the like count; praiseDynamic sends the like and updates
        // the count.
        headerHolder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                particleView.showParticleFrom(headerHolder.clickLikeNum);
                praiseDynamic();

            }
        });

        headerHolder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomPop(v);
            }
        });

        // Each auto-load asks for the next page; setComments ends the loading state.
        listView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                listView.setStateLoading();
                commentManager.loadLiveComments();
            }
        });

        // Recording callbacks drive the send-sound overlay. A start shows and animates it, a
        // too-short clip shows an error, and a finish hides it and sends the clip.
        messageContentVoice.setOnSoundRecordListener(new MessageVoiceView.SoundRecordListener() {
            @Override
            public void onRecordPrepared() {

            }

            @Override
            public void onRecordStart() {
                // Any comment audio that is playing is stopped before recording begins.
                if (commentAdapter != null) {
                    commentAdapter.stopCurrentAudio();
                }
                messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_nor_bg);

                sendSoundLayout.setVisibility(View.VISIBLE);
                sendSoundLayout.startSoundAnim();
            }

            @Override
            public void onRecordTooShort() {
                messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_bg);

                sendSoundLayout.setVisibility(View.VISIBLE);
                sendSoundLayout.showError();
                sendSoundLayout.stopSoundAnim();
            }

            @Override
            public void onRecordFinish(final String path, long duration) {
                messageContentVoice.setBackgroundResource(R.drawable.live_activity_chat_bottom_edit_bg);
                sendSoundLayout.setVisibility(View.GONE);
                sendSoundLayout.stopSoundAnim();
                sendSoundLayout.setCancelState(false);
                // An empty path sends nothing.
                if (!TextUtils.isEmpty(path)) {
                    audioInfo = new AudioInfo();
                    audioInfo.duration = String.valueOf(duration);
                    long time = System.currentTimeMillis();
                    // The upload name follows the pattern <yyyy/MM/dd>/<uid>-<millis>.aac. The
                    // same name is passed to sendVoiceComment as the file's name.
                    audioInfo.audio = new SimpleDateFormat("yyyy/MM/dd").format(time) + "/" + currentUserId + "-" + time + ".aac";

                    final String audioJson = JSONObject.toJSONString(audioInfo);
                    // Type 2 marks the next local comment as voice.
                    commentType = 2;
                    // The timer fires after 500 ms on the io scheduler and the send is posted to
                    // the main thread; the error callback ignores failures.
                    Observable.timer(500, TimeUnit.MILLISECONDS, SchedulerProvider.ioScheduler())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    AppHelper.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendVoiceComment(audioJson, new File(path), audioInfo.audio);
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }

            @Override
            public void onRecordCancel() {

            }

            @Override
            public void onCancelChanged(boolean isCancel) {
                // Mirrors the recorder's cancel state on the overlay.
                sendSoundLayout.setCancelState(isCancel);
            }
        });
    }

    /**
     * Each tap sends a like and then updates the post locally. Example: a count of 4 shows 5 at
     * once, and the icon switches to the liked one.
     */
    private void praiseDynamic() {
        praiseManager.praiseDynamic();
        if (dynamicInfo != null) {
            dynamicInfo.is_praised = 1;
            dynamicInfo.praise_count++;
            headerHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
            headerHolder.clickLikeNum.setText(String.valueOf(dynamicInfo.praise_count));
            EventBus.getDefault().post(dynamicInfo);
        }
    }

    /**
     * Dismisses the share dialog, detaches the three presenters created with setView, and stops
     * any comment audio.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
        if (commentManager != null) {
            commentManager.detachView();
        }
        if (commentSender != null) {
            commentSender.detachView();
        }
        if (praiseManager != null) {
            praiseManager.detachView();
        }

        if (commentAdapter != null) {
            commentAdapter.stopCurrentAudio();
        }
    }

    /**
     * During recording, back skips the default handling, so the screen stays. With the panel open,
     * back closes the panel and keyboard instead of leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (messageContentVoice.isRecording()) {
                return false;
            }
            if (panelRoot.getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses the menu for the post. live_status 1 always gets the share-and-report menu.
     * Otherwise owners get menus with delete, and guests get the courseware menu for types 1 and
     * 2. Example: the owner of a type-3 post that is not live gets ownerShareMenu. Nothing shows
     * before setDynamic.
     */
    public void showBottomPop(View v) {

        if (dynamicInfo == null) {
            return;
        }
        if (dynamicInfo.live_status == 1) {
            liveShareMenu.show(v);
        } else {
            if (dynamicInfo.owner_uid == CurrentUser.getLoginUid()) {
                if (dynamicInfo.type == 1 || dynamicInfo.type == 2) {
                    ownerLiveMenu.show(v);
                } else {
                    ownerShareMenu.show(v);
                }
            } else {
                // shareUrl stays null until onShareUrl has run once.
                shareHelper.setTitleUrl(shareUrl);
                if (dynamicInfo.type == 1 || dynamicInfo.type == 2) {
                    guestShareMenu.show(v);
                } else {
                    liveShareMenu.show(v);
                }
            }
        }
    }

    /**
     * Each result gets a new adapter, which replaces the contents of the rewarded-user grid.
     */
    @Override
    public void setPraiseUsers(List<UserInfoEntity> userInfos) {
        PraiseUserAdapter adapter = new PraiseUserAdapter(this, userInfos);
        headerHolder.spareUserView.setAdapter(adapter);
    }

    /**
     * Read from CurrentUser on each call rather than taken from currentUserId.
     */
    @Override
    public long getFromUid() {
        return CurrentUser.getLoginUid();
    }

    /**
     * The reply target comes first. Otherwise it is the post owner, or the launch extra's user id
     * before the post arrives. Example: a tapped comment by user 9 gives 9; with none selected and
     * owner 3, it gives 3.
     */
    @Override
    public long getToUid() {
        if (selectedComment != null && selectedComment.userData != null) {
            return selectedComment.userData.getUid();
        } else {
            return dynamicInfo != null ? dynamicInfo.owner_uid : dataUserId;
        }
    }

    /**
     * Receives the server id of a comment just sent. createComment reads selectedComment through
     * getToUid, so it must run before selectedComment is cleared. Clearing it afterwards makes
     * the next send a top-level comment.
     */
    @Override
    public void onCommentSent(String commentId) {
        if (this.selectedComment != null) {
            createComment(commentId, this.selectedComment);
            this.selectedComment = null;
        } else {
            createComment(commentId, null);
        }
    }

    /**
     * Inflates the header without a parent, binds the holder to it and adds it as list position 0,
     * which the click handlers skip.
     */
    private void initHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View convertView = inflater.inflate(R.layout.live_activity_dynamic_comment_head_layout, null);
        headerHolder = new HeaderViewHolder(convertView);
        listView.addHeaderView(convertView);
    }

    @Override
    public void onStateChanged() {

    }

    /**
     * Merges a page of comments; resetState ends the loading state first. An empty page, or one
     * shorter than 20, marks the list finished so auto-load stops. Example: 12 items finish the
     * list, while 20 leave it open for another load.
     */
    @Override
    public void setComments(List<DynamicComment> notices) {
        listView.resetState();
        if (notices != null && notices.size() != 0) {
            if (comments == null) {
                comments = notices;
                commentAdapter = new DynamicCommentAdapter(DynamicCommentActivity.this, comments);
                listView.setAdapter(commentAdapter);
            } else {
                // merge without duplicates, keeping order
                Set<DynamicComment> dynamicComments = new LinkedHashSet<>(comments);
                // Duplicates are judged by DynamicComment's equals and hashCode. An element
                // already in the list keeps its position, and new ones are appended after it.
                dynamicComments.addAll(notices);
                comments.clear();
                comments.addAll(dynamicComments);
                commentAdapter.notifyDataSetChanged();
            }
            if (notices.size() < 20) {
                listView.setStateFinished();
            }
        } else {
            listView.setStateFinished();
        }
    }

    /**
     * Returns the create_time of the last comment in the list, or -1 when the list is empty.
     */
    @Override
    public long getLastCommentTime() {
        return comments != null && comments.size() > 0 ? comments.get(comments.size() - 1).create_time : -1;
    }

    /**
     * Builds one 7-column grid per emoji group, each with its own adapter, and pages the grids in
     * vPagerEmoji with tabs from viewPagerTab. emojiPages and emojiAdapters share their indices
     * with the pager positions.
     */
    private void initEmojiPanel() {
        final EmojiRepository emojiRepository = new EmojiRepository();
        emojiRepository.load();
        List<List<String>> groups = emojiRepository.groups;
        emojiPages = new ArrayList<>();
        emojiAdapters = new ArrayList<>();
        GridView gridView;
        EmojiAdapter emojiAdapter;
        for (int i = 0; i < groups.size(); i++) {
            gridView = new GridView(getBaseContext());

            emojiAdapter = new EmojiAdapter(getBaseContext(), groups.get(i));
            gridView.setAdapter(emojiAdapter);

            emojiAdapters.add(emojiAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is picked by the selected page index, which onPageSelected keeps
                    // current.
                    EmojiAdapter adapter = emojiAdapters.get(emojiPageIndex);
                    // 首先判断emojiString是否为发送，然后判断是否为删除，不是以上两者，然后变成字符
                    String emojiString = (String) adapter.getItem(position);

                    if (emojiString.equals("EMOJI_SEND_NAME")) {
                        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                        sendTextComment();
                    } else {
                        if (emojiString.equals("EMOJI_DELETE_NAME")) {
                            deleteEmojiChar();
                        } else {
                            SpannableString spannableString = emojiRepository.getEmojiSpan(getBaseContext(), emojiString);
                            if (spannableString != null) {
                                // append adds the span at the end of the text, not at the cursor.
                                editText.append(spannableString);
                            }
                        }
                    }
                }
            });


            // 全部设置透明背景
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // A cache colour hint of 0 keeps the grid from painting a solid colour while it
            // scrolls over the transparent background.
            gridView.setCacheColorHint(0);
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);

            emojiPages.add(gridView);
        }
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(emojiPages);
        vPagerEmoji.setAdapter(pagerAdapter);
        vPagerEmoji.setCurrentItem(0);
        vPagerEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                emojiPageIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPagerTab.setViewPager(vPagerEmoji);
    }

    /**
     * Deletes by injecting a DEL key press into the focused window. sendKeyDownUpSync waits for
     * the event to be handled and cannot run on the main thread, so it runs on a worker thread,
     * and failures are swallowed.
     */
    private void deleteEmojiChar() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getDynamicId() {
        return dynamicId;
    }

    /**
     * Returns the text, or the audio JSON, stored by the last send.
     */
    @Override
    public String getCommentContent() {
        return commentText;
    }

    /**
     * Returns null for a top-level comment and the tapped comment's id for a reply.
     */
    @Override
    public String getParentCommentId() {
        return selectedComment != null ? selectedComment.comment_id : null;
    }

    /**
     * Completes the share data once the link arrives. The title and text need the owner's
     * nickname, so only shareUrl is set until setOwnerInfo has run. Type 1 gets the live text with
     * the message. Other types get the moment text, or null text when there is no image message.
     */
    @Override
    public void onShareUrl(int type, String shareUrl) {
        // The server returns a path, which is appended to the configured resource base URL.
        this.shareUrl = ServerConfig.config.resBaseUrl + shareUrl;
        ImageMessage imageMsg = dynamicInfo.imageMsgBO;
        if (shareHelper != null && ownerUserInfo != null) {
            shareHelper.setTitle(ownerUserInfo.getNickname());
            shareHelper.setTitleUrl(this.shareUrl);
            if (imageMsg != null) {
                shareHelper.setImageUrl(imageMsg.image);
            }
            if (dynamicInfo.type == 1) {
                if (imageMsg != null) {
                    shareHelper.setText(getString(R.string.live_live_share_text, ownerUserInfo.getNickname(), imageMsg.msg == null ? "" : imageMsg.msg));
                } else {
                    shareHelper.setText(getString(R.string.live_live_share_text, ownerUserInfo.getNickname(), ""));
                }
                if (imageMsg != null && ownerUserInfo != null) {
                    shareHelper.setShareInfo(new OptionItem(imageMsg.msg, imageMsg.image, dynamicInfo.dynamic_id, ownerUserInfo.getNickname()));
                }

            } else {
                if (imageMsg != null) {
                    shareHelper.setText(getString(R.string.live_moment_share_text, ownerUserInfo.getNickname()));
                    if (imageMsg != null && ownerUserInfo != null) {
                        shareHelper.setShareInfo(new OptionItem(imageMsg.msg, imageMsg.image, dynamicInfo.dynamic_id, ownerUserInfo.getNickname()));
                    }
                } else {
                    shareHelper.setText(null);
                }
            }
        }
    }

    /**
     * After the dynamic is bound, the owner's info is requested so setOwnerInfo can fill the name
     * and avatar.
     */
    @Override
    public void setDynamic(DynamicItem dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
        bindDynamic(this.dynamicInfo);
        if (this.dynamicInfo != null) {
            commentManager.loadUserInfo(this.dynamicInfo.owner_uid);
        }
    }

    /**
     * Stored for the menus, avatar clicks and sharing, then drawn into the header.
     */
    @Override
    public void setOwnerInfo(UserInfoEntity userInfoEntity) {
        ownerUserInfo = userInfoEntity;
        bindUserInfo(userInfoEntity);
    }

    @Override
    public void onLoadError(int code) {
        // Only 701 acts here: it shows the deleted-dynamic toast and closes the screen. Any other
        // code is ignored.
        if (701 == code) {
            ToastUtil.showToast(getString(R.string.live_dynamice_is_delete_info_txt));
            finish();
        }
    }

    /**
     * Stored for createComment; until it arrives, local comments carry no user data.
     */
    @Override
    public void setCurrentUser(UserInfoEntity userInfo) {
        currentUser = userInfo;
    }

    /**
     * Holds the header's views, bound through the matching binding class, and handles the avatar
     * and cover clicks. As an inner class, it reads the activity's dynamicInfo, ownerUserInfo and
     * currentUserId at click time.
     */
    class HeaderViewHolder {
        @BindView(R.id.dynaimc_comment_head_layout)
        LinearLayout dynaimcCommentHeadLayout;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.play_btn)
        ImageView playBtn;
        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.user_crown)
        ImageView userCrown;
        @BindView(R.id.user_teacher_icon)
        ImageView userTeacherIcon;
        @BindView(R.id.user_icon_layout)
        RelativeLayout userIconLayout;
        @BindView(R.id.follow_btn)
        ImageView followBtn;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.live_status)
        TextView liveStatus;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.click_like_num)
        TextView clickLikeNum;
        @BindView(R.id.click_like_btn_layout)
        LinearLayout clickLikeBtnLayout;
        @BindView(R.id.click_comment_num)
        TextView clickCommentNum;
        @BindView(R.id.click_comment_btn_layout)
        LinearLayout clickCommentBtnLayout;
        @BindView(R.id.click_more_btn)
        ImageView clickMoreBtn;
        @BindView(R.id.click_more_btn_layout)
        LinearLayout clickMoreBtnLayout;
        @BindView(R.id.spare_user_num)
        TextView spareUserNum;
        @BindView(R.id.spare_user_view)
        MGridView spareUserView;
        @BindView(R.id.spare_user_layout)
        LinearLayout spareUserLayout;
        @BindView(R.id.live_live_status_layout)
        LinearLayout liveLiveStatusLayout;
        @BindView(R.id.live_cost)
        TextView liveCost;

        /**
         * Target passed to Glide in bindUserInfo. It is built after binding because it wraps
         * userIcon.
         */
        CircleImageTarget avatarLoader;


        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
            avatarLoader = new CircleImageTarget(userIcon);
            // square image sized to the screen width

            int marginTop = getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
            int screenWidth = DensityUtil.getScreenWidth(DynamicCommentActivity.this);
            // Width and height both equal the screen width, so the cover is square. Example: a
            // 1080-pixel-wide screen gives 1080 by 1080 below the top margin.
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            imageLayoutParams.topMargin = marginTop;
            image.setLayoutParams(imageLayoutParams);

            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Your own avatar opens your centre screen, and another user's avatar opens
                    // that user's profile. Nothing happens before setOwnerInfo.
                    if (ownerUserInfo != null) {
                        if (ownerUserInfo.getUid() == currentUserId) {
                            CenterActivityV3.startCenterActivity(getContext());
                        } else {
                            LiveUserInfoActivity.open(getContext(), ownerUserInfo.getUid());
                        }
                    }
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == dynamicInfo) {
                        return;
                    }
                    // Type 1: status 0 shows a wait toast, 1 opens the live course, and 2 opens
                    // the finished-course screen with an owner flag. Type 3: a video plays if one
                    // exists, otherwise the image opens scaled. Other types do nothing.
                    if (dynamicInfo.type == 1) {
                        switch (dynamicInfo.live_status) {
                            case 0:
                                showToast(R.string.live_living_teacher_get_ready);
                                break;
                            case 1:
                                if (dynamicInfo.live_status == 1) {
                                    WatchLiveActivity.openCourseById(getContext(), dynamicInfo.dynamic_id);
                                }
                                break;
                            case 2:
                                LiveFinishActivity.openLiveCourse(getContext(), dynamicInfo.dynamic_id, dynamicInfo.owner_uid == currentUserId);
                                break;
                        }
                    } else if (dynamicInfo.type == 3) {
                        String path = null;
                        String picPath = null;
                        ImageMessage imageMsg = dynamicInfo.imageMsgBO;
                        if (imageMsg != null) {
                            path = imageMsg.video;
                            picPath = imageMsg.image;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(path), true);
                        } else if (!TextUtils.isEmpty(picPath)) {
                            // The picture path is appended to the configured user image base URL.
                            ImageHelper.openScaleImage(getContext(), v, ServerConfig.config.userImageUrl + "/" + picPath);
                        }
                    }
                }
            });
        }
    }
}
