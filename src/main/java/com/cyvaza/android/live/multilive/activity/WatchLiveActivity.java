/*
 * Plays one course's live video stream and runs a group text chat beside it. initViews reads the
 * course info from the intent, starts the player on its URL and wires up the chat input. The
 * player's connection-success event starts a chain of calls: the server join call, then the IM
 * room join, and then onInitIMGroup, which opens the group conversation, attaches the chat adapter
 * and registers the message listener. Incoming text messages and successfully sent ones are both
 * appended to chatMessageList. The decoded-size event resizes the surface to fit the screen, and
 * onDestroy leaves the room and stops playback.
 */
package com.cyvaza.android.live.multilive.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nodemedia.LivePlayer;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.core.CoreActivity;
import timber.log.Timber;
import com.cyvaza.android.core.av.AVManager;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.multilive.adapter.AVChatMsgListAdapter;
import com.cyvaza.android.live.multilive.http.LiveAPI;
import com.cyvaza.android.live.multilive.model.AVChatItemBO;
import com.cyvaza.android.live.multilive.model.AVChatJsonBO;
import com.cyvaza.android.live.multilive.model.LiveInfoBO;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 观看直播
 */

public class WatchLiveActivity extends CoreActivity {
    /**
     * The three view fields are package-visible so that the view binder can assign them directly.
     */
    @BindView(R.id.sv_main)
    SurfaceView svMain;
    @BindView(R.id.edt_input)
    EditText edtChatInput;
    @BindView(R.id.lv_chat)
    ListView lvChatMsg;

    private LiveAPI api = new LiveAPI();
    private LiveInfoBO liveInfoBO;
    /**
     * Stays null until onInitIMGroup finds a non-empty group id. sendImMsg sends nothing while it
     * is null, and onReceiveMsg uses it to mark messages as read.
     */
    private TIMConversation conversation;
    /**
     * Backing list shared with chatMsgListAdapter. Both the receive path and the send path append
     * to it and then notify the adapter.
     */
    private List<AVChatItemBO> chatMessageList = new ArrayList<>();
    private AVChatMsgListAdapter chatMsgListAdapter;
    /**
     * Screen metrics captured in initViews and read later by fixVideoScale.
     */
    private DisplayMetrics dm;

