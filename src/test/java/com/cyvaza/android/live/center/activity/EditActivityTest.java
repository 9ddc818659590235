/*
 * Exercises the profile edit screen, whose rows are filled from the stored CurrentUser profile
 * when it starts. Rows open a picker dialog or an editor for a result, and the answer is posted to
 * v2/account/info/modify and written back to CurrentUser. The job-title test shows that the row's
 * action depends on the VIP status read at click time.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvaza.android.lib.pickerview.lib.WheelView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CurrentUser;
import unnamed.UserInfoEntity;

public class EditActivityTest extends CenterAppTest {

    /**
     * C03: a teacher's rows come from the stored profile (tags stripped from the introduction,
     * price in coins); the birthday wheel's date is sent and the profile fetched again.
     */
    @Test
    public void rowsShowProfileAndBirthdayPickedIsSaved() throws Exception {
        UserInfoEntity me = loginTeacher();
        me.setGender(1);
        me.setBirthday("1990-05-10");
        me.setJob_title("Engineer");
        me.setGood_topic("Maths");
        me.setSinglelive_unit_price(500);
        me.setIntroduce_v3("Hello[a/b.jpg] world");
        save(me);
        // The stubbed detail reply already carries 1989-05-10, the date the wheel will give, so
        // the fetch after saving agrees with what was sent.
        answer("v2/account/info/getDetail", "{\"uid\":" + UID + ",\"user_type\":2,\"nickname\":\"me\",\"birthday\":\"1989-05-10\"}");
        EditActivity edit = start(EditActivity.class);
        assertEquals("me", row(edit, R.id.pdi_nickname));
        assertEquals(string(R.string.live_male), row(edit, R.id.pdi_gender));
        assertEquals("Engineer", row(edit, R.id.pdi_job_title));
        assertEquals("Maths", row(edit, R.id.pdi_good_topic));
        assertEquals("Hello world", row(edit, R.id.pdi_self_introduction));
        // The stored price of 500 shows as 5 in the price string, so the row divides by 100.
        assertEquals(string(R.string.live_1on1_prices, 5), row(edit, R.id.pdi_price));
        assertTrue(visible(edit.findViewById(R.id.ll_teacher)));

        click(edit, R.id.pdi_age);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first wheel inside the options picker's first child is the year; stepping it back
        // one turns 1990-05-10 into 1989-05-10.
        WheelView year = (WheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0)).getChildAt(0);
        year.setCurrentItem(year.getCurrentItem() - 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        runFor(600);
        assertTrue(request("v2/account/info/modify").contains("\"birthday\":\"1989-05-10\""));
        assertEquals("1989-05-10", CurrentUser.getCurrentUser().getBirthday());
        // The age row is compared with CurrentUser's own age helper rather than a fixed number, so
        // the test does not depend on today's date.
        assertEquals(String.valueOf(CurrentUser.getAgeFromBirthday("1989-05-10")), row(edit, R.id.pdi_age));
    }

    /** C03: the nationality row opens the country list; the country picked there is sent and shown. */
    @Test
    public void nationalityPickedIsSentAndShown() throws Exception {
        login(1);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_nationality);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        // The edit screen opens the country list under request code 7.
        assertEquals(7, started.requestCode);
        ChooseCountryActivity countries = start(ChooseCountryActivity.class, started.intent);
        ListView list = (ListView) ((ViewGroup) countries.findViewById(R.id.slhlv)).getChildAt(0);
        // The country list fills asynchronously, so the test waits for rows before clicking the
        // first one.
        runUntil(() -> list.getCount() > 0);
        Shadows.shadowOf(list).performItemClick(0);
        Intent picked = result(countries);
        giveResult(edit, started, Activity.RESULT_OK, picked);
        runFor(500);
        // The code is read from the returned parcel, so the test holds whichever country sorts
        // first.
        String code = ((unnamed.Country) picked.getParcelableExtra("data")).code;
        assertTrue(request("v2/account/info/modify").contains("\"nationality\":\"" + code + "\""));
        assertEquals(code, CurrentUser.getCurrentUser().getNationality());
        assertTrue(row(edit, R.id.pdi_nationality).length() > 0);
    }

    /** C03 gate: a VIP-certified teacher's job title is locked; others get the editor in modify mode. */
    @Test
    public void jobTitleLockedForVip() throws Exception {
        UserInfoEntity me = loginTeacher();
        me.setVip_status(1);
        save(me);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_job_title);
        // For a certified teacher no editor is started; only an alert appears.
        assertNull(startedForResult(edit));
        assertEquals(string(R.string.live_can_not_change_job_title), alertMessage());

        // With status -1 the lock is lifted, and because the status is read at click time, the
        // same screen now starts the job-title editor under request code 19.
        CurrentUser.setVipStatus(-1);
        click(edit, R.id.pdi_job_title);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(19, started.requestCode);
        assertEquals("modify", started.intent.getStringExtra("handle"));
    }
}
