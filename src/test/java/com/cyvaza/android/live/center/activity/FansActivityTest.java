package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import org.junit.Test;

public class FansActivityTest extends CenterAppTest {

    /**
     * C25: one's own fans are listed and the screen answers OK (so the centre marks them read);
     * tapping a fan marks that fan read, then opens the fan's page.
     */
    @Test
    public void ownFansListedAndOpenedAfterMarkedRead() throws Exception {
        login(1);
        answer("relation/attention/fansList", AttentionActivityTest.people(2002, 2003));
        FansActivity screen = start(FansActivity.class, new Intent(app, FansActivity.class).putExtra("data", "" + UID));
        runFor(500);
        assertEquals(Activity.RESULT_OK, resultCode(screen));
        assertEquals(2, list(screen.findViewById(R.id.lv)).getAdapter().getCount() - 1);
        tapRow(screen, R.id.lv, 1);
        runFor(300);
        assertTrue(request("relation/attention/readFans").contains("\"fans_id\":\"2003\""));
        Intent open = nextStarted();
        assertEquals(LiveUserInfoActivity.class.getName(), open.getComponent().getClassName());
    }

    /** C25: another user's fans are titled so; the server failing on the first page shows the error view. */
    @Test
    public void firstPageErrorShowsRetry() throws Exception {
        login(1);
        answerEnvelope("relation/attention/fansList", 500, "down");
        FansActivity screen = start(FansActivity.class, new Intent(app, FansActivity.class).putExtra("data", "2002"));
        runFor(500);
        assertTrue(visible(screen.findViewById(R.id.nev)));
        assertEquals(string(R.string.live_fans), ((android.widget.TextView) screen.findViewById(R.id.titlebar_tv_title)).getText().toString());
    }
}
