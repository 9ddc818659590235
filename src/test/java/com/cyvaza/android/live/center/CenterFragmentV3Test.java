/*
 * Checks the Me tab of the main screen for a logged-in student. Stubbed relation counts fill the
 * id, fans, new-fans and following labels. Clicks on the settings, edit and fans views then each
 * start one screen, which is read from the queue of started intents.
 */
package com.cyvaza.android.live.center;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.EditActivity;
import com.cyvaza.android.live.center.activity.FansActivity;
import com.cyvaza.android.live.center.activity.SettingActivity;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Test;

public class CenterFragmentV3Test extends CenterAppTest {

    /** C01: main -> Me tab shows the student's id and counts, and its rows open the sub-screens. */
    @Test
    public void meTabShowsProfileAndOpensSubScreens() throws Exception {
        login(1);
        // Each asserted count differs (3, 2, 7), so a label bound to the wrong field fails;
        // dynamic_count is not checked here.
        answer("relation/attention/count", "{\"attention_count\":3,\"fans_new_count\":2,\"fans_count\":7,\"dynamic_count\":4}");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_center).performClick();
        // Lets the tab's count request answer before the labels are read.
        runFor(1000);
        View me = main.findViewById(R.id.fl_root);
        assertEquals("ID:" + UID, ((TextView) me.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("7", ((TextView) me.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_new_fans)).getText().toString());
        assertEquals("3", ((TextView) me.findViewById(R.id.tv_attention)).getText().toString());
        // Drains the intents started while the main screen opened, so each nextStarted below
        // returns only what its own click started.
        while (nextStarted() != null) { }
        me.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        me.findViewById(R.id.iv_edit).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted().getComponent().getClassName());
        me.findViewById(R.id.rl_fans).performClick();
        Intent fans = nextStarted();
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen gets the uid as a String extra, which is why the expected value is built
        // by concatenating with "".
        assertEquals("" + UID, fans.getStringExtra("data"));
    }
}
