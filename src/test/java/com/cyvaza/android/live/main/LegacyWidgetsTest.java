package com.cyvaza.android.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.android.core.av.AVManager;
import com.cyvaza.android.core.av.AVRoomEvent;
import com.cyvaza.android.core.util.LuhnUtils;
import com.cyvaza.android.core.util.NumberUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.LoginActivity;
import com.cyvaza.android.live.account.event.IMLoginEvent;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.center.presenter.GenderLogic;
import com.cyvaza.android.live.center.presenter.NicknameLogic;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonCountryInfo;
import com.cyvaza.android.live.common.presenter.CommonLogic;
import com.cyvaza.android.live.common.util.TimeUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.common.util.WalletUtil;
import com.cyvaza.android.live.main.view.RankDialog;
import com.cyvaza.android.live.multilive.model.MomentBO;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CoursePrice;

/**
 * A65 and A67: pieces that nothing in the app starts (the legacy AV room manager, whose callers stay
 * out of the build, and widgets and helpers with no caller); each test starts its piece directly.
 */
public class LegacyWidgetsTest extends LoggedInAppTest {

    private final List<AVRoomEvent> rooms = new ArrayList<>();

    @Subscribe
    public void onRoom(AVRoomEvent event) {
        rooms.add(event);
    }

    /**
     * A65: before the AV context a room fails; after the legacy login the manager fetches and keeps
     * the IM signature, logs in to IM and starts the AV context; a room for a moment enters its AV
     * room and creates the "ChatRoom" group, once while entering; that group's messages are told
     * apart; leaving exits the room and deletes the group.
     */
    @Test
    public void legacyAvManagerEntersRoomAndChatGroup() throws Exception {
        EventBus.getDefault().register(this);
        AVManager av = AVManager.ins().init();
        MomentBO moment = new MomentBO();
        moment.live_room_id = 24;
        moment.dynamic_id = "300005";
        av.createRoomAndGroup(moment);
        assertEquals(AVRoomEvent.ROOM_STATE_CREAT_FAIELD, rooms.remove(0).state);

        answer("account/login/getTlsSig", "\"sig7\"");
        GsonLogin.ContentEntity login = new GsonLogin.ContentEntity();
        login.setLogin_uid(10005);
        login.setLogin_token("legacy");
        UserInfoUtils.saveUidAndToken(login);
        av.login();
        runUntil(av::isLogin);
        assertTrue(request("account/login/getTlsSig").contains("\"login_uid\":\"10005\""));
        assertEquals("sig7", UserInfoUtils.getUserSig());
        assertEquals(IMLoginEvent.LOGIN_SUCCESS, EventBus.getDefault().getStickyEvent(IMLoginEvent.class).getState());

        av.setRoomTitle("Piano");
        av.createRoomAndGroup(moment);
        av.createRoomAndGroup(moment);
        runUntil(av::isRoomEntered);
        assertEquals(1, rooms.size());
        assertEquals(AVRoomEvent.ROOM_STATE_ENTERED, rooms.get(0).state);
        assertEquals(24, av.getAvContext().getRoom().getRoomId());
        assertEquals("300005", av.getCourseId());
        String group = av.getChatRoomId();
        assertTrue(av.isFromSameGroup(TIMManager.receive(TIMConversationType.Group, group, "2002", new TIMTextElem())));
        assertFalse(av.isFromSameGroup(TIMManager.receive(TIMConversationType.Group, group + "0", "2002", new TIMTextElem())));

        final List<String> done = new ArrayList<>();
        av.exitRoom().subscribe(v -> done.add("exit"));
        av.closeChatRoom(list -> false).subscribe(v -> done.add("close"));
        runUntil(() -> done.size() == 2);
        assertFalse(av.isRoomEntered());
        assertNull(av.getAvContext().getRoom());
        assertTrue(done.contains("close"));
    }

