/*
 * Drives the V-certification form through Robolectric. Each field is filled by opening its editor
 * and handing the editor's result back, and certificate photos are added one at a time through the
 * image selector from a gallery stubbed before the screens start. The first test runs the form on
 * its own in modify mode and expects it to post the certification itself. The second opens the
 * form from the teacher application in identify mode: there the form only returns its draft, and
 * the teacher screen sends the V request after its own. runFor gives queued work time to finish
 * before results or request bodies are read.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyvaza.android.lib.imageselector.MultiImageSelectorActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unnamed.BecomeTeacherInfo;
import unnamed.CurrentUser;
import unnamed.DaoManager;

public class BecomeVipActivityTest extends CenterAppTest {

    /** Adds one photo from the gallery on the certificate-photo screen (C20 through C42). */
    void addFromGallery(UploadCertificationActivity photos, int galleryPosition) {
        // Tapping the grid's last cell (count minus one) opens the source menu, and entry 1 leads
        // to the gallery picker started below; the count grows with each added photo, so the
        // tapped position moves along.
        GridView grid = (GridView) photos.findViewById(R.id.upload_certification_gv);
        tapRow(photos, R.id.upload_certification_gv, grid.getAdapter().getCount() - 1);
        menuPick(1);
        ShadowActivity.IntentForResult pick = startedForResult(photos);
        // The picker is built from the very intent the photo screen started, so its extras match
        // what the screen asked for; setup runs it through to resume.
        MultiImageSelectorActivity picker = org.robolectric.Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // Waits so the picker's grid is filled before an item is clicked.
        runFor(300);
        GridView images = IntroduceActivityTest.findGrid((ViewGroup) picker.getWindow().getDecorView());
        Shadows.shadowOf(images).performItemClick(galleryPosition);
        // The picker's own result code and intent go back to the photo screen as if the picker had
        // finished, and the wait lets the screen take in the file.
        giveResult(photos, pick, resultCode(picker), result(picker));
        runFor(1200);
    }

    /**
     * C18 (modify) with C19 and C20: type, number, name, institution, job title and three photos
     * come back from their editors; the certification is uploaded and the V status becomes
     * "auditing".
     */
    @Test
    public void certificationFromEachEditorIsUploaded() throws Exception {
        loginTeacher();
        File a = jpeg("a.jpg", 300, 200), b = jpeg("b.jpg", 300, 200), c = jpeg("c.jpg", 300, 200);
        gallery(a, b, c);
        BecomeVipActivity form = start(BecomeVipActivity.class, new Intent(app, BecomeVipActivity.class).putExtra("handle", "modify"));
        // Submitting an empty form reports the certificate type first, and once a type is set the
        // next submit reports the number, so the checks run in field order.
        titleRight(form);
        assertEquals(string(R.string.live_selecet_certificate_type), toast());
        click(form, R.id.pdi_certificate_type);
        // Menu entry 1 shows as passport and is sent as certificate_type 2; in the second test
        // entry 0 is sent as 1.
        menuPick(1);
        assertEquals(string(R.string.live_passport), row(form, R.id.pdi_certificate_type));
        titleRight(form);
        assertEquals(string(R.string.live_please_enter_certificate_number), toast());

        fillIn(form, R.id.pdi_certificate_number, 13, R.id.certificate_number_et, "E1234567");
        fillIn(form, R.id.pdi_certificate_name, 14, R.id.certificate_name_et, "Li Lei");
        // The institution text is 21 wide characters and is refused: the editor toasts and is not
        // finishing, and the next fillIn of the same row with a short name goes through.
        Activity institution = fillIn(form, R.id.pdi_institution, 22, R.id.et,
                "\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927\u5b66\u5927");
        assertEquals(string(R.string.live_over_max_length), toast());
        assertFalse(institution.isFinishing());
        fillIn(form, R.id.pdi_institution, 22, R.id.et, "City University");
        fillIn(form, R.id.pdi_job_title, 23, R.id.et, "Professor");
        assertEquals("E1234567", row(form, R.id.pdi_certificate_number));
        assertEquals("City University", row(form, R.id.pdi_institution));
        assertEquals("Professor", row(form, R.id.pdi_job_title));
        titleRight(form);
        // With every text row filled, submit still stops at the photo check, which asks for at
        // least 3 pictures.
        assertEquals(string(R.string.live_at_least_number_pics, 3), toast());

        click(form, R.id.rl_upload_certification);
        ShadowActivity.IntentForResult started = startedForResult(form);
        // The form starts the photo screen under request code 16, and giveResult later hands the
        // photos back under that same code.
        assertEquals(16, started.requestCode);
        UploadCertificationActivity photos = start(UploadCertificationActivity.class, started.intent);
        addFromGallery(photos, 0);
        addFromGallery(photos, 1);
        // With two photos the photo screen refuses to return and shows the same minimum-of-3 toast
        // as the form.
        titleRight(photos);
        assertEquals(string(R.string.live_at_least_number_pics, 3), toast());
        addFromGallery(photos, 2);
        titleRight(photos);
        // The third photo lets the screen return, and its result carries the three paths under
        // certificatePhoto.
        assertEquals(3, result(photos).getStringArrayListExtra("certificatePhoto").size());
        giveResult(form, started, resultCode(photos), result(photos));

        titleRight(form);
        // Submit posts to account/vip/identify/submit, and the wait lets the request go out before
        // its body is read.
        runFor(1000);
        String sent = request("account/vip/identify/submit");
        assertTrue(sent, sent.contains("\"certificate_type\":\"2\",\"certificate_no\":\"E1234567\",\"certificate_name\":\"Li Lei\""));
        assertTrue(sent, sent.contains("\"office_name\":\"City University\",\"job_title\":\"Professor\""));
        assertTrue(sent, sent.contains("\"types\":[\"image\",\"image\",\"image\"]"));
        // After the upload the stored V status is 0, the value the centre page answers with its
        // auditing alert.
        assertEquals(0, CurrentUser.getVipStatus());
        assertTrue(form.isFinishing());
    }

    /**
     * C18 (identify) chained to C15: the apply-V row opens the form, which hands the stored draft
     * back without uploading; the teacher application then sends the V application after it, and
     * code 213 counts as accepted. A certified V's row is shut.
     */
    @Test
    public void vipApplicationRidesOnTeacherApplication() throws Exception {
        // A teacher-application draft for UID is inserted before the teacher screen starts, so the
        // screen has a stored draft to load.
        login(1);
        File a = jpeg("a.jpg", 300, 200), b = jpeg("b.jpg", 300, 200), c = jpeg("c.jpg", 300, 200);
        gallery(a, b, c);
        DaoManager.getInstance().getBecomeTeacherDao().insert(
                new BecomeTeacherInfo(UID, "Li Lei", "Hi", "Hi", "111", "86", "138", null, "Lecturer", "Speaking"));
        BecomeTeacherActivity teacher = start(BecomeTeacherActivity.class);
        useRecordedVideo(80);

        click(teacher, R.id.pdi_apply_v);
        ShadowActivity.IntentForResult started = startedForResult(teacher);
        // Request code 24 and handle identify mark the form as opened from the teacher screen;
        // from the centre page the handle is modify.
        assertEquals(24, started.requestCode);
        assertEquals("identify", started.intent.getStringExtra("handle"));
        BecomeVipActivity vip = start(BecomeVipActivity.class, started.intent);
        click(vip, R.id.pdi_certificate_type);
        // Entry 0 is the type that goes out as certificate_type 1.
        menuPick(0);
        fillIn(vip, R.id.pdi_certificate_number, 13, R.id.certificate_number_et, "110101");
        fillIn(vip, R.id.pdi_certificate_name, 14, R.id.certificate_name_et, "Li Lei");
        fillIn(vip, R.id.pdi_institution, 22, R.id.et, "School");
        fillIn(vip, R.id.pdi_job_title, 23, R.id.et, "Head");
        click(vip, R.id.rl_upload_certification);
        ShadowActivity.IntentForResult photoPick = startedForResult(vip);
        UploadCertificationActivity photos = start(UploadCertificationActivity.class, photoPick.intent);
        for (int i = 0; i < 3; i++) addFromGallery(photos, i);
        titleRight(photos);
        giveResult(vip, photoPick, resultCode(photos), result(photos));
        titleRight(vip);
        assertTrue(vip.isFinishing());
        // In identify mode submit finishes the form without posting, so nothing has been sent to
        // the V endpoint yet.
        assertEquals("", request("account/vip/identify/submit"));
        giveResult(teacher, started, resultCode(vip), result(vip));

        // The V endpoint is stubbed to answer with code 213, which the teacher screen must still
        // accept so that it finishes.
        answerEnvelope("account/vip/identify/submit", 213, "again");
        titleRight(teacher);
        runFor(1500);
        // The teacher application goes to v2/account/identify/submit, and the V request built from
        // the returned draft follows it.
        assertTrue(request("v2/account/identify/submit").length() > 0);
        String sent = request("account/vip/identify/submit");
        assertTrue(sent, sent.contains("\"certificate_type\":\"1\",\"certificate_no\":\"110101\""));
        assertTrue(sent, sent.contains("\"types\":[\"image\",\"image\",\"image\"]"));
        // Both the verify status and the V status end at 0 after the two submits.
        assertEquals(0, CurrentUser.getVerifyStatus());
        assertEquals(0, CurrentUser.getVipStatus());
        assertTrue(teacher.isFinishing());

        // Status 1 marks a certified V, and a teacher screen opened after that has the apply-V row
        // disabled.
        CurrentUser.setVipStatus(1);
        BecomeTeacherActivity certified = start(BecomeTeacherActivity.class);
        assertFalse(certified.findViewById(R.id.pdi_apply_v).isEnabled());
    }
}
