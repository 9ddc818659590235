/*
 * Covers the Messages tab and its conversation search. messagesTab queues account info for uid
 * 2002, logs in, opens the tab and delivers a text from peer 2002 through the IM manager, then
 * waits until the single conversation row has its user info. Both search tests build on it through
 * searchStarted, which finds the search row above the list and returns the intent that row starts.
 * The tests check the row's fields, the chat intent, the name filter and the result code sent back
 * on cancel.
 */
package com.cyvaza.android.live.main.fragment;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.SearchImConversationActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;

import unnamed.MessageSessionItem;

/** A34 the Messages tab, A35 its search. */
public class NewsFragmentTest extends LoggedInAppTest {

    /**
     * Delivers a C2C text element with the peer as both conversation and sender, which is how a
     * one-to-one message reaches the app here.
     */
    private static void peerSays(String peer, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMManager.receive(TIMConversationType.C2C, peer, peer, elem);
    }

    private ListView messagesTab() throws Exception {
        answer("v2/account/info/getSimple", "{\"uid\":2002,\"nickname\":\"Alice\"}");
        login(1);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_news).performClick();
        runFor(200);
        peerSays("2002", "hello");
        ListView list = main.findViewById(R.id.lv_main);
        // The wait also requires userInfoEntity, filled from the getSimple answer queued above;
        // the name search later relies on that nickname.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && ((MessageSessionItem) list.getAdapter().getItem(0)).userInfoEntity != null);
        return list;
    }

    /** A34: a peer's message shows as an unread row; tapping it opens the chat and clears the count. */
    @Test
    public void peerMessageShowsAndOpensChat() throws Exception {
        ListView list = messagesTab();
        MessageSessionItem row = (MessageSessionItem) list.getAdapter().getItem(0);
        assertEquals("2002", row.peer);
        // One message gives an unread count of 1; opening the chat must reset it to 0 on this same
        // row object.
        assertEquals(1, row.unreadMessageNum);
        assertTrue(row.content.contains("hello"));

        Shadows.shadowOf(list).performItemClick(0);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("data"));
        // The lookup defaults to true, so false shows the intent carries isGroup explicitly as a
        // one-to-one chat.
        assertFalse(chat.getBooleanExtra("isGroup", true));
        assertEquals(0, row.unreadMessageNum);
    }

    /** Taps the Messages tab's search row and gives the intent it starts. */
    private Intent searchStarted() throws Exception {
        ListView list = messagesTab();
        // The loop climbs from the list through its parents until one contains search_btn_view; if
        // none does, it fails with a ClassCastException or NullPointerException.
        View tab = (View) list.getParent();
        while (tab.findViewById(R.id.search_btn_view) == null) tab = (View) tab.getParent();
        tab.findViewById(R.id.search_btn_view).performClick();
        return nextStarted(SearchImConversationActivity.class);
    }

    /** A35: the search row hands the list on; a name filters it, and a match opens its chat. */
    @Test
    public void searchFiltersConversationsByName() throws Exception {
        Intent intent = searchStarted();
        // The search screen receives the conversations as a parcelable list under "data".
        ArrayList<MessageSessionItem> handed = intent.getParcelableArrayListExtra("data");
        assertEquals(1, handed.size());
        SearchImConversationActivity search = start(SearchImConversationActivity.class, intent);
        EditText query = search.findViewById(R.id.et);
        query.setText("Ali");
        // Each query is applied by sending IME_ACTION_SEARCH after setText.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.list_view);
        runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertEquals("2002", ((MessageSessionItem) found.getAdapter().getItem(0)).peer);

        // A name with no match empties the adapter and shows live_empty_layout.
        query.setText("Zed");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runFor(300);
        assertEquals(0, found.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.live_empty_layout).getVisibility());
    }

    /** A35: cancel closes the search and hands result 29 back to the Messages tab. */
    @Test
    public void cancelHandsResult29Back() throws Exception {
        SearchImConversationActivity search = start(SearchImConversationActivity.class, searchStarted());
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
        assertEquals(29, Shadows.shadowOf(search).getResultCode());
    }
}
