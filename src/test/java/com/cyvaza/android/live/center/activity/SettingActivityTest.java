/*
 * Covers the settings screen and the screens it opens: notification switches, language, feedback,
 * about, cache clearing and the server environment. Each test logs a user in first, then either
 * starts a screen with start or builds it with an ActivityController when the lifecycle must be
 * driven by hand (recreate, pause, stop, destroy). The tests that change process-wide state, the
 * server environment and the app language, set it back before they return, so later tests run
 * against the same settings.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.LoginActivity;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppHelper;
import unnamed.CacheManager;
import unnamed.CurrentUser;
import unnamed.PrefsUtil;
import unnamed.ServerConfig;

public class SettingActivityTest extends CenterAppTest {

    /** C35: the rows open their screens; "exit login" asks first, then logs out to the login screen. */
    @Test
    public void rowsOpenScreensAndExitLogsOut() throws Exception {
        login(1);
        SettingActivity settings = start(SettingActivity.class);
        // Each row is checked through the intent it starts, one row at a time, so every
        // nextStarted call takes the intent queued by the click just before it.
        click(settings, R.id.setting_notification);
        assertEquals(NotificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.setting_multi_language);
        assertEquals(MultiLanguageActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.setting_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.setting_about);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(settings, R.id.setting_tv_exit_login);
        // The exit row does not log out at once: it first shows an alert, and only that alert's
        // positive button logs out.
        assertEquals(string(R.string.live_not_receive_message_alerts), alertMessage());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(CurrentUser.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    /** C35: the exit question open when the screen is recreated (a rotation) is closed, not shown again empty. */
    @Test
    public void exitQuestionIsNotLeftEmptyOnRecreate() throws Exception {
        login(1);
        // Built with a controller so that recreate can be called later; setup runs create, start
        // and resume.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        click(settings.get(), R.id.setting_tv_exit_login);
        assertEquals(string(R.string.live_not_receive_message_alerts), alertMessage());
        // recreate rebuilds the activity the way a rotation does; idling the main looper lets the
        // dismissal run before the dialog is checked.
        settings.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** C36: confirming deletes the cached files and says so; an empty cache only says so. */
    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        login(1);
        // A 4096-byte file placed in the picture cache gives the clean something to delete.
        File cached = new File(CacheManager.getPictureCacheDir(), "old.jpg");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_clear_cache);
        // Menu choice 0 confirms the clean; time is advanced before the file is checked because
        // the deletion is not complete when the click returns.
        menuPick(0);
        runFor(500);
        assertFalse(cached.exists());
        assertEquals(string(R.string.live_complete_clean), toast());
    }

    /** C37: picking another server environment logs out and keeps the choice; the same one only says so. */
    @Test
    public void switchEnvironmentLogsOutAndKeepsChoice() throws Exception {
        login(1);
        int env = ServerConfig.config.getEnvType();
        // Picks an environment other than the current one: type 0 switches to 2 and any other type
        // switches to 0, and the matching dialog row is clicked.
        int other = env == 0 ? 2 : 0;
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_switch_net);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(other == 0 ? R.id.dialog_setting_tv_inner : R.id.dialog_setting_tv_release).performClick();
        assertEquals(other, ServerConfig.config.getEnvType());
        // The choice is kept under the "network_host" preference as well as in
        // ServerConfig.config.
        assertEquals(other, PrefsUtil.getInt("network_host"));
        assertFalse(CurrentUser.isLoggedIn());
        // Restores the original environment so later tests talk to the same server settings.
        ServerConfig.config = new ServerConfig.EnvConfig(env);
    }

    /** C38: the switches come from the server; on leaving, the new choice is kept and sent. */
    @Test
    public void notificationSwitchesLoadAndSave() throws Exception {
        login(1);
        // The server's values are 1, 1 and 0, so voice starts on and vibration starts off.
        answer("account/setting/get", "{\"push_alert\":1,\"voice_alert\":1,\"shake_alert\":0}");
        org.robolectric.android.controller.ActivityController<NotificationActivity> controller =
                org.robolectric.Robolectric.buildActivity(NotificationActivity.class).setup();
        NotificationActivity screen = controller.get();
        runFor(300);
        // Each switch row is a ViewGroup whose first child is the CompoundButton.
        CompoundButton voice = (CompoundButton) ((ViewGroup) screen.findViewById(R.id.notification_voice)).getChildAt(0);
        CompoundButton shake = (CompoundButton) ((ViewGroup) screen.findViewById(R.id.notification_vibration)).getChildAt(0);
        assertTrue(voice.isChecked());
        assertFalse(shake.isChecked());
        voice.performClick();
        // The save is checked after pause and stop, which is when leaving the screen sends it; all
        // three flags go out as strings, with voice now "0".
        controller.pause().stop();
        runFor(300);
        assertTrue(request("account/setting/set").contains("\"push_alert\":\"1\",\"voice_alert\":\"0\",\"shake_alert\":\"0\""));
        assertFalse(CurrentUser.isVoiceEnabled());
        assertFalse(CurrentUser.isVibrationEnabled());
    }

    /** C38: the page is closed for good before a failed save answers; the failure is dropped. */
    @Test
    public void saveFailingAfterTheSwitchesCloseIsDropped() throws Exception {
        login(1);
        // The save is answered with envelope code 500 so that it fails; the screen is destroyed
        // before runFor lets that answer arrive, and the test passes only if handling it throws
        // nothing.
        answerEnvelope("account/setting/set", 500, "busy");
        org.robolectric.Robolectric.buildActivity(NotificationActivity.class).setup()
                .pause().stop().destroy();
        runFor(300);
        // Confirms the request really went out, so the failure path was exercised.
        assertTrue(request("account/setting/set").contains("\"push_alert\""));
    }

    /** C39: the server's language is ticked; a new one is sent, kept and applied to the app. */
    @Test
    public void languagePickedIsSentAndApplied() throws Exception {
        login(1);
        // The server reports "en", which decides the row ticked at start.
        answer("account/setting/get", "{\"language\":\"en\"}");
        MultiLanguageActivity screen = start(MultiLanguageActivity.class);
        runFor(300);
        assertEquals(3, list(screen.findViewById(R.id.multi_language_lv)).getAdapter().getCount());
        // Row 2 of the three languages is Traditional Chinese: it is sent as "zh-Hant", stored
        // under "language" and applied as locale code "zh_hant".
        tapRow(screen, R.id.multi_language_lv, 2);
        runFor(300);
        assertTrue(request("account/setting/set").contains("\"language\":\"zh-Hant\""));
        assertEquals("zh-Hant", PrefsUtil.getString("language"));
        assertEquals("zh_hant", AppHelper.getLocaleCode());
        assertTrue(screen.isFinishing());
        // A freshly started settings screen shows its exit row in the applied language, so the
        // change reaches screens opened afterwards.
        assertEquals("登出", ((TextView) start(SettingActivity.class).findViewById(R.id.setting_tv_exit_login)).getText().toString());
        // Restores English so later tests see English strings.
        AppHelper.setLanguage("en");
    }

    /** C40: an empty message is refused; a message is sent with the device data and thanked for. */
    @Test
    public void feedbackIsSent() throws Exception {
        login(1);
        FeedbackActivity screen = start(FeedbackActivity.class);
        // Pressing send with the field empty only shows the no-advice toast.
        titleRight(screen);
        assertEquals(string(R.string.live_no_advice), toast());
        ((EditText) screen.findViewById(R.id.feedback_et)).setText("Great app");
        // The counter under the field follows the typed text; after the nine characters of "Great
        // app" it contains 391.
        assertTrue(text(screen, R.id.feedback_tv).contains("391"));
        titleRight(screen);
        runFor(500);
        String sent = request("base/feedback/write");
        assertTrue(sent, sent.contains("\"content\":\"Great app\""));
        // The request carries the app version "1.7.0" beside the content, the same version the
        // about screen shows.
        assertTrue(sent, sent.contains("\"appversion\":\"1.7.0\""));
        assertEquals(string(R.string.live_thanks_advice), toast());
        assertTrue(screen.isFinishing());
    }

    /** C40: leaving before the server answers still thanks for the advice, without a crash. */
    @Test
    public void feedbackSentBeforeLeavingIsThanked() throws Exception {
        login(1);
        org.robolectric.android.controller.ActivityController<FeedbackActivity> screen =
                org.robolectric.Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.feedback_et)).setText("Great app");
        // The title bar's right button is clicked directly because the screen is held by the
        // controller; the screen is then destroyed before runFor lets the answer arrive.
        screen.get().findViewById(R.id.titlebar_tv_event_right).performClick();
        screen.pause().stop().destroy();
        runFor(500);
        assertEquals(string(R.string.live_thanks_advice), toast());
    }

    /** C41: the version shown is the app's. */
    @Test
    public void aboutShowsVersion() throws Exception {
        login(1);
        AboutActivity about = start(AboutActivity.class);
        assertEquals("1.7.0", text(about, R.id.about_version));
    }
}
