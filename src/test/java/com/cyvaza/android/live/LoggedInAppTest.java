package com.cyvaza.android.live;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvaza.android.core.CoreService;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.CurrentUser;
import unnamed.LoginResult;
import unnamed.RechargeManager;
import unnamed.UserInfoEntity;

/**
 * Base of the tests that run behind login: the user is logged in as the app does it after a login
 * (CurrentUser's own saves, then the app service that the login starts, which signs in to IM).
 */
public abstract class LoggedInAppTest extends AppTest {
    protected static final long UID = 1001;

    protected ServiceController<CoreService> service;

    /**
     * The service keeps the time of its last heartbeat in a static field, which a new process starts
     * at 0; the classes outlive a test here, and the clock starts anew in each.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Field last = CoreService.class.getDeclaredField("lastHeartbeatTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Logs in as a student (user type 1) or a teacher (2). */
    protected void login(int userType) throws Exception {
        // a device has been up for a while when the app runs (the IM login refuses tries within 2 s of boot)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        answer("account/login/getTlsSig", "\"sig\"");
        LoginResult result = new LoginResult();
        result.login_uid = UID;
        result.login_token = "token";
        CurrentUser.onLoginSuccess(result);
        UserInfoEntity user = new UserInfoEntity();
        user.setUid(UID);
        user.setNickname("me");
        user.setUser_type(userType);
        user.setVerify_status(-1);
        user.setVip_status(-1);
        CurrentUser.saveUserInfo(user);
        service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        // the service's first heartbeat follows the IM and AV login
        awaitRequest("base/report/active");
    }

    /** Lets time run until the condition holds, for at most 5 s. */
    protected void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            runFor(100);
        }
    }

    /** Lets time run until the app sent a request for the API path. */
    protected String awaitRequest(final String path) throws Exception {
        runUntil(() -> !request(path).isEmpty());
        return request(path);
    }

    /** The next started screen of the given class, skipping others, or null. */
    protected Intent nextStarted(Class<?> screen) {
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** The device makes the hidden video surface the room adds to the window once it has entered the AV room. */
    protected void surfacesCreated(int shown) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = 0; i < 30; i++) {
            for (View view : views.subList(Math.min(shown, views.size()), views.size())) {
                if (view instanceof SurfaceView) {
                    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
                    for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
                    return;
                }
            }
            runFor(100);
        }
    }

    protected int windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().size();
    }

    /** The texts sent to an IM group, one a line. */
    protected static String groupTexts(String group) {
        StringBuilder texts = new StringBuilder();
        for (TIMMessage m : TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsgs(100)) {
            for (int i = 0; i < m.getElementCount(); i++) {
                if (m.getElement(i) instanceof TIMTextElem) texts.append(((TIMTextElem) m.getElement(i)).getText()).append('\n');
            }
        }
        return texts.toString();
    }

    /** The first list in a view tree (e.g. a popup menu's). */
    protected static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void logoutAfter() {
        if (service != null) service.destroy();
        CurrentUser.clearLoginState();
        RechargeManager.getInstance().reset();
    }
}
