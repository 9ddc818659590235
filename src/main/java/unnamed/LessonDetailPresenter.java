/*
 * Shows the details of one lesson record in an EvaluateView. The record id comes from the
 * launching Intent, and loadDetail must run after both attach and loadRecordId. loadDetail chains
 * two requests: it fetches the record and fills duration, cost, unpaid amount, rating and tags,
 * then fetches the teacher's profile by the record's teacher uid to fill avatar, name and badges.
 * detach clears the view reference.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.live.R;
import rx.functions.Action1;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LessonDetailPresenter {
    private EvaluateView view;
    private UserCenterApi repository;
    /**
     * Set only by loadRecordId; stays null if the Intent has no "record_id" extra.
     */
    private String recordId;

    public void detach() {
        view = null;
    }

    public void loadRecordId(Intent data) {
        // Replaces any earlier id; a missing extra gives null, which loadDetail treats as empty.
        recordId = data.getStringExtra("record_id");
    }

    public void attach(EvaluateView view) {
        this.view = view;
        repository = new UserCenterApi();
    }

    /**
     * Record info is loaded first, then flatMap fetches the teacher's profile using teacher_uid.
     * Because observeOn comes before flatMap, the view updates inside it run on that scheduler;
     * the teacher's profile arrives on the request thread and is shown on the main thread too.
     */
    public void loadDetail() {
        // A null or empty id closes the screen without making any request.
        if (TextUtils.isEmpty(recordId)) {
            view.finish();
        } else {
            repository.loadRecordInfo(recordId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<LessonRecord, Observable<UserInfoEntity>>() {
                        @Override
                        public Observable<UserInfoEntity> call(LessonRecord bo) {
                            // 课程时长
                            view.setDuration(bo.duration + AppHelper.getString(bo.duration > 1 ? R.string.live_minutes : R.string.live_minute));
                            // 消耗金币
                            long price = bo.total_price / 100;
                            // Integer division by 100 drops the remainder, so 250 gives 2 and
                            // takes the plural string, 199 gives 1 and 0 gives 0, both taking the
                            // singular string.
                            view.setCost(price + AppHelper.getString(price > 1 ? R.string.live_learning_coins : R.string.live_learning_coin));
                            // Same division: 150 gives 1, while 99 gives 0 and leaves the unpaid
                            // row untouched.
                            long upaid = bo.unpay_price / 100;
                            // 待支付
                            if (upaid > 0) {
                                // 订单未支付
                                view.setUnpayText(AppHelper.getFormattedString(upaid > 1 ? R.string.live_unpay_learning_coins : R.string.live_unpay_learning_coin, upaid));
                                // Only ever shown here, never hidden, so the row keeps whatever
                                // visibility the layout sets when nothing is owed.
                                view.setUnpayVisibility(View.VISIBLE);
                            }
                            // 评价星级
                            view.setRating((float) bo.evaluate_star);
                            // 评价标签
                            if (!TextUtils.isEmpty(bo.evaluate_tag)) {
                                // Tags are comma-separated; "a,b" gives two labels, and an empty
                                // or null tag string skips setLabels entirely.
                                String[] images = bo.evaluate_tag.split(",");
                                view.setLabels(images);
                            }
                            final long userId = bo.teacher_uid;
                            // The returned Observable replaces the record stream, so the
                            // subscriber below receives only the teacher's profile.
                            return new UserInfoApi().getUserDetail(String.valueOf(userId));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfoEntity>() {
                        @Override
                        public void call(UserInfoEntity userInfoBo) {
                            // A null profile updates nothing on screen and is not cached.
                            if (userInfoBo != null) {
                                UserInfoCache.saveUserInfo(userInfoBo);
                                // 老师头像
                                view.loadAvatar(VideoPathUtil.getSmallPicPath(userInfoBo.getAvatar()));
                                // 老师名字
                                view.setTeacherName(userInfoBo.getNickname());
                                // The VIP badge is shown only when user_type is 2 and vip_status
                                // is 1; otherwise its visibility is left unchanged.
                                if (userInfoBo.getUser_type() == 2) {
                                    if (userInfoBo.getVip_status() == 1) {
                                        view.setVipVisibility(View.VISIBLE);
                                    }
                                }
                                // 是否为学员
                                if (userInfoBo.getHad_superstudent_qualify() == 1) {
                                    // Unlike the VIP badge, this one is set explicitly in both
                                    // cases.
                                    view.setVipStudentQualifyVisibility(View.VISIBLE);
                                } else {
                                    view.setVipStudentQualifyVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            // Failure of either request ends here and is only logged, so fields
                            // filled before the failure stay on screen.
                            Logger.log("获取一对一详情失败：" + error);
                        }
                    });
        }
    }
}
