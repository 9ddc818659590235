/*
 * Keeps user profiles in the local greenDAO database and reads through it. getUserInfo loads by
 * uid, and when the stored copy is older than two hours it starts a network fetch whose result
 * goes back through saveUserInfo. saveUserInfo fills null fields of the incoming entity from the
 * stored row, replaces that row, and replaces the super-student rows owned by that uid when a list
 * is present. The name, avatar and VIP getters are lookups built on getUserInfo, so each of them
 * can also start a refresh. Writes are serialized on the class lock, while reads are not.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cyvaza.android.core.db.SuperStudentEntityDao;
import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import rx.functions.Action1;

public class UserInfoCache {
    @Nullable
    public static UserInfoEntity getUserInfo(long uid) {
        // Null when no row exists. Refresh never runs for a missing user, so a uid that was never
        // saved is not fetched here.
        UserInfoEntity userInfo = DaoManager.getInstance().getUserInfoDao().load(uid);
        // The refresh is asynchronous, and the entity returned is the copy already stored. Fetched
        // data shows up only on a later read.
        refreshUserInfo(userInfo);

        return userInfo;
    }

    public static void saveUserInfo(UserInfoEntity userInfo) {
        if (userInfo != null) {
            // Holding the class lock makes load, merge and replace one step with respect to other
            // saveUserInfo calls in this process.
            synchronized (UserInfoCache.class) {
                UserInfoEntity entity = DaoManager.getInstance().getUserInfoDao().load(userInfo.getUid());
                if (entity != null) {
                    // Stored values fill only the fields that are null in the incoming entity, and
                    // incoming non-null values win. Example: incoming nickname "A" with a null
                    // avatar, against a stored avatar "x", is saved as nickname "A" with avatar
                    // "x".
                    mergeUserInfo(entity, userInfo);
                }

                DaoManager.getInstance().getUserInfoDao().insertOrReplace(userInfo);

                // When the list is null, existing super-student rows are kept. When it is
                // non-null, every row for this owner is deleted first and the list is inserted, so
                // an empty list clears them all and repeated saves do not pile up rows.
                if (!userInfo.isSuperStudentListNull()) {
                    DaoManager.getInstance().getSuperStudentDao().queryBuilder().where(SuperStudentEntityDao.Properties.ownerUid.eq(userInfo.getUid()), new
                            WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();

                    for (SuperStudentEntity studentEntity : userInfo.getSuperstudentList()) {
                        // Stamps the owner so the delete query above matches these rows on the
                        // next save.
                        studentEntity.setOwnerUid(userInfo.getUid());
                        DaoManager.getInstance().getSuperStudentDao().insertOrReplace(studentEntity);
                    }


                }
            }
        }

    }

    /**
     * Mutates only `to`; `from` is the stored copy. Numeric fields are tested with their isXNull
     * checks and object fields against null, and each field is copied only when `to` lacks it and
     * `from` has it.
     */
    private static void mergeUserInfo(@NonNull UserInfoEntity from, @NonNull UserInfoEntity to) {
        if (to.isUserTypeNull() && !from.isUserTypeNull()) {
            to.setUser_type(from.getUser_type());
        }

        if (to.isUserGradeNull() && !from.isUserGradeNull()) {
            to.setUser_grade(from.getUser_grade());
        }

        if (to.getNickname() == null && from.getNickname() != null) {
            to.setNickname(from.getNickname());
        }

        if (to.getGender() == null && from.getGender() != null) {
            to.setGender(from.getGender());
        }

        if (to.getBirthday() == null && from.getBirthday() != null) {
            to.setBirthday(from.getBirthday());
        }

        if (to.getNation() == null && from.getNation() != null) {
            to.setNation(from.getNation());
        }

        if (to.getProvince() == null && from.getProvince() != null) {
            to.setProvince(from.getProvince());
        }

        if (to.getCity() == null && from.getCity() != null) {
            to.setCity(from.getCity());
        }

        if (to.getNationality() == null && from.getNationality() != null) {
            to.setNationality(from.getNationality());
        }

        if (to.getSignature() == null && from.getSignature() != null) {
            to.setSignature(from.getSignature());
        }

        if (to.getAvatar() == null && from.getAvatar() != null) {
            to.setAvatar(from.getAvatar());
        }

        if (to.isRegisterTimeNull() && !from.isRegisterTimeNull()) {
            to.setRegister_time(from.getRegister_time());
        }

        if (to.getIntroduce() == null && from.getIntroduce() != null) {
            to.setIntroduce(from.getIntroduce());
        }

        if (to.getHot_tag() == null && from.getHot_tag() != null) {
            to.setHot_tag(from.getHot_tag());
        }

        if (to.isEvaulateStartNull() && !from.isEvaulateStartNull()) {
            to.setEvaluate_star(from.getEvaluate_star());
        }

        if (to.isOnlineStatusNull() && !from.isOnlineStatusNull()) {
            to.setOnline_status(from.getOnline_status());
        }

        if (to.isVerifyStatusNull() && !from.isVerifyStatusNull()) {
            to.setVerify_status(from.getVerify_status());
        }

        if (to.isNoticeStatusNull() && !from.isNoticeStatusNull()) {
            to.setNotice_status(from.getNotice_status());
        }

        if (to.isAttentionCountNull() && !from.isAttentionCountNull()) {
            to.setAttention_count(from.getAttention_count());
        }

        if (to.isFansCountNull() && !from.isFansCountNull()) {
            to.setFans_count(from.getFans_count());
        }

        if (to.isSingleUnitPriceNull() && !from
                .isSingleUnitPriceNull()) {
            to.setSinglelive_unit_price(from.getSinglelive_unit_price());
        }

        if (to.getIntroduce_v3() == null && from.getIntroduce_v3() != null) {
            to.setIntroduce_v3(from.getIntroduce_v3());
        }

        if (to.isIsAdminNull() && !from.isIsAdminNull()) {
            to.setIs_admin(from.getIs_admin());
        }

        if (to.getIdentify_video() == null && from.getIdentify_video() != null) {
            to.setIdentify_video(from.getIdentify_video());
        }

        if (to.getJob_title() == null && from.getJob_title() != null) {
            to.setJob_title(from.getJob_title());
        }

        if (to.getGood_topic() == null && from.getGood_topic() != null) {
            to.setGood_topic(from.getGood_topic());
        }

        if (to.getLabelV3_0_2() == null && from.getLabelV3_0_2() != null) {
            to.setLabelV3_0_2(from.getLabelV3_0_2());
        }

        if (to.isVipStatusNull() && !from.isVipStatusNull()) {
            to.setVip_status(from.getVip_status());
        }

        if (to.isIsThisTeacherSuperNull() && !from.isIsThisTeacherSuperNull()) {
            to.setIs_thisTeacher_superstudent(from.getIs_thisTeacher_superstudent());
        }

        if (to.isHadSuperQualifyNull() && !from.isHadSuperQualifyNull()) {
            to.setHad_superstudent_qualify(from.getHad_superstudent_qualify());
        }

        if (to.isSuperStudentCountNull() && !from.isSuperStudentCountNull()) {
            to.setSuperstudent_count(from.getSuperstudent_count());
        }

        if (to.isDynamicCountNull() && !from.isDynamicCountNull()) {
            to.setDynamic_count((from.getDynamic_count()));
        }
    }

    /**
     * Returns at once and saves on a background task, so the caller should not change the list
     * until that task has read it. A null list is ignored, and null elements are skipped by
     * saveUserInfo.
     */
    public static void saveUserInfos(final List<UserInfoEntity> userInfos) {
        if (userInfos != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    for (UserInfoEntity userInfo : userInfos) {
                        saveUserInfo(userInfo);
                    }
                }
            });
        }
    }

    /**
     * 获取头像URL地址
     */
    public static String getAvatarUrl(long uid) {
        // Goes through getUserInfo, so this call can also start a refresh.
        String avatar = getAvatar(uid);
        return VideoPathUtil.getSmallPicPath(avatar);
    }

    private static void refreshUserInfo(final UserInfoEntity userInfo) {
        long now = System.currentTimeMillis();
        // The threshold is 120 * 60 * 1000 = 7,200,000 ms, two hours. The save time is reset
        // before the request is sent, so reads during the request do not start another one.
        if (userInfo != null && now - userInfo.getSaveTime() > 120 * 60 * 1000) {
            userInfo.setSaveTime(System.currentTimeMillis());

            new UserInfoApi().getSimpleUser(userInfo.getUid()).subscribe(new Action1<UserInfoEntity>() {
                @Override
                public void call(UserInfoEntity userInfoEntity) {
                    // The fetched entity is merged with the stored row, not written over it as is.
                    saveUserInfo(userInfoEntity);
                }
            }, new Action1<Throwable>() {
                // Backdating by exactly two hours makes the next check pass. For a failure at time
                // t, a read at t + 5 ms sees 7,200,005 > 7,200,000.
                @Override
                public void call(Throwable o) {
                    // 请求失败，下次读取时重新刷新
                    userInfo.setSaveTime(System.currentTimeMillis() - 120 * 60 * 1000);
                }
            });
        }
    }

    public static String getAvatar(long uid) {
        UserInfoEntity user = getUserInfo(uid);
        // Null when the uid has no stored row. getNickname behaves the same way.
        return user == null ? null : user.getAvatar();
    }

    public static String getNickname(long uid) {
        UserInfoEntity user = getUserInfo(uid);
        return user == null ? null : user.getNickname();
    }

    /**
     * 获取用户VIP状态
     */
    public static int getVipStatus(long uid) {
        UserInfoEntity user = getUserInfo(uid);
        // -1 marks a uid with no stored row; otherwise the stored vip_status is returned.
        return user == null ? -1 : user.getVip_status();
    }
}
