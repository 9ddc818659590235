/*
 * Drives the dynamic detail screen with canned server answers and checks what it shows and which
 * requests it sends. The open helper stubs the dynamic's info, its comment list and both nickname
 * lookups, signs in, and starts the screen. It then waits until the like count from the info
 * answer appears, so each test starts from a loaded screen. Tests that need a failing info call or
 * a voice comment stub and start the screen themselves. Row counts subtract the list's header
 * views because the dynamic itself sits in the header, which leaves only comment rows.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import unnamed.CacheManager;

/** A38 a dynamic with its comments, A39 commenting, A44 liking. */
public class DynamicCommentActivityTest extends LoggedInAppTest {

    /**
     * Answers are registered before login and start so that the loads the screen makes after
     * starting find them.
     */
    private DynamicCommentActivity open() throws Exception {
        // The info answer says praise_count 4 while the intent passes 0, so the wait below passes
        // only once the server's count has replaced the extra's. The content field is itself a
        // JSON string holding msg, hence the doubled escapes.
        answer("v2/dynamic/info", "{\"dynamic_id\":\"d1\",\"type\":2,\"owner_uid\":2002,\"content\":\"{\\\"msg\\\":\\\"my lesson\\\"}\","
                + "\"comment_count\":1,\"praise_count\":4,\"nickname\":\"Alice\"}");
        // One comment from uid 3003, whose nickname comes from the getSimpleList answer below.
        answer("v2/dynamic/getComment", "[{\"comment_id\":\"c1\",\"dynamic_id\":\"d1\",\"content\":\"nice\",\"from_uid\":3003,\"create_time\":100,\"content_type\":1}]");
        answer("v2/account/info/getSimple", "{\"uid\":2002,\"nickname\":\"Alice\"}");
        answer("v2/account/info/getSimpleList", "[{\"uid\":3003,\"nickname\":\"Bob\"}]");
        login(1);
        // as DynamicCommentActivity.start(context, "d1", 2002, 0) opens it from the feeds
        DynamicCommentActivity screen = start(DynamicCommentActivity.class, new Intent(app, DynamicCommentActivity.class)
                .putExtra("data", "d1").putExtra("data_user_id", 2002L).putExtra("praise_count", 0));
        // Waiting for "4" ties readiness to the info answer having been applied, not to a guessed
        // delay.
        runUntil(() -> "4".equals(((TextView) screen.findViewById(R.id.click_like_num)).getText().toString()));
        // Gives the remaining loads time to finish after the like count appears.
        runFor(300);
        return screen;
    }

