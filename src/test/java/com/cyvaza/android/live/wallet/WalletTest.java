/*
 * Exercises the wallet home, the withdraw screen and the chains of screens that add a card or
 * reset the withdraw password. Each test stubs server answers by path, logs in, then walks from
 * screen to screen by taking the intent the last screen fired and starting it by hand, running the
 * looper for fixed times between steps. Money comes back in cents: BALANCE's 12345 shows as
 * "123.45" and its withdraw_money 25099 as a withdrawable 250, while a typed amount in yuan is
 * sent times 100. Passwords go out as MD5 of MD5, never as typed.
 */
package com.cyvaza.android.live.wallet;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.cyvaza.android.live.wallet.activity.WalletActivity;
import com.cyvaza.android.live.wallet.activity.WalletFindPwdActivity;
import com.cyvaza.android.live.wallet.activity.WalletHistoryActivity;
import com.cyvaza.android.live.wallet.activity.WithdrawAddBankInfoActivity;
import com.cyvaza.android.live.wallet.activity.WithdrawMainActivity;
import com.cyvaza.android.live.wallet.activity.WithdrawResultActivity;
import com.cyvaza.android.live.wallet.activity.WithdrawAddUserInfoActivity;
import com.cyvaza.android.live.wallet.activity.WithdrawSetAutoCodeActivity;
import com.cyvaza.android.live.wallet.activity.WalletSetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.Md5Util;
import unnamed.TradeHistory;

/** A51 wallet home and A54 withdraw. */
public class WalletTest extends LoggedInAppTest {

    /**
     * Shared balance answer in cents: 12345 available, 25099 withdrawable, 100 unpaid and 0 due
     * in, so the tips read "Withdrawable 250, Unpaid 1" and a withdraw above 250 is refused.
     */
    private static final String BALANCE = "{\"available_money\":12345,\"withdraw_money\":25099,\"unpay_money\":100,\"duein_money\":0}";

    /**
     * Starts the wallet directly and gives its first requests 300 ms to answer; callers stub their
     * answers and log in before calling it.
     */
    private WalletActivity wallet() {
        WalletActivity screen = start(WalletActivity.class);
        runFor(300);
        return screen;
    }

    /** A51: the Me tab opens the wallet: balance, tips, coupons and trades; a trade opens its detail. */
    @Test
    public void walletShowsBalanceCouponsAndTrades() throws Exception {
        answer("bank/account/getBalance", BALANCE);
        answer("bank/account/getWithdrawVisible", "1");
        answer("activity/coupon/getUnusedList", "[{\"coupon_id\":\"c1\",\"to_uid\":2002,\"use_type\":2,\"duration\":10,\"nickname\":\"T\"}]");
        answer("bank/account/serialDetailList", "[{\"serial_id\":\"s1\",\"type\":1,\"amount\":500,\"create_time\":1500000000000,\"order_src\":1,\"order_desc\":\"{}\",\"repay_message_id\":\"m1\"},"
                + "{\"serial_id\":\"s2\",\"type\":2,\"amount\":300,\"create_time\":1400000000000,\"order_src\":2,\"order_desc\":\"{}\"}]");
        login(1);
        MainActivity main = start(MainActivity.class);
        // rb_main_center opens the Me tab, whose rl_wallet row launches the wallet; the 200 ms run
        // lets the tab lay out before the tap.
        main.findViewById(R.id.rb_main_center).performClick();
        runFor(200);
        main.findViewById(R.id.rl_wallet).performClick();
        // The intent the row fired is started by hand, so the wallet opens with whatever extras
        // the app put on it.
        WalletActivity w = start(WalletActivity.class, nextStarted(WalletActivity.class));
        runUntil(() -> ((TextView) w.findViewById(R.id.tv_balance)).getText().length() > 0);
        runFor(300);

        // 12345 cents divided by 100 shows as 123.45.
        assertEquals("123.45", ((TextView) w.findViewById(R.id.tv_balance)).getText().toString());
        // 25099 cents shows as a whole 250 with the 99 cents dropped, 100 cents shows as 1, and
        // the zero duein_money adds nothing to the tips.
        assertEquals("Withdrawable 250, Unpaid 1", ((TextView) w.findViewById(R.id.tv_trade_tips)).getText().toString());
        // bt_red_packet is the withdraw entry; the "1" from getWithdrawVisible makes it visible.
        assertEquals(View.VISIBLE, w.findViewById(R.id.bt_red_packet).getVisibility());
        // The first trade page is asked for with create_time "-1".
        assertTrue(request("bank/account/serialDetailList").contains("\"create_time\":\"-1\""));
        StickyListHeadersListView trades = w.findViewById(R.id.lv);
        assertEquals(2, trades.getAdapter().getCount());

        // a coupon for one teacher opens the teacher's profile
        ListView coupons = w.findViewById(R.id.lv_header);
        // The one coupon names to_uid 2002, and tapping it hands that uid to the profile screen as
        // its "data" extra.
        coupons.performItemClick(null, 0, 0);
        assertEquals(2002L, nextStarted(LiveUserInfoActivity.class).getLongExtra("data", 0));

        // a trade opens its detail and marks its repay message read
        trades.getWrappedList().performItemClick(null, 1, 0);
        Intent detail = nextStarted(WalletHistoryActivity.class);
        assertEquals("s1", ((TradeHistory) detail.getParcelableExtra("TradeDetail")).serial_id);
        // s1 carries repay_message_id m1, so opening it also sends a read mark for m1.
        assertTrue(awaitRequest("bank/repayMessage/read").contains("\"message_id\":\"m1\""));

        w.findViewById(R.id.bt_top_up).performClick();
        // bt_top_up starts the top-up screen.
        assertNotNull(nextStarted(TopUpActivity.class));
    }

