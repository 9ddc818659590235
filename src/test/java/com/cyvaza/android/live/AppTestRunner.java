package com.cyvaza.android.live;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric makes a new application for every test but keeps the classes, and with them the app's
 * singletons, for the whole run. The app installs its event bus and its managers once per process, as
 * Android starts it once: after each test these singletons are dropped, so that the next test's start
 * makes them anew, as a new process would.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[][] SINGLETONS = {
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"unnamed.LiveRoomManager", "instance"},
            {"unnamed.DaoManager", "instance"},
            {"unnamed.AreaDao", "instance"},
            {"unnamed.RegionDao", "instance"},
            {"unnamed.ProvinceDao", "instance"},
            {"unnamed.RecordDao", "instance"},
            {"unnamed.CourseCacheManager", "instance"},
            {"unnamed.MomentPublisher", "instance"},
            {"com.cyvaza.android.core.CoreActivity", "currentActivity"},
            {"unnamed.ToastUtil", "toast"},
            {"unnamed.ToastUtil", "customToast"},
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The app keeps its databases in /data/data/<package>/databases, a real folder here. */
    private static final java.io.File DATA = new java.io.File("/data/data/com.cyvaza.android.live");

    @Override
    protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, FrameworkMethod method,
            Method bootstrappedMethod) throws Throwable {
        delete(DATA);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) delete(child);
        }
        file.delete();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            // the xUtils databases the app opened stay open and cached: close them
            Field open = loader.loadClass("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
            open.setAccessible(true);
            java.util.Map<?, ?> databases = (java.util.Map<?, ?>) open.get(null);
            for (Object database : new java.util.ArrayList<Object>(databases.values())) {
                database.getClass().getMethod("close").invoke(database);
            }
            databases.clear();
            Field beat = loader.loadClass("com.cyvaza.android.core.CoreService").getDeclaredField("lastHeartbeatTime");
            beat.setAccessible(true);
            beat.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("databases", e);
        }
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = loader.loadClass(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(singleton[0], e);
            }
        }
        try {
            // the logged-in user as the app caches it, and the preferences it opened once
            Field uid = loader.loadClass("unnamed.CurrentUser").getDeclaredField("loginUid");
            uid.setAccessible(true);
            uid.set(null, -1L);
            Field token = loader.loadClass("unnamed.CurrentUser").getDeclaredField("loginToken");
            token.setAccessible(true);
            token.set(null, null);
            for (String store : new String[] {"unnamed.PrefsUtil", "unnamed.CallTimeStore"}) {
                Field prefs = loader.loadClass(store).getDeclaredField("prefs");
                prefs.setAccessible(true);
                Object editor = prefs.getType().getMethod("edit").invoke(prefs.get(null));
                editor.getClass().getMethod("clear").invoke(editor);
                editor.getClass().getMethod("commit").invoke(editor);
            }
            // butterknife drops clicks until the main thread has run once after a click; a test
            // that ends right after a click must not leave the next test's clicks dropped
            Field clicks = loader.loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            Field screens = loader.loadClass("com.cyvaza.android.core.CoreActivity").getDeclaredField("activityStack");
            screens.setAccessible(true);
            ((java.util.List<?>) screens.get(null)).clear();
            loader.loadClass("unnamed.PatchManager").getField("patching").set(null, false);
            loader.loadClass("unnamed.AliPayTask").getMethod("setPaid", boolean.class).invoke(null, false);
            Class<?> contacts = loader.loadClass("unnamed.ContactStore");
            contacts.getMethod("clear").invoke(contacts.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("app state", e);
        }
        try {
            // the IM stand-in's manager is final: log it out and forget its listeners instead
            Class<?> im = loader.loadClass("com.tencent.TIMManager");
            Object manager = im.getMethod("getInstance").invoke(null);
            im.getMethod("logout").invoke(manager);
            Field listeners = im.getDeclaredField("messageListeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(manager)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("TIMManager", e);
        }
    }
}
