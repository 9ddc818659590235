/*
 * Drives the multi-person live publishing screen under Robolectric with canned server answers.
 * Each test calls open, then acts on the screen's views and checks the recorded request bodies,
 * toasts, dialogs and started activities. open stubs the label and grade-config endpoints, logs in
 * with a user type and verify status, grants permissions and starts the screen. pickCover must run
 * before any publish that is expected to pass the cover check. Each action that starts network or
 * delayed work is followed by runFor before its results are asserted.
 */
package com.cyvaza.android.live.av.multilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.BecomeTeacherActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.CurrentUser;

public class PublishMultiActivityTest extends LoggedInAppTest {

    /**
     * Answers are registered before login and start so they are in place when the screen starts.
     * Label id 7 comes first and is what a publish later sends as course_label.
     * multilive_max_price 500 is the limit that the clamp test hits.
     */
    private PublishMultiActivity open(int userType, int verifyStatus) throws Exception {
        answer("account/info/getSecondGradeLabel", "[{\"label_id\":\"7\",\"label_name\":\"Maths\"},{\"label_id\":\"8\",\"label_name\":\"Art\"}]");
        answer("account/info/getGradeConfig", "{\"multilive_max_price\":500,\"multilive_show_max_price\":1000}");
        login(userType);
        CurrentUser.setVerifyStatus(verifyStatus);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PublishMultiActivity page = start(PublishMultiActivity.class);
        // Lets the start-up requests be answered before the screen is handed back.
        runFor(500);
        return page;
    }

    /** The cover goes through the picker, then the app scales and compresses it. */
    private void pickCover(PublishMultiActivity page) throws Exception {
        // A real 40 by 30 PNG is written to a temporary file, so the picked path points to an
        // image the app can scale and compress.
        File png = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.findViewById(R.id.iv_pic).performClick();
        // Takes the intent the click started for a result; receiveResult needs that same intent to
        // route the result back to the screen.
        Intent picker = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getAbsolutePath());
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Polls in 100 steps, at most 30 times, until the modify icon shows the cover was taken.
        // It returns after that even if the icon never appears.
        for (int i = 0; i < 30 && page.findViewById(R.id.iv_modify).getVisibility() != View.VISIBLE; i++) runFor(100);
    }

    /** L01: a teacher with a cover, a title, a label and a price publishes; after sharing and the count-down the room opens. */
    @Test
    public void publishesCourseThenOpensRoom() throws Exception {
        // dynamic_id 55 and live_room_id 9001 reappear below as the share's live_id and as the
        // room's course_id and room_id extras.
        answer("v2/dynamic/publish", "{\"dynamic_id\":\"55\",\"live_room_id\":9001}");
        answer("base/share/createStaticLive", "\"share/55.html\"");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // User type 2 with verify status 1 passes both gates that
        // unverifiedOrDisallowedStudentCannotPublish shows stopping other users.
        PublishMultiActivity page = open(2, 1);
        pickCover(page);
        ((EditText) page.findViewById(R.id.edt_title)).setText("Fractions");
        ((SeekBar) page.findViewById(R.id.sb)).setProgress(3);
        page.findViewById(R.id.btn_start).performClick();
        // A single long wait covers publishing, the share request and the count-down before the
        // room starts.
        runFor(4500);

        String publish = request("v2/dynamic/publish");
        // Seek bar progress 3 is sent as price "300", one step per 100. The body is the assert
        // message, so a failure shows what was sent.
        assertTrue(publish, publish.contains("\"title\":\"Fractions\"") && publish.contains("\"course_unit_price\":\"300\"") && publish.contains("\"course_label\":\"7\""));
        assertTrue(request("base/share/createStaticLive").contains("\"live_id\":\"55\""));
        Intent room = nextStarted();
        assertEquals(MultiLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(9001, room.getIntExtra("room_id", 0));
        assertEquals("55", room.getStringExtra("course_id"));
        assertTrue(page.isFinishing());
    }

    /** L01: when the share page cannot be had, the count-down still follows and the room opens. */
    @Test
    public void shareFailureStillOpensRoom() throws Exception {
        answer("v2/dynamic/publish", "{\"dynamic_id\":\"55\",\"live_room_id\":9001}");
        // The share endpoint answers with an error envelope (status 500), yet the room must still
        // open.
        answerEnvelope("base/share/createStaticLive", 500, "down");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PublishMultiActivity page = open(2, 1);
        pickCover(page);
        ((EditText) page.findViewById(R.id.edt_title)).setText("Fractions");
        page.findViewById(R.id.btn_start).performClick();
        runFor(4500);
        assertEquals(MultiLiveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** L01 rules: no cover, then a title over 400 (wide characters count 2) are refused; a price over the grade's limit is clamped. */
    @Test
    public void refusesMissingCoverLongTitleAndClampsPrice() throws Exception {
        PublishMultiActivity page = open(2, 1);
        ((EditText) page.findViewById(R.id.edt_title)).setText("Fractions");
        // With no cover picked, the cover toast comes first even though the title is valid.
        page.findViewById(R.id.btn_start).performClick();
        assertEquals(app.getString(R.string.live_please_add_cover), ShadowToast.getTextOfLatestToast());
        runFor(100);

        pickCover(page);
        StringBuilder title = new StringBuilder();
        // 201 copies of a wide character count 2 each, giving 402, which is over the 400 limit and
        // is shown in tv_count.
        for (int i = 0; i < 201; i++) title.append('\u6570');
        ((EditText) page.findViewById(R.id.edt_title)).setText(title);
        assertEquals("402", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
        page.findViewById(R.id.btn_start).performClick();
        assertEquals(app.getString(R.string.live_over_max_length), ShadowToast.getTextOfLatestToast());

        ((SeekBar) page.findViewById(R.id.sb)).setProgress(8);
        // Asking for 8 leaves progress at 5, that is 500 / 100 from multilive_max_price, and the
        // level toast shows.
        assertEquals(5, ((SeekBar) page.findViewById(R.id.sb)).getProgress());
        assertEquals(app.getString(R.string.live_insufficient_level), ShadowToast.getTextOfLatestToast());
        runFor(300);
        // None of the refusals above reached the publish endpoint.
        assertEquals("", request("v2/dynamic/publish"));
    }

    /** L01 gates: an unverified user gets the verify dialog; a verified student may live only when the server allows it, else is sent to become a teacher. */
    @Test
    public void unverifiedOrDisallowedStudentCannotPublish() throws Exception {
        // User type 0 with verify status -1 is an unverified student, so start shows the auditing
        // dialog.
        PublishMultiActivity page = open(0, -1);
        page.findViewById(R.id.btn_start).performClick();
        runFor(200);
        assertEquals(app.getString(R.string.live_auditing), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The config answer and verify status 0 are set on the open screen, so the second press
        // checks student_can_multilive 0.
        answer("v2/dynamic/getServerConfig", "{\"student_can_multilive\":0}");
        CurrentUser.setVerifyStatus(0);
        page.findViewById(R.id.btn_start).performClick();
        runFor(500);
        AlertDialog become = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.live_become_teacher_publish_live), Shadows.shadowOf(become).getMessage().toString());
        become.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertEquals(BecomeTeacherActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("", request("v2/dynamic/publish"));
    }
}
