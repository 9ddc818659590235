package com.cyvaza.android.live.account;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.FreshProcess;
import com.cyvaza.android.live.R;

import org.junit.Rule;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Base of the login tests: the user logs in through the screens, and is logged out after each test.
 */
public abstract class AccountAppTest extends LoggedInAppTest {

    @Rule
    public FreshProcess freshProcess = new FreshProcess();

    /** The phone number that the login tests type. */
    protected static final String PHONE = "13800138000";

    /** The text of the app's own top toast (MToast) shown last, or null. */
    protected String customToast() {
        WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView text = (TextView) views.get(i).findViewById(R.id.mtoast_tv_content);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return app.getString(id);
    }

    /** The server's answers for a login of the given uid and nickname, up to the stored profile. */
    protected void answerLogin(String path, long uid, String nickname) throws Exception {
        answer(path, "{\"login_uid\":" + uid + ",\"login_token\":\"token-" + uid + "\",\"nickname\":\"" + nickname + "\"}");
        answer("account/setting/get", "{\"language\":\"en\"}");
        answer("v2/account/info/getDetail", "{\"uid\":" + uid + ",\"user_type\":1,\"nickname\":\"" + nickname
                + "\",\"verify_status\":-1,\"vip_status\":-1}");
    }
}
