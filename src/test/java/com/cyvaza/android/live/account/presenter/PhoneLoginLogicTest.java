package com.cyvaza.android.live.account.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.AccountAppTest;
import com.cyvaza.android.live.account.activity.LoginActivity;
import com.cyvaza.android.live.account.activity.RecommendActivity;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Test;

public class PhoneLoginLogicTest extends AccountAppTest {

    /**
     * A10 (unreached: nothing uses the legacy logic): the older phone login sends number, area code
     * (without "+") and code over the xUtils stack, keeps the uid and token it gets and opens the main
     * screen, or the recommend screen (A08) with its teachers when some are recommended; a wrong code (101) stays.
     */
    @Test
    public void legacyPhoneLoginOpensMain() throws Exception {
        answer("v2/account/login/submit", "{\"login_uid\":10005,\"login_token\":\"legacy\"}");
        LoginActivity host = start(LoginActivity.class);
        PhoneLoginLogic logic = new PhoneLoginLogic();
        logic.login("+86", PHONE, "4321", host);
        runFor(500);
        String sent = request("v2/account/login/submit");
        assertTrue(sent, sent.contains("\"nation_code\":\"86\"") && sent.contains("\"auth_code\":\"4321\""));
        assertEquals(10005, UserInfoUtils.getUid());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        answer("v2/account/login/submit", "{\"login_uid\":10005,\"login_token\":\"legacy\",\"recommendTeacher\":[{\"uid\":31,\"nickname\":\"Tea\"}]}");
        logic.login("+86", PHONE, "4321", start(LoginActivity.class));
        runFor(500);
        ListView teachers = (ListView) start(RecommendActivity.class, nextStarted()).findViewById(R.id.recommend_lv);
        View teacher = teachers.getAdapter().getView(0, null, teachers);
        assertEquals("Tea", ((TextView) teacher.findViewById(R.id.recommend_tv_nickname)).getText().toString());

        answerEnvelope("v2/account/login/submit", 101, "wrong");
        logic.login("+86", PHONE, "0000", start(LoginActivity.class));
        runFor(500);
        assertNull(nextStarted());
    }
}
