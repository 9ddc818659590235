/*
 * Tests the gender screen, opened from the edit screen and on its own, where it is destroyed
 * before the server answers. In both cases one tap on the female row posts gender 0 at once and
 * updates CurrentUser. The second test shows the update still lands after pause, stop and destroy,
 * with runFor letting the pending request complete afterwards.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;

public class GenderActivityTest extends CenterAppTest {

    /** C07: tapping "female" saves at once (gender 0), and the edit screen shows the word. */
    @Test
    public void tapSavesGenderAndRowShowsIt() throws Exception {
        login(1);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_gender);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        // The gender screen runs under request code 5, and its result is handed back below so the
        // edit row refreshes.
        assertEquals(5, started.requestCode);
        GenderActivity gender = start(GenderActivity.class, started.intent);
        click(gender, R.id.gender_rl_female);
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"gender\":\"0\""));
        assertEquals(string(R.string.live_female), CurrentUser.getGenderText());
        giveResult(edit, started, resultCode(gender), result(gender));
        assertEquals(string(R.string.live_female), row(edit, R.id.pdi_gender));
    }

    /** C07: leaving before the server answers still keeps the gender tapped, without a crash. */
    @Test
    public void genderSentBeforeLeavingIsKept() throws Exception {
        login(1);
        ActivityController<GenderActivity> gender = Robolectric.buildActivity(GenderActivity.class).setup();
        gender.get().findViewById(R.id.gender_rl_female).performClick();
        // Destroy comes before runFor, so the reply arrives after the screen is gone.
        gender.pause().stop().destroy();
        runFor(500);
        assertEquals(string(R.string.live_female), CurrentUser.getGenderText());
    }
}
