package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.City;
import unnamed.Country;
import unnamed.CurrentUser;
import unnamed.Province;
import unnamed.ProvinceDao;
import unnamed.RegionDao;

public class LocationActivityTest extends CenterAppTest {

    /** Picks the country at a position of the country list for the location screen. */
    Country pickCountry(LocationActivity location, int position) throws Exception {
        click(location, R.id.location_country);
        ShadowActivity.IntentForResult started = startedForResult(location);
        assertEquals(6, started.requestCode);
        ChooseCountryActivity countries = start(ChooseCountryActivity.class, started.intent);
        runUntil(() -> list(countries.findViewById(R.id.slhlv)).getCount() > 0);
        tapRow(countries, R.id.slhlv, position);
        giveResult(location, started, Activity.RESULT_OK, result(countries));
        return result(countries).getParcelableExtra("data");
    }

    /**
     * C08: a country whose provinces and cities are known offers them on a two-level wheel; the
     * picked region is sent, stored and shown on the edit screen.
     */
    @Test
    public void regionPickedOnWheelIsSavedAndShown() throws Exception {
        login(1);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_location);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(6, started.requestCode);
        LocationActivity location = start(LocationActivity.class, started.intent);
        Country country = pickCountry(location, 0);
        assertEquals(string(R.string.live_please_select_city), row(location, R.id.location_city));
        ProvinceDao.getInstance().save(new Province("P1", "P1", "p1", "0", "0", country.code));
        ProvinceDao.getInstance().save(new Province("P2", "P2", "p2", "0", "0", country.code));
        RegionDao.getInstance().save(new City("C21", "C21", "c21", "0", "0", "p2"));
        RegionDao.getInstance().save(new City("C22", "C22", "c22", "0", "0", "p2"));

        click(location, R.id.location_city);
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewFinder.wheels(wheel.findViewById(R.id.optionspicker), 1, 1);
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertTrue(row(location, R.id.location_city).endsWith("-c22") || row(location, R.id.location_city).endsWith("-C22"));
        titleRight(location);
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"nation\":\"" + country.code + "\",\"province\":\"p2\",\"city\":\"c22\""));
        assertEquals("c22", CurrentUser.getCurrentUser().getCity());
        giveResult(edit, started, resultCode(location), result(location));
        assertTrue(row(edit, R.id.pdi_location).length() > 0);
    }

    /** C08 rules: without a country nothing is sent; a country without regions says so. */
    @Test
    public void noCountryNoSaveAndNoRegionsTold() throws Exception {
        login(1);
        LocationActivity location = start(LocationActivity.class);
        titleRight(location);
        runFor(200);
        assertEquals("", request("v2/account/info/modify"));
        pickCountry(location, 1);
        click(location, R.id.location_city);
        assertEquals(string(R.string.live_sorry_no_city_select), toast());
        assertEquals(string(R.string.live_no_city_select), row(location, R.id.location_city));
    }

    /** Turns the picker's wheels. */
    static class ViewFinder {
        static void wheels(android.view.View root, int... rows) {
            java.util.List<com.cyvaza.android.lib.pickerview.lib.WheelView> found = new java.util.ArrayList<>();
            collect(root, found);
            for (int i = 0; i < rows.length; i++) found.get(i).setCurrentItem(rows[i]);
        }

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
