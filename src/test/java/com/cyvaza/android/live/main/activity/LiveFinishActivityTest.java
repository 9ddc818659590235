/*
 * Checks how opening course c1 by id is routed by the fields the server returns for it, then the
 * sale of a VIP-student pass for VIP-only replays, and finally the finish page. onWifi signs in,
 * marks a connected Wi-Fi network as active, starts the main screen, and throws away what it
 * started. After that, nextStarted sees only what each course opening starts. openCourse re-stubs
 * getInfo with the given fields and clears recorded toasts and dialogs before every opening, so
 * each group of assertions reads the result of a single opening. Error answers are set with
 * answerEnvelope codes, and the tests check the screen each code leads to.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.av.playback.activity.PlayBackActivity;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.GroupInvite;

/** A42 opening a course by id, A45 the VIP-student pass it may ask for, A43 the finish page. */
public class LiveFinishActivityTest extends LoggedInAppTest {

    /** An ended course's recorded segments. */
    private static final String REPLAY = "\"playback_url\":\"[{\\\"play_url\\\":\\\"http://res.cdn.example/v.mp4\\\"}]\"";

    /**
     * Set by onWifi; every openCourse call passes it as the context for openLiveCourse.
     */
    private MainActivity main;

    /** The main screen on Wi-Fi, from where the lists open courses. */
    private void onWifi() throws Exception {
        login(1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one, so course openings run on Wi-Fi.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main = start(MainActivity.class);
        runFor(200);
        // Drains every intent the main screen started while loading; otherwise a later nextStarted
        // could return one of them instead of the course's.
        while (nextStarted() != null) { }
    }

    /** Opens course c1 as the server describes it, and waits for the app's answer. */
    private void openCourse(String info) throws Exception {
        // Each call replaces the previous getInfo answer, so one test can walk c1 through several
        // states.
        answer("v2/multilive/course/getInfo", "{\"course_id\":\"c1\",\"teacher_uid\":2002,\"nickname\":\"Alice\"," + info + "}");
        // Without these resets, a toast or dialog from an earlier opening in the same test could
        // satisfy the next assertion.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        LiveFinishActivity.openLiveCourse(main, "c1", false);
        runFor(300);
    }

    /**
     * Checks that the latest alert carries the given string resource, and returns it so a test can
     * press its buttons.
     */
    private AlertDialog dialog(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(message), Shadows.shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** A42: a live course opens the room; a coming one is refused; an ended one opens its replay, or the finish page, or asks to join its group first. */
    @Test
    public void courseOpensByItsStatus() throws Exception {
        onWifi();
        openCourse("\"live_status\":1");
        // live_status 1 is expected to open the live room.
        assertNotNull(nextStarted(WatchLiveActivity.class));
        assertTrue(request("v2/multilive/course/getInfo").contains("\"course_id\":\"c1\""));

        // live_status 0 starts nothing and only shows the get-ready toast.
        openCourse("\"live_status\":0");
        assertEquals(app.getString(R.string.live_living_teacher_get_ready), ShadowToast.getTextOfLatestToast());
        // An ended course that is deleted is refused with a toast; the null check then confirms
        // that neither refused opening started a screen.
        openCourse("\"live_status\":-1,\"is_delete\":1");
        assertEquals(app.getString(R.string.live_course_is_delete_info_txt), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // An ended course whose replay cannot play goes to the finish page, which carries the
        // course id.
        openCourse("\"live_status\":-1,\"playback_can_play\":0");
        assertEquals("c1", nextStarted(LiveFinishActivity.class).getStringExtra("course_id"));
        // When the replay can play and recorded segments exist, the replay screen opens.
        openCourse("\"live_status\":-1,\"playback_can_play\":1," + REPLAY);
        assertNotNull(nextStarted(PlayBackActivity.class));

        // For a group-only course, a non-member starts nothing at first. Only the dialog's
        // positive button opens the group screen, with a GroupInvite for group_id 55.
        openCourse("\"live_status\":-1,\"playback_can_play\":1," + REPLAY + ",\"is_only_group\":1,\"is_group_member\":0,\"group_id\":55");
        assertNull(nextStarted());
        dialog(R.string.live_olny_low_group_look_txt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertEquals(55, ((GroupInvite) nextStarted(LowGroupDataActivity.class).getParcelableExtra("data")).groupId);
    }

    /** A42, A45: a replay for VIP students only sells the pass; too few coins lead to top-up, a paid pass opens the replay. */
    @Test
    public void vipOnlyReplaySellsPass() throws Exception {
        onWifi();
        // Price 100 with free_coin 10 is loaded for the pass popup, and the first purchase is
        // answered with envelope code 306.
        answer("v3/superstudent/trade/getTeacherPrice", "{\"price\":100,\"free_coin\":10}");
        answerEnvelope("v3/superstudent/trade/buyProduct", 306, "coins");
        // Here the replay needs the pass, the user has none for this teacher, and must buy one, so
        // a dialog offers it.
        openCourse("\"live_status\":-1,\"playback_can_play\":1," + REPLAY + ",\"is_superstudent\":1,\"is_thisTeacher_superstudent\":0,\"need_buy_superstudent\":1");
        dialog(R.string.live_live_only_look_txt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The price is asked for with teacher_uid 2002, the teacher_uid from the course info.
        assertTrue(awaitRequest("v3/superstudent/trade/getTeacherPrice").contains("\"teacher_uid\":\"2002\""));
        runFor(200);
        View pop = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        // The pay button is enabled only once the price has loaded.
        assertTrue(pop.findViewById(R.id.tv_pay).isEnabled());

        pop.findViewById(R.id.tv_pay).performClick();
        awaitRequest("v3/superstudent/trade/buyProduct");
        runFor(200);
        // Code 306 on purchase is expected to lead to the top-up screen.
        assertNotNull(nextStarted(TopUpActivity.class));

        // Deletes the envelope answerEnvelope stored for buyProduct, so the plain answer
        // registered next is what the second purchase gets.
        new java.io.File(data, "api/v3/superstudent/trade/buyProduct.envelope.json").delete();
        answer("v3/superstudent/trade/buyProduct", "{\"group_id\":\"g9\"}");
        openCourse("\"live_status\":-1,\"playback_can_play\":1," + REPLAY + ",\"is_superstudent\":1,\"is_thisTeacher_superstudent\":0,\"need_buy_superstudent\":1");
        dialog(R.string.live_live_only_look_txt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A new popup is opened for this purchase, so the wait reads the latest popup again.
        runUntil(() -> Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay).isEnabled());
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay).performClick();
        // Each request adds one line, so two lines mean the second purchase has been sent.
        runUntil(() -> request("v3/superstudent/trade/buyProduct").split("\n").length == 2);
        runFor(200);
        assertNotNull(nextStarted(PlayBackActivity.class));
    }

    /** A45: a pass the server sells with an empty answer still opens the replay. */
    @Test
    public void passSoldWithEmptyAnswerOpensReplay() throws Exception {
        onWifi();
        answer("v3/superstudent/trade/getTeacherPrice", "{\"price\":100,\"free_coin\":10}");
        // Code 0 with no data body is treated as a sale, and the replay still opens.
        answerEnvelope("v3/superstudent/trade/buyProduct", 0, "ok");
        openCourse("\"live_status\":-1,\"playback_can_play\":1," + REPLAY + ",\"is_superstudent\":1,\"is_thisTeacher_superstudent\":0,\"need_buy_superstudent\":1");
        dialog(R.string.live_live_only_look_txt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitRequest("v3/superstudent/trade/getTeacherPrice");
        runFor(200);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay).performClick();
        awaitRequest("v3/superstudent/trade/buyProduct");
        runFor(200);
        assertNotNull(nextStarted(PlayBackActivity.class));
    }

    /** A43, A46: the finish page shows the teacher and what the course cost; follow is sent; the course is shared to WeChat. */
    @Test
    public void finishPageShowsCostAndFollows() throws Exception {
        // The finish page reads the course as a dynamic with the same id c1; owner 2002 and
        // content msg "Piano" feed the name and title checks.
        answer("v2/dynamic/info", "{\"dynamic_id\":\"c1\",\"type\":1,\"owner_uid\":2002,\"content\":\"{\\\"msg\\\":\\\"Piano\\\"}\"}");
        answer("v2/account/info/getSimple", "{\"uid\":2002,\"nickname\":\"Alice\"}");
        answer("v2/multilive/course/getBills", "{\"total_price\":1500,\"unpay_price\":0}");
        login(1);
        LiveFinishActivity screen = start(LiveFinishActivity.class, new Intent(app, LiveFinishActivity.class).putExtra("course_id", "c1"));
        runUntil(() -> ((TextView) screen.findViewById(R.id.cost)).getText().length() > 0
                && ((TextView) screen.findViewById(R.id.nick_name)).getText().length() > 0);
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("Piano", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        // A total_price of 1500 is expected to read "15 coins".
        assertEquals("15 coins", ((TextView) screen.findViewById(R.id.cost)).getText().toString());
        assertTrue(request("v2/multilive/course/getBills").contains("c1"));

        screen.findViewById(R.id.follow_btn).performClick();
        assertTrue(awaitRequest("relation/attention/add").contains("2002"));
        // After following, the button is made invisible instead of gone.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.follow_btn).getVisibility());

        // the share sheet: a link to the course is made, then WeChat (signed in here) shares it
        answer("base/share/createStaticLive", "\"share/live/c1.html\"");
        // Registers a signed-in user for the share platform, so sharing through it can succeed in
        // the test.
        cn.sharesdk.framework.ShareSDK.setPlatformUser(cn.sharesdk.wechat.friends.Wechat.NAME, new java.util.HashMap<>(), new java.util.HashMap<>());
        assertEquals(app.getString(R.string.live_share), ((TextView) screen.findViewById(R.id.titlebar_tv_event_right)).getText().toString());
        screen.findViewById(R.id.titlebar_tv_event_right).performClick();
        // Opening the share sheet first asks for a share link with live_id c1.
        assertTrue(awaitRequest("base/share/createStaticLive").contains("\"live_id\":\"c1\""));
        android.widget.GridView targets = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
        // The sheet offers six targets; index 3 is the one expected to end in the success toast
        // with the platform user set above.
        assertEquals(6, targets.getAdapter().getCount());
        ShadowToast.reset();
        targets.performItemClick(null, 3, 0);
        // The toast was reset just before, so any toast now comes from this share.
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.live_share_success), ShadowToast.getTextOfLatestToast());
    }
}
