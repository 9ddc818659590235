/*
 * Holds the signed-in user's identity for the rest of the app. The uid, token and signature live
 * in static fields backed by shared preferences: getters fall back to the stored value when a
 * field is unset, and setters write to both places. Login status, request auth parameters and the
 * per-user teacher flag are all derived from these values. The IM-login and in-progress flags
 * exist only in memory and reset with the process. Small helpers for tag formatting and age
 * calculation sit alongside.
 */
package com.cyvaza.android.live.common.util;

import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.core.CoreApplication;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.common.constant.CommonConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.http.RequestParams;

import timber.log.Timber;

/**
 * 当前用户信息
 */
@SuppressWarnings("ALL")
public class UserInfoUtils {
    private static boolean mIsIMLoginSuccess = false;
    private static boolean mIsInLoginProcess = false;
    /**
     * -1 marks an unknown uid; getUid also treats 0 as unset and rereads preferences.
     */
    private static int uid = -1;
    private static String token;
    private static String userSig;

    public static boolean isIMLoginSuccess() {
        return mIsIMLoginSuccess;
    }

    /**
     * 保存登录之后的uid和token
     *
     * @param content
     */
    public static void saveUidAndToken(GsonLogin.ContentEntity content) {
        Timber.d("登录后台成功,保存uid和token");
        uid = content.getLogin_uid();
        token = content.getLogin_token();
        SharedPreferencesUtils.putInt(CommonConstants.Pref.UID, uid);
        SharedPreferencesUtils.putString(CommonConstants.Pref.TOKEN, token);
        // Starts CoreService only once the new credentials are both in memory and in preferences.
        CoreApplication.getApp().startService(new Intent(AppUtils.getAppCtx(), CoreService.class));
    }

    public static void saveUserSig(String content) {
        userSig = content;
        SharedPreferencesUtils.putString(CommonConstants.Pref.SIG, userSig);
    }

    /**
     * Writes -1 and empty strings back to preferences as well, so the lazy getters reload those
     * same values and isLogin stays false even after a restart.
     */
    public static void clear() {
        uid = -1;
        token = "";
        userSig = "";
        SharedPreferencesUtils.putInt(CommonConstants.Pref.UID, uid);
        SharedPreferencesUtils.putString(CommonConstants.Pref.TOKEN, token);
        SharedPreferencesUtils.putString(CommonConstants.Pref.SIG, userSig);
    }

    public static int getUid() {
        if (uid == -1 || uid == 0) {
            // Lazy reload: every call made while the uid is -1 or 0 reads preferences again.
            uid = SharedPreferencesUtils.getInt(CommonConstants.Pref.UID);
        }
        return uid;
    }

    public static String getUidString() {
        return String.valueOf(getUid());
    }

    /**
     * 添加固定参数
     *
     * @return
     */
    public static Map<String, Object> getAuthorise() {
        Map<String, Object> authorise = new LinkedHashMap<>();
        // The LinkedHashMap keeps login_uid before login_token; the uid is boxed as a Long, not an
        // Integer.
        authorise.put("login_uid", (long) getUid());
        authorise.put("login_token", getToken());
        return authorise;
    }

    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtils.getString(CommonConstants.Pref.TOKEN);
        }
        return token;
    }

    public static String getUserSig() {
        if (TextUtils.isEmpty(userSig)) {
            userSig = SharedPreferencesUtils.getString(CommonConstants.Pref.SIG);
        }
        return userSig;
    }

    /**
     * 返回true表示是老师，false表示是学生
     *
     * @return
     */
    public static boolean isTeacher() {
        // The key is the uid followed by the suffix, so uid 42 reads "42is_teacher"; a missing key
        // gives false.
        return SharedPreferencesUtils.getBooleanDefaultFalse(getUid() + CommonConstants.Pref.IS_TEACHER);
    }

    /**
     * 切换身份
     *
     * @param isTeacher
     */
    public static void setIsTeacher(boolean isTeacher) {
        SharedPreferencesUtils.putBoolean(getUid() + CommonConstants.Pref.IS_TEACHER, isTeacher);
    }

    public static String getForamt(String content) {
        // Turns a comma list into hashtags: "a,b" gives "#a #b " with a trailing space. split
        // drops trailing empty items, so "a," gives "#a ".
        String[] split = content.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            sb.append("#" + split[i] + " ");
        }

        return sb.toString();
    }

    public static RequestParams getDefaultParams(String url) {
        RequestParams params = new RequestParams(url);
        Timber.d("uid" + UserInfoUtils.getUid());
        params.addBodyParameter("login_uid", "" + UserInfoUtils.getUid());
        params.addBodyParameter("login_token", UserInfoUtils.getToken());
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        // Country is lowercased so that "CN" matches. Any other zh locale, including one with no
        // country, gets zh_hant, and every non-zh language gets en.
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                params.addHeader("Accept-Language", "zh_cn");
            } else {
                params.addHeader("Accept-Language", "zh_hant");
            }
        } else {
            params.addHeader("Accept-Language", "en");
        }
        return params;
    }

    public static int getAgeByBirthday(String birthday) {
        // 1 is what comes back when the text does not parse or the birthday is later than now.
        int age = 1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = dateFormat.parse(birthday);
            Calendar cal = Calendar.getInstance();
            Calendar bir = Calendar.getInstance();
            bir.setTime(date);
            // 出生日期晚于当前时间，无法计算
            if (cal.before(bir)) {
                return age;
            }

            int yearNow = cal.get(Calendar.YEAR); // 当前年份
            int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期

            int yearBirth = bir.get(Calendar.YEAR);
            int monthBirth = bir.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = bir.get(Calendar.DAY_OF_MONTH);

            // 计算整岁数
            age = yearNow - yearBirth;

            // Takes off a year if this year's birthday has not yet come. Birth month 6 day 15 with
            // a year gap of 24 gives 23 on month 6 day 14, and stays 24 on day 15.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth) {
                        age--; // 当前日期在生日之前，年龄减一
                    }
                } else {
                    age--; // 当前月份在生日之前，年龄减一
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;

    }

    public static void setIsIMLoginSuccess(boolean b) {
        mIsIMLoginSuccess = b;
    }

    public static boolean isLogin() {
        // Logged in means a uid other than -1 or 0 plus a non-empty token, each possibly loaded
        // from preferences.
        return getUid() != -1
                && getUid() != 0
                && !TextUtils.isEmpty(getToken());
    }

    public static void setIsInLoginProcess(boolean b) {
        mIsInLoginProcess = b;
    }

    public static boolean isInLoginProcess() {
        return mIsInLoginProcess;
    }
}