    /**
     * A67 RankDialog, the 1-on-1 bill from its "data": a discount strikes the original price and
     * shows the paid one, and what is owed shows; with neither, both lines stay hidden and units are
     * singular.
     */
    @Test
    public void rankDialogShowsBill() {
        LoginActivity host = start(LoginActivity.class);
        View bill = show(host, new CoursePrice(30, 1250, 250, 2000));
        assertEquals("30" + app.getString(R.string.live_minutes), text(bill, R.id.tv_duration));
        assertEquals("20" + app.getString(R.string.live_learning_coins), text(bill, R.id.tv_income));
        assertTrue((((TextView) bill.findViewById(R.id.tv_income)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("12.5" + app.getString(R.string.live_learning_coins), text(bill, R.id.tv_discount));
        assertEquals(app.getString(R.string.live_star_comment_unpaid_txt_s, "2.5"), text(bill, R.id.tv_unpay));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.tv_unpay).getVisibility());

        View plain = show(host, new CoursePrice(1, 100, 0, 100));
        assertEquals("1" + app.getString(R.string.live_minute), text(plain, R.id.tv_duration));
        assertEquals("1" + app.getString(R.string.live_learning_coin), text(plain, R.id.tv_income));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_discount).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_unpay).getVisibility());
    }

    /**
     * A67 helpers: the Luhn check of a card number (14 digits at least), two-decimal amounts, the
     * wallet's whole coins, mainland mobile numbers, adding an id to a comma list once, the same day.
     */
    @Test
    public void cardNumberAndMoneyRules() {
        assertTrue(LuhnUtils.pass("6225885910000066"));
        assertFalse(LuhnUtils.pass("6225885910000067"));
        assertFalse(LuhnUtils.pass("4222222222222"));
        assertFalse(LuhnUtils.pass(null));

        assertEquals("3.10", NumberUtils.format(3.1));
        assertEquals("3学习币", WalletUtil.getMoneyStringWithUnits(250));
        assertTrue(NumberUtils.isMobileNO("13812345678"));
        assertFalse(NumberUtils.isMobileNO("12812345678"));
        assertEquals("12,2,33,5", NumberUtils.operationToString("12,2,33", "5"));
        assertEquals("12,2,33", NumberUtils.operationToString("12,2,33", "2"));
        assertEquals("7", NumberUtils.operationToString("", "7"));

        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MAY, 1, 0, 10);
        long morning = day.getTimeInMillis();
        assertTrue(TimeUtils.isTheSameDay(morning, morning + 23 * 3600_000L));
        assertFalse(TimeUtils.isTheSameDay(morning, morning + 24 * 3600_000L));
    }

    /** A67 CommonLogic: the countries of the app's local list, with their dialling codes, states and cities. */
    @Test
    public void localCountryList() {
        List<GsonCountryInfo> countries = CommonLogic.getCountryInfoList();
        GsonCountryInfo first = countries.get(0);
        assertEquals(86, first.getAreanumber());
        assertEquals("Beijing", first.getState().get(0).getCode());
        assertEquals("东城区", first.getState().get(0).getCity().get(0).getName());
        assertEquals(852, countries.get(1).getAreanumber());
    }

    /** A67 NicknameLogic: the nickname it stores is the logged-in user's; the next user to log in does not get it. */
    @Test
    public void storedNicknameStaysWithItsUser() throws Exception {
        LoginActivity host = start(LoginActivity.class);
        saveLogin(10005);
        EditText typed = new EditText(host);
        typed.setText("Lin");
        new NicknameLogic().saveNickname(typed, host);
        runUntil(host::isFinishing);

        UserInfoUtils.clear();
        saveLogin(10006);
        EditText prefilled = new EditText(host);
        new NicknameLogic().setNickname(prefilled);
        assertEquals("", prefilled.getText().toString());
    }

    /** A67 GenderLogic: a gender the server refuses is not stored, and the screen stays open. */
    @Test
    public void refusedGenderIsNotStored() throws Exception {
        LoginActivity host = start(LoginActivity.class);
        saveLogin(10005);
        answerEnvelope("account/info/modify", 500, "refused");
        new GenderLogic().saveGender(0, "Female", host);
        runUntil(() -> !request("account/info/modify").isEmpty());
        runFor(300);
        assertEquals("", SharedPreferencesUtils.getString(UserInfoUtils.getUid() + CommonConstants.Pref.GENDER));
        assertFalse(host.isFinishing());
    }

    /** Saves uid as the logged-in user, as the login screen does with the server's answer. */
    private static void saveLogin(int uid) {
        GsonLogin.ContentEntity login = new GsonLogin.ContentEntity();
        login.setLogin_uid(uid);
        UserInfoUtils.saveUidAndToken(login);
    }

    private View show(LoginActivity host, CoursePrice price) {
        RankDialog dialog = RankDialog.newInstance(price);
        dialog.showDialog(host.getSupportFragmentManager());
        host.getSupportFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
