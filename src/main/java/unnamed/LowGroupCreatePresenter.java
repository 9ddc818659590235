/*
 * Collects a new group's avatar, name, category and notice into a draft, validates it and sends it
 * to the server, then posts a creation message into the new IM group. attach creates the draft and
 * the API; the edit screens are opened with request codes 26 (name), 27 (category) and 28
 * (notice), and their results come back through the matching on...Result methods as a "data"
 * extra. The avatar is loaded, cropped and compressed to a local file in the background. detach
 * cancels that work and deletes the temporary avatar file.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.activity.CreateLowGroupSuccessActivity;
import com.cyvaza.android.live.im.activity.LowGroupCategoryActivity;
import com.cyvaza.android.live.im.activity.LowGroupNameActivity;
import com.cyvaza.android.live.im.activity.LowGroupNoticeActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.IOException;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;

/**
 * 创建群组
 */

public class LowGroupCreatePresenter {
    private ProfileView.GroupView view;
    /**
     * The draft being filled in; the result handlers recreate it if it is null, so the fields can
     * arrive in any order.
     */
    private CreateLowGroupInfo groupInfo;
    private LowGroupApi repository;

    /**
     * Holds only the most recent compression task, so that detach can cancel it.
     */
    private AsyncTask<Bitmap, Object, File> avatarTask;

