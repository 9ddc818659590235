package com.cyvaza.android.live.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.AccountAppTest;
import com.cyvaza.android.live.account.model.RecommendTeacherBO;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Each test builds RecommendTeacherBO rows, passes them to RecommendActivity as the "recommend"
 * extra, changes the selection through list taps and the select-all row, and checks the select-all
 * icon's state. Tests that press the title bar action also check the "relation/attention/addList"
 * request and the next started screen. Inherited AccountAppTest helpers supply the logged-in user,
 * the scripted server answers, the recorded requests and the captured intents.
 */
public class RecommendActivityTest extends AccountAppTest {

    /**
     * A08 (unreached: only the legacy login logic starts it): the recommended teachers come
     * preselected; a tap unselects one and select-all turns off, and the title bar's action follows
     * the selected ones and opens the main screen. With none selected it goes on without a request.
     */
    @Test
    public void selectedTeachersAreFollowed() throws Exception {
        login(1);
        ArrayList<RecommendTeacherBO> teachers = new ArrayList<>();
        // Uids 31 to 33 give three rows; tapping position 1 unselects uid 32, so the follow
        // request must carry "31,33", in list order.
        for (long uid = 31; uid <= 33; uid++) {
            RecommendTeacherBO teacher = new RecommendTeacherBO();
            teacher.uid = uid;
            teacher.nickname = "t" + uid;
            teachers.add(teacher);
        }
        Intent intent = new Intent(app, RecommendActivity.class).putExtra("recommend", teachers);
        RecommendActivity screen = start(RecommendActivity.class, intent);
        assertTrue(screen.findViewById(R.id.recommend_iv_all).isSelected());
        Shadows.shadowOf((ListView) screen.findViewById(R.id.recommend_lv)).performItemClick(1);
        assertFalse(screen.findViewById(R.id.recommend_iv_all).isSelected());
        screen.findViewById(R.id.titlebar_tv_event_right).performClick();
        // The main looper is idled first to run the posted click work; runFor then gives the
        // follow request time to be recorded.
        ShadowLooper.idleMainLooper();
        runFor(300);
        assertTrue(request("relation/attention/addList").contains("\"target_uids\":\"31,33\""));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same intent starts a fresh screen with all three teachers preselected again, so one
        // tap on the select-all row leaves none selected.
        RecommendActivity none = start(RecommendActivity.class, intent);
        none.findViewById(R.id.rl_all).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(none.findViewById(R.id.recommend_iv_all).isSelected());
        none.findViewById(R.id.titlebar_tv_event_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first pass made one addList request; a count of exactly one across both passes shows
        // the empty selection went on without sending any.
        assertEquals(1, requests().stream().filter(line -> line.contains("attention/addList")).count());
    }

    /** A08: a tap on the select-all row, beside its small icon, unselects the preselected teachers. */
    @Test
    public void selectAllRowUnselectsAll() throws Exception {
        login(1);
        ArrayList<RecommendTeacherBO> teachers = new ArrayList<>();
        RecommendTeacherBO teacher = new RecommendTeacherBO();
        teacher.uid = 31;
        teachers.add(teacher);
        RecommendActivity screen = start(RecommendActivity.class,
                new Intent(app, RecommendActivity.class).putExtra("recommend", teachers));
        // The tap goes to the row holding the icon, not to the icon, so a tap anywhere on the row
        // must toggle the selection.
        screen.findViewById(R.id.rl_all).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.findViewById(R.id.recommend_iv_all).isSelected());
    }

    /** A08: after one teacher is unselected, select-all selects every teacher again. */
    @Test
    public void selectAllAfterUnselectingOneSelectsAll() throws Exception {
        login(1);
        ArrayList<RecommendTeacherBO> teachers = new ArrayList<>();
        for (long uid = 31; uid <= 32; uid++) {
            RecommendTeacherBO teacher = new RecommendTeacherBO();
            teacher.uid = uid;
            teachers.add(teacher);
        }
        RecommendActivity screen = start(RecommendActivity.class,
                new Intent(app, RecommendActivity.class).putExtra("recommend", teachers));
        // Position 1 is uid 32; once it is unselected, select-all must select both rows again, so
        // the request lists "31,32".
        Shadows.shadowOf((ListView) screen.findViewById(R.id.recommend_lv)).performItemClick(1);
        screen.findViewById(R.id.rl_all).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.findViewById(R.id.recommend_iv_all).isSelected());
        screen.findViewById(R.id.titlebar_tv_event_right).performClick();
        ShadowLooper.idleMainLooper();
        runFor(300);
        assertTrue(request("relation/attention/addList").contains("\"target_uids\":\"31,32\""));
    }
}
