/*
 * Tests the good-topic editor, opened from the edit screen and on its own. Submitting posts
 * good_topic to v2/account/info/modify and stores it in CurrentUser. In the first test the
 * editor's result then goes back to the edit screen so its row shows the new topic. The second
 * destroys the editor right after submitting and checks the value is kept.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;

public class GoodTopicActivityTest extends CenterAppTest {

    /**
     * C12: a topic of 20 wide characters (the hint's limit) is sent, stored and shown; 21 are
     * refused.
     */
    @Test
    public void topicWithinLimitIsSavedAndShown() throws Exception {
        loginTeacher();
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_good_topic);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        // The edit screen opens the topic editor under request code 20.
        assertEquals(20, started.requestCode);
        GoodTopicActivity topic = start(GoodTopicActivity.class, started.intent);
        EditText et = (EditText) topic.findViewById(R.id.et);
        String twenty = "\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66\u6570\u5b66";
        // One extra character makes 21, which is refused with the over-length toast.
        et.setText(twenty + "\u6570");
        titleRight(topic);
        assertEquals(string(R.string.live_over_max_length), toast());
        et.setText(twenty);
        titleRight(topic);
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"good_topic\":\"" + twenty + "\""));
        assertEquals(twenty, CurrentUser.getGoodTopic());
        giveResult(edit, started, resultCode(topic), result(topic));
        assertEquals(twenty, row(edit, R.id.pdi_good_topic));
    }

    /** C12: leaving before the server answers still keeps the sent topic, without a crash. */
    @Test
    public void topicSentBeforeLeavingIsKept() throws Exception {
        loginTeacher();
        Intent intent = new Intent(app, GoodTopicActivity.class).putExtra("handle", "modify");
        // Built with a controller instead of start, so the test can drive pause, stop and destroy
        // itself.
        ActivityController<GoodTopicActivity> topic = Robolectric.buildActivity(GoodTopicActivity.class, intent).setup();
        ((EditText) topic.get().findViewById(R.id.et)).setText("Maths");
        // Taps the title bar's right event view, the submit action, directly on the
        // controller-built activity.
        topic.get().findViewById(R.id.titlebar_tv_event_right).performClick();
        topic.pause().stop().destroy();
        runFor(500);
        assertEquals("Maths", CurrentUser.getGoodTopic());
    }
}