    /**
     * Wraps the ChatText as JSON in one text element and sends it to the IM group conversation. A
     * TimestampedEntry with the body code and group id is posted on the EventBus after both
     * success and error, so listeners hear about it either way.
     */
    private void sendGroupMessage(final String timGroupId, ChatText text) {
        TIMConversation group = TIMManager.getInstance().getConversation(TIMConversationType.Group, timGroupId);
        if (null != group) {
            final TIMMessage timMessage = new TIMMessage();

            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(JSONObject.toJSONString(text));
            // A non-zero result is only logged; the message is still sent.
            if (timMessage.addElement(textElem) != 0) {
                Logger.e(" 文本消息添加失败 ");
            }
            // Captured before sending because the callbacks run later and need only the body.
            final ChatText.TextBody textBody = text.text;
            group.sendMessage(timMessage, new ImSendCallback("文本发送消息") {
                public void onMessageSent(TIMMessage message) {
                    Logger.d("SendMsg ok");
                    if (null != textBody) {
                        EventBus.getDefault().post(new TimestampedEntry(textBody.code, timGroupId));
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    Logger.e(" 发送消息失败 code:" + code + " 失败原因： " + desc);
                    if (null != textBody) {
                        EventBus.getDefault().post(new TimestampedEntry(textBody.code, timGroupId));
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The success payload is treated as the sent TIMMessage and routed to the same
                    // handler as onMessageSent.
                    onMessageSent((TIMMessage) data);
                }
            });
        }
    }

    /**
     * Cancelling first keeps a late compression result from writing a new file after the draft's
     * file has been deleted.
     */
    public void detach() {
        if (null != avatarTask) {
            avatarTask.cancel(true);
        }

        if (null != groupInfo) {
            if (!TextUtils.isEmpty(groupInfo.groupAvatarPath)) {
                File subImage = new File(groupInfo.groupAvatarPath);
                // The compressed avatar is a temporary file, so it is removed when the screen goes
                // away, whether or not the group was created.
                if (subImage.exists()) subImage.delete();
            }
        }
        view = null;
    }

    /**
     * Empty names are ignored, so the stored name and the shown name stay unchanged.
     */
    public void onGroupNameResult(Intent data) {
        String resultName = data.getStringExtra("data");
        if (!TextUtils.isEmpty(resultName)) {
            if (null == groupInfo) {
                groupInfo = new CreateLowGroupInfo();
            }
            groupInfo.groupName = resultName;
            view.showName(resultName);
        }
    }

    /**
     * Must run before any other call; every other method uses view, and createGroup reads
     * groupInfo without a null check.
     */
    public void attach(ProfileView.GroupView view) {
        this.view = view;
        groupInfo = new CreateLowGroupInfo();
        repository = new LowGroupApi();
    }

    /**
     * Shows a loading dialog, sizes the decode to the screen width, has Glide load and center-crop
     * the bitmap, then compresses it to a file off the main thread. The dialog is dismissed on
     * every branch: options missing, load failure, or task completion.
     */
    public void loadGroupAvatar(final String localUrl) {
        if (!TextUtils.isEmpty(localUrl)) {

            view.showLoading(AppHelper.getString(R.string.live_dealing), true);

            //进行图片本身自适应
            BitmapFactory.Options option = BitmapUtils.getScaledOptions(localUrl, DensityUtil.getScreenWidth());
            if (null != option) {
                Logger.i("width:" + option.outWidth + "height:" + option.outHeight);
                Glide.with(view.getContext()).load(localUrl).asBitmap().override(option.outWidth, option.outHeight).centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                if (resource != null) {
                                    avatarTask = new AsyncTask<Bitmap, Object, File>() {
                                        @Override
                                        protected File doInBackground(Bitmap... params) {
                                            Bitmap bitmap = params[0];
                                            Logger.i("bitmap_width:" + bitmap.getWidth() + "bitmap_height:" + bitmap.getHeight());
                                            // The file is returned to onPostExecute; a null result
                                            // leaves the current avatar unchanged.
                                            return BitmapUtils.compressToFile(bitmap, 400);
                                        }

                                        @Override
                                        protected void onPostExecute(File file) {
                                            // The view may be detached while compression runs, so
                                            // the result is dropped in that case.
                                            if (null != view) {
                                                view.dismissLoading();

                                                if (file != null) {
                                                    if (groupInfo == null) {
                                                        groupInfo = new CreateLowGroupInfo();
                                                    }
                                                    // Picking another picture replaces the earlier
                                                    // compressed file, so only one temporary avatar
                                                    // exists at a time.
                                                    if (!TextUtils.isEmpty(groupInfo.groupAvatarPath)) {
                                                        File oldFile = new File(groupInfo.groupAvatarPath);
                                                        if (oldFile.exists()) {
                                                            oldFile.delete();
                                                        }
                                                    }
                                                    // imgNames[0] is later passed to the success screen,
                                                    // so it must be set before createGroup succeeds.
                                                    groupInfo.imgNames = MediaFileUtil.generateImagePaths();
                                                    groupInfo.groupAvatarPath = file.getAbsolutePath();
                                                    view.showAvatar(groupInfo.groupAvatarPath);
                                                }
                                            }
                                        }
                                    };
                                    // The bitmap Glide delivers becomes params[0] in
                                    // doInBackground.
                                    avatarTask.execute(resource);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (null != view) {
                                    view.dismissLoading();
                                }
                            }
                        });
            } else {
                // No usable scaling options means the image cannot be read, so only the loading
                // dialog is closed.
                view.dismissLoading();
            }

        }
    }

    /**
     * Opens the name editor with request code 26, pre-filled with the current name when one
     * exists.
     */
    public void openNameEditor() {
        Intent intent = new Intent(view.getContext(), LowGroupNameActivity.class);
        if (null != groupInfo && !TextUtils.isEmpty(groupInfo.groupName)) {
            intent.putExtra("data", groupInfo.groupName);
        }
        view.startActivityForResult(intent, 26);
    }

    /**
     * Result for request code 28; as with the name, empty text is ignored.
     */
    public void onNotificationResult(Intent data) {
        String resultData = data.getStringExtra("data");
        if (!TextUtils.isEmpty(resultData)) {
            if (null == groupInfo) {
                groupInfo = new CreateLowGroupInfo();
            }
            groupInfo.notification = resultData;
            view.showNotice(resultData);
        }
    }

