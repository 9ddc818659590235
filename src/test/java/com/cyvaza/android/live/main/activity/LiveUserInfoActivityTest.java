/*
 * Opens the profile of uid 2002 from a canned getDetail answer and checks its counters, its
 * profile tab rows, follow toggling, opening a chat, and calling the teacher. The profile helper
 * stubs getDetail, signs in, starts the screen with the uid as the data extra, and waits until the
 * fans count from the answer shows. The click helper clicks, then runs the loop briefly so that
 * requests and view updates can happen before the assertions. The call test re-stubs the invite
 * path before each call and counts invite request lines, so it knows each call went out before
 * checking where it led.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.singlelive.activity.SingleLiveActivity;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.fragment.LiveUserInfoFragment;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** A40 another user's profile, A41 calling a teacher from it. */
public class LiveUserInfoActivityTest extends LoggedInAppTest {

    private LiveUserInfoActivity profile() throws Exception {
        // A VIP qualification with a count of 0, plus good_topic and introduce_v3, supply the
        // profile tab rows checked later.
        answer("v2/account/info/getDetail", "{\"uid\":2002,\"user_type\":2,\"nickname\":\"Alice\",\"attention_count\":5,\"fans_count\":9,\"notice_status\":0,"
                + "\"had_superstudent_qualify\":1,\"superstudent_count\":0,\"good_topic\":\"Grammar\",\"introduce_v3\":\"Hello there\"}");
        login(1);
        // as LiveUserInfoActivity.open(context, 2002) opens it
        LiveUserInfoActivity screen = start(LiveUserInfoActivity.class, new Intent(app, LiveUserInfoActivity.class).putExtra("data", 2002L));
        // Waiting for the fans count of 9 means the detail answer has been applied.
        runUntil(() -> "9".equals(((TextView) screen.findViewById(R.id.fans_count)).getText().toString()));
        return screen;
    }

    private void click(LiveUserInfoActivity screen, int id) {
        screen.findViewById(id).performClick();
        runFor(50);
    }

    /** A40: the profile shows the user's counts and, from the first load, its profile tab (VIP students, topics, introduction); follow and unfollow are sent; the letter opens a chat. */
    @Test
    public void profileShowsUserFollowsAndOpensChat() throws Exception {
        LiveUserInfoActivity screen = profile();
        assertEquals("5", ((TextView) screen.findViewById(R.id.follow_count)).getText().toString());
        assertTrue(request("v2/account/info/getDetail").contains("\"target_uid\":\"2002\""));
        ((SmartTabLayout) screen.findViewById(R.id.learning_record_stl)).getTabAt(1).performClick();
        runFor(50);
        ListView rows = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof LiveUserInfoFragment) rows = page.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
        // Rows 0, 2 and 3 are expected to hold the VIP students, the topic and the introduction.
        View vip = rows.getAdapter().getView(0, null, rows), topic = rows.getAdapter().getView(2, null, rows);
        // The VIP title carries the student count in parentheses, here "(0)".
        assertEquals(app.getString(R.string.live_vip_student) + "(0)", ((TextView) vip.findViewById(R.id.title)).getText().toString());
        // The become-teacher text is shown in the VIP row but not in the topic row.
        assertTrue(shown(vip, R.id.become_teacher_txt_view));
        assertEquals("Grammar", ((TextView) topic.findViewById(R.id.content)).getText().toString());
        assertFalse(shown(topic, R.id.become_teacher_txt_view));
        assertEquals("Hello there", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.content)).getText().toString());

        click(screen, R.id.follow_btn_layout);
        assertTrue(awaitRequest("relation/attention/add").contains("2002"));
        // After following, the button's image is the cancel drawable, so a second click unfollows.
        assertEquals(R.drawable.live_cancel_attention, Shadows.shadowOf(
                ((android.widget.ImageView) screen.findViewById(R.id.follow_btn)).getDrawable()).getCreatedFromResId());
        click(screen, R.id.follow_btn_layout);
        assertTrue(awaitRequest("relation/attention/cancel").contains("2002"));

        click(screen, R.id.private_letter_layout);
        // The private letter opens a chat whose data extra is the uid as a string.
        assertEquals("2002", nextStarted(ChatActivity.class).getStringExtra("data"));
    }

    /**
     * Returns false as soon as the view or any ancestor below the row is not visible; the row's
     * own visibility is not checked.
     */
    private static boolean shown(View row, int id) {
        for (View view = row.findViewById(id); view != row; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** A41: a call needs the microphone; an idle teacher gets the call, an offline one a chat, and too few coins lead to top-up. */
    @Test
    public void callTeacherFollowsTheInviteAnswer() throws Exception {
        LiveUserInfoActivity screen = profile();
        click(screen, R.id.call_teacher_btn);
        // Without the RECORD_AUDIO permission, the microphone dialog appears and no invite is
        // sent.
        assertEquals(app.getString(R.string.live_has_mic_perm), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", request("singlelive/record/invite"));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // An invite answered with room r5 should start the call in that room.
        answer("singlelive/record/invite", "{\"room_id\":\"r5\"}");
        click(screen, R.id.call_teacher_btn);
        assertTrue(awaitRequest("singlelive/record/invite").contains("2002"));
        runFor(200);
        Intent call = nextStarted(SingleLiveActivity.class);
        assertEquals("r5", call.getStringExtra("room_id"));
        // The default given here is true, so the assertion passes only if is_teacher is present
        // and false.
        assertFalse(call.getBooleanExtra("is_teacher", true));

        // Envelope code 605 is expected to send the caller to a chat with the teacher.
        answerEnvelope("singlelive/record/invite", 605, "offline");
        click(screen, R.id.call_teacher_btn);
        // The second line shows that the second invite has been sent.
        runUntil(() -> request("singlelive/record/invite").split("\n").length == 2);
        runFor(200);
        assertEquals("2002", nextStarted(ChatActivity.class).getStringExtra("data"));

        // Envelope code 306 brings up the recharge dialog, whose positive button opens top-up.
        answerEnvelope("singlelive/record/invite", 306, "coins");
        click(screen, R.id.call_teacher_btn);
        runUntil(() -> request("singlelive/record/invite").split("\n").length == 3);
        runFor(200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.live_not_enough_gold_to_recharge), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertNotNull(nextStarted(TopUpActivity.class));
    }
}
