/*
 * Broadcast receiver that routes intents by action. Network changes trigger a server check, a
 * CoreService start, a BoolFlag event on EventBus and an upload of pending collected events. Push
 * custom messages become local notifications, and an opened push notification starts a view
 * intent. Browser share and open broadcasts have their parcelable forwarded to EventBus; any other
 * action is only logged. Deep links in the push branches are formed by putting a fixed scheme and
 * host in front of the path extra.
 */
package com.cyvaza.android.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.cyvaza.android.live.R;

import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.BoolFlag;
import unnamed.BrowserEvent;
import unnamed.EventCollector;
import org.greenrobot.eventbus.EventBus;
import unnamed.H5JumpInfo;
import unnamed.NetSpeedTester;
import unnamed.PushManager;

public class CoreReceiver extends BroadcastReceiver {
    private void showNotification(Context context, String message, int id, String path) {
        // Posts a notification titled with the app name that opens path as a view intent;
        // FLAG_AUTO_CANCEL removes it once tapped, and reusing an id replaces the earlier
        // notification.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        // With these flags, if the target screen is already in the task, the screens above it are
        // cleared and it receives the intent instead of a new copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
        mBuilder.setContentTitle(AppHelper.getString(com.cyvaza.android.live.R.string.app_name)).setContentText(message)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(id, notification);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        AppLog.logInfo("onReceive - " + action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // A true result posts BoolFlag(true) and starts CoreService each time connectivity
            // comes back; false only posts BoolFlag(false).
            if (NetSpeedTester.isServerConnected()) {
                AppLog.logInfo("网络可用");
                Intent coreIntent = new Intent(AppHelper.getContext(), CoreService.class);
                AppHelper.getContext().startService(coreIntent);
                EventBus.getDefault().post(new BoolFlag(true));
                EventCollector.uploadPendingFiles();
            } else {
                AppLog.logInfo("网络不可用");
                EventBus.getDefault().post(new BoolFlag(false));
            }
        } else if (PushManager.ACTION_PUSH_REGISTERED.equals(action)) {

        } else if (PushManager.ACTION_CUSTOM_MESSAGE.equals(action)) {
            //获取消息内容
            String message = bundle.getString(PushManager.EXTRA_MESSAGE);
            AppLog.logInfo("收到了自定义消息。消息内容是：" + message);
            // String concatenation turns a missing path extra into the text null at the end of the
            // link.
            String path = "exampleopen://app.example/" + bundle.getString(PushManager.EXTRA_PATH);
            // The notification id comes from getInt under the ACTION_PUSH_REGISTERED key; when
            // absent it is 0, so such messages replace one another.
            showNotification(context, message, bundle.getInt(PushManager.ACTION_PUSH_REGISTERED), path);
        } else if (PushManager.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
        } else if (PushManager.ACTION_PUSH_REGISTERED.equals(action)) {
        } else if (PushManager.ACTION_CUSTOM_MESSAGE.equals(action)) {
            //获取消息内容
            String message = bundle.getString(PushManager.EXTRA_MESSAGE);
            AppLog.logInfo("收到了自定义消息。消息内容是：" + message + "," + bundle.getString(PushManager.EXTRA_PATH));
            String path = "exampleopen://app.example/" + bundle.getString(PushManager.EXTRA_PATH);
            showNotification(context, bundle.getString(PushManager.EXTRA_MESSAGE), bundle.getInt(PushManager.ACTION_PUSH_REGISTERED), path);
        } else if (PushManager.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            AppLog.logInfo("收到了通知");
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            //用户点击了通知栏
            AppLog.logInfo("用户点击打开了通知 " + bundle.getString(PushManager.EXTRA_TITLE));

            String path = "exampleopen://app.example/" + bundle.getString(PushManager.EXTRA_PATH);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            // NEW_TASK is needed because a receiver's context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if ("live.browser.SHARE".equals(action)) {
            // Subscribers receive the parcelable stored under the key data; for live.browser.OPEN
            // the key is data_open instead.
            BrowserEvent browserInfo = intent.getParcelableExtra("data");
            EventBus.getDefault().post(browserInfo);
            AppLog.logInfo("从AppBrowser分享");
        }else if("live.browser.OPEN".equals(action)){
            H5JumpInfo h5JumpInfo = intent.getParcelableExtra("data_open");
            EventBus.getDefault().post(h5JumpInfo);
        }else {
            AppLog.logInfo("Unhandled intent - " + action);
        }
    }
}
