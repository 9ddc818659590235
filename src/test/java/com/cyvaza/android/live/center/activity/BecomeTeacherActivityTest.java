/*
 * Exercises the teacher-application form. Each row opens an editor for a result; the test fills
 * the editor in and hands its result back to the form, and the form's submit then posts the
 * collected fields. Drafts kept through DaoManager's teacher-application table let tests prefill
 * the form or read it back across visits. Stubbed envelope codes drive the relogin and refusal
 * paths. Before any submit that is meant to reach the server, a clip is handed on through the
 * preview screen's use button.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BecomeTeacherInfo;
import unnamed.BecomeVipInfo;
import unnamed.Country;
import unnamed.CurrentUser;
import unnamed.DaoManager;

public class BecomeTeacherActivityTest extends CenterAppTest {

    /**
     * C15 with C16 and C17: each row's editor hands its field back to the form (real name, country
     * code and number, direction, introduction, job title, topic, recorded video); the application
     * is then uploaded and the user's verify status becomes "auditing".
     */
    @Test
    public void applicationFromEachEditorIsSubmitted() throws Exception {
        login(1);
        // The direction editor loads its labels from this stubbed reply.
        answer("v3/base/label/loadListByGrade", TeachingDirectionActivityV3Test.LABELS);
        BecomeTeacherActivity form = start(BecomeTeacherActivity.class);

        fillIn(form, R.id.real_name, 21, R.id.et, "Li Lei");
        assertEquals("Li Lei", row(form, R.id.real_name));

        // Not done with fillIn, because the contact editor itself starts the country chooser for a
        // result, so both result hand-offs are done by hand.
        click(form, R.id.contact_number);
        ShadowActivity.IntentForResult started = startedForResult(form);
        assertEquals(15, started.requestCode);
        ContactNumberActivity contact = start(ContactNumberActivity.class, started.intent);
        click(contact, R.id.tv_code);
        ShadowActivity.IntentForResult codePick = startedForResult(contact);
        ChooseCountryActivity countries = start(ChooseCountryActivity.class, codePick.intent);
        // Waits until the country list, copied into place by the base class before each test, has
        // loaded rows.
        runUntil(() -> list(countries.findViewById(R.id.slhlv)).getCount() > 0);
        tapRow(countries, R.id.slhlv, 0);
        giveResult(contact, codePick, Activity.RESULT_OK, result(countries));
        // The code is read from whichever country came first, so the test does not depend on the
        // list's order.
        int code = ((Country) result(countries).getParcelableExtra("data")).areanumber;
        ((EditText) contact.findViewById(R.id.et_number)).setText("13800000000");
        titleRight(contact);
        giveResult(form, started, resultCode(contact), result(contact));
        // The row joins "+", the area code and the number, e.g. code 86 gives +8613800000000.
        assertEquals("+" + code + "13800000000", row(form, R.id.contact_number));

        click(form, R.id.tdi);
        started = startedForResult(form);
        assertEquals("identify", started.intent.getStringExtra("handle"));
        TeachingDirectionActivityV3 directions = start(TeachingDirectionActivityV3.class, started.intent);
        runFor(300);
        // The label picks here are what the submit later sends as labelV3 111.
        TeachingDirectionActivityV3Test.pickLabels(directions, 0, 0);
        titleRight(directions);
        giveResult(form, started, resultCode(directions), result(directions));

        fillIn(form, R.id.self_introduction, 8, R.id.et, "I teach English");
        fillIn(form, R.id.pdi_job_title, 19, R.id.et, "Lecturer");
        fillIn(form, R.id.pdi_good_topic, 20, R.id.et, "Speaking");
        assertEquals("I teach English", row(form, R.id.self_introduction));
        assertEquals("Speaking", row(form, R.id.pdi_good_topic));
        // Every text field is filled by now, so the submit stops at the next requirement, the
        // video.
        titleRight(form);
        assertEquals(string(R.string.live_please_record_video), toast());

        click(form, R.id.rl_upload_video);
        menuPick(0);
        assertEquals(VideoRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An 80-second clip goes through the preview screen's use button, the way the recorder
        // hands it on.
        useRecordedVideo(80);
        titleRight(form);
        runFor(1000);
        String sent = request("v2/account/identify/submit");
        assertTrue(sent, sent.contains("\"realname\":\"Li Lei\""));
        assertTrue(sent, sent.contains("\"nation_code\":\"" + code + "\",\"contact_number\":\"13800000000\""));
        assertTrue(sent, sent.contains("\"labelV3\":\"111\""));
        assertTrue(sent, sent.contains("\"introduce\":\"I teach English\""));
        assertTrue(sent, sent.contains("\"job_title\":\"Lecturer\",\"good_topic\":\"Speaking\""));
        assertTrue(sent, sent.contains("\"types\":[\"video\",\"image\",\"image\"]"));
        assertEquals(0, CurrentUser.getVerifyStatus());
        assertEquals(Activity.RESULT_OK, resultCode(form));
        assertTrue(form.isFinishing());
        // An empty result means nothing was sent to the V endpoint, since this test keeps no V
        // draft.
        assertEquals("", request("account/vip/identify/submit"));
    }

    /**
     * C15 rules: the fields are required in order; every field is kept in the draft at once, so a
     * new visit shows it; a refused real name stays out; code 208 logs the user out.
     */
    @Test
    public void requiredOrderDraftAndRelogin() throws Exception {
        login(1);
        BecomeTeacherActivity form = start(BecomeTeacherActivity.class);
        // An empty form stops at the first required field, the real name.
        titleRight(form);
        assertEquals(string(R.string.live_please_fill_real_name), toast());
        // Blank text is refused with a toast, and the editor stays open, so fillIn hands no result
        // back.
        Activity realName = fillIn(form, R.id.real_name, 21, R.id.et, "   ");
        assertEquals(string(R.string.live_real_name_not_null), toast());
        assertFalse(realName.isFinishing());
        fillIn(form, R.id.real_name, 21, R.id.et, "Li Lei");
        titleRight(form);
        assertEquals(string(R.string.live_please_fill_phone_number), toast());

        form.finish();
        // Reopening the form shows the name at once, because each field is written to the draft as
        // soon as it comes back.
        BecomeTeacherActivity again = start(BecomeTeacherActivity.class);
        assertEquals("Li Lei", row(again, R.id.real_name));

        // Filling every remaining draft field leaves only the video missing, so the next submit
        // reaches the server.
        BecomeTeacherInfo draft = DaoManager.getInstance().getBecomeTeacherDao().load(UID);
        draft.contact_number = "138";
        draft.nation_code = "86";
        draft.teaching_direction = "111";
        draft.introduce = draft.introduce_v3 = "Hi";
        draft.job_title = "Lecturer";
        draft.good_topic = "Speaking";
        DaoManager.getInstance().getBecomeTeacherDao().update(draft);
        BecomeTeacherActivity full = start(BecomeTeacherActivity.class);
        useRecordedVideo(80);
        // Code 208 must lead to the relogin toast and a logged-out user.
        answerEnvelope("v2/account/identify/submit", 208, "expired");
        titleRight(full);
        runFor(1000);
        assertEquals(string(R.string.live_tip_relogin), toast());
        assertFalse(CurrentUser.isLoggedIn());
    }

    /**
     * C15 with C18: a V application waits; the server refuses the teacher application with
     * another code, so the upload dialog closes and the user is told.
     */
    @Test
    public void refusedApplicationWithVipPendingClosesUpload() throws Exception {
        login(1);
        DaoManager.getInstance().getBecomeTeacherDao().insert(
                new BecomeTeacherInfo(UID, "Li Lei", "Hi", "Hi", "111", "86", "138", null, "Lecturer", "Speaking"));
        // A pending V draft exists alongside the complete teacher draft.
        DaoManager.getInstance().getBecomeVipDao().insert(new BecomeVipInfo(UID, 1, "110101", "Li Lei", "School", "Head", ""));
        BecomeTeacherActivity form = start(BecomeTeacherActivity.class);
        useRecordedVideo(80);
        answerEnvelope("v2/account/identify/submit", 1, "busy");
        titleRight(form);
        runFor(1000);
        // After a refusal with an unexpected code, the latest dialog, the upload one, must be
        // closed and the error toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.live_submit_error), toast());
    }
}
