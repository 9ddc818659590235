/*
 * Holds the logged-in user's uid, token and sign with two update flags, and is stored through
 * SelfInfoEntityDao as DaoSession registers it. getSelfUserInfo looks up the matching profile row
 * by uid.
 */
package unnamed;

public class UserSession {

    public long uid;

    public String token;

    public String sign;


    /**
     * 是否需要更新db
     */
    public boolean needUpdateDb = false;

    public boolean needUpdateAdvert = false;

    public UserSession() {
    }

    /**
     * Takes sign before token, unlike the order of the fields.
     */
    public UserSession(long uid, String sign, String token, boolean needUpdateDb,
            boolean needUpdateAdvert) {
        this.uid = uid;
        this.sign = sign;
        this.token = token;
        this.needUpdateDb = needUpdateDb;
        this.needUpdateAdvert = needUpdateAdvert;
    }

    public boolean getNeedUpdateAdvert() {
        return needUpdateAdvert;
    }

    public boolean getNeedUpdateDb() {
        return needUpdateDb;
    }

    public UserInfoEntity getSelfUserInfo() {
        // Queries the user-info table by uid on each call. With DaoManager's None scope each call
        // gives a new object, and a missing row gives null.
        return DaoManager.getInstance().getUserInfoDao().load(Long.valueOf(uid));
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public void setNeedUpdateAdvert(boolean needUpdateAdvert) {
        this.needUpdateAdvert = needUpdateAdvert;
    }

    public void setNeedUpdateDb(boolean needUpdateDb) {
        this.needUpdateDb = needUpdateDb;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


}
