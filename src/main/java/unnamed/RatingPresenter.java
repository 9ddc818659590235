/*
 * Runs the post-lesson rating screen. initData reads the intent, then loadData shows the bill and
 * fetches the teacher; that fetch fills teacher and labels, which shareCourse and selectLabel rely
 * on. setRating stores the stars, and commit sends them with the view's chosen labels, closing the
 * screen with RESULT_OK on success. attachView must come before loadData and commit, which use
 * view without a null check, while the async callbacks check view so that a detach in between is
 * harmless.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.live.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Drives the rating screen after a one-to-one lesson: the bill, the teacher, the stars and the
 * labels, then sends the rating. The labels offered are the teacher's hot tags.
 */
public class RatingPresenter {
    /**
     * Given to the view as its label limit in loadData.
     */
    private static final int MAX_LABELS = 3;

    private LiveChatView view;
    private SingleLiveInviteRequest repository = new SingleLiveInviteRequest();
    private String teacherId;
    private String recordId;
    private CoursePrice bill;
    private int type;
    private UserInfoEntity teacher;
    /**
     * Starts empty and is replaced only when the teacher has a non-empty hot tag.
     */
    private String[] labels = new String[0];
    /**
     * Stays 0 until setRating is called, and commit sends whatever value is held.
     */
    private int rating;

    public void attachView(LiveChatView view) {
        this.view = view;
    }

    /**
     * Type 1 comes from the learning record list; the lesson's end screen puts no type.
     */
    public void initData(Intent intent) {
        // Missing extras leave the Strings and bill null and type 0.
        teacherId = intent.getStringExtra("teacher_id");
        recordId = intent.getStringExtra("record_id");
        bill = intent.getParcelableExtra("live_bill_bo");
        type = intent.getIntExtra("type", 0);
    }

    public void loadData() {
        view.setShowReturn(type == 1);
        view.setMaxLabelCount(MAX_LABELS);
        // Without a bill, no duration, price or unpaid amount is shown.
        if (bill != null) {
            showBill();
        }
        // Runs whatever the bill holds. A null info is ignored.
        new UserInfoApi().getUserDetail(teacherId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity info) {
                        if (view != null && info != null) {
                            showTeacher(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure teacher stays null, so shareCourse does nothing.
                        AppLog.logThrowableWithMessage(e, "获取老师信息失败");
                    }
                });
    }

    /**
     * Prices are in hundredths of a coin. A discount shows the original price struck through.
     */
    private void showBill() {
        // Any duration other than 1, including 0, takes the plural unit.
        view.setDuration(bill.duration + AppHelper.getString(bill.duration > 1 ? R.string.live_minutes : R.string.live_minute));
        // Integer division drops the remainder: an original of 1250 and a total of 1210 both
        // become 12, so no discount is shown.
        long original = bill.original_price / 100;
        long price = bill.total_price / 100;
        if (original > price) {
            view.setCost(coins(original));
            view.strikeThroughCost();
            view.showDiscountPrice(coins(price));
        } else {
            view.setCost(coins(price));
        }
        // The unpaid line appears only from 100 hundredths up; below that its visibility is left
        // as it was.
        long unpaid = bill.unpay_price / 100;
        if (unpaid > 0) {
            view.setUnpaid(AppHelper.getFormattedString(unpaid > 1 ? R.string.live_unpay_learning_coins : R.string.live_unpay_learning_coin, unpaid));
            view.setUnpaidVisibility(View.VISIBLE);
        }
    }

    private String coins(long amount) {
        // For example, 12 gives "12" followed by the plural string and 1 gives the singular; 0
        // also takes the plural.
        return amount + AppHelper.getString(amount > 1 ? R.string.live_learning_coins : R.string.live_learning_coin);
    }

    private void showTeacher(UserInfoEntity info) {
        teacher = info;
        view.setAvatar(VideoPathUtil.getSmallPicPath(info.getAvatar()));
        view.setTeacherName(new SpannableStringBuilder(info.getNickname()));
        view.setVipVisibility(info.getVip_status() == 1 ? View.VISIBLE : View.GONE);
        view.setQualifyVisibility(info.getHad_superstudent_qualify() == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(info.getHot_tag())) {
            // For example, "a,b,c" gives three options; String.split drops trailing empty pieces.
            labels = info.getHot_tag().split(",");
            view.showOptions(labels);
        }
    }

    public void shareCourse() {
        // Until teacher info has loaded, this does nothing.
        if (teacher != null) {
            view.showShareDialog(recordId, VideoPathUtil.getSmallPicPath(teacher.getAvatar()),
                    bill == null ? "0" : String.valueOf(bill.duration), teacher.getNickname(),
                    System.currentTimeMillis(), 3);
        }
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void selectLabel(int position) {
        // position must index the options last shown, or this throws
        // ArrayIndexOutOfBoundsException.
        view.addLabel(labels[position]);
    }

    public void commit() {
        view.showDefaultLoading();
        // The labels sent are read from the view, not from labels.
        repository.evaluate(recordId, teacherId, rating, view.getLabels())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        if (view != null) {
                            view.dismissLoading();
                            view.showToast(R.string.live_commit_success);
                            view.setResult(Activity.RESULT_OK);
                            view.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure the screen stays open so the user can commit again.
                        if (view != null) {
                            view.dismissLoading();
                            view.showToast(R.string.live_failure_operate);
                        }
                    }
                });
    }

    public void detachView() {
        // Once detached, pending callbacks do nothing, but loadData and commit must not be called.
        view = null;
    }
}