    private static String text(DynamicCommentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A38, A44: the dynamic shows its comment thread; a like is sent and counted at once. */
    @Test
    public void dynamicShowsCommentsAndTakesALike() throws Exception {
        DynamicCommentActivity screen = open();
        ListView list = screen.findViewById(R.id.list_view);
        // With the header taken out, exactly the one stubbed comment remains.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("1", text(screen, R.id.click_comment_num));
        // The comment list is asked for with the dynamic id given as the data extra.
        assertTrue(request("v2/dynamic/getComment").contains("\"dynamic_id\":\"d1\""));

        screen.findViewById(R.id.click_like_btn_layout).performClick();
        // No new info answer is stubbed, so the expected 5 (the loaded 4 plus this like) must come
        // from the screen raising its own count.
        assertTrue(awaitRequest("v2/dynamic/praise").contains("\"dynamic_id\":\"d1\""));
        runFor(100);
        assertEquals("5", text(screen, R.id.click_like_num));
    }

    /** A39: an empty comment is refused; a text comment is sent to the dynamic's owner and counted. */
    @Test
    public void textCommentIsSentAndCounted() throws Exception {
        DynamicCommentActivity screen = open();
        EditText edit = screen.findViewById(R.id.edit_text);
        // Text of only spaces counts as empty: sending shows the prompt toast and sends no comment
        // request, which request reports as an empty string.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.live_do_comment_toast_txt), ShadowToast.getTextOfLatestToast());
        assertEquals("", request("v2/dynamic/comment"));

        edit.setText("great");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // to_uid is the dynamic's owner, 2002, and parent_cid "0" marks a comment that answers no
        // other comment.
        String sent = awaitRequest("v2/dynamic/comment");
        assertTrue(sent.contains("\"content\":\"great\"") && sent.contains("\"to_uid\":\"2002\"")
                && sent.contains("\"parent_cid\":\"0\""));
        runFor(200);
        // The getComment answer still holds one comment, so the count of 2 and the second row show
        // that the sent comment is added on the screen itself.
        assertEquals("2", text(screen, R.id.click_comment_num));
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The input box is emptied after a successful send.
        assertEquals("", edit.getText().toString());
    }

    /** A39: a tap on the dynamic's own row (the list header) picks no comment, so the next comment is no reply. */
    @Test
    public void headerTapSendsNoReply() throws Exception {
        DynamicCommentActivity screen = open();
        ListView list = screen.findViewById(R.id.list_view);
        // Position 0 is the header row, so this click picks no comment to reply to and parent_cid
        // stays "0".
        list.performItemClick(null, 0, 0);
        EditText edit = screen.findViewById(R.id.edit_text);
        edit.setText("great");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(awaitRequest("v2/dynamic/comment").contains("\"parent_cid\":\"0\""));
    }

    /** A38: with the dynamic's details not loaded, my own comment can still be deleted. */
    @Test
    public void ownCommentDeletedWithoutDetails() throws Exception {
        // The info call fails with a 500 envelope, so the screen never learns the owner; deletion
        // has to rest on the comment's from_uid alone.
        answerEnvelope("v2/dynamic/info", 500, "down");
        answer("v2/dynamic/getComment", "[{\"comment_id\":\"c1\",\"dynamic_id\":\"d1\",\"content\":\"mine\",\"from_uid\":1001,\"create_time\":100,\"content_type\":1}]");
        answer("v2/account/info/getSimpleList", "[{\"uid\":1001,\"nickname\":\"me\"}]");
        login(1);
        // Only the dynamic id is passed, with no owner or like count extras.
        DynamicCommentActivity screen = start(DynamicCommentActivity.class, new Intent(app, DynamicCommentActivity.class).putExtra("data", "d1"));
        ListView list = screen.findViewById(R.id.list_view);
        runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        // Position 1 is the first comment row after the single header.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 0);
        // The popup list's second entry is the one expected to send deleteComment.
        findList(Shadows.shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 0);
        assertTrue(awaitRequest("v2/dynamic/deleteComment").contains("\"comment_id\":\"c1\""));
        // The row disappears without any new comment list being loaded.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /** A38: a voice comment whose cached clip can't be played stops its playing animation again. */
    @Test
    public void unplayableVoiceCommentStopsItsAnimation() throws Exception {
        // The voice comment's audio path ends in v2.amr; a file of that name is created in the
        // audio cache, and the shadow player is set to throw IOException when that file is given
        // as its data source.
        File clip = new File(CacheManager.getAudioCacheDir(), "v2.amr");
        clip.createNewFile();
        ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IOException("corrupt"));
        // c2 is the voice comment: content_type 2, with its content a JSON string holding the
        // audio path and duration. It is expected as the second row, after c1.
        answer("v2/dynamic/getComment", "[{\"comment_id\":\"c1\",\"dynamic_id\":\"d1\",\"content\":\"nice\",\"from_uid\":3003,\"create_time\":100,\"content_type\":1},"
                + "{\"comment_id\":\"c2\",\"dynamic_id\":\"d1\",\"content\":\"{\\\"audio\\\":\\\"/v2.amr\\\",\\\"duration\\\":\\\"3\\\"}\",\"from_uid\":3003,\"create_time\":90,\"content_type\":2}]");
        answer("v2/account/info/getSimpleList", "[{\"uid\":3003,\"nickname\":\"Bob\"}]");
        login(1);
        DynamicCommentActivity screen = start(DynamicCommentActivity.class, new Intent(app, DynamicCommentActivity.class).putExtra("data", "d1"));
        ListView list = screen.findViewById(R.id.list_view);
        runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // The row is built straight from the adapter so that its child views can be clicked and
        // inspected.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.comment_content_child_layout).performClick();
        // After the failed play, the clip's animation background must no longer be running.
        assertFalse(((AnimationDrawable) row.findViewById(R.id.audio_image_view).getBackground()).isRunning());
    }
}
