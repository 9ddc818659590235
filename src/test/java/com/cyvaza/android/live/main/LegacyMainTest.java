package com.cyvaza.android.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.center.activity.FansActivity;
import com.cyvaza.android.live.common.mgr.UserInfoMgr;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.UserInfoActivity;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.fragment.CenterFragment;
import com.cyvaza.android.live.main.fragment.HomePageFragment;
import com.cyvaza.android.live.main.fragment.UserDynamicFragment;
import com.cyvaza.android.live.main.fragment.UserInfoFragment;
import com.cyvaza.android.live.wallet.WalletLogicMgr;
import com.cyvaza.android.live.wallet.model.BalanceModel;
import com.cyvaza.android.live.wallet.model.WalletDetailItemModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A66, the legacy home, me and profile screens and wallet helper on the xUtils stack. Nothing in
 * the app starts them (only the unused MainTab names the fragments), so each test starts its piece
 * directly: a fragment in a plain screen, the profile with the "data" its old callers give.
 */
public class LegacyMainTest extends MainAppTest {

    /** These pieces send the uid and token of the legacy login, kept by its own save as its login logic does. */
    private void legacyLogin() {
        GsonLogin.ContentEntity login = new GsonLogin.ContentEntity();
        login.setLogin_uid((int) UID);
        login.setLogin_token("token");
        UserInfoUtils.saveUidAndToken(login);
    }

    @After
    public void legacyLogout() {
        UserInfoUtils.clear();
    }

    /**
     * The profile shows the given user, the info tab the user's fields, the dynamic tab a page of 20
     * from the server; follow asks to follow, a second tap to cancel, and a refused cancel says so.
     */
    @Test
    public void profileShowsUserAndFollows() throws Exception {
        legacyLogin();
        answer("v2/dynamic/list", "[{\"dynamic_id\":\"d1\",\"content\":\"{\\\"msg\\\":\\\"hello\\\"}\",\"praise_count\":4}]");
        answer("relation/attention/add", "");
        answerEnvelope("relation/attention/cancel", 203, "no");
        UserDataBO user = new UserDataBO();
        user.uid = 2002;
        user.nickname = "Ann";
        user.attention_count = 3;
        user.fans_count = 5;
        user.label = "piano,jazz";
        user.singlelive_unit_price = 5;
        user.multilive_unit_price = 10;
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("data", user));
        assertEquals("Ann", text(profile, R.id.nick_name));
        assertEquals("5", text(profile, R.id.fans_count));

        ListView info = list(profile, UserInfoFragment.class);
        assertEquals(4, info.getAdapter().getCount() - info.getFooterViewsCount());
        assertEquals("#piano  #jazz  ", text(row(info, 1), R.id.content));
        assertEquals("1 on 1(5学习币/分钟  直播课(10学习币/分钟)", text(row(info, 2), R.id.content));

        String sent = awaitRequest("v2/dynamic/list");
        assertTrue(sent, sent.contains("\"target_uid\":\"" + UID + "\"") && sent.contains("\"page_size\":\"20\""));
        ListView dynamics = list(profile, UserDynamicFragment.class);
        runUntilRows(dynamics);
        assertEquals("hello", text(row(dynamics, 0), R.id.msg));
        assertEquals("4", text(row(dynamics, 0), R.id.click_like_num));

