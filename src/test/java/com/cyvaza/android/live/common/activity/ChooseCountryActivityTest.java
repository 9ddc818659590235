/*
 * Tests the country picker opened from phone login, from the bundled list to the code the login
 * request sends. A splash start refills the country list first, then phone login opens the picker
 * for a result, which the test hands back by hand. Searches filter the list, and the picked entry
 * is returned, shown and sent. A second picker then shows the pick again at the top, as history.
 */
package com.cyvaza.android.live.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.AccountAppTest;
import com.cyvaza.android.live.account.activity.PhoneLoginActivity;
import com.cyvaza.android.live.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.AppHelper;
import unnamed.Country;
import unnamed.CurrentUser;

public class ChooseCountryActivityTest extends AccountAppTest {

    /**
     * A01 then A06 from phone login: the start copies the bundled country list again when the session
     * asks for it; the picker lists it, a search matches a name or a dialling number (or nothing), and
     * the picked country is returned, shown by phone login, used for the code it sends and listed
     * first, as history, in the next picker.
     */
    @Test
    public void pickedCountryIsUsedForTheLogin() throws Exception {
        login(1);
        CurrentUser.setNeedUpdateDb(true);
        AppHelper.setFirstRun(false);
        start(SplashActivity.class);
        // Login state is cleared only after the splash start, so the splash runs with the session
        // and phone login then starts without one.
        CurrentUser.clearLoginState();

        PhoneLoginActivity phone = start(PhoneLoginActivity.class);
        phone.findViewById(R.id.phone_login_tv_country).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(phone).getNextStartedActivityForResult();
        // Phone login asks for the picker with request code 7, and the same intent is later passed
        // to receiveResult to route the answer back.
        assertEquals(7, pick.requestCode);
        ChooseCountryActivity picker = start(ChooseCountryActivity.class, pick.intent);
        ListView list = ((StickyListHeadersListView) picker.findViewById(R.id.slhlv)).getWrappedList();
        // The adapter is filled after start, so the count is only read once rows have arrived.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Ten is the size of the bundled list with no history yet.
        assertEquals(10, list.getAdapter().getCount());

        EditText search = (EditText) picker.findViewById(R.id.et);
        search.setText("JAP");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("zz");
        // A search with no match shows the no-result view instead of rows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_result).getVisibility());
        search.setText("44");
        // The dialling number "44" brings the list back, and its first row is the United Kingdom
        // entry picked next.
        assertEquals(View.VISIBLE, list.getVisibility());
        Shadows.shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        // The returned Country carries the country name in its code field.
        assertEquals("United Kingdom", ((Country) result.getParcelableExtra("data")).code);

        Shadows.shadowOf(phone).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("United Kingdom", ((TextView) phone.findViewById(R.id.phone_login_tv_country)).getText().toString());
        assertEquals("+44", ((TextView) phone.findViewById(R.id.phone_login_tv_code)).getText().toString());
        ((EditText) phone.findViewById(R.id.phone_login_et_phone_number)).setText(PHONE);
        phone.findViewById(R.id.phone_login_tv_send).performClick();
        runFor(300);
        // The dialling code goes out without the plus sign that phone login shows.
        assertTrue(request("v2/account/login/sendLoginAuthCode").contains("\"nation_code\":\"44\""));

        ChooseCountryActivity again = start(ChooseCountryActivity.class, pick.intent);
        ListView history = ((StickyListHeadersListView) again.findViewById(R.id.slhlv)).getWrappedList();
        runUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        // Eleven rows are the ten bundled countries plus the picked one listed again at the top as
        // history.
        assertEquals(11, history.getAdapter().getCount());
        assertEquals("United Kingdom", ((Country) history.getAdapter().getItem(0)).code);
    }
}
