/*
 * Exercises the Me tab inside MainActivity. meTab sets the replies for the follow counts and the
 * unread repay count, opens the centre tab and finds the tab's root view. The test then checks the
 * wallet badge, the dynamics entry, and how the become-teacher entry responds to the verify status
 * set on CurrentUser.
 */
package com.cyvaza.android.live.main.fragment;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.BecomeTeacherActivity;
import com.cyvaza.android.live.main.activity.AllDynamicActivity;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CurrentUser;

/** A36: the Me tab. */
public class CenterFragmentV3Test extends LoggedInAppTest {

    /**
     * Starts at the wallet row and climbs parents until one contains tv_id, taking that ancestor
     * as the tab's root. It returns only once fans shows 12, meaning the counts reply has been
     * applied.
     */
    private View meTab() throws Exception {
        answer("relation/attention/count", "{\"fans_count\":12,\"attention_count\":3,\"dynamic_count\":7,\"fans_new_count\":2}");
        answer("bank/repayMessage/countUnread", "{\"unRead_count\":1}");
        login(1);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_center).performClick();
        View tab = main.findViewById(R.id.rl_wallet);
        while (tab.findViewById(R.id.tv_id) == null) tab = (View) tab.getParent();
        View me = tab;
        runUntil(() -> "12".equals(text(me, R.id.tv_fans)));
        return me;
    }

    /**
     * Reads the text of the TextView with the given id under tab as a String. It serves as meTab's
     * wait condition.
     */
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * A36 (its profile and counts: CenterFragmentV3Test of the centre area): the repay badge, my
     * dynamics, and the become-teacher entry, which opens the form, or a dialog while an
     * application is under review or was refused.
     */
    @Test
    public void meTabEntriesFollowStatus() throws Exception {
        View me = meTab();
        runUntil(() -> me.findViewById(R.id.iv_wallet_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_wallet_dot).getVisibility());
        me.findViewById(R.id.ll_moment).performClick();
        assertNotNull(nextStarted(AllDynamicActivity.class));
        me.findViewById(R.id.rl_become_teacher).performClick();
        assertNotNull(nextStarted(BecomeTeacherActivity.class));

        // Verify status 0 brings the under-review dialog and no form. Status 2 brings the resubmit
        // dialog, whose positive button opens the form.
        CurrentUser.setVerifyStatus(0);
        me.findViewById(R.id.rl_become_teacher).performClick();
        runFor(100);
        assertNull(nextStarted(BecomeTeacherActivity.class));
        AlertDialog auditing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.live_auditing), org.robolectric.Shadows.shadowOf(auditing).getMessage().toString());

        CurrentUser.setVerifyStatus(2);
        me.findViewById(R.id.rl_become_teacher).performClick();
        runFor(100);
        AlertDialog resubmit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.live_resubmit), org.robolectric.Shadows.shadowOf(resubmit).getMessage().toString());
        resubmit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertNotNull(nextStarted(BecomeTeacherActivity.class));
    }
}
