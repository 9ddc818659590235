/*
 * Tests searching small groups: an empty field never starts a search, and the search key sends one
 * at once from the first page. A timed search follows the typed text a second later, and a tapped
 * result opens the group page marked as found by search. The screen is built directly, because
 * nothing in the app starts it.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.GroupInvite;

/** I14: search small groups and open one to join (nothing in the app starts this screen). */
public class AddLowGroupActivityTest extends ImTest {

    /**
     * The search key searches at once; typing searches 1 s after, but not an empty field; a
     * result opens the group page as found by search.
     */
    @Test
    public void groupsFoundByKeywordOpenAsSearched() throws Exception {
        // The search returns two groups, so row 1 is group 8, Math club.
        answer("relation/group/search", "[{\"group_id\":7,\"tim_group_id\":\"@TGS#7\",\"group_name\":\"Maths\"},"
                + "{\"group_id\":8,\"tim_group_id\":\"@TGS#8\",\"group_name\":\"Math club\"}]");
        login(1);
        AddLowGroupActivity screen = Robolectric.buildActivity(AddLowGroupActivity.class).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.et);
        input.setText("");
        runFor(1300);
        // An empty string from request means no search was sent within 1.3 s of clearing the
        // field.
        assertEquals("", request("relation/group/search"));

        input.setText("math");
        Shadows.shadowOf(screen).setCurrentFocus(input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runFor(300);
        String search = request("relation/group/search");
        // current_count 0 asks for the first page of results.
        assertTrue(search.contains("\"keyword\":\"math\"") && search.contains("\"current_count\":\"0\""));
        ListView list = ((StickyListHeadersListView) screen.findViewById(R.id.slhlv)).getWrappedList();
        assertEquals(2, ((StickyListHeadersListView) screen.findViewById(R.id.slhlv)).getAdapter().getCount());
        runFor(1000);
        // Request lines are joined by newlines, so two lines are the search key's request plus the
        // timed one fired 1 s after typing.
        assertEquals(2, request("relation/group/search").split("\n").length);

        Shadows.shadowOf(list).performItemClick(1);
        Intent page = nextStarted();
        GroupInvite invite = page.getParcelableExtra("data");
        assertEquals(8, invite.groupId);
        assertTrue(invite.isSearch);
    }
}