    /** A51: with the withdraw switch off there is no withdraw entry; a failed first page shows the error view. */
    @Test
    public void walletHidesWithdrawWhenSwitchedOffAndShowsLoadError() throws Exception {
        answer("bank/account/getBalance", BALANCE);
        answer("bank/account/getWithdrawVisible", "0");
        // A 500 envelope fails the first trade page, so the nev error view shows instead of an
        // empty list.
        answerEnvelope("bank/account/serialDetailList", 500, "busy");
        login(1);
        WalletActivity w = wallet();
        runUntil(() -> ((TextView) w.findViewById(R.id.tv_balance)).getText().length() > 0);
        // With "0" the withdraw entry is gone and the tips drop the withdrawable part, leaving
        // only "Unpaid 1".
        assertEquals(View.GONE, w.findViewById(R.id.bt_red_packet).getVisibility());
        assertEquals("Unpaid 1", ((TextView) w.findViewById(R.id.tv_trade_tips)).getText().toString());
        assertEquals(View.VISIBLE, w.findViewById(R.id.nev).getVisibility());
    }

    /**
     * Reaches the withdraw screen the way a user does: open the wallet, wait for the withdraw
     * entry, tap it and start the intent it fired. card is the loadCard answer; an empty string
     * means no bound card.
     */
    private WithdrawMainActivity withdraw(String card) throws Exception {
        answer("bank/account/getBalance", BALANCE);
        answer("bank/account/getWithdrawVisible", "1");
        answer("bank/withdraw/loadCard", card);
        login(1);
        WalletActivity w = wallet();
        // Waiting until getWithdrawVisible has answered and shown the entry, so the tap reaches a
        // visible view.
        runUntil(() -> w.findViewById(R.id.bt_red_packet).getVisibility() == View.VISIBLE);
        w.findViewById(R.id.bt_red_packet).performClick();
        WithdrawMainActivity screen = start(WithdrawMainActivity.class, nextStarted(WithdrawMainActivity.class));
        runFor(300);
        return screen;
    }

    /**
     * Types the amount in yuan and taps next; 50 ms lets the resulting toast, dialog or started
     * screen appear.
     */
    private void amount(WithdrawMainActivity screen, String yuan) {
        ((EditText) screen.findViewById(R.id.remainder)).setText(yuan);
        screen.findViewById(R.id.next).performClick();
        runFor(50);
    }

