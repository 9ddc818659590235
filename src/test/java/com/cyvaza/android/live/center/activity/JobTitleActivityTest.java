/*
 * Drives the job title screen through both of its modes. The first test reaches the screen from
 * the edit profile screen, so the title screen gets the edit screen's own launch intent. It then
 * feeds its result back to check the edit row. The second test starts the screen directly with a
 * "handle" extra of "identify", checks the length rule, and checks that nothing goes to the
 * server.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;

public class JobTitleActivityTest extends CenterAppTest {

    /** C11: in modify mode the title is sent, stored and shown on the edit screen. */
    @Test
    public void jobTitleSavedIsSentAndShown() throws Exception {
        loginTeacher();
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_job_title);
        // The intent the edit screen launched for a result is reused, so the title screen starts
        // as the edit screen asked and its result can be routed back with the matching request.
        ShadowActivity.IntentForResult started = startedForResult(edit);
        JobTitleActivity title = start(JobTitleActivity.class, started.intent);
        ((EditText) title.findViewById(R.id.et)).setText("Lecturer");
        titleRight(title);
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"job_title\":\"Lecturer\""));
        assertEquals("Lecturer", CurrentUser.getJobTitle());
        giveResult(edit, started, resultCode(title), result(title));
        assertEquals("Lecturer", row(edit, R.id.pdi_job_title));
    }

    /**
     * C11 rules: empty is refused; the weighted length counts a wide character as two (16 wide
     * characters pass, 17 do not); in identify mode the title is only handed back.
     */
    @Test
    public void lengthRuleAndIdentifyMode() throws Exception {
        login(1);
        JobTitleActivity title = start(JobTitleActivity.class,
                new Intent(app, JobTitleActivity.class).putExtra("handle", "identify"));
        EditText et = (EditText) title.findViewById(R.id.et);
        titleRight(title);
        assertEquals(string(R.string.live_job_title_not_null), toast());
        // Seventeen wide characters weigh 34 and are refused; the sixteen set below weigh 32 and
        // are accepted.
        et.setText("\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559");
        titleRight(title);
        assertEquals(string(R.string.live_over_max_length), toast());
        et.setText("\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388\u6559\u6388");
        titleRight(title);
        assertEquals(Activity.RESULT_OK, resultCode(title));
        assertEquals(16, result(title).getStringExtra("job_title").length());
        runFor(200);
        // An empty string from request means the modify endpoint was never called, which is what
        // identify mode requires.
        assertEquals("", request("v2/account/info/modify"));
    }
}
