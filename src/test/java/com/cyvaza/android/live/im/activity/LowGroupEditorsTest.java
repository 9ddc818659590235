package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.CourseLabel;

/** The editors of a small group: name (I08), notice (I09) and category (I10). */
public class LowGroupEditorsTest extends ImTest {

    private <T extends Activity> T open(Class<T> screen, String value, int groupId) {
        Intent intent = new Intent(app, screen).putExtra("data", value);
        if (groupId != -1) {
            intent.putExtra("data2", groupId);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        runFor(300);
        return activity;
    }

    private void save(Activity screen, int input, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(R.id.titlebar_tv_event_right).performClick();
        runFor(300);
    }

    /**
     * I08 (with I01 for a group): a small group's message lists it in the Messages tab, its chat
     * shows the name and member count; the owner renames it from the group page's editor, the
     * server is told and the open chat shows the new name.
     */
    @Test
    public void renamedGroupIsRenamedInItsOpenChat() throws Exception {
        answer("relation/group/getList", "[{\"group_id\":7,\"owner_uid\":" + UID + ",\"tim_group_id\":\"@TGS#7\","
                + "\"group_name\":\"Maths\",\"member_count\":3,\"is_joined\":1}]");
        login(1);
        TIMManager.receive(TIMConversationType.Group, "@TGS#7", "2002", text("hello group"));
        ListView list = openMessagesTab();
        assertEquals("@TGS#7", row(list, 0).peer);
        assertEquals(1, row(list, 0).unreadMessageNum);
        Shadows.shadowOf(list).performItemClick(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup().get();
        runFor(300);
        TextView title = (TextView) chat.findViewById(R.id.titlebar_tv_title);
        assertEquals("Maths(3)", title.getText().toString());

        LowGroupNameActivity editor = open(LowGroupNameActivity.class, "Maths", 7);
        save(editor, R.id.et, "Algebra");
        assertTrue(request("relation/group/modifyInfo").contains("\"group_name\":\"Algebra\""));
        ShadowActivity result = Shadows.shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("Algebra", result.getResultIntent().getStringExtra("data"));
        assertEquals("Algebra(3)", title.getText().toString());
    }

    /**
     * I08 rules: a name is required and at most 20 wide (a non-Latin-1 char counts 2); an unchanged
     * name closes without a request; while creating a group (no id) the name comes back unsent.
     */
    @Test
    public void nameRules() throws Exception {
        login(1);
        LowGroupNameActivity editor = open(LowGroupNameActivity.class, "Maths", 7);
        save(editor, R.id.et, "  ");
        assertEquals(editor.getString(R.string.live_group_name_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        save(editor, R.id.et, "一二三四五六七八九十a");
        assertEquals(editor.getString(R.string.live_over_max_length), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        save(editor, R.id.et, "Maths");
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(editor).getResultCode());

        LowGroupNameActivity creating = open(LowGroupNameActivity.class, null, -1);
        save(creating, R.id.et, "一二三四五六七八九十");
        assertEquals("一二三四五六七八九十", Shadows.shadowOf(creating).getResultIntent().getStringExtra("data"));
        assertEquals("", request("relation/group/modifyInfo"));
    }

    /** I09: the owner's new notice is sent to the server and given back. */
    @Test
    public void noticeIsSaved() throws Exception {
        login(1);
        LowGroupNoticeActivity editor = open(LowGroupNoticeActivity.class, "Be kind", 7);
        save(editor, R.id.et, "Homework on Friday");
        assertTrue(request("relation/group/modifyInfo").contains("\"notification\":\"Homework on Friday\""));
        assertEquals("Homework on Friday", Shadows.shadowOf(editor).getResultIntent().getStringExtra("data"));
        assertTrue(editor.isFinishing());
    }

    /** I09 rules: a notice is required; typing is cut off at 300, and a toast tells once it is full. */
    @Test
    public void noticeRules() throws Exception {
        login(1);
        LowGroupNoticeActivity editor = open(LowGroupNoticeActivity.class, null, 7);
        save(editor, R.id.et, "");
        assertEquals(editor.getString(R.string.live_group_notice_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) editor.findViewById(R.id.et);
        input.setText("a");
        input.append(new String(new char[300]).replace('\0', 'b'));
        assertEquals(300, input.length());
        input.append("c");
        assertEquals(300, input.length());
        assertEquals(editor.getString(R.string.live_text_area_length_max), ShadowToast.getTextOfLatestToast());
    }

    /** I10: the categories are the second-grade labels, the current one ticked; a tap gives one back. */
    @Test
    public void categoryIsPicked() throws Exception {
        answer("v3/base/label/loadListByGrade", "[{\"label_id\":\"1\",\"label_name\":\"Study\",\"childLabels\":["
                + "{\"label_id\":\"12\",\"label_name\":\"Maths\"},{\"label_id\":\"13\",\"label_name\":\"Music\"}]}]");
        login(1);
        LowGroupCategoryActivity picker = open(LowGroupCategoryActivity.class, "12", -1);
        assertTrue(request("v3/base/label/loadListByGrade").contains("\"grade\":\"2\""));
        ListView list = (ListView) picker.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((CourseLabel) list.getAdapter().getItem(0)).isSelected);
        Shadows.shadowOf(list).performItemClick(1);
        CourseLabel picked = Shadows.shadowOf(picker).getResultIntent().getParcelableExtra("data");
        assertEquals("13", picked.label_id);
        assertTrue(picker.isFinishing());
    }
}
