package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;
import unnamed.UserInfoEntity;

public class CenterActivityV3Test extends CenterAppTest {

    /**
     * C01 (teacher page): job title, grade, topic and teaching directions come from the profile;
     * the fans row opens the own fans list for a result, and its OK marks new fans read.
     */
    @Test
    public void teacherPageShowsProfileAndMarksFansRead() throws Exception {
        UserInfoEntity me = loginTeacher();
        me.setJob_title("Lecturer");
        me.setUser_grade(3);
        me.setGood_topic("Speaking");
        me.setLabelV3_0_2("111");
        save(me);
        answer("v3/base/label/loadListByGrade", TeachingDirectionActivityV3Test.LABELS);
        answer("relation/attention/count", "{\"attention_count\":1,\"fans_new_count\":4,\"fans_count\":9,\"dynamic_count\":0}");
        CenterActivityV3.startCenterActivity(start(AboutActivity.class));
        CenterActivityV3 page = start(CenterActivityV3.class, nextStarted());
        runFor(500);
        assertEquals("Lecturer", text(page, R.id.tv_job_title));
        assertEquals("3", text(page, R.id.tv_grade));
        assertEquals("Speaking", text(page, R.id.tv_good_topic));
        assertEquals("Lang-English-#Speaking ", text(page, R.id.tv_teaching_direction));
        assertEquals("4", text(page, R.id.tv_new_fans));

        click(page, R.id.rl_fans);
        ShadowActivity.IntentForResult fans = startedForResult(page);
        assertEquals(17, fans.requestCode);
        assertEquals(FansActivity.class.getName(), fans.intent.getComponent().getClassName());
        giveResult(page, fans, Activity.RESULT_OK, null);
        runFor(300);
        assertTrue(request("relation/attention/read").length() > 0);
    }

    /** C02: the "..." menu's share asks the server for the profile page to share. */
    @Test
    public void shareAsksForProfilePage() throws Exception {
        loginTeacher();
        answer("base/share/createStaticUser", "\"/share/user/1001.html\"");
        CenterActivityV3 page = start(CenterActivityV3.class);
        runFor(300);
        click(page, R.id.iv_point);
        menuPick(0);
        runFor(300);
        assertTrue(request("base/share/createStaticUser").contains("\"uid\":\"" + UID + "\""));
    }

    /**
     * C01 gate (V badge): not applied opens the V form in modify mode; auditing only says so;
     * refused offers to apply again.
     */
    @Test
    public void authorityBadgeFollowsVipStatus() throws Exception {
        loginTeacher();
        CenterActivityV3 page = start(CenterActivityV3.class);
        runFor(300);
        click(page, R.id.iv_authority);
        Intent vip = nextStarted();
        assertEquals(BecomeVipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("modify", vip.getStringExtra("handle"));

        CurrentUser.setVipStatus(0);
        click(page, R.id.iv_authority);
        assertEquals(string(R.string.live_vip_auditing), alertMessage());

        CurrentUser.setVipStatus(2);
        click(page, R.id.iv_authority);
        assertEquals(string(R.string.live_resubmit), alertMessage());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(BecomeVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
