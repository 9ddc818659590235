/*
 * Checks the teacher's single-live price screen, opened from the edit screen for a result with
 * request code 11. The allowed range comes from the grade config in cents and is shown in whole
 * units, and the entered price goes back out in cents.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;

public class PriceActivityTest extends CenterAppTest {

    /**
     * C10: the grade's range loads; a price outside it is refused, one inside is sent in cents,
     * stored and shown on the edit screen.
     */
    @Test
    public void priceWithinGradeRangeIsSaved() throws Exception {
        loginTeacher();
        // Limits are in cents: 1000 and 20000, divided by 100, give the "10-200" hint.
        answer("account/info/getGradeConfig", "{\"singlelive_min_price\":1000,\"singlelive_max_price\":20000}");
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_price);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(11, started.requestCode);
        PriceActivity price = start(PriceActivity.class, started.intent);
        runFor(500);
        EditText et = (EditText) price.findViewById(R.id.et_price);
        assertEquals("10-200", et.getHint().toString());
        assertTrue(request("account/info/getGradeConfig").length() > 0);

        // 5 is below the minimum of 10, so it gets the out-of-range message; an empty field gets a
        // separate input message, and neither closes the screen.
        et.setText("5");
        titleRight(price);
        assertEquals(string(R.string.live_coin_over_allow), toast());
        et.setText("");
        titleRight(price);
        assertEquals(string(R.string.live_please_input_correct_coin), toast());
        assertFalse(price.isFinishing());

        // 150 lies inside 10..200 and is sent as 150 × 100 = 15000 cents, quoted as a string in
        // the request.
        et.setText("150");
        titleRight(price);
        runFor(500);
        assertTrue(request("v2/account/info/modify").contains("\"singlelive_unit_price\":\"15000\""));
        assertEquals(15000, CurrentUser.getSingleliveUnitPrice());
        giveResult(edit, started, resultCode(price), result(price));
        // The edit screen's row shows the price back in units, 150.
        assertEquals(string(R.string.live_1on1_prices, 150), row(edit, R.id.pdi_price));
    }
}