    /** A54: a withdraw within the limit asks for the password and sends it hashed; the result screen follows. */
    @Test
    public void withdrawSendsHashedPasswordAndShowsResult() throws Exception {
        answer("bank/withdraw/request", "");
        WithdrawMainActivity screen = withdraw("{\"card_no\":\"6222020000001234\",\"bank_name\":\"Bank\",\"nation_code\":\"86\"}");
        // The hint starts with the withdrawable whole yuan, 250 from 25099 cents.
        assertTrue(((EditText) screen.findViewById(R.id.remainder)).getHint().toString().startsWith("Withdrawable 250"));

        // 251 is over the 250 allowed, so only the no-money toast shows.
        amount(screen, "251");
        assertEquals(app.getString(R.string.live_with_draw_main_no_money), ShadowToast.getTextOfLatestToast());
        // 0 is refused with its own toast, and neither refusal opens the password dialog.
        amount(screen, "0");
        assertEquals(app.getString(R.string.live_with_draw_main_money), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // 250 equals the limit and opens the password dialog; setting six digits there sends the
        // request with no further tap.
        amount(screen, "250");
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.center_wallet_withdraw_set_pwd_et);
        password.setText("123456");
        String sent = awaitRequest("bank/withdraw/request");
        // 250 yuan goes out as 25000 cents.
        assertTrue(sent.contains("\"money\":\"25000\""));
        assertTrue(sent.contains("\"password\":\"" + Md5Util.md5(Md5Util.md5("123456")) + "\""));
        runFor(200);

        // Built with setup through Robolectric, so result is a controller already driven through
        // the result screen's start-up.
        ActivityController<WithdrawResultActivity> result = Robolectric.buildActivity(WithdrawResultActivity.class,
                nextStarted(WithdrawResultActivity.class)).setup();
        // The amount shows with two decimals, and the bank line keeps the card's last four digits
        // 1234.
        assertEquals("250.00", ((TextView) result.get().findViewById(R.id.center_wallet_withdraw_result_money)).getText().toString());
        assertTrue(((TextView) result.get().findViewById(R.id.center_wallet_withdraw_result_bankNo)).getText().toString().contains("1234"));
        // "next" closes the withdraw screens and opens the wallet again
        result.get().findViewById(R.id.withdraw_result_next).performClick();
        assertTrue(screen.isFinishing());
        assertNotNull(nextStarted(WalletActivity.class));
    }

    /**
     * Starts the latest intent fired for screen and gives it 100 ms; each step of a chain depends
     * on the screen before it having just fired that intent.
     */
    private <T extends android.app.Activity> T open(Class<T> screen) {
        T activity = start(screen, nextStarted(screen));
        runFor(100);
        return activity;
    }

