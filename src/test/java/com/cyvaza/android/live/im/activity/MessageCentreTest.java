/*
 * Drives the message centre's three list screens against canned server answers and checks what
 * each list shows and what tapping, playing or deleting a row does. Each test registers answers
 * for the endpoints a screen loads, logs in, builds the activity with Robolectric and lets queued
 * work run before reading the list. Outgoing requests are then inspected as recorded text, and
 * started intents are taken one by one from the started-activity queue. The answers must be
 * registered before the activity is built, because the screens load their data during setup.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.wallet.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import unnamed.CacheManager;

import unnamed.ChatRecord;
import unnamed.GroupInvite;

/** The message centre's own lists: likes and comments (I04), evaluations (I05), notices (I06). */
public class MessageCentreTest extends ImTest {

    /** I04: likes and comments on my posts are listed with who sent them; a row opens the post. */
    @Test
    public void likesAndCommentsOpenTheirPost() throws Exception {
        // The one record is a comment on post d1 from uid 2002 to the logged-in user, so the row
        // and the opened post can be checked against d1, 2002 and UID.
        answer("v2/im/dynamic/message/loadList", "[{\"dynamic_id\":\"d1\",\"from_uid\":2002,\"to_uid\":" + UID
                + ",\"content_type\":1,\"content\":\"nice class\",\"create_time\":300}]");
        answer("account/info/getBasicList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        login(1);
        MessageLikesCommentsActivity screen = Robolectric.buildActivity(MessageLikesCommentsActivity.class).setup().get();
        runFor(800);
        // The first load is expected to ask with a create_time of "-1" rather than any record's
        // own time.
        assertTrue(request("v2/im/dynamic/message/loadList").contains("\"create_time\":\"-1\""));
        ListView list = (ListView) screen.findViewById(R.id.message_likes_comments_list);
        // The sender's nickname comes from the separate getBasicList answer, not from the record
        // itself.
        assertTrue(shows(list.getAdapter().getView(0, null, list), "Bob"));
        Shadows.shadowOf(list).performItemClick(0);
        Intent post = nextStarted();
        assertEquals(DynamicCommentActivity.class.getName(), post.getComponent().getClassName());
        // The post is opened with its dynamic_id under "data" and the record's to_uid (the
        // logged-in user) under "data_user_id".
        assertEquals("d1", post.getStringExtra("data"));
        assertEquals(UID, post.getLongExtra("data_user_id", -1));
    }

    /** I04 rule: a like whose sender's profile can't be found is still listed. */
    @Test
    public void likeListedWithoutSenderProfile() throws Exception {
        // No getBasicList answer is registered here, so the sender's profile lookup gets nothing
        // back and the row must still render from the record alone.
        answer("v2/im/dynamic/message/loadList", "[{\"dynamic_id\":\"d1\",\"from_uid\":2002,\"to_uid\":" + UID
                + ",\"content_type\":1,\"content\":\"nice class\",\"create_time\":300}]");
        login(1);
        MessageLikesCommentsActivity screen = Robolectric.buildActivity(MessageLikesCommentsActivity.class).setup().get();
        runFor(800);
        ListView list = (ListView) screen.findViewById(R.id.message_likes_comments_list);
        assertTrue(shows(list.getAdapter().getView(0, null, list), "nice class"));
    }

    /** I04: a voice comment whose cached clip can't be played stops its playing animation again. */
    @Test
    public void unplayableVoiceCommentStopsItsAnimation() throws Exception {
        // An empty file is created under the cached name that matches the second record's audio
        // path "/v3.amr", so the clip is found in the cache rather than fetched.
        File clip = new File(CacheManager.getAudioCacheDir(), "v3.amr");
        clip.createNewFile();
        // Robolectric's player throws this IOException when that file is set as its data source,
        // which makes playback fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IOException("corrupt"));
        answer("v2/im/dynamic/message/loadList", "[{\"dynamic_id\":\"d1\",\"from_uid\":2002,\"to_uid\":" + UID
                + ",\"content_type\":1,\"content\":\"nice class\",\"create_time\":300},{\"dynamic_id\":\"d1\",\"from_uid\":2002,\"to_uid\":" + UID
                + ",\"content_type\":2,\"content\":\"{\\\"audio\\\":\\\"/v3.amr\\\",\\\"duration\\\":\\\"3\\\"}\",\"create_time\":200}]");
        login(1);
        MessageLikesCommentsActivity screen = Robolectric.buildActivity(MessageLikesCommentsActivity.class).setup().get();
        runFor(800);
        ListView list = (ListView) screen.findViewById(R.id.message_likes_comments_list);
        // Index 1 is the second record, the one with content_type 2 whose content is a nested JSON
        // string holding the audio path and duration.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.content_child_layout).performClick();
        // After the failed start, the row's animation drawable must not be left running.
        assertFalse(((AnimationDrawable) row.findViewById(R.id.audio_image_view).getBackground()).isRunning());
    }

    /** I05: evaluations of my lessons are listed; a row opens its detail with the lesson and its tags. */
    @Test
    public void evaluationOpensItsLessonDetail() throws Exception {
        answer("singlelive/evaluate/loadList", "[{\"single_record_id\":\"r1\",\"from_uid\":2002,\"star\":4,"
                + "\"tag\":\"patient,clear\",\"create_time\":200}]");
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        // The record's evaluate_tag "patient,clear" is what the detail page is expected to show as
        // two separate tags.
        answer("singlelive/record/getInfo", "{\"record_id\":\"r1\",\"duration\":30,\"total_price\":600,\"evaluate_tag\":\"patient,clear\"}");
        login(1);
        StarCommentActivity screen = Robolectric.buildActivity(StarCommentActivity.class).setup().get();
        runFor(800);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        Shadows.shadowOf(list).performItemClick(0);
        Intent detail = nextStarted();
        // The list hands the whole record to the detail screen as a ChatRecord parcelable under
        // "data".
        assertEquals("r1", ((ChatRecord) detail.getParcelableExtra("data")).single_record_id);

        // The detail page is built with the very intent the list started, so it reads the same
        // "data" extra.
        GetStarCommentDetailActivity page = Robolectric.buildActivity(GetStarCommentDetailActivity.class, detail).setup().get();
        runFor(500);
        // The detail page must look the lesson up by the record id that it received in the
        // ChatRecord.
        assertTrue(request("singlelive/record/getInfo").contains("\"record_id\":\"r1\""));
        assertTrue(shows(page.getWindow().getDecorView(), "patient"));
        assertTrue(shows(page.getWindow().getDecorView(), "clear"));
    }

    /**
     * I06: each notice acts by its type: a message opens the chat, a payment the wallet, a group
     * invitation the group page to join; someone agreeing to my invitation is approved once, then
     * only told; a deleted notice is deleted on the server.
     */
    @Test
    public void noticesActByType() throws Exception {
        // The four notices, of types 11, 8, 16 and 18, are clicked by position 0 to 3. Each
        // content field is itself a JSON string. The last notice has process_status 0 and carries
        // invite_uid as a string.
        answer("im/busiNotify/load", "["
                + "{\"id\":1,\"type\":11,\"content\":\"{\\\"uid\\\":2002,\\\"nickname\\\":\\\"Bob\\\"}\",\"create_time\":400},"
                + "{\"id\":2,\"type\":8,\"content\":\"{\\\"uid\\\":2002,\\\"amount\\\":5}\",\"create_time\":300},"
                + "{\"id\":3,\"type\":16,\"content\":\"{\\\"group_id\\\":7,\\\"group_name\\\":\\\"Maths\\\",\\\"invite_uid\\\":3003,\\\"invite_time\\\":99}\",\"create_time\":200},"
                + "{\"id\":4,\"type\":18,\"process_status\":0,\"content\":\"{\\\"uid\\\":4004,\\\"invite_uid\\\":\\\"3003\\\",\\\"group_id\\\":7,\\\"group_name\\\":\\\"Maths\\\"}\",\"create_time\":100}]");
        login(1);
        MessageNotisActivity screen = Robolectric.buildActivity(MessageNotisActivity.class).setup().get();
        runFor(800);
        ListView list = (ListView) screen.findViewById(R.id.message_notis_list);

        Shadows.shadowOf(list).performItemClick(0);
        // The uid 2002, a number in the notice content, reaches the chat intent as the string
        // "2002".
        assertEquals("2002", nextStarted().getStringExtra("data"));
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
        Shadows.shadowOf(list).performItemClick(2);
        // The group invitation is handed on as a GroupInvite built from the type-16 content: group
        // 7, inviter 3003 and invite time 99.
        GroupInvite invite = nextStarted().getParcelableExtra("data");
        assertEquals(7, invite.groupId);
        assertEquals(3003, invite.inviteUid);
        assertEquals(99, invite.inviteTime);

        Shadows.shadowOf(list).performItemClick(3);
        runFor(300);
        String agree = request("v2/relation/group/agreeJoin");
        // The agreement is sent with the notice's uid 4004 as target_uid, together with the group
        // and the inviter from the same content, all sent as strings.
        assertTrue(agree.contains("\"group_id\":\"7\"") && agree.contains("\"target_uid\":\"4004\"") && agree.contains("\"invite_uid\":\"3003\""));
        // After agreeing, notice 4 is marked processed on the server, which is what makes the
        // second tap below only show a message.
        assertTrue(request("im/busiNotify/process").contains("\"ids\":\"4\""));
        assertEquals(screen.getString(R.string.live_commit_success), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(list).performItemClick(3);
        assertEquals(screen.getString(R.string.live_join_group_confirmed_txt), ShadowToast.getTextOfLatestToast());
        // The recorded agreeJoin text must still hold just one request, so the second tap sent no
        // new agreement.
        assertEquals(1, request("v2/relation/group/agreeJoin").split("\n").length);

        // Swiping away position 0 removes notice id 1, the first one loaded.
        swipeDelete(list, 0);
        runFor(300);
        assertTrue(request("im/busiNotify/delete").contains("\"ids\":\"1\""));
        // The adapter count minus one is compared with 3: the three notices left after deleting
        // one of four.
        assertEquals(3, list.getAdapter().getCount() - 1);
    }

    /** I06 rule: a notice that came without its details is listed with the default text. */
    @Test
    public void noticeWithoutDetailsShowsDefaultText() throws Exception {
        // This notice has a type but no content field, so the row falls back to the default notice
        // text.
        answer("im/busiNotify/load", "[{\"id\":1,\"type\":12,\"create_time\":400}]");
        login(1);
        MessageNotisActivity screen = Robolectric.buildActivity(MessageNotisActivity.class).setup().get();
        runFor(800);
        ListView list = (ListView) screen.findViewById(R.id.message_notis_list);
        assertTrue(shows(list.getAdapter().getView(0, null, list), screen.getString(R.string.live_notify_txt_default)));
    }
}
