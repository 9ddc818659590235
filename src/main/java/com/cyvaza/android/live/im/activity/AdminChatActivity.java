/*
 * Lets an admin chat with one user, identified by the "peer" extra that start puts in the intent.
 * The button wraps the typed file name and the admin's uid in a tag-985 JSON command and sends it
 * through ServerApi; on success a local line is appended. IM messages arrive through EventBus
 * while the activity is registered. Text messages from this peer that carry tag 985 are removed
 * and shown. Any "result" field is shown in green and can be tapped to copy it.
 */
package com.cyvaza.android.live.im.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.ChatAdapter;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import unnamed.SimpleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.ServerApi;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

/**
 * Description: 管理员与用户聊天
 */

public class AdminChatActivity extends CoreActivity {

    private ServerApi commandSender;

    /**
     * 聊天会话
     */
    private TIMConversation conversation;

    /**
     * 对方uid
     */
    private String peerId;
    /**
     * Holds the lines on screen; appendMessage adds each line and scrolls to it.
     */
    private ChatAdapter chatAdapter;

    @BindView(R.id.btn_get_log)
    Button btnGetLog;

    @BindView(R.id.rv_chat)
    RecyclerView rvChat;

    @BindView(R.id.edt_input)
    EditText edtInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_chat);
        ButterKnife.bind(this);
        // Null when the activity is started without the "peer" extra.
        peerId = getIntent().getStringExtra("peer");
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvChat.setLayoutManager(linearLayoutManager);
        rvChat.setItemAnimator(new DefaultItemAnimator());
        chatAdapter = new ChatAdapter();
        rvChat.setAdapter(chatAdapter);
        commandSender = new ServerApi();
        // Registered after the adapter exists, because incoming events append to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReveiveImMsg(TIMMessage im) {
        if (im.getConversation().getPeer().equals(peerId)) {
            // Only the first element is inspected.
            TIMElem elem = im.getElement(0);
            if (elem.getType() == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) elem;
                String content = textElem.getText();
                JSONObject jsonObject = JSON.parseObject(content);
                // getIntValue returns 0 when "tag" is absent, so such messages fall outside the
                // 985 branch and are left alone.
                int tag = jsonObject.getIntValue("tag");
                String msg = jsonObject.getString("msg");
                // 985 matches the tag that onClick sends; messages with any other tag are ignored.
                if (tag == 985) {
                    im.remove();
                    String result = jsonObject.getString("result");
                    SpannableStringBuilder builder;
                    if (!TextUtils.isEmpty(result)) {
                        // For example, msg "done" and result "abc" give the text "done\nabc", and
                        // the spans cover offsets 5 to 8.
                        String hasCmd = msg + "\n";
                        builder = new SpannableStringBuilder(hasCmd);
                        // Despite its name, this span colours the result green.
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GREEN);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(result);
                                ToastUtil.showToast("copied to clipboard");
                            }
                        };
                        builder.append(result);
                        // With EXCLUSIVE_EXCLUSIVE bounds, text inserted at either edge of the
                        // result does not take its styling.
                        builder.setSpan(redSpan, hasCmd.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(clickableSpan, hasCmd.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder = new SpannableStringBuilder(msg);
                    }
                    // false shows the line as coming from the peer.
                    appendMessage(builder, false);
                }
            } else {
                // A first element that is not text only produces a toast.
                ToastUtil.showToast("wtf..");
            }
        }
    }

    @OnClick({R.id.btn_get_log})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_log:
                // Disabled until the send either emits or fails, which blocks duplicate commands.
                btnGetLog.setEnabled(false);
                String param;
                JSONObject fileNameStruct = new JSONObject();
                // Trimmed; an empty name is still sent.
                String fileName = edtInput.getText().toString().trim();
                fileNameStruct.put("file_name", fileName);
                fileNameStruct.put("from_uid", CurrentUser.getLoginUidString());
                JSONObject hello = new JSONObject();
                hello.put("tag", 985);
                // msg holds the inner object as a string, so the payload looks like
                // {"tag":985,"msg":"{\"file_name\":\"x\",\"from_uid\":\"...\"}"} and the receiver
                // must parse it twice.
                hello.put("msg", fileNameStruct.toString());
                param = hello.toString();
                // The request runs on the IO scheduler, and its callbacks run on the main thread.
                commandSender.sendImNotify(peerId, param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabling happens only in onError and onNext.
                        btnGetLog.setEnabled(true);
                        AppLog.logThrowableWithMessage(e, "cmd send err");
                        ToastUtil.showToast("cmd send err," + e.getMessage());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        btnGetLog.setEnabled(true);
                        String fileNameWithExt = fileName;
                        // ".txt" is added unless it appears anywhere in the name: "log" becomes
                        // "log.txt", while "a.txt.bak" is kept as is.
                        if (!fileNameWithExt.contains(".txt")) {
                            fileNameWithExt += ".txt";
                        }
                        appendMessage("Upload log file [" + fileNameWithExt + "]", true);
                    }
                });
                // Shown right after subscribing, before the send has finished.
                ToastUtil.showToast("cmd has sent");
                AppLog.logInfo("cmd has sent");
                break;
            default:
                break;
        }
    }

    private void appendMessage(CharSequence msg, boolean selfMessage) {
        chatAdapter.addMessage(msg, selfMessage);
        // After addMessage the count is at least 1, so the index is never negative.
        rvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Uses the application context, so it can be called without an Activity.
     */
    public static void start(String peer) {
        Intent intent = new Intent(AppHelper.getContext(), AdminChatActivity.class);
        intent.putExtra("peer", peer);
        AppHelper.startActivity(intent);
    }
}
