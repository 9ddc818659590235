package com.cyvaza.android.core;

import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.singlelive.activity.SingleLiveActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CacheManager;
import unnamed.ChatNoticeSettings;
import unnamed.CurrentUser;
import unnamed.FlagEvent;
import unnamed.ResultCode;
import unnamed.ServerConfig;
import unnamed.SingleLiveEvent;
import unnamed.UserInfoEntity;
import unnamed.ValueWithFlag;

/** A59–A62: the app's background service, its heartbeat and the admin account's IM commands. */
public class CoreServiceTest extends LoggedInAppTest {

    /** Records the events the service posts. */
    public static class Events {
        public final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe public void on(FlagEvent e) { got.add(e); }

        @Subscribe public void on(SingleLiveEvent e) { got.add(e); }

        @Subscribe public void on(ValueWithFlag e) { got.add(e); }
    }

    private Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    private static void admin(String sender, String tag, String msg) {
        TIMTextElem text = new TIMTextElem();
        text.setText("{\"tag\":\"" + tag + "\",\"msg\":\"" + msg.replace("\"", "\\\"") + "\"}");
        TIMManager.receive(TIMConversationType.C2C, sender, sender, text);
    }

    private static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private static void admin(String tag, String msg) {
        admin("liveadmin", tag, msg);
    }

    /** A59, A60: the login starts the IM session, then the heartbeat; state changes report at once. */
    @Test
    public void loginStartsSessionAndHeartbeat() throws Exception {
        Events events = events();
        login(1);
        assertTrue(request("account/login/getTlsSig").contains("\"login_uid\":\"1001\""));
        assertTrue(awaitRequest("base/report/active").contains("\"online_status\":\"1\""));
        AlarmManager alarms = (AlarmManager) service.get().getSystemService(android.content.Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());

        // a forced state is reported at once and its result posted (beats are at least 300 ms apart)
        later();
        CoreService.setStateAndForce(5, true);
        runFor(300);
        assertTrue(request("base/report/active").contains("\"online_status\":\"5\""));
        ValueWithFlag reported = (ValueWithFlag) events.got.get(events.got.size() - 1);
        assertEquals(5, reported.value);
        assertTrue(reported.enabled);

        // state 9 (logged off) can only be left by force
        later();
        CoreService.setStateAndForce(9, false);
        runFor(300);
        later();
        CoreService.setState(1);
        runFor(300);
        assertEquals(3, request("base/report/active").split("\n").length);

        // the alarm's broadcast sends the next beat; the logout stops the alarm
        later();
        app.sendBroadcast(new Intent("com.cyvaza.android.live_action_heartbeat"));
        runFor(300);
        assertEquals(4, request("base/report/active").split("\n").length);
        EventBus.getDefault().post(new ResultCode(6));
        runFor(200);
        assertNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
    }

