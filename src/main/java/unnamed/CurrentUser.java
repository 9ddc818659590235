/*
 * Keeps the logged-in user's uid and token in two static fields, filled lazily from preferences
 * and the session DAO. getCurrentUser loads that user's stored profile record by uid on every
 * call. Profile getters return "" or -1 when no record exists. Most setters load the record,
 * change one field and write it back while holding the class lock. onLoginSuccess sets and
 * persists the uid and token before starting the core service and the push alias; clearLoginState
 * and logout reset them. Other helpers build POST requests, hashtag strings, label groupings, ages
 * and region names.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;
import org.greenrobot.eventbus.EventBus;

/**
 * 保存程序及当前用户的信息
 */
public class CurrentUser {

    /**
     * Cached login uid. Both -1 and 0 count as unknown, so getLoginUid rereads the preference
     * while either holds, and isLoggedIn treats both as logged out.
     */
    private static long loginUid = -1;

    /**
     * Cached token, null until getLoginToken reads it from the session record of the login uid;
     * logout and clearLoginState set it back to null.
     */
    private static String loginToken;

    /**
     * Profile getters below share this shape: each call rereads the record through getCurrentUser,
     * so every read costs a DAO load, and "" comes back when there is no record for the login uid.
     */
    public static String getIntroduceV3() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getIntroduce_v3();
        }
        return "";
    }

    public static String getLabelV3_0_2() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getLabelV3_0_2();
        }
        return "";
    }

    /**
     * Returns -1 without a record, so a caller cannot tell that apart from a stored price of -1.
     */
    public static int getSingleliveUnitPrice() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getSinglelive_unit_price();
        }
        return -1;
    }

    public static String getGoodTopic() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getGood_topic();
        }
        return "";
    }

    /**
     * Sets the login uid as the push alias. A non-zero result code schedules another attempt after
     * 1100 ms with no retry limit. Each attempt rechecks the uid, so once getLoginUid returns -1
     * the chain stops without registering.
     */
    private static void syncPushAlias() {
        // Only -1 is skipped here; a uid of 0 would still be sent as alias "0".
        if (getLoginUid() != -1) {
            PushManager.setAlias(AppHelper.getContext(),
                    getLoginUidString(), new PushManager.AliasCallback() {
                        @Override
                        public void onResult(int code, String alias, Set<String> tags) {
                            if (code != 0) {
                                AppLog.logError("推送别名失败,正在重试..,code = %d,别名 = %s", code, alias);
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncPushAlias();
                                    }
                                }, 1100);
                            } else {
                                AppLog.logInfo("推送别名已设置: [%s]", alias);
                            }
                        }
                    });
        }
    }

    /**
     * 获取当前已登录的用户对象
     *
     * @return 如果当前用户未登录，则返回null
     */

    public static UserInfoEntity getCurrentUser() {
        // Primary-key load by getLoginUid; per the doc above the result is null when nobody is
        // logged in. Every getter and setter in this class goes through this one read.
        return DaoManager.getInstance().getUserInfoDao().load(getLoginUid());
    }

    // 每一项前加 "#"，后跟一个空格
    public static String toHashTags(String[] items) {
        // Example: {"a","b"} gives "#a #b ", with a trailing space; an empty array gives "".
        StringBuilder builder = new StringBuilder();
        for (String s : items) {
            builder.append("#").append(s).append(" ");
        }
        return builder.toString();
    }

    /**
     * Walks a three-level label tree (top, category, leaf) and collects names of leaves whose id
     * is in the comma-separated labelIds, grouped by the path "top-category-". The first matching
     * path becomes string1, and later leaves on that path join it. A leaf on any other path goes
     * to string2, which keeps the most recent such path while string2Items gathers names from all
     * of them. Example: ids "3,7", with leaf 3 named n3 under A/x and leaf 7 named n7 under B/y,
     * give [("A-x-", "#n3 "), ("B-y-", "#n7 ")].
     */
    @NonNull
    public static ArrayList<ParentSonPair> buildLabelSelections(
            List<CourseLabel> items, String labelIds) {
        String string1 = "";
        String string2 = "";
        StringBuilder string1Items = new StringBuilder();
        StringBuilder string2Items = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            CourseLabel item = items.get(i);
            String label_name = item.label_name;
            ArrayList<CourseLabel> cates = item.childLabels;
            // Null child lists at either level are skipped; only leaves are ever matched against
            // labelIds.
            if (cates != null) {
                for (int j = 0; j < cates.size(); j++) {
                    CourseLabel cate = cates.get(j);
                    String cateName = cate.label_name;
                    ArrayList<CourseLabel> languages = cate.childLabels;
                    if (languages != null) {
                        for (int k = 0; k < languages.size(); k++) {
                            CourseLabel he = languages.get(k);
                            // labelIds is split again for each leaf, and entries are compared with
                            // equals without trimming. A null labelIds throws here once any leaf
                            // is reached.
                            if (Arrays.asList(labelIds.split(",")).contains(he.label_id)) {
                                String topPath = label_name + "-" + cateName + "-";
                                if (string1.equals("")) {
                                    string1 = topPath;
                                    string1Items.append(he.label_name + ",");
                                } else if (!string1.equals("")
                                        && string1.equals(topPath)) {
                                    string1Items.append(he.label_name + ",");
                                    // 已经归属了string1
                                } else {
                                    string2 = topPath;
                                    string2Items.append(he.label_name + ",");
                                }
                            }
                        }
                    }
                }
            }
        }

        // 分别返回结果 最多返回两个路径
        ArrayList<ParentSonPair> resultItems = new ArrayList<>();
        if (!string1.equals("")) {
            // Drops the trailing comma. string1 is non-empty only after at least one name was
            // appended, so the length here is never zero.
            String tags = splitToHashTags(string1Items.substring(0, string1Items.length() - 1));
            ParentSonPair pair = new ParentSonPair(string1, tags);
            resultItems.add(pair);
        }
        if (!string2.equals("")) {
            String tags = splitToHashTags(string2Items.substring(0, string2Items.length() - 1));
            ParentSonPair pair = new ParentSonPair(string2, tags);
            resultItems.add(pair);
        }
        return resultItems;
    }

    /**
     * Setters below share this shape: load, change one field, update. Holding the class lock keeps
     * two setters from each writing back a copy that lacks the other's change. With no record for
     * the login uid they do nothing.
     */
    public static void setVerifyStatus(int verifyStatus) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setVerify_status(verifyStatus);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    /**
     * Writes only when the record belongs to the login uid; any other uid is logged and dropped. A
     * null argument throws.
     */
    public static void saveUserInfo(UserInfoEntity userInfoData) {
        synchronized (CurrentUser.class) {
            if (userInfoData.getUid() == getLoginUid()) {
                UserInfoCache.saveUserInfo(userInfoData);
            } else {
                AppLog.logError("要保存的用户不是登录者");
            }
        }
    }


    /**
     * Order matters: the uid preference and both static fields are set first. That way getLoginUid
     * and getLoginToken already return the new values when the session record, the service and
     * syncPushAlias use them.
     */
    public static void onLoginSuccess(LoginResult loginResult) {
        Logger.logInfo("登录后台成功,保存uid和token");
        PrefsUtil.putLong2("l_uid", loginResult.login_uid);
        loginUid = loginResult.login_uid;
        loginToken = loginResult.login_token;

        boolean isInsert = false;
        // Upsert of the session record keyed by the new uid: insert when none exists, otherwise
        // overwrite its uid and token.
        UserSession userSession = DaoManager.getInstance().getSelfInfoDao().load(loginUid);

        if (userSession == null) {
            isInsert = true;
            userSession = new UserSession();
        }

        userSession.setUid(loginResult.login_uid);
        userSession.setToken(loginResult.login_token);

        if (isInsert)
            DaoManager.getInstance().getSelfInfoDao().insert(userSession);
        else
            DaoManager.getInstance().getSelfInfoDao().update(userSession);

        // 尝试开启应用服务
        AppHelper.getContext().startService(
                new Intent(AppHelper.getContext(), CoreService.class));

        syncPushAlias();
    }

    public static void setAvatar(String avatar) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setAvatar(avatar);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    public static void setRegion(String newNationality, String newProvince, String newCity) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setNation(newNationality);
                userInfo.setProvince(newProvince);
                userInfo.setCity(newCity);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    /**
     * Unlike the other setters, runs without the class lock. Stores 2 for a teacher and 1
     * otherwise; 2 is the value isPremiumUser checks.
     */
    public static void setUserType(boolean isTeacher) {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            userInfo.setUser_type(isTeacher ? 2 : 1);
            DaoManager.getInstance().getUserInfoDao().update(userInfo);
        }
    }

    /**
     * 获得地区
     */
    public static Map<String, String> getLocationNames(UserInfoEntity user) {
        // Resolves the user's nation, province and city codes to localized names under the keys
        // "country", "province" and "city"; any name not resolved is "". A nation code equal to
        // the province code means only a country was chosen, so all three get the country's name.
        // Equal province and city codes give one name, taken from the region lookup or else the
        // province lookup, for both slots. Otherwise each code is looked up. Once a country is
        // found, the province and city codes must be non-null and known to these lookups.
        String country = "", province = "", city = "";

        String nationalityCode = user.getNation();
        String provinceCode = user.getProvince();
        String cityCode = user.getCity();
        if (!TextUtils.isEmpty(nationalityCode)) {
            Country nationality = AreaDao.getInstance().findByCode(nationalityCode);
            if (nationality != null) {
                country = nationality.getLocaleLanguageName();
                if (nationalityCode.equals(provinceCode)) {
                    // 只选择国籍的情况
                    province = country;
                    city = country;
                } else if (provinceCode.equals(cityCode)) {
                    City city1 = RegionDao.getInstance().findByCode(cityCode);
                    if (city1 != null)
                        city = city1.getLocaleLanguageName();
                    else
                        city = ProvinceDao.getInstance().findByCode(provinceCode).getLocaleLanguageName();
                    province = city; // 直辖市

                } else {
                    Province province1 = ProvinceDao.getInstance().findByCode(provinceCode);
                    City city1 = RegionDao.getInstance().findByCode(cityCode);
                    province = province1.getLocaleLanguageName();
                    city = city1.getLocaleLanguageName(); // 3个都选择了
                }
            }
        }

        HashMap<String, String> address = new HashMap<>();
        address.put("country", country);
        address.put("province", province);
        address.put("city", city);
        return address;
    }

    public static void setVipStatus(int vipStatus) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setVip_status(vipStatus);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }

    }

    public static void setNickname(String nickname) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setNickname(nickname);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }


    /**
     * The update flags live on the session record, not the profile, and are written without the
     * class lock. With no session for the login uid this does nothing.
     */
    public static void setNeedUpdateDb(boolean needUpdate) {
        UserSession userSession = DaoManager.getInstance().getSelfInfoDao().load(getLoginUid());
        if (userSession != null) {
            userSession.setNeedUpdateDb(needUpdate);
            DaoManager.getInstance().getSelfInfoDao().update(userSession);
        }
    }

    /**
     * 是否已登录
     */

    public static boolean isLoggedIn() {
        // A uid of 0 or -1, or an empty token, means logged out; getLoginToken may load the token
        // from the DAO here.
        return getLoginUid() != -1 && getLoginUid() != 0
                && !TextUtils.isEmpty(getLoginToken());
    }

    /**
     * 填充10项
     */
    public static String[] padArray(String[] items) {
        // Always returns length 10: items beyond ten are cut and missing ones stay null. Example:
        // three items give those three followed by seven nulls.
        String[] newItems = new String[10];
        System.arraycopy(items, 0, newItems, 0, Math.min(items.length, newItems.length));
        return newItems;
    }

    public static long getLoginUid() {
        // While the cache holds -1 or 0, the preference is reread on every call. A value saved by
        // onLoginSuccess or reset by logout is therefore picked up on the next call.
        if (loginUid == -1 || loginUid == 0) {
            loginUid = PrefsUtil.getLong("l_uid");
        }
        return loginUid;
    }

    public static void setAttentionCount(int attentionCount) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setAttention_count(attentionCount);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    public static void setJobTitle(String jobTitle) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setJob_title(jobTitle);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    public static void setNeedUpdateAdvert(boolean needUpdate) {
        UserSession userSession = DaoManager.getInstance().getSelfInfoDao().load(getLoginUid());
        if (userSession != null) {
            userSession.setNeedUpdateAdvert(needUpdate);
            DaoManager.getInstance().getSelfInfoDao().update(userSession);
        }
    }

    public static String getLoginUidString() {
        return String.valueOf(getLoginUid());
    }

    public static void setGender(int gender) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setGender(gender);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    // 保存国籍选择历史
    public static void saveCountryHistory(String code) {
        // Appends code to a comma-separated history unless already present. contains is a
        // substring test on the whole string, not per entry: with "ABC" stored, saving "AB"
        // changes nothing.
        String history = PrefsUtil
                .getString("country_selecotr_history");
        if (TextUtils.isEmpty(history)) {
            PrefsUtil.putString2("country_selecotr_history", code);
        } else if (!history.contains(code)) {
            PrefsUtil.putString2("country_selecotr_history", history
                    + "," + code);
        }
    }

    public static String getLoginToken() {
        // Loaded lazily. If there is no session record the field stays null, and the next call
        // tries the DAO again.
        if (loginToken == null) {
            UserSession userSession = DaoManager.getInstance().getSelfInfoDao().load(getLoginUid());
            loginToken = userSession == null ? null : userSession.getToken();
        }
        return loginToken;
    }

    /**
     * 1 maps to the male string; every other value, including 0, maps to the female string.
     */
    public static String genderToText(int gender) {
        return (gender == 1 ? AppHelper.getString(R.string.live_male)
                : AppHelper.getString(R.string.live_female));
    }


    /**
     * Example: "a,b" gives "#a #b ". String.split drops trailing empty parts, so "a," also gives
     * "#a ", while "" gives "# ".
     */
    public static String splitToHashTags(String items) {
        String[] subItems = items.split(",");
        StringBuilder builder = new StringBuilder();
        for (String s : subItems) {
            builder.append("#").append(s).append(" ");
        }
        return builder.toString();
    }

    /**
     * 创建一个post请求
     */

    @SuppressWarnings("deprecation")
    public static HttpRequest createPostRequest(String url) {
        // Builds a POST with the login fields plus fixed client fields. The uid is sent whenever
        // it is not -1 and the token only when non-empty, so a logged-out caller gets a request
        // without them.
        HttpRequest req = new HttpRequest(url);
        if (getLoginUid() != -1) {
            req.addBodyParameter("login_uid", getLoginUidString());
        }
        String token = getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            req.addBodyParameter("login_token", token);
        }
        req.addBodyParameter("platform", "2");
        // Current time in whole seconds: milliseconds divided by 1000, truncated.
        req.addBodyParameter("blbx_ct", String.valueOf(System.currentTimeMillis()/1000));
        req.addBodyParameter("version", AppConstants.versionName);

        Configuration sysCon = AppHelper.getContext().getResources().getConfiguration();
        String language = sysCon.locale.getLanguage();
        String country = sysCon.locale.getCountry().toLowerCase();

        // Chinese with country cn gets "zh_cn", Chinese with any other country, such as tw, gets
        // "zh_hant", and every other language gets "en".
        if("zh".equals(language)) {
            if ("cn".equals(country)) {
                req.addHeader("Accept-Language", "zh_cn");
            } else {
                req.addHeader("Accept-Language", "zh_hant");
            }
        }else{
            req.addHeader("Accept-Language", "en");
        }
        req.setMethod(HttpMethod.POST);
        return req;
    }

    public static void setSingleliveUnitPrice(int unitPrice) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setSinglelive_unit_price(unitPrice);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    /**
     * 判断当前用户是否为大牛
     */
    public static boolean isPremiumUser() {
        UserInfoEntity userInfo = getCurrentUser();
        return (userInfo != null && userInfo.getUser_type() == 2);
    }

    /**
     * Returns 1 when the text does not parse as yyyy-MM-dd or the birthday lies after now.
     * Otherwise age is the year difference, lowered by one if this year's month and day are still
     * before the birth month and day. Example: birth month 5 day 20, and now month 5 day 19 thirty
     * years later, gives 30 - 1 = 29; on day 20 it gives 30.
     */
    public static int getAgeFromBirthday(String birthday) {
        int age = 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(birthday);
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            if (!now.before(birth)) {
                int year1 = now.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, hence the + 1. Both sides get the same offset, so
                // the comparison is unchanged.
                int month1 = now.get(Calendar.MONTH) + 1;
                int day1 = now.get(Calendar.DAY_OF_MONTH);

                int year2 = birth.get(Calendar.YEAR);
                int month2 = birth.get(Calendar.MONTH) + 1;
                int day2 = birth.get(Calendar.DAY_OF_MONTH);

                age = year1 - year2;
                if (month1 <= month2) {
                    if (month1 == month2) {
                        if (day1 < day2)
                            age--;
                    } else
                        age--;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    public static boolean hasSuperstudentQualify() {
        UserInfoEntity userInfo = getCurrentUser();
        // Only a stored value of 1 counts; no record gives false.
        return userInfo != null && userInfo.getHad_superstudent_qualify() == 1;
    }

    public static String getAvatarFileUrl() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            // Both avatar getters map the same stored avatar value through VideoPathUtil, one to a
            // local file path and one to a small picture path.
            return VideoPathUtil.getLocalPath(userInfo.getAvatar());
        }
        return "";
    }

    public static void setNationality(String nationality) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setNationality(nationality);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    public static String getAvatarThumbUrl() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return VideoPathUtil.getSmallPicPath(userInfo.getAvatar());
        }
        return "";
    }

    public static void setIntroduceV3(String introduceV3) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setIntroduce_v3(introduceV3);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    /**
     * 获取当前登录用户的昵称信息
     *
     * @return 如果没有登录, 则返回空字符串
     */

    public static String getNickname() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getNickname();
        }
        return "";
    }

    public static void setLabelV3_0_2(String labelV3_0_2) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setLabelV3_0_2(labelV3_0_2);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    public static String getAvatar() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getAvatar();
        }
        return "";
    }

    public static void setGoodTopic(String good_topic) {
        synchronized (CurrentUser.class) {
            UserInfoEntity userInfo = getCurrentUser();
            if (userInfo != null) {
                userInfo.setGood_topic(good_topic);
                DaoManager.getInstance().getUserInfoDao().update(userInfo);
            }
        }
    }

    public static int getVerifyStatus() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getVerify_status();
        }
        return -1;
    }

    public static int getUserGrade() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getUser_grade();
        }
        return -1;
    }

    public static int getVipStatus() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getVip_status();
        }
        return -1;
    }

    public static int getUserType() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getUser_type();
        }
        return -1;
    }

    public static int getAttentionCount() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getAttention_count();
        }
        return -1;
    }

    public static String getJobTitle() {
        UserInfoEntity userInfo = getCurrentUser();
        if (userInfo != null) {
            return userInfo.getJob_title();
        }
        return "";
    }

    /**
     * Both flag readers return false when there is no session record for the login uid.
     */
    public static boolean isNeedUpdateDb() {
        UserSession userSession = DaoManager.getInstance().getSelfInfoDao().load(getLoginUid());
        return userSession != null && userSession.getNeedUpdateDb();
    }

    public static boolean isNeedUpdateAdvert() {
        UserSession userSession = DaoManager.getInstance().getSelfInfoDao().load(getLoginUid());
        return userSession != null && userSession.getNeedUpdateAdvert();
    }

    /**
     * 清空登录状态
     */

    public static void clearLoginState() {
        // Resets only the login state: the cached uid and its preference, every session record
        // (not just this uid's), and the token. It does no isLoggedIn check and none of the
        // teardown that logout performs.
        CurrentUser.loginUid = -1;
        PrefsUtil.putLong2("l_uid", -1);
        DaoManager.getInstance().getSelfInfoDao().deleteAll();
        CurrentUser.loginToken = null;
    }

    /**
     * Returns null, not an empty array, when no history was saved, so callers must check for null.
     */
    public static String[] getCountryHistory() {
        String history = PrefsUtil
                .getString("country_selecotr_history");
        if (!TextUtils.isEmpty(history)) {
            return history.split(",");
        }
        return null;
    }

    public synchronized static void logout() {
        // Does nothing unless isLoggedIn holds. Credentials are cleared before the login screen
        // opens, so code reached from there already sees a logged-out state. The session records
        // stay in the DAO; clearLoginState is the method that deletes them.
        if (isLoggedIn()) {
            AppLog.logInfo("退出登录");
            MobclickAgent.onProfileSignOff();
            LiveRoomManager.getInstance().logout();

            EventBus.getDefault().post(new ResultCode(6));
            CoreService.setState(9);
            loginToken = null;
            loginUid = -1;
            CallTimeStore.clearAll();
            PrefsUtil.putLong2("l_uid", -1);
            LabelSettings.resetAll();

            // Opens the login screen before finishing the stack. The instanceof check keeps any
            // LoginActivity in the stack from being finished.
            AppHelper.openActivity(LoginActivity.class);
            for (Activity activity : CoreActivity.getActivityStack()) {
                Logger.logDebug(String.valueOf(activity));
                if (!(activity instanceof LoginActivity)) {
                    activity.finish();
                }
            }
            AppHelper.getContext().stopService(new Intent(AppHelper.getContext(), CoreService.class));

            // Queued through AppHelper.post instead of run inline with the rest of this teardown.
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("清空glide内存并gc");
                    Glide.get(AppHelper.getContext()).clearMemory();
                    System.gc();
                }
            });
            ChatNoticeSettings.resetCounts();
            ContactStore.getInstance().clear();
            RechargeManager.getInstance().reset();
            CourseCacheManager.getInstance().release();
        }
    }

    /**
     * Both settings read as true until a value has been stored.
     */
    public static boolean isVibrationEnabled() {
        return PrefsUtil.getBooleanDefaultTrue("vibration");
    }

    public static boolean isVoiceEnabled() {
        return PrefsUtil.getBooleanDefaultTrue("voice");
    }

    public static String getShareHeadBackUrl() {
        return "http://static.example/live/resource/system/share/resource/img/head_back.png";
    }

    public static String getGenderText() {
        UserInfoEntity userInfo = getCurrentUser();
        // getGender returns a boxed value that can be null. Checking it first keeps the unboxing
        // into genderToText's int parameter from throwing.
        if (userInfo != null && userInfo.getGender() != null) {
            return genderToText(userInfo.getGender());
        }
        return "";
    }

}
