/*
 * Covers the location screen: choosing a country through the country list, then a province and
 * city on a two-level wheel dialog, and saving the result. pickCountry opens ChooseCountryActivity
 * with the for-result intent and feeds its result back, so each test calls it before opening the
 * city wheel. Saved values are checked in four places: the modify request body, CurrentUser, the
 * edit screen's row and a freshly started location screen.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.Country;
import unnamed.CurrentUser;

public class LocationActivityTest extends CenterAppTest {

    /** Picks a country for the location screen: its name typed in the country list's search, first row. */
    Country pickCountry(LocationActivity location, String name) throws Exception {
        click(location, R.id.location_country);
        ShadowActivity.IntentForResult started = startedForResult(location);
        // Both the country list and the location screen itself are launched with request code 6.
        assertEquals(6, started.requestCode);
        ChooseCountryActivity countries = start(ChooseCountryActivity.class, started.intent);
        runUntil(() -> list(countries.findViewById(R.id.slhlv)).getCount() > 0);
        ((android.widget.EditText) countries.findViewById(R.id.et)).setText(name);
        tapRow(countries, R.id.slhlv, 0);
        giveResult(location, started, Activity.RESULT_OK, result(countries));
        return result(countries).getParcelableExtra("data");
    }

    /**
     * C08: a country whose provinces and cities the app ships offers them on a two-level wheel; the
     * picked region is sent, stored, shown on the edit screen and shown again when the screen reopens.
     */
    @Test
    public void regionPickedOnWheelIsSavedAndShown() throws Exception {
        login(1);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_location);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(6, started.requestCode);
        LocationActivity location = start(LocationActivity.class, started.intent);
        assertEquals("China", pickCountry(location, "China").code);
        assertEquals(string(R.string.live_please_select_city), row(location, R.id.location_city));

        click(location, R.id.location_city);
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first wheel stays at row 0 and the second moves to row 1, giving Guangdong and
        // Shenzhen; the next test leaves both at row 0 and gets Guangzhou.
        ViewFinder.wheels(wheel.findViewById(R.id.optionspicker), 0, 1);
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Guangdong-Shenzhen", row(location, R.id.location_city));
        titleRight(location);
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"nation\":\"China\",\"province\":\"Guangdong\",\"city\":\"Shenzhen\""));
        assertEquals("Guangdong", CurrentUser.getCurrentUser().getProvince());
        assertEquals("Shenzhen", CurrentUser.getCurrentUser().getCity());
        giveResult(edit, started, resultCode(location), result(location));
        assertEquals("Shenzhen", row(edit, R.id.pdi_location));
        // A second screen, started without extras, still shows the saved country and region.
        LocationActivity again = start(LocationActivity.class);
        assertEquals("China", row(again, R.id.location_country));
        assertEquals("Guangdong-Shenzhen", row(again, R.id.location_city));
    }

    /** C08: a wheel left as it opens, after a country is picked, gives the first province and city. */
    @Test
    public void wheelLeftAsOpenedGivesFirstRegion() throws Exception {
        login(1);
        LocationActivity location = start(LocationActivity.class);
        pickCountry(location, "China");
        click(location, R.id.location_city);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Guangdong-Guangzhou", row(location, R.id.location_city));
    }

    /** C08 rules: without a country nothing is sent; a country without regions says so. */
    @Test
    public void noCountryNoSaveAndNoRegionsTold() throws Exception {
        login(1);
        LocationActivity location = start(LocationActivity.class);
        // Saving with no country must send nothing; runFor gives any request time to appear before
        // the empty check.
        titleRight(location);
        runFor(200);
        assertEquals("", request("v2/account/info/modify"));
        pickCountry(location, "Germany");
        click(location, R.id.location_city);
        assertEquals(string(R.string.live_sorry_no_city_select), toast());
        assertEquals(string(R.string.live_no_city_select), row(location, R.id.location_city));
    }

    /** Turns the picker's wheels. */
    static class ViewFinder {
        /**
         * Gathers the wheels in depth-first view order and sets the i-th one to rows[i]; passing
         * more rows than there are wheels throws from List.get.
         */
        static void wheels(android.view.View root, int... rows) {
            java.util.List<com.cyvaza.android.lib.pickerview.lib.WheelView> found = new java.util.ArrayList<>();
            collect(root, found);
            for (int i = 0; i < rows.length; i++) found.get(i).setCurrentItem(rows[i]);
        }

        /**
         * Recursion stops at a WheelView, so a wheel nested inside another wheel is not collected.
         */
        static void collect(android.view.View view, java.util.List<com.cyvaza.android.lib.pickerview.lib.WheelView> out) {
            if (view instanceof com.cyvaza.android.lib.pickerview.lib.WheelView) {
                out.add((com.cyvaza.android.lib.pickerview.lib.WheelView) view);
            } else if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    collect(((android.view.ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