    /**
     * Only sets the text; whatever the screen does on text change runs at once, with no looper
     * time added.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps a view and runs 50 ms so toasts, requests or screens started by the tap are in place
     * before the checks.
     */
    private void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        runFor(50);
    }

    /** Chooses an ID type in the pop-up (A55, A56). */
    private void idType(int row) {
        // The pop-up is the app's latest popup window, and row is the view of the ID type to tap
        // in it.
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    /** Enters the code (A55, A56): a wrong one is refused, then the set-password screen opens. */
    private void verifyCode(WithdrawSetAutoCodeActivity code, String nationCode) throws Exception {
        // Asking for the code disables the get button and sends the card's nation_code.
        click(code, R.id.wallet_set_auto_code_get);
        assertTrue(awaitRequest("bank/withdraw/sendAuthCode").contains("\"nation_code\":\"" + nationCode + "\""));
        assertFalse(code.findViewById(R.id.wallet_set_auto_code_get).isEnabled());
        runUntil(() -> app.getString(R.string.live_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts after the "sent" toast lets the wait below see only the verify
        // answer.
        ShadowToast.reset();
        type(code, R.id.withdraw_set_auto_code_cardType, "111111");
        // Error 101 on verify yields the wrong-code toast.
        answerEnvelope("bank/withdraw/verifyAuthCode", 101, "wrong");
        click(code, R.id.withdraw_set_auto_code_next);
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.live_wrong_code), ShadowToast.getTextOfLatestToast());
        // Deleting the envelope file that answerEnvelope left under data drops the error answer,
        // so the next verify goes through.
        new java.io.File(data, "api/bank/withdraw/verifyAuthCode.envelope.json").delete();
        type(code, R.id.withdraw_set_auto_code_cardType, "654321");
        click(code, R.id.withdraw_set_auto_code_next);
        // Waits until the request with the new code 654321 is logged; it carries the nation code
        // again.
        runUntil(() -> request("bank/withdraw/verifyAuthCode").contains("654321"));
        assertTrue(request("bank/withdraw/verifyAuthCode").contains("\"nation_code\":\"" + nationCode + "\""));
        // 200 ms lets the set-password screen be started, so open can pick up its intent.
        runFor(200);
    }

    /** Sets the password twice (A55, A56); two different entries are refused first. */
    private void setPassword(WalletSetPwdActivity pwd, String path) throws Exception {
        // The field takes an entry and then a confirmation; two different six-digit entries give
        // the mismatch toast, and the next pair starts over.
        type(pwd, R.id.center_wallet_withdraw_set_pwd_et, "111111");
        type(pwd, R.id.center_wallet_withdraw_set_pwd_et, "222222");
        assertEquals(app.getString(R.string.live_wallet_set_tips_no_ok), ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.center_wallet_withdraw_set_pwd_et, "123456");
        type(pwd, R.id.center_wallet_withdraw_set_pwd_et, "123456");
        // path is where the new password goes: resetPassword in the reset flow, addCard in the
        // add-card flow, both with MD5 of MD5.
        assertTrue(awaitRequest(path).contains("\"password\":\"" + Md5Util.md5(Md5Util.md5("123456")) + "\""));
    }

    /** A54, A56: a refused password offers retry or reset; the reset checks the card, the phone, sets a new password and withdraws. */
    @Test
    public void withdrawWrongPasswordResetsPasswordThenWithdraws() throws Exception {
        // Error 310 rejects the password and brings up an alert offering retry or reset.
        answerEnvelope("bank/withdraw/request", 310, "wrong password");
        WithdrawMainActivity screen = withdraw("{\"card_no\":\"6222020000001234\",\"bank_name\":\"Bank\",\"nation_code\":\"852\"}");
        amount(screen, "100");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.center_wallet_withdraw_set_pwd_et)).setText("000000");
        awaitRequest("bank/withdraw/request");
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wallet_get_pwd_error), Shadows.shadowOf(dialog).getMessage().toString());
        // The negative button is the reset choice and starts the find-password screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runFor(100);

        WalletFindPwdActivity find = open(WalletFindPwdActivity.class);
        type(find, R.id.withdraw_find_pwd_cardNo, "6222020000001234");
        type(find, R.id.withdraw_find_pwd_username, "Li Lei");
        type(find, R.id.withdraw_find_pwd_id_no, "A123");
        type(find, R.id.withdraw_find_pwd_phone_no, "61234567");
        // With the four text fields filled, next stays off until an ID type is chosen.
        assertFalse(find.findViewById(R.id.withdraw_find_pwd_next).isEnabled());
        click(find, R.id.withdraw_find_pwd_item5);
        // The passport choice is later sent as certificate_type 2.
        idType(R.id.popup_select_id_tv_passpost);
        assertEquals(app.getString(R.string.live_passport), ((TextView) find.findViewById(R.id.withdraw_find_pwd_id_type)).getText().toString());
        // Error 315 gives the bank-card toast and leaves the user on this screen.
        answerEnvelope("bank/withdraw/checkCard", 315, "card");
        click(find, R.id.withdraw_find_pwd_next);
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.live_wallet_bank_card_error), ShadowToast.getTextOfLatestToast());
        new java.io.File(data, "api/bank/withdraw/checkCard.envelope.json").delete();
        click(find, R.id.withdraw_find_pwd_next);
        // The first checkCard was the refused one, so a second logged line is the retry.
        runUntil(() -> request("bank/withdraw/checkCard").split("\n").length == 2);
        String check = request("bank/withdraw/checkCard");
        assertTrue(check.contains("\"certificate_type\":\"2\"") && check.contains("\"phone_number\":\"61234567\""));
        runFor(200);

        WithdrawSetAutoCodeActivity code = open(WithdrawSetAutoCodeActivity.class);
        // interType 2 marks the code screen as part of a password reset.
        assertEquals(2, code.interType);
        // The 852 nation code from the loaded card is what the code requests carry.
        verifyCode(code, "852");
        // Dropping the 310 envelope lets the withdraw that follows the reset succeed.
        new java.io.File(data, "api/bank/withdraw/request.envelope.json").delete();
        setPassword(open(WalletSetPwdActivity.class), "bank/withdraw/resetPassword");
        // Once the new password is set, the 100 yuan withdraw is sent again as the second logged
        // request, as 10000 cents.
        runUntil(() -> request("bank/withdraw/request").split("\n").length == 2);
        assertTrue(request("bank/withdraw/request").split("\n")[1].contains("\"money\":\"10000\""));
        runFor(200);
        assertNotNull(nextStarted(WithdrawResultActivity.class));
    }

    /** A56: a withdraw that the server refuses after a password reset says why. */
    @Test
    public void refusedWithdrawAfterResetSaysWhy() throws Exception {
        // Starts the set-password screen directly with interType 2, the reset case, skipping the
        // steps before it.
        login(1);
        answer("bank/withdraw/resetPassword", "");
        // Error 311 on the withdraw after the reset makes the toast say no bank card is set.
        answerEnvelope("bank/withdraw/request", 311, "no card");
        setPassword(start(WalletSetPwdActivity.class, new Intent(app, WalletSetPwdActivity.class).putExtra("interType", 2)), "bank/withdraw/resetPassword");
        String refused = app.getString(R.string.live_wallet_not_set_bank_card);
        runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    /** A54, A55: without a bound card the withdraw asks for the card, the holder and the phone, sets the password, adds the card and withdraws. */
    @Test
    public void withdrawWithoutCardAddsCardThenWithdraws() throws Exception {
        // An empty loadCard answer hides the card row, and next leads to the add-card screens.
        WithdrawMainActivity screen = withdraw("");
        assertEquals(View.GONE, screen.findViewById(R.id.withdraw_main_item1).getVisibility());
        amount(screen, "100");

        WithdrawAddBankInfoActivity bank = open(WithdrawAddBankInfoActivity.class);
        type(bank, R.id.withdraw_add_bank_info_username, "Li Lei");
        type(bank, R.id.withdraw_add_bank_info_cardNo, "6222");
        type(bank, R.id.withdraw_add_bank_info_bankName, "Bank");
        type(bank, R.id.withdraw_add_bank_info_sub_bankName, "Branch");
        // With a four-digit card number next stays off; with 62220 the step goes on.
        assertFalse(bank.findViewById(R.id.withdraw_add_bank_info_next).isEnabled());
        type(bank, R.id.withdraw_add_bank_info_cardNo, "62220");
        click(bank, R.id.withdraw_add_bank_info_next);

        WithdrawAddUserInfoActivity user = open(WithdrawAddUserInfoActivity.class);
        type(user, R.id.withdraw_add_user_info_cardNo, "110101");
        type(user, R.id.withdraw_add_user_info_phone_number, "13800000000");
        // Next stays off until an ID type is picked; the ID card choice is sent as
        // certificate_type 1.
        assertFalse(user.findViewById(R.id.withdraw_add_user_info_next).isEnabled());
        click(user, R.id.withdraw_add_user_info_item1);
        idType(R.id.popup_select_id_tv_id);
        click(user, R.id.withdraw_add_user_info_next);

        Intent codeIntent = nextStarted(WithdrawSetAutoCodeActivity.class);
        // With no card loaded, the code screen is given region code 86.
        assertEquals("86", codeIntent.getStringExtra("regionCode"));
        WithdrawSetAutoCodeActivity code = start(WithdrawSetAutoCodeActivity.class, codeIntent);
        verifyCode(code, "86");
        // Here the password step ends by adding the card with its number, branch, ID type and code
        // 654321, after which the 10000-cent withdraw is sent.
        setPassword(open(WalletSetPwdActivity.class), "bank/withdraw/addCard");
        String added = request("bank/withdraw/addCard");
        assertTrue(added.contains("\"card_no\":\"62220\"") && added.contains("\"branch_bank_name\":\"Branch\"")
                && added.contains("\"certificate_type\":\"1\"") && added.contains("\"auth_code\":\"654321\""));
        assertTrue(awaitRequest("bank/withdraw/request").contains("\"money\":\"10000\""));
        runFor(200);

        // the result's "next" closes the whole chain
        WithdrawResultActivity result = open(WithdrawResultActivity.class);
        // The result shows the last four digits of the new card, 2220 from 62220.
        assertTrue(((TextView) result.findViewById(R.id.center_wallet_withdraw_result_bankNo)).getText().toString().contains("2220"));
        result.findViewById(R.id.withdraw_result_next).performClick();
        // Next on the result finishes the withdraw screen and each screen of the add-card chain.
        assertTrue(bank.isFinishing() && user.isFinishing() && code.isFinishing() && screen.isFinishing());
    }
}
