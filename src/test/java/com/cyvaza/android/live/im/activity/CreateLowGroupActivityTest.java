/*
 * Drives the small-group creation screen through its required-field refusals and then a successful
 * create, and follows the success page on to the invite screen. pick and createRefused share the
 * screen field, so the test must build the activity before calling either. Fields are filled in
 * the order the screen checks them, so each refusal toast names the next missing field. The
 * stubbed create reply (group 7, IM id @TGS#7) is what the request, IM message and intent checks
 * compare against.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import unnamed.CourseLabel;

/** I11: create a small group; its success page leads to inviting (I12). */
public class CreateLowGroupActivityTest extends ImTest {

    /**
     * Set once the activity is built; both helpers read it, so they must not run before that.
     */
    private CreateLowGroupActivity screen;

    /** Taps a row, checks the screen it asks for, and hands back result. */
    private void pick(int view, int requestCode, Intent result) {
        screen.findViewById(view).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        Shadows.shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // The picture row gets a longer run (800 against 100) before the next step.
        runFor(view == R.id.iv_pic ? 800 : 100);
    }

    /**
     * Taps create while a field is still missing and expects the toast for that field. It compares
     * only the latest toast, so earlier toasts don't affect it.
     */
    private void createRefused(int toast) {
        screen.findViewById(R.id.tv_create).performClick();
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
        runFor(100);
    }

    /**
     * Picture, name, category and notice are each required, in that order; with all of them the
     * group is created (multipart with the picture and a scaled copy), a "401" message goes to its
     * IM group, the group lists are read again and the success page leads to the invite page.
     */
    @Test
    public void groupIsCreatedOnceEveryFieldIsGiven() throws Exception {
        // These ids flow through everything checked later: 7 into the IM message code and the
        // success and invite extras, and @TGS#7 into the IM conversation lookup.
        answer("relation/group/create", "{\"group_id\":7,\"tim_group_id\":\"@TGS#7\"}");
        login(1);
        // Storage read permission is granted before the activity starts, because the picked
        // picture is handed back as a file path.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = folder.newFile("avatar.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        screen = Robolectric.buildActivity(CreateLowGroupActivity.class).setup().get();

        createRefused(R.string.live_please_add_group_profile_photo);
        // The picture picker uses request code 2, and its result is a list holding one path under
        // "select_result".
        pick(R.id.iv_pic, 2, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        createRefused(R.string.live_please_enter_group_name);
        pick(R.id.pdi_group_name, 26, new Intent().putExtra("data", "Maths"));
        createRefused(R.string.live_please_select_group_category);
        CourseLabel label = new CourseLabel();
        label.label_id = "12";
        label.label_name = "Study";
        pick(R.id.pdi_group_category, 27, new Intent().putExtra("data", label));
        createRefused(R.string.live_please_enter_group_notice);
        pick(R.id.rl_group_notice, 28, new Intent().putExtra("data", "Be kind"));
        // The verification switch is turned on here so the create request carries need_verify "1".
        toggle(screen.findViewById(R.id.sbi_verify));

        screen.findViewById(R.id.tv_create).performClick();
        runFor(1000);
        String create = request("relation/group/create");
        // Values are sent as quoted strings, so the label id and the flag are matched as "12" and
        // "1" rather than as numbers.
        for (String part : new String[]{"\"group_name\":\"Maths\"", "\"notification\":\"Be kind\"", "\"label_id\":\"12\"", "\"need_verify\":\"1\""}) {
            assertTrue(part, create.contains(part));
        }
        assertEquals(2, JSON.parseObject(create).getJSONArray("files").size());
        assertEquals(screen.getString(R.string.live_create_low_group_success), ShadowToast.getTextOfLatestToast());
        // Reads the newest message of the IM group @TGS#7, takes its first element as text and
        // parses that text as JSON.
        JSONObject sent = JSON.parseObject(((TIMTextElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, "@TGS#7").getLastMsgs(1).get(0).getElement(0)).getText());
        assertEquals("401", sent.getString("type"));
        assertEquals(7, sent.getJSONObject("text").getIntValue("code"));
        // A non-empty recorded request shows the group list was fetched again after the create.
        assertTrue(request("relation/group/getList").length() > 0);
        assertTrue(screen.isFinishing());

        Intent success = nextStarted();
        assertEquals("Maths", success.getStringExtra("data"));
        assertEquals(7, success.getIntExtra("data2", -1));
        CreateLowGroupSuccessActivity done = Robolectric.buildActivity(CreateLowGroupSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.tv_invite).performClick();
        Intent invite = nextStarted();
        assertEquals(InviteSelectActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(7, invite.getIntExtra("data", -1));
        assertEquals(success.getStringExtra("data3"), invite.getStringExtra("data3"));
    }
}
