/*
 * Drives the nickname editor through Robolectric, reached from the edit screen's row or started
 * directly, and checks what it sends to the server, stores in CurrentUser and hands back. The
 * first test follows the whole round trip: the edit screen starts the editor for a result, the
 * editor's result is fed back with giveResult, and the row is read again. The second test reuses
 * one editor for three inputs in turn, so each step sees the state the step before it left.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CurrentUser;

public class NicknameActivityTest extends CenterAppTest {

    /** C06: from the edit screen, a new nickname is sent, stored, handed back and shown in the row. */
    @Test
    public void nicknameSavedIsSentAndShown() throws Exception {
        login(1);
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.pdi_nickname);
        ShadowActivity.IntentForResult started = startedForResult(edit);
        assertEquals(4, started.requestCode);
        NicknameActivity nickname = start(NicknameActivity.class, started.intent);
        // The field starts from the logged-in user's current nickname, which is "me" here.
        assertEquals("me", text(nickname, R.id.et));
        ((EditText) nickname.findViewById(R.id.et)).setText("  Lin  ");
        titleRight(nickname);
        runFor(500);
        // The padded "  Lin  " must reach the server trimmed to "Lin".
        assertTrue(request("v2/account/info/modify").contains("\"nickname\":\"Lin\""));
        assertEquals("Lin", CurrentUser.getNickname());
        assertTrue(nickname.isFinishing());
        giveResult(edit, started, resultCode(nickname), result(nickname));
        assertEquals("Lin", row(edit, R.id.pdi_nickname));
    }

    /** C06 rules: blank is refused, unchanged closes without a request, server code 220 is told. */
    @Test
    public void blankUnchangedAndTakenNicknames() throws Exception {
        login(1);
        NicknameActivity nickname = start(NicknameActivity.class);
        EditText et = (EditText) nickname.findViewById(R.id.et);
        et.setText("   ");
        titleRight(nickname);
        assertEquals(string(R.string.live_nickname_can_not_be_null), toast());

        // The modify request is answered with envelope code 220, which the screen reports as a
        // name already in use.
        answerEnvelope("v2/account/info/modify", 220, "used");
        et.setText("Taken");
        titleRight(nickname);
        runFor(500);
        assertEquals(string(R.string.live_nickname_already_used), toast());
        // A refused name leaves the stored nickname at "me" and the editor's result cancelled.
        assertEquals("me", CurrentUser.getNickname());
        assertEquals(Activity.RESULT_CANCELED, resultCode(nickname));

        // Typing the current nickname back counts as unchanged, so the title button only closes
        // the screen.
        et.setText("me");
        titleRight(nickname);
        assertTrue(nickname.isFinishing());
    }
}
