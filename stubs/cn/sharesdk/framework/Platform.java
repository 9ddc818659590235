// Stand-in for ShareSDK: no registry serves it (see ShareSDK). A platform answers its listener on
// the main thread: showUser signs the set account in (action 8), share shares as it (action 9).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private Map<String, String> account;
    private HashMap<String, Object> userInfo;
    private boolean valid;
    private PlatformActionListener listener;

    /** What to share; the stand-in posts nothing anywhere, so the content is not kept. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }

    Platform(String name) {
        this.name = name;
    }

    synchronized void setUser(Map<String, String> account, HashMap<String, Object> userInfo) {
        this.account = account;
        this.userInfo = userInfo;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return valid;
    }

    public void removeAccount(boolean removeCookie) {
        valid = false;
        db.reset(null);
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs the set account in and answers with its user info; null asks for the own user. */
    public synchronized void showUser(String account) {
        if (this.account != null) {
            db.reset(this.account);
            valid = true;
        }
        answer(ACTION_USER_INFOR, userInfo);
    }

    public synchronized void share(ShareParams params) {
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void answer(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        final boolean signedIn = account != null;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    target.onComplete(Platform.this, action, result == null ? new HashMap<String, Object>() : new HashMap<>(result));
                } else {
                    target.onError(Platform.this, action, new IllegalStateException("no " + name + " account set"));
                }
            }
        });
    }
}