    /**
     * Decoded video size in pixels, filled from the size event just before fixVideoScale runs.
     */
    private int srcWidth, srcHeight;

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_activity_watch_live_legacy;
    }

    @Override
    protected void initViews() {
        // Without course info there is no stream URL or course id to use, so the activity finishes
        // before it touches the player or the chat input.
        liveInfoBO = getIntent().getParcelableExtra("courseInfo");
        if (liveInfoBO == null) {
            showToast("请重试");
            finish();
        } else {
            dm = getResources().getDisplayMetrics();
            // The player is initialised, given its delegate, surface and buffer settings, and only
            // then started, so these settings are already applied when startPlay runs.
            LivePlayer.init(this);

            LivePlayer.setDelegate(new LivePlayer.LivePlayerDelegate() {

                /**
                 * 视频事件回调
                 */
                @Override
                public void onEventCallback(final int event, final String msg) {
                    // Player callbacks are not handled inline; onPlayerEvent, which resizes views,
                    // finishes the activity and starts network calls, runs in the Runnable handed
                    // to AppUtils.post.
                    AppUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            onPlayerEvent(event, msg);
                        }
                    });
                }
            });

            LivePlayer.setUIVIew(svMain);
            LivePlayer.setBufferTime(300);
            LivePlayer.setMaxBufferTime(1024);
            LivePlayer.startPlay(liveInfoBO.live_url);


            // The send and done keyboard actions both hide the keyboard and then send. The
            // listener returns false in every case, so the editor's own action handling still
            // runs.
            edtChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_SEND:
                        case EditorInfo.IME_ACTION_DONE:
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            sendImMsg();
                            break;
                        default:
                            return false;
                    }
                    return false;
                }
            });

        }

    }

    /**
     * 播放器事件
     */
    private void onPlayerEvent(int event, String msg) {
        // Maps each player event code to a log label. Only three codes do more than log:
        // connection success starts the join chain, playback end finishes the activity, and the
        // size event resizes the surface. Any other code, including unknown ones, is only logged.
        String eventStr = null;
        switch (event) {
            case 1000:
                eventStr = "正在连接视频";
                break;
            case 1001:
                eventStr = "视频连接成功";
                // The join chain is started once for each connection-success event the player
                // reports.
                startWatchLive();
                break;
            case 1002:
                eventStr = "视频连接失败,5秒后重连";
                break;
            case 1003:
                eventStr = "视频开始重连";
                break;
            case 1004:
                eventStr = "视频播放结束";
                finish();
                break;
            case 1005:
                eventStr = "网络异常,播放中断,1秒后重连";
                break;
            case 1100:
                eventStr = "没有收到视频数据buffer";
                break;
            case 1101:
                eventStr = "正在缓冲...";
                break;
            case 1102:
                eventStr = "缓冲完成";
                break;
            case 1103:
                eventStr = "直播结束或网络异常";
                break;
            case 1104:
                // 解码完成,得到视频宽高
                String[] info = msg.split("x");
                srcWidth = Integer.valueOf(info[0]);
                srcHeight = Integer.valueOf(info[1]);
                fixVideoScale();
                eventStr = "解码完成,得到视频宽高";
                break;

            default:
                eventStr = "未知事件码";
                break;
        }
        Timber.d("事件 %d = %s,%s", event, eventStr, msg);
    }

    /**
     * 学生加入直播
     */
    private void startWatchLive() {
        // Server join call for the course. On success it moves on to joinChatRoom. On failure it
        // shows a dialog whose retry button calls this method again and whose other button
        // finishes the activity.
        api.startWatchLive(liveInfoBO.course_id).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                Timber.d("学生加入直播成功,开始计费计时");
                joinChatRoom();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.e("学生加入直播失败,请重试");
                Timber.e(throwable);

                new android.support.v7.app.AlertDialog.Builder(WatchLiveActivity.this)
                        .setMessage(getString(R.string.live_falure_join_live))
                        .setTitle(R.string.live_title_sorry)
                        .setPositiveButton(R.string.live_tip_retry, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startWatchLive();
                            }
                        })
                        .setNegativeButton(getString(R.string.live_course_exit), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 加入课程聊天群
     */
    private void joinChatRoom() {
        // Joins the IM room named by im_room_id. On success, onInitIMGroup opens the conversation;
        // on failure, a dialog is shown.
        AVManager.ins().joinChatRoom(liveInfoBO.im_room_id)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onInitIMGroup();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        new android.support.v7.app.AlertDialog.Builder(WatchLiveActivity.this)
                                .setMessage(getString(R.string.live_falure_join_group))
                                .setTitle(R.string.live_title_sorry)
                                .setPositiveButton(R.string.live_tip_retry, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setNegativeButton(getString(R.string.live_join_give_up), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                });
    }

    private void onInitIMGroup() {
        Timber.d("初始化IM讨论组");
        // The group id is read back from AVManager after the join, not taken from liveInfoBO.
        String groupId = AVManager.ins().getChatRoomId();
        if (!TextUtils.isEmpty(groupId)) {
            // The conversation and the adapter are created only for a non-empty group id, but the
            // listener below is added in either case.
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
            chatMsgListAdapter = new AVChatMsgListAdapter(chatMessageList);
            lvChatMsg.setAdapter(chatMsgListAdapter);
        } else {
            Timber.e("初始化讨论组时,groupId为空");
        }

        // From here on, incoming messages reach onReceiveMsg. The same listener instance is passed
        // to closeChatRoom on group deletion and in onDestroy.
        TIMManager.getInstance().addMessageListener(msgListener);
    }


    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            onReceiveMsg(list);
            return false;
        }
    };

    /**
     * Walks the batch from the last index to the first, so rows are appended in the reverse of
     * list order: a list [A, B, C] adds C, then B, then A. Only text elements from other senders
     * in this group reach onReceiveCustomMsg. The adapter is refreshed once for the whole batch,
     * and the list then scrolls to its last row.
     */
    private void onReceiveMsg(List<TIMMessage> list) {
        int size = list.size();
        Timber.d("收到消息,list.size = %d,", size);
        if (size > 0) {// 设置已读
            // Only the first message of the batch is passed to setReadMessage.
            conversation.setReadMessage(list.get(0));
        }
        TIMMessage timMessage;
        for (int i = size - 1; i >= 0; i--) {
            timMessage = list.get(i);
            // Messages from other groups or private chats may carry a group system element at
            // index 0. Apart from logging create-group notices, they are dropped.
            if (!AVManager.ins().isFromSameGroup(timMessage)) {// 如果不是同一个群组
                TIMElem element = timMessage.getElement(0);
                TIMGroupSystemElemType type = element instanceof TIMGroupSystemElem ? ((TIMGroupSystemElem) element).getSubtype() : null;
                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE == type) {
                    Timber.d("系统提示: 已加入讨论组");
                } else {
                    Timber.d("收到其他群组消息,已过滤");
                }
                continue;
            }

            // 处理来自本群的消息
            long count = timMessage.getElementCount();
            Timber.d("\t\t\t\ttimMessage.getElementCount = %d", count);
            for (int j = 0; j < count; j++) {
                TIMElem elem = timMessage.getElement(j);
                if (elem == null) {
                    Timber.d("timMessage.getElement(j) == null");
                    continue;
                }
                TIMElemType eleType = elem.getType();
                Timber.d("\t\t\t\tEleType = %s", eleType);
                // System elements are checked before the self filter, so a group-deleted notice
                // closes the room even when it is in one's own message. The element is then
                // skipped by the text check below.
                if (eleType == TIMElemType.GroupSystem) {
                    Timber.d("收到系统级消息 = %s", ((TIMGroupSystemElem) elem).getSubtype());
                    if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) {
                        Timber.d("收到系统提示讨论组已关闭");
                        AVManager.ins().closeChatRoom(msgListener).subscribe();
                    }
                }
                // Own messages are skipped because sendImMsg appends them itself after a
                // successful send, so they are not added twice.
                if (timMessage.isSelf()) {
                    Timber.d("收到自己的消息,已过滤");
                    continue;
                }
                if (eleType != TIMElemType.Text) {
                    continue;
                }
                onReceiveCustomMsg(elem, timMessage);
            }
        }
        chatMsgListAdapter.notifyDataSetChanged();
        // Scrolls only when the list has at least two rows.
        if (lvChatMsg != null && lvChatMsg.getCount() > 1)
            lvChatMsg.setSelection(lvChatMsg.getCount() - 1);
    }

    /**
     * The text element holds JSON with type and text fields. For example, {"type":1,"text":"hi"}
     * becomes a row reading hi. Empty text is dropped before parsing, and types other than 1 add
     * nothing.
     */
    private void onReceiveCustomMsg(TIMElem elem, TIMMessage timMessage) {
        String jsonStr = ((TIMTextElem) elem).getText();
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        AVChatJsonBO chatJsonBO = JSON.parseObject(jsonStr, AVChatJsonBO.class);
        switch (chatJsonBO.type) {
            case 1: // 消息
                AVChatItemBO itemBO = new AVChatItemBO();
                itemBO.text = chatJsonBO.text;
                // isSelf is false on this path, because onReceiveMsg skips own messages before
                // calling here.
                itemBO.isSelf = timMessage.isSelf();
                itemBO.time = timMessage.timestamp();
                itemBO.senderUid = timMessage.getSender();
                chatMessageList.add(itemBO);
                break;
        }
    }


    @OnClick({R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendImMsg();
                break;
        }
    }

    /**
     * Builds and sends the message inside Observable.create on the io scheduler. The subscriber
     * receives a value only from the send callback's onSuccess, and that value is handled on the
     * main thread to clear the input and append a row. Empty input, input over 160 UTF-8 bytes, a
     * null conversation or a failed addElement all emit nothing.
     */
    private void sendImMsg() {
        Observable.create(new Observable.OnSubscribe<TIMMessage>() {
            @Override
            public void call(final Subscriber<? super TIMMessage> subscriber) {
                String msg = edtChatInput.getText().toString();
                boolean empty = TextUtils.isEmpty(msg);
                try {
                    if (!empty) {
                        // The limit counts UTF-8 bytes, not characters: 160 bytes allow 160 ASCII
                        // letters, but only 53 three-byte characters such as most CJK ones.
                        byte[] bytes = msg.getBytes("utf8");
                        int length = bytes.length;
                        // 消息太长，超出限制
                        if (length > 160) {
                            showToast(getString(R.string.live_msg_too_long));
                            return;
                        }

                        // The outgoing text is wrapped in the same JSON shape that
                        // onReceiveCustomMsg parses, with type 1 marking a chat message.
                        AVChatJsonBO chatJsonBO = new AVChatJsonBO();
                        chatJsonBO.text = msg;
                        chatJsonBO.type = 1;
                        TIMMessage timMessage = new TIMMessage();
                        TIMTextElem textMessage = new TIMTextElem();
                        textMessage.setText(JSON.toJSONString(chatJsonBO));

                        // The message is sent only when the conversation exists and addElement
                        // returns 0. Otherwise nothing is sent and nothing is reported.
                        if (conversation != null && timMessage.addElement(textMessage) == 0) {
                            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onError(int code, String desc) {//发送消息失败
                                    // Codes 85 and 6011 get their own toasts. Every failure is
                                    // logged, and the subscriber receives nothing.
                                    if (code == 85) {
                                        showToast(getString(R.string.live_msg_too_long));
                                    } else if (code == 6011) {
                                        showToast(getString(R.string.live_msg_no_target));
                                    }
                                    Timber.e("消息发送失败. code: " + code + " errmsg: " + desc);
                                }

                                @Override
                                public void onSuccess(TIMMessage timMessage) {//发送消息成功
                                    Timber.d("消息发送成功");
                                    // The sent message itself is emitted, so the main-thread
                                    // handler below can read its first element back.
                                    subscriber.onNext(timMessage);
                                }
                            });
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TIMMessage>() {
            @Override
            public void call(TIMMessage timMessage) {
                // 刷新列表
                edtChatInput.getText().clear();
                // Element 0 is the JSON text element added before sending; parsing it again
                // recovers the plain text for the new row.
                TIMElem elem = timMessage.getElement(0);
                String jsonStr = ((TIMTextElem) elem).getText();
                AVChatJsonBO chatJsonBO = JSON.parseObject(jsonStr, AVChatJsonBO.class);
                AVChatItemBO itemBO = new AVChatItemBO();
                itemBO.text = chatJsonBO.text;
                itemBO.isSelf = timMessage.isSelf();
                itemBO.time = timMessage.timestamp();
                itemBO.senderUid = timMessage.getSender();
                chatMessageList.add(itemBO);
                // The row is added here rather than in onReceiveMsg, which skips own messages.
                chatMsgListAdapter.notifyDataSetChanged();
                if (lvChatMsg.getCount() > 1)
                    lvChatMsg.setSelection(lvChatMsg.getCount() - 1);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaves the chat room, passing the same listener that onInitIMGroup registered, then
        // stops playback before the superclass teardown.
        AVManager.ins().closeChatRoom(msgListener).subscribe();
        LivePlayer.stopPlay();
        super.onDestroy();
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio. If the video is relatively
     * taller than the screen, the height is filled and the width scaled; otherwise the width is
     * filled. For example, a 1280x720 video on a 1080x1920 screen has a ratio of 1.78, which is
     * above 0.5625, so the width is 1080 and the height is 720/1280*1080 = 607.5, cast to 607.
     */
    private void fixVideoScale() {
        float maxWidth = dm.widthPixels;
        float maxHeight = dm.heightPixels;
        float fixWidth;
        float fixHeight;
        if (((float) srcWidth / (float) srcHeight) <= maxWidth / maxHeight) {
            // fix winHeight
            fixHeight = maxHeight;
            fixWidth = ((float) srcWidth / srcHeight) * maxHeight;
        } else {
            //fix winWidth
            fixWidth = maxWidth;
            fixHeight = ((float) srcHeight / srcWidth) * maxWidth;
        }

        ViewGroup.LayoutParams params = svMain.getLayoutParams();
        params.width = (int) fixWidth;
        params.height = (int) fixHeight;
        // Setting the params back on the view is what makes the surface lay out again at the new
        // size.
        svMain.setLayoutParams(params);
    }
}