        profile.findViewById(R.id.follow_btn).performClick();
        assertTrue(awaitRequest("relation/attention/add").contains("\"target_uid\":\"2002\""));
        runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.follow_btn).performClick();
        assertTrue(awaitRequest("relation/attention/cancel").contains("\"target_uid\":\"2002\""));
        runUntil(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消关注失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The home page loads the feed, then its owners in one request, and shows each entry under its
     * owner's name (an entry without a found owner under its own name); fewer than 20 entries show
     * the search button; a tap opens the owner's profile; the own name comes from the user's info.
     */
    @Test
    public void homePageShowsFeedWithOwners() throws Exception {
        legacyLogin();
        answer("v2/mainpage/show", "[{\"content_owner_uid\":2002,\"content\":\"hi\"},{\"content_owner_uid\":2003,\"rel_nickname\":\"Bob\"}]");
        answer("account/info/getBasicList", "[{\"uid\":2002,\"nickname\":\"Ann\"}]");
        answer("account/info/getBasic", "{\"uid\":" + UID + ",\"nickname\":\"Me\"}");
        HomePageFragment home = new HomePageFragment();
        host(home);
        ListView feed = (ListView) home.getView().findViewById(R.id.main_list_view);
        runUntilRows(feed);
        assertTrue(request("account/info/getBasicList").contains("\"uids\":\"2002,2003,\""));
        assertEquals("Ann", text(row(feed, 0), R.id.nick_name));
        assertEquals("Bob", text(row(feed, 1), R.id.nick_name));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.search_you_love_btn).getVisibility());
        Shadows.shadowOf(feed).performItemClick(0);
        Intent open = nextStarted(UserInfoActivity.class);
        assertEquals("Ann", open.<UserDataBO>getParcelableExtra("data").nickname);
        runUntil(() -> "Me".equals(text(home.getView(), R.id.nick_name)));
        assertEquals("Me", text(home.getView(), R.id.nick_name));
    }

    /** The home page still shows its feed, each entry under its own name, when the owners' lookup fails. */
    @Test
    public void homePageShowsFeedWhenOwnersFail() throws Exception {
        legacyLogin();
        answer("v2/mainpage/show", "[{\"content_owner_uid\":2003,\"rel_nickname\":\"Bob\"}]");
        answerEnvelope("account/info/getBasicList", 500, "down");
        HomePageFragment home = new HomePageFragment();
        host(home);
        ListView feed = (ListView) home.getView().findViewById(R.id.main_list_view);
        runUntilRows(feed);
        assertEquals("Bob", text(row(feed, 0), R.id.nick_name));
    }

    /** The home page's float menu is laid out tall enough for its buttons and its image from the first pass. */
    @Test
    public void homePageMenuFitsItsButtonsAtOnce() throws Exception {
        legacyLogin();
        HomePageFragment home = new HomePageFragment();
        host(home);
        runFor(300);
        ViewGroup menu = (ViewGroup) home.getView().findViewById(R.id.float_btn_menu_view);
        View image = menu.getChildAt(menu.getChildCount() - 1);
        assertEquals(image.getBottom(), menu.getHeight());
    }

    /**
     * The me page shows a teacher's own fields and counts and the new fans; back from the fans
     * screen they are marked read and the mark goes.
     */
    @Test
    public void centerShowsOwnInfoAndReadsNewFans() throws Exception {
        legacyLogin();
        answer("account/info/getBasic", "{\"uid\":" + UID + ",\"user_type\":2,\"hot_tag\":\"a\",\"label\":\"b,c\",\"attention_count\":4,\"fans_count\":6,\"user_grade\":3}");
        answer("relation/attention/countNewFans", "2");
        answer("relation/attention/read", "");
        CenterFragment center = new CenterFragment();
        FragmentActivity screen = host(center);
        View view = center.getView();
        runUntil(() -> "6".equals(text(view, R.id.self_center_header_tv_fans)) && "2".equals(text(view, R.id.self_center_header_tv_new_fans)));
        assertTrue(request("account/info/getBasic").contains("\"target_uid\":\"" + UID + "\""));
        assertEquals(View.VISIBLE, view.findViewById(R.id.center_ll_teacher).getVisibility());
        assertEquals("#a #b #c ", text(view, R.id.center_teacher_tv_label_content));
        assertEquals("3", text(view, R.id.center_teacher_tv_grade_content));
        assertEquals("2", text(view, R.id.self_center_header_tv_new_fans));
        assertEquals(View.VISIBLE, view.findViewById(R.id.self_center_header_tv_new_fans).getVisibility());

        view.findViewById(R.id.self_center_header_ll_fans).performClick();
        Intent fans = Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        Shadows.shadowOf(screen).receiveResult(fans, Activity.RESULT_OK, null);
        awaitRequest("relation/attention/read");
        runUntil(() -> view.findViewById(R.id.self_center_header_tv_new_fans).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.self_center_header_tv_new_fans).getVisibility());
    }

    /**
     * The wallet helper loads a page of gift bills, looks up their users, and hands on the entries
     * marked with the kind asked for; the balance it keeps is shown in whole coins, half to even.
     */
    @Test
    public void walletLoadsGiftBillsWithUsersAndBalance() throws Exception {
        legacyLogin();
        answer("v2/multilive/record/loadRewardRecordList", "[{\"uid\":3},{\"uid\":7}]");
        answer("account/info/getBasicList", "[{\"uid\":3,\"nickname\":\"Cy\"},{\"uid\":7,\"nickname\":\"Di\"}]");
        write("api/bank/account/getBalance.envelope.json", "{\"code\":0,\"msg\":\"\",\"available_money\":12.5,\"duein_money\":13.5,\"unpay_money\":2}");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<WalletDetailItemModel> bills = new ArrayList<>();
        WalletLogicMgr.getInstance().getHistoryGiftList(screen, 0, 1, "o1", WalletDetailItemModel.HistoryItemType.GIFT, 2, bills::add);
        runUntil(() -> !bills.isEmpty());
        String sent = request("v2/multilive/record/loadRewardRecordList");
        assertTrue(sent, sent.contains("\"type\":\"1\"") && sent.contains("\"order_id\":\"o1\"") && sent.contains("\"page_size\":\"12\""));
        assertTrue(request("account/info/getBasicList").contains("\"uids\":\"3,7,\""));
        WalletDetailItemModel.ContentEntity bill = bills.get(0).getContent().get(1);
        assertEquals(WalletDetailItemModel.HistoryItemType.GIFT, bill.getItemType());
        assertEquals(2, bill.getPayType());
        assertEquals("Di", UserInfoMgr.getInstance().getUserInfoById(7).nickname);

        List<BalanceModel> balance = new ArrayList<>();
        WalletLogicMgr.getInstance().getBalance(screen, balance::add);
        runUntil(() -> !balance.isEmpty());
        assertEquals("12", WalletLogicMgr.getInstance().getAvailable_money_string());
        assertEquals("待支付:14, 未付款:2", WalletLogicMgr.getInstance().getTradeTipsString());
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return screen;
    }

    private static ListView list(FragmentActivity screen, Class<?> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return (ListView) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
        throw new AssertionError(tab.getSimpleName());
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