    /** A60: a logout stops the heartbeat's alarm; the next login in the same service starts it again. */
    @Test
    public void reloginStartsHeartbeatAgain() throws Exception {
        login(1);
        AlarmManager alarms = (AlarmManager) service.get().getSystemService(android.content.Context.ALARM_SERVICE);
        EventBus.getDefault().post(new ResultCode(6));
        runFor(200);
        assertNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
        EventBus.getDefault().post(new ResultCode(1));
        runFor(200);
        assertNotNull(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
    }

    /** A60: an address the app does not know, which answers the time, is not taken into its trusted addresses. */
    @Test
    public void unknownAddressAnsweringTimeIsNotTrusted() throws Exception {
        ServerConfig.EnvConfig.fallbackIps.clear();
        answer("base/timer/sysTime", "1700000000000");
        login(1);
        runUntil(() -> ServerConfig.EnvConfig.fallbackIps.contains("127.0.0.1") || ServerConfig.EnvConfig.ipAddresses.contains("127.0.0.1"));
        assertFalse(ServerConfig.EnvConfig.ipAddresses.contains("127.0.0.1"));
    }

    /** A61: an admin's call request opens the call screen as teacher after 3 s; a cancel in time stops it. */
    @Test
    public void callRequestOpensCallScreenUnlessCancelled() throws Exception {
        answer("v2/account/info/getDetail", "{\"uid\":2002,\"nickname\":\"caller\",\"user_type\":1}");
        Events events = events();
        login(2);
        // a stranger's command is only a message
        admin("2002", "201", "{\"uid\":\"2002\",\"room_id\":\"77\"}");
        runFor(1000);
        assertNull(nextStarted());

        admin("201", "{\"uid\":\"2002\",\"room_id\":\"77\"}");
        runFor(200);
        admin("204", "{\"uid\":\"2002\"}");
        runFor(1000);
        assertNull(nextStarted());
        assertEquals(0, ((SingleLiveEvent) events.got.get(0)).type);

        admin("201", "{\"uid\":\"2002\",\"room_id\":\"78\"}");
        runFor(200);
        // a second request while one is pending is ignored
        admin("201", "{\"uid\":\"3003\",\"room_id\":\"79\"}");
        runFor(1000);
        Intent call = nextStarted();
        assertEquals(SingleLiveActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("78", call.getStringExtra("room_id"));
        assertTrue(call.getBooleanExtra("is_teacher", false));
        assertEquals("caller", ((UserInfoEntity) call.getParcelableExtra("other_bo")).getNickname());
        assertNull(nextStarted());

        admin("203", "{\"record_id\":\"r9\"}");
        runFor(300);
        SingleLiveEvent accepted = (SingleLiveEvent) events.got.get(events.got.size() - 1);
        assertEquals(2, accepted.type);
        assertEquals("r9", accepted.recordId);
    }

    /** A61: with the screen off the request also rings (notification 4097, wake lock) and opens again on unlock. */
    @Test
    public void callRequestWithScreenOffRingsAndReopensOnUnlock() throws Exception {
        answer("v2/account/info/getDetail", "{\"uid\":2002,\"nickname\":\"caller\",\"user_type\":1}");
        login(2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        admin("201", "{\"uid\":\"2002\",\"room_id\":\"78\"}");
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // the caller's profile arrives on a network thread, which starts the screen, rings, then takes the wake lock
        runUntil(() -> org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock() != null);
        assertEquals("78", nextStarted().getStringExtra("room_id"));
        assertNotNull(Shadows.shadowOf(notifications).getNotification(4097));
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runFor(100);
        assertEquals("78", nextStarted().getStringExtra("room_id"));
        assertNull(Shadows.shadowOf(notifications).getNotification(4097));
    }

    /** A62: an advert refresh and a new coupon reach the main screen, which loads them. */
    @Test
    public void advertAndCouponCommandsReachMainScreen() throws Exception {
        login(1);
        start(MainActivity.class);
        runFor(200);
        assertEquals("", request("base/ad/appopenAdList"));
        admin("997", "");
        assertFalse(awaitRequest("base/ad/appopenAdList").isEmpty());
        assertTrue(CurrentUser.isNeedUpdateAdvert());
        admin("996", "{\"coupon_id\":\"k1\"}");
        assertTrue(awaitRequest("activity/coupon/getInfos").contains("k1"));
    }

    /** A62: the verdicts on the teacher and VIP applications change the stored user and set the notice badge. */
    @Test
    public void accountStatusCommandsUpdateUser() throws Exception {
        Events events = events();
        login(1);
        admin("102", "");
        runFor(300);
        assertEquals(2, CurrentUser.getUserType());
        assertEquals(1, CurrentUser.getVerifyStatus());
        assertTrue(((FlagEvent) events.got.get(0)).flag);
        assertTrue(ChatNoticeSettings.isShowNotice());
        assertEquals(1, ChatNoticeSettings.getNoticeShowNum());

        admin("105", "");
        runFor(300);
        assertEquals(1, CurrentUser.getUserType());
        assertEquals(2, CurrentUser.getVerifyStatus());

        admin("106", "");
        runFor(300);
        assertEquals(1, CurrentUser.getVipStatus());
        assertFalse(((FlagEvent) events.got.get(events.got.size() - 1)).flag);
    }

    /** A62: a notice shows on the current screen unless it has expired. */
    @Test
    public void noticeShowsOnCurrentScreen() throws Exception {
        login(1);
        start(MainActivity.class);
        admin("999", "{\"content\":\"old\",\"expired_time\":1000}");
        runFor(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        admin("999", "{\"content\":\"Maintenance tonight\",\"expired_time\":" + (System.currentTimeMillis() + 60000) + "}");
        runFor(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance tonight", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.live_complete), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /** A62: the admin asks for a log file: it is uploaded when it lies in the log folder. */
    @Test
    public void logUploadCommandSendsLogFile() throws Exception {
        login(1);
        File log = new File(CacheManager.getLogDir(), "day1.txt");
        Files.write(log.toPath(), "log line".getBytes());
        admin("985", "{\"file_name\":\"../day1\",\"from_uid\":\"9\"}");
        admin("985", "{\"file_name\":\"missing\",\"from_uid\":\"9\"}");
        runFor(500);
        assertEquals("", request("base/upload/multi"));

        admin("985", "{\"file_name\":\"day1\",\"from_uid\":\"9\"}");
        runFor(500);
        String upload = request("base/upload/multi");
        assertTrue(upload.contains("\"filenames\":\"1001/day1_"));
        assertTrue(upload.contains("day1.txt"));
    }

    /** A62: a hot patch for this version is downloaded; one for another version is not. */
    @Test
    public void patchCommandDownloadsPatchForThisVersion() throws Exception {
        login(1);
        admin("995", "{\"app_version\":\"0.9\",\"patch_version\":2,\"download_url\":\"http://res.cdn.example/p/old.apk\"}");
        admin("995", "{\"app_version\":\"1.7.0\",\"patch_version\":2,\"download_url\":\"http://res.cdn.example/p/new.apk\"}");
        runFor(500);
        String all = requests().toString();
        assertTrue(all.contains("/p/new.apk"));
        assertFalse(all.contains("/p/old.apk"));
    }
}