    /**
     * Opens the notice editor with request code 28, pre-filled with the current notice.
     */
    public void openNoticeEditor() {
        Intent intent = new Intent(view.getContext(), LowGroupNoticeActivity.class);
        if (null != groupInfo && !TextUtils.isEmpty(groupInfo.notification)) {
            intent.putExtra("data", groupInfo.notification);
        }
        view.startActivityForResult(intent, 28);
    }

    /**
     * Result for request code 27: the label id is stored for the request, and only the label name
     * is shown.
     */
    public void onLabelResult(Intent data) {
        CourseLabel tag = data.getParcelableExtra("data");
        if (null != tag) {
            if (null == groupInfo) {
                groupInfo = new CreateLowGroupInfo();
            }

            groupInfo.labelId = tag.label_id;
            view.showCategory(tag.label_name);
        }
    }

    /**
     * Opens the category picker with request code 27, passing the current label id so the picker
     * can preselect it.
     */
    public void openCategoryPicker() {
        Intent intent = new Intent(view.getContext(), LowGroupCategoryActivity.class);
        if (null != groupInfo && !TextUtils.isEmpty(groupInfo.labelId)) {
            intent.putExtra("data", groupInfo.labelId);
        }
        view.startActivityForResult(intent, 27);
    }

    /**
     * Checks the fields in a fixed order (avatar, name, category, notice) and shows a toast only
     * for the first one missing. For example, with no avatar and no name, only the avatar prompt
     * appears.
     */
    public void createGroup() {
        if (TextUtils.isEmpty(groupInfo.groupAvatarPath)) {
            view.showToast(R.string.live_please_add_group_profile_photo);
            return;
        } else if (TextUtils.isEmpty(groupInfo.groupName)) {
            view.showToast(R.string.live_please_enter_group_name);
            return;
        } else if (TextUtils.isEmpty(groupInfo.labelId)) {
            view.showToast(R.string.live_please_select_group_category);
            return;
        } else if (TextUtils.isEmpty(groupInfo.notification)) {
            view.showToast(R.string.live_please_enter_group_notice);
            return;
        } else {
            // The verification flag is read only at submit time, so toggling it earlier has no
            // other effect.
            groupInfo.needVerify = view.isNeedVerify();
            view.showDefaultLoading(true);
            repository.createGroup(groupInfo).compose(RxSchedulers.applySchedulers())
                    .subscribe(new Action1<CreateLowGroupResult>() {
                        @Override
                        public void call(CreateLowGroupResult data) {
                            onCreated(data);
                        }

                        public void onCreated(CreateLowGroupResult data) {
                            if (null != view) {
                                view.showToast(R.string.live_create_low_group_success);
                                if (data != null) {
                                    // On success the view is not told to dismiss loading; it is
                                    // finished instead. With no result data, only the toast and
                                    // finish happen.
                                    CreateLowGroupSuccessActivity.start(view.getContext(), groupInfo.groupName,
                                            data.group_id, groupInfo.imgNames[0]);
                                    //建群成功后，向群内发送建群通知消息
                                    ChatText text = new ChatText();
                                    // Message type "401" with the new group id and name forms the
                                    // creation notice that is sent into the group.
                                    text.type = "401";
                                    text.text = new ChatText.TextBody(data.group_id, groupInfo.groupName);
                                    // The message goes to the IM group id, while the success
                                    // screen gets the server's own group id.
                                    sendGroupMessage(data.tim_group_id, text);

                                    // The contact cache is refreshed so that the new group shows
                                    // up in the group lists.
                                    ContactStore.getInstance().refreshGroups();
                                }
                                view.finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable data) {
                            onCreateFailed(data);
                        }

                        // Always shows the raw error in a long toast; an IOException also adds a
                        // network hint toast.
                        public void onCreateFailed(Throwable t) {
                            if (null != view) {
                                view.dismissLoading();
                                Logger.i("创建群组失败：" + t.toString());
                                view.showLongToast("创建群组失败：" + t.toString());
                                if (t instanceof IOException) {
                                    view.showToast(R.string.live_network_error_check);
                                }
                            }
                        }
                    });
        }
    }
}
