/*
 * Tests the VIP student list and the price and coupon editor it opens. Both screens are pointed at
 * the teacher's own uid with the edit button enabled. The getTeacherPrice answer (price 5000, two
 * 10-minute and one 30-minute coupon) feeds both the list header and the editor. The editing chain
 * runs from the list to EditVipStudentPriceActivity for a result (request code 35), then to
 * ModifyVipStudentPriceActivity for the price; the editor's result goes back to the list, which
 * recounts the free lessons.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class VipStudentListActivityTest extends CenterAppTest {

    /**
     * Two students: s1 unread and s2 read, with create_time 900 and 800.
     */
    static final String STUDENTS = "[{\"uid\":3001,\"nickname\":\"s1\",\"create_time\":900,\"is_read\":0},"
            + "{\"uid\":3002,\"nickname\":\"s2\",\"create_time\":800,\"is_read\":1}]";

    /**
     * C21: a teacher's own list has the header with the free-lesson count and the edit button; a
     * row opens the student; leaving marks the students read.
     */
    @Test
    public void ownListShowsCouponsOpensStudentAndMarksRead() throws Exception {
        loginTeacher();
        answer("superstudent/relation/getSuperstudentList", STUDENTS);
        answer("v3/superstudent/trade/getTeacherPrice", "{\"price\":5000,\"coupon_10min_number\":2,\"coupon_30min_number\":1}");
        // Built with a controller so the screen can be destroyed later, which is when the students
        // are marked read.
        org.robolectric.android.controller.ActivityController<VipStudentListActivity> screen = org.robolectric.Robolectric.buildActivity(
                VipStudentListActivity.class, new Intent(app, VipStudentListActivity.class)
                        .putExtra("data_user_id", UID).putExtra("data_is_show_edit_btn", true)).setup();
        VipStudentListActivity list = screen.get();
        runFor(500);
        // The first page is requested with create_time -1 for the teacher's own uid.
        assertTrue(request("superstudent/relation/getSuperstudentList").contains("\"target_uid\":\"" + UID + "\",\"create_time\":\"-1\""));
        // The header replaces "**" with the coupon total, 2 + 1 = 3.
        assertEquals(string(R.string.live_notes3).replace("**", "3"), text(list, R.id.tv_free_lesson));
        assertTrue(visible(list.findViewById(R.id.titlebar_tv_event_right)));
        assertEquals(string(R.string.live_edit_txt), text(list, R.id.titlebar_tv_event_right));
        tapRow(list, R.id.lv, 1);
        Intent open = nextStarted();
        assertEquals(LiveUserInfoActivity.class.getName(), open.getComponent().getClassName());
        // Destroying the screen sends readSuperstudent; the request is checked after the screen is
        // gone.
        screen.pause().stop().destroy();
        runFor(300);
        assertTrue(request("superstudent/relation/readSuperstudent").length() > 0);
    }

    /**
     * C22: the editor shows the teacher's price and coupons; a new price (typed on its own screen)
     * and coupon counts picked on the wheel are sent, and the list shows the new coupon total.
     * The price screen refuses 0 and more than 100000.
     */
    @Test
    public void priceAndCouponsEditedAndSent() throws Exception {
        loginTeacher();
        answer("v3/superstudent/trade/getTeacherPrice", "{\"price\":5000,\"coupon_10min_number\":2,\"coupon_30min_number\":1}");
        VipStudentListActivity list = start(VipStudentListActivity.class, new Intent(app, VipStudentListActivity.class)
                .putExtra("data_user_id", UID).putExtra("data_is_show_edit_btn", true));
        runFor(300);
        titleRight(list);
        ShadowActivity.IntentForResult started = startedForResult(list);
        assertEquals(35, started.requestCode);
        EditVipStudentPriceActivity editor = start(EditVipStudentPriceActivity.class, started.intent);
        runFor(300);
        assertEquals("2", text(editor, R.id.ticket_10_view));
        // The price 5000 is in cents and shown as 50.
        assertTrue(text(editor, R.id.vip_student_price_view).startsWith("50"));

        click(editor, R.id.modify_vip_student_price_layout);
        Intent priceIntent = nextStarted();
        // The price screen receives the current price, "50", in its "data" extra.
        assertEquals("50", priceIntent.getStringExtra("data"));
        ModifyVipStudentPriceActivity price = start(ModifyVipStudentPriceActivity.class, priceIntent);
        EditText et = (EditText) price.findViewById(R.id.vip_student_price_edit_view);
        // 0 is refused with one message and 100001, above the 100000 cap, with another; 80 is
        // accepted and closes the screen.
        et.setText("0");
        titleRight(price);
        assertEquals(string(R.string.live_modify_vip_price1_txt), toast());
        et.setText("100001");
        titleRight(price);
        assertEquals(string(R.string.live_modify_vip_price10_txt), toast());
        et.setText("80");
        titleRight(price);
        assertTrue(price.isFinishing());
        // The new price appears on the editor as soon as the price screen closes.
        assertTrue(text(editor, R.id.vip_student_price_view).startsWith("80"));

        click(editor, R.id.modify_ticket30_num_layout);
        // The wheel sets the 30-minute coupons to 5.
        pickWheel(5);
        assertEquals("5", text(editor, R.id.ticket_30_view));
        titleRight(editor);
        runFor(500);
        // The price goes out in cents, 80 × 100 = 8000, with the unchanged 10-minute count 2 and
        // the new 30-minute count 5, all as strings.
        assertTrue(request("v3/superstudent/trade/modifyTeacherPrice")
                .contains("\"price\":\"8000\",\"coupon_10min_number\":\"2\",\"coupon_30min_number\":\"5\""));
        giveResult(list, started, resultCode(editor), result(editor));
        // The list header now totals 2 + 5 = 7.
        assertEquals(string(R.string.live_notes3).replace("**", "7"), text(list, R.id.tv_free_lesson));
    }
}
