/*
 * Tests the V3 teaching-direction editor against a fixed label tree served for
 * "v3/base/label/loadListByGrade". teacher() logs in a teacher holding label 111 with
 * re-identification status 1, and pickLabels opens one subject's LabelActivity for a result, ticks
 * rows and hands the choice back. The editor runs in "modify" mode, started from the edit screen
 * or by intent, and in "identify" mode, started directly. Its result carries the ticked ids,
 * comma-joined, under "teachingDirectionId".
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;
import unnamed.UserInfoEntity;

public class TeachingDirectionActivityV3Test extends CenterAppTest {

    /**
     * Two top subjects, Lang (1) and Science (2), over three second-level subjects: English (11)
     * with Speaking 111 and Writing 112, French (12) with Grammar 121, and Maths (21) with Algebra
     * 211. The editor's list has three rows, and the tests use row 0 as English and row 1 as
     * French.
     */
    static final String LABELS = "[{\"label_id\":\"1\",\"label_name\":\"Lang\",\"childLabels\":["
            + "{\"label_id\":\"11\",\"parent_id\":\"1\",\"label_name\":\"English\",\"childLabels\":[{\"label_id\":\"111\",\"label_name\":\"Speaking\"},{\"label_id\":\"112\",\"label_name\":\"Writing\"}]},"
            + "{\"label_id\":\"12\",\"parent_id\":\"1\",\"label_name\":\"French\",\"childLabels\":[{\"label_id\":\"121\",\"label_name\":\"Grammar\"}]}]},"
            + "{\"label_id\":\"2\",\"label_name\":\"Science\",\"childLabels\":["
            + "{\"label_id\":\"21\",\"parent_id\":\"2\",\"label_name\":\"Maths\",\"childLabels\":[{\"label_id\":\"211\",\"label_name\":\"Algebra\"}]}]}]";

    /** A teacher teaching English speaking (label 111), with labels served. */
    UserInfoEntity teacher() throws Exception {
        UserInfoEntity me = loginTeacher();
        me.setLabelV3_0_2("111");
        save(me);
        answer("v3/base/label/loadListByGrade", LABELS);
        // Status 1 lets the edit screen open the editor; the second test changes it to 0 to block
        // the editor.
        answer("v2/account/identify/getReIdentifyStatus", "{\"verify_status\":1}");
        return me;
    }

    /** Opens a subject's label screen, ticks the rows given and hands the choice back. */
    static void pickLabels(TeachingDirectionActivityV3 directions, int subject, int... rows) {
        // The subject row is tapped in the editor's list; the label screen must be started for a
        // result with request code 9.
        tapRow(directions, R.id.slhlv, subject);
        ShadowActivity.IntentForResult started = startedForResult(directions);
        assertEquals(9, started.requestCode);
        // Built directly from its starting intent, then the given rows are ticked in order before
        // confirming.
        LabelActivity labels = org.robolectric.Robolectric.buildActivity(LabelActivity.class, started.intent).setup().get();
        for (int row : rows) tapRow(labels, R.id.center_multiple_choice_lv, row);
        titleRight(labels);
        giveResult(directions, started, resultCode(labels), result(labels));
    }

    /**
     * C13: from the edit screen, a label added under the same subject is saved there: the ids are
     * sent, stored and the row shows subject and labels.
     */
    @Test
    public void labelsPickedAreSavedAndShown() throws Exception {
        teacher();
        EditActivity edit = start(EditActivity.class);
        runFor(300);
        click(edit, R.id.tdi);
        runFor(300);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(10, started.requestCode);
        // The edit screen opens the editor in "modify" mode with request code 10.
        assertEquals("modify", started.intent.getStringExtra("handle"));
        TeachingDirectionActivityV3 directions = start(TeachingDirectionActivityV3.class, started.intent);
        runFor(300);
        assertEquals(3, list(directions.findViewById(R.id.slhlv)).getAdapter().getCount());
        // Row 0 is English; ticking its row 1 (Writing, 112) keeps the stored 111 and gives
        // "111,112".
        pickLabels(directions, 0, 1);
        titleRight(directions);
        Intent chosen = result(directions);
        assertEquals("111,112", chosen.getStringExtra("teachingDirectionId"));

        giveResult(edit, started, resultCode(directions), chosen);
        runFor(300);
        // Feeding the result back makes the edit screen save at once: the ids go out as "labelV3"
        // and are stored on the user.
        assertTrue(request("v2/account/info/modify").contains("\"labelV3\":\"111,112\""));
        assertEquals("111,112", CurrentUser.getLabelV3_0_2());
        // The row text joins top subject and subject with "-", then each label prefixed with "#"
        // and followed by a space.
        assertEquals("Lang-English-#Speaking #Writing ",
                ((TextView) edit.findViewById(R.id.tdi).findViewById(R.id.tv_label1)).getText().toString());
    }

    /**
     * C13 rules: at most two subjects; a new subject in modify mode asks for supplementary
     * certification (C14), whose screen gets the chosen ids; no label at all is refused; leaving
     * with changes asks first; pending re-identification blocks the editor.
     */
    @Test
    public void subjectLimitNewSubjectAndPendingCheck() throws Exception {
        teacher();
        TeachingDirectionActivityV3 directions = start(TeachingDirectionActivityV3.class, new Intent(app, TeachingDirectionActivityV3.class)
                .putExtra("handle", "modify").putExtra("teachingDirectionId", "111"));
        runFor(300);
        // Adding French (row 1, label 121) makes two subjects, so tapping Maths as a third is
        // refused with the limit of 2.
        pickLabels(directions, 1, 0);
        tapRow(directions, R.id.slhlv, 2);
        assertEquals(string(R.string.live_max_select, 2), toast());

        click(directions, R.id.titlebar_iv_return);
        assertEquals(string(R.string.live_content_not_save), alertMessage());
        // The negative button keeps the screen open with the unsaved choice.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        titleRight(directions);
        // French is a subject the teacher did not hold, so saving in modify mode asks for
        // supplementary certification instead of returning a result.
        assertEquals(string(R.string.live_new_direction_needs_certification), alertMessage());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        Intent supplement = nextStarted();
        assertEquals(SupplementActivity.class.getName(), supplement.getComponent().getClassName());
        // The supplement form receives the full choice, the old and new ids together.
        assertEquals("111,121", supplement.getStringExtra("teachingDirectionId"));
        assertTrue(directions.isFinishing());

        TeachingDirectionActivityV3 identify = start(TeachingDirectionActivityV3.class, new Intent(app, TeachingDirectionActivityV3.class)
                .putExtra("handle", "identify"));
        runFor(300);
        // Identify mode with no stored id and nothing ticked is refused.
        titleRight(identify);
        assertEquals(string(R.string.live_choose_at_least_one), toast());

        // Status 0 means a re-identification is pending; the edit screen then shows the verifying
        // alert instead of opening the editor.
        answer("v2/account/identify/getReIdentifyStatus", "{\"verify_status\":0}");
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.tdi);
        runFor(300);
        assertEquals(string(R.string.live_verifying_information), alertMessage());
    }

    /** C13: a stored id holding another label's id (111 holds 11) ticks only its own label. */
    @Test
    public void storedIdTicksOnlyItsOwnLabel() throws Exception {
        teacher();
        // Gives Algebra the id "11", which occurs inside the stored "111"; saving without changes
        // must return "111" alone, so ids are matched whole, not as substrings.
        answer("v3/base/label/loadListByGrade", LABELS.replace("\"211\"", "\"11\""));
        TeachingDirectionActivityV3 directions = start(TeachingDirectionActivityV3.class, new Intent(app, TeachingDirectionActivityV3.class)
                .putExtra("handle", "identify").putExtra("teachingDirectionId", "111"));
        runFor(300);
        titleRight(directions);
        assertEquals("111", result(directions).getStringExtra("teachingDirectionId"));
    }
}
