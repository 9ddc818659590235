/*
 * Covers the favourites list and a favourite record's item list: loading, deleting by long press
 * after a confirm dialog, opening a record, and sharing. Both screens are stubbed through answer
 * before they start. Each list is checked through its adapter, whose count is one more than its
 * records.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;

public class MyFavoritesActivityTest extends CenterAppTest {

    /**
     * Calls the long-click listener directly with a view built by the adapter, passing the
     * position as the id too; it throws if no listener is set.
     */
    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * C30 with C31: the favourite records are listed; a long press deletes one after asking; a
     * record opens its items, which can be shared and deleted the same way.
     */
    @Test
    public void favouritesListedOpenedAndDeleted() throws Exception {
        login(1);
        answer("account/favorites/load", "[{\"id\":1,\"record_id\":\"f1\",\"record_type\":1,\"nickname\":\"Ann\",\"record_title\":\"Lesson A\",\"content\":\"hi\",\"create_time\":900},"
                + "{\"id\":2,\"record_id\":\"f2\",\"record_type\":2,\"nickname\":\"Bob\",\"content\":\"yo\",\"create_time\":800}]");
        MyFavoritesActivity screen = start(MyFavoritesActivity.class);
        runFor(500);
        // The first page is requested for the logged-in user with current_count "0".
        assertTrue(request("account/favorites/load").contains("\"target_uid\":\"" + UID + "\",\"current_count\":\"0\""));
        ListView list = (ListView) screen.findViewById(R.id.lv);
        assertEquals(2, list.getAdapter().getCount() - 1);

        // Position 1 is f2, so the delete names f2 and one record stays.
        longPress(list, 1);
        assertEquals(string(R.string.live_bottom_dynamic_confirm_delete), alertMessage());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        runFor(300);
        assertTrue(request("account/favorites/deleteRecord").contains("\"record_id\":\"f2\""));
        assertEquals(1, list.getAdapter().getCount() - 1);

        // Row 0 is f1, whose record_title "Lesson A" is passed on as the title extra.
        tapRow(screen, R.id.lv, 0);
        Intent open = nextStarted();
        assertEquals(MyFavoritesListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Lesson A", open.getStringExtra("title"));

        answer("account/favorites/getList", "[{\"id\":11,\"record_id\":\"f1\",\"record_type\":1,\"content_type\":0,\"content\":\"{\\\"text\\\":\\\"note\\\"}\",\"create_time\":700},"
                + "{\"id\":12,\"record_id\":\"f1\",\"record_type\":1,\"content_type\":0,\"content\":\"{\\\"text\\\":\\\"more\\\"}\",\"create_time\":600}]");
        // The share endpoint answers with a path string; only the request naming f1 is checked.
        answer("base/share/createStaticFavorites", "\"/share/favorites/f1.html\"");
        MyFavoritesListActivity items = start(MyFavoritesListActivity.class, open);
        runFor(500);
        assertTrue(request("account/favorites/getList").contains("\"record_id\":\"f1\""));
        ListView itemList = (ListView) items.findViewById(R.id.lv);
        assertEquals(2, itemList.getAdapter().getCount() - 1);
        click(items, R.id.titlebar_iv_right);
        runFor(300);
        assertTrue(request("base/share/createStaticFavorites").contains("\"record_id\":\"f1\""));
        // The item at position 0 has id 11, and item deletes go by these ids, not by record_id.
        longPress(itemList, 0);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        runFor(300);
        assertTrue(request("account/favorites/delete").contains("\"ids\":\"11\""));
        assertEquals(1, itemList.getAdapter().getCount() - 1);
    }
}
