package com.cyvaza.android.live.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.live.AppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import unnamed.ContactStore;
import unnamed.CurrentUser;
import unnamed.LoginResult;
import unnamed.MessageSessionItem;

/**
 * Base of the IM tests: the user is logged in as the app does it after a login (CurrentUser's own
 * save, then the app service it starts, which signs in to IM through the app's LiveRoomManager).
 */
public abstract class ImTest extends AppTest {
    protected static final long UID = 1001;

    protected void login() throws Exception {
        answer("account/login/getTlsSig", "sig");
        LoginResult result = new LoginResult();
        result.login_uid = UID;
        result.login_token = "token";
        CurrentUser.onLoginSuccess(result);
        // a device has been up for a while: the IM login refuses tries 2 s apart from boot
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        runFor(300);
    }

    /**
     * Butterknife takes one click per main-loop turn: its flag is process-wide, and a test that
     * ends right after a click leaves it off (the turn that turns it on again never comes).
     */
    @Before
    public void takeClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The group lists are held for the process until a logout clears them, as the app's logout does. */
    @After
    public void clearGroups() {
        ContactStore.getInstance().clear();
    }

    /** Opens the main screen's Messages tab and gives its conversation list. */
    protected ListView openMessagesTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_news).performClick();
        runFor(500);
        return (ListView) main.findViewById(R.id.lv_main);
    }

    protected static MessageSessionItem row(ListView list, int position) {
        return (MessageSessionItem) list.getAdapter().getItem(position);
    }

    /** Presses the positive button of the confirm dialog on screen. */
    protected void confirm() {
        runFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(300);
    }

    /** Turns the switch of a SwitchButtonItem as the user does. */
    protected static void toggle(View item) {
        ViewGroup group = (ViewGroup) item;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CompoundButton) {
                group.getChildAt(i).performClick();
            }
        }
    }

    /** The screen a starter opens when called from an activity, as the app's callers do. */
    protected Intent startedBy(Starter starter) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(from);
        nextStarted();
        return Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
    }

    protected interface Starter {
        void start(Activity from);
    }

    /** Taps the delete button a swiped-open row shows. */
    protected static void swipeDelete(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
    }

    /** Whether a text view under root shows exactly text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static TIMTextElem text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return elem;
    }
}
