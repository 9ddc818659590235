/*
 * Checks the grade screen, which asks account/info/getGradeConfig for the stored grade and shows
 * the reply. With grade 3, 40 points and 100 required, it shows LV.3, next LV.4, and a bar at 40
 * of 100.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;

import unnamed.UserInfoEntity;

public class GradeActivityTest extends CenterAppTest {

    /** C23: the teacher's grade config gives the level, the next level and the progress. */
    @Test
    public void gradeAndProgressShown() throws Exception {
        UserInfoEntity me = loginTeacher();
        me.setUser_grade(3);
        save(me);
        // The reply's next_grade_required_point becomes the bar's maximum and teacher_point its
        // progress and experience text.
        answer("account/info/getGradeConfig", "{\"grade\":3,\"teacher_point\":40,\"next_grade_required_point\":100}");
        GradeActivity grade = start(GradeActivity.class);
        runFor(300);
        assertTrue(request("account/info/getGradeConfig").contains("\"grade\":\"3\""));
        assertEquals("LV.3", text(grade, R.id.tv_current_grade));
        assertEquals("LV.4", text(grade, R.id.tv_next_grade));
        ProgressBar bar = (ProgressBar) grade.findViewById(R.id.pb);
        assertEquals(100, bar.getMax());
        assertEquals(40, bar.getProgress());
        assertEquals(string(R.string.live_experience, 40), text(grade, R.id.tv_experience));
    }
}
