/*
 * Tests publishing a moment. A photo from MomentRecordActivityTest.jpeg goes to
 * PublishMomentActivity as data2, text is typed and publish is clicked, and the outcome is read
 * from the multipart request sent and from the dynamics stored in the user dynamic DAO.
 * release_state is expected to be 2 after the server accepts and 3 after it refuses. The failed
 * draft is then found in the main screen's HomeUserDynamicFragment and retried from there.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.main.fragment.HomeUserDynamicFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import unnamed.CurrentUser;
import unnamed.DaoManager;
import unnamed.DynamicItem;

public class PublishMomentActivityTest extends MainAppTest {

    /**
     * A20: a moment with a photo is saved, uploaded as multipart (the photo and a smaller copy) and,
     * once the server takes it, stored as published with the server's id.
     */
    @Test
    public void momentWithPhotoIsPublished() throws Exception {
        login(1);
        answer("v2/dynamic/publish", "{\"dynamic_id\":\"m1\"}");
        // The double-brace subclass copies this test's data directory into a
        // MomentRecordActivityTest, so its jpeg helper writes the photo there.
        PublishMomentActivity publish = open(new MomentRecordActivityTest() {{ data = PublishMomentActivityTest.this.data; }}.jpeg());
        ((EditText) publish.findViewById(R.id.et_content)).setText("my day");
        publish.findViewById(R.id.bt_publish).performClick();
        // The screen finishes as soon as publish is clicked, before any reply. The upload and the
        // storing happen afterwards, which is why the test waits 500 ms before reading the
        // request.
        assertTrue(publish.isFinishing());
        runFor(500);
        String sent = request("v2/dynamic/publish");
        // The request must carry type 3, the title and two image types, and splitting on the files
        // part name must give 3 pieces, meaning two file parts: the photo and its smaller copy.
        assertTrue(sent, sent.contains("\"type\":\"3\"") && sent.contains("\"title\":\"my day\"")
                && sent.contains("\"types\":[\"image\",\"image\"]") && sent.split("\"name\":\"files\"").length == 3);
        DynamicItem stored = drafts().get(0);
        assertEquals(2, stored.release_state);
        assertEquals("m1", stored.dynamic_id);
    }

    /**
     * A20 rules: text over 400 (non-ASCII counts 2) turns the counter red and is refused; a moment the
     * server refuses stays as a failed draft in the followed feed, where taps are ignored and retry
     * publishes it.
     */
    @Test
    public void tooLongIsRefusedAndFailedDraftRetries() throws Exception {
        login(1);
        File photo = new MomentRecordActivityTest() {{ data = PublishMomentActivityTest.this.data; }}.jpeg();
        PublishMomentActivity tooLong = open(photo);
        StringBuilder text = new StringBuilder();
        // 201 copies of one non-ASCII character, each counting 2, make 402, just over the 400
        // limit.
        for (int i = 0; i < 201; i++) text.append('\u8bfe');
        ((EditText) tooLong.findViewById(R.id.et_content)).setText(text);
        assertEquals(app.getResources().getColor(R.color.colore82b48), ((TextView) tooLong.findViewById(R.id.tv_count)).getCurrentTextColor());
        tooLong.findViewById(R.id.bt_publish).performClick();
        assertEquals(app.getString(R.string.live_over_max_length), ShadowToast.getTextOfLatestToast());
        assertFalse(tooLong.isFinishing());

        // An envelope reply with code 500 makes the server refuse this publish, leaving the moment
        // as a failed draft.
        answerEnvelope("v2/dynamic/publish", 500, "down");
        PublishMomentActivity publish = open(photo);
        ((EditText) publish.findViewById(R.id.et_content)).setText("try");
        publish.findViewById(R.id.bt_publish).performClick();
        runFor(500);
        assertEquals(3, drafts().get(0).release_state);

        // An attention count of 1 puts the followed feed on Home, where the failed draft is
        // listed.
        CurrentUser.setAttentionCount(1);
        MainActivity main = start(MainActivity.class);
        runFor(800);
        // Drops the screens opened at start-up, so the null check after the comment tap refers
        // only to the draft.
        skipStarted();
        ListView feed = (ListView) fragmentView(main).findViewById(R.id.id_stickynavlayout_innerscrollview);
        View draft = feed.getChildAt(0);
        assertEquals(app.getString(R.string.live_release_state_fail), ((TextView) draft.findViewById(R.id.release_state_txt_view)).getText().toString());
        draft.findViewById(R.id.click_comment_btn_layout).performClick();
        assertNull(nextStarted());
        // Removes the failing envelope file for the publish path before the success reply is set,
        // so the retry gets m2.
        new File(data, "api/v2/dynamic/publish.envelope.json").delete();
        answer("v2/dynamic/publish", "{\"dynamic_id\":\"m2\"}");
        draft.findViewById(R.id.retry_releate_txt_view).performClick();
        runFor(500);
        assertEquals(2, drafts().get(0).release_state);
        assertEquals("m2", drafts().get(0).dynamic_id);
    }

    /**
     * The photo path goes in the data2 extra, the same key the record screen uses when it opens
     * publishing.
     */
    private PublishMomentActivity open(File photo) {
        return start(PublishMomentActivity.class, new Intent(app, PublishMomentActivity.class).putExtra("data2", photo.getAbsolutePath()));
    }

    /**
     * Loads every stored dynamic. The tests read index 0 as the moment just published.
     */
    private static List<DynamicItem> drafts() {
        return DaoManager.getInstance().getUserDynamicDao().loadAll();
    }

    /**
     * Searches the activity's fragments, and one level of their child fragments, for
     * HomeUserDynamicFragment and returns its view. Finding none fails the test with an
     * AssertionError.
     */
    private static View fragmentView(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeUserDynamicFragment) return fragment.getView();
            for (android.support.v4.app.Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof HomeUserDynamicFragment) return page.getView();
            }
        }
        throw new AssertionError();
    }
}
