package com.cyvaza.android.live;

import android.content.Intent;

import com.cyvaza.android.core.CoreService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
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

    @After
    public void logoutAfter() {
        if (service != null) service.destroy();
        CurrentUser.clearLoginState();
        RechargeManager.getInstance().reset();
    }
}
