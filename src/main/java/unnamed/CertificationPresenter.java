/*
 * Loads the current user's teacher price and coupon info and sends changed price and ticket
 * counts, passing results to a VipStudentPriceView. attach stores the view and creates the
 * UserCenterApi that both requests use. Each request is delivered on the main thread and bound to
 * the view's lifetime through bindUntilDestroy. Callbacks check view for null, so after detach
 * their results are dropped.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;

/**
 * attach must run before loadCourseList or submitRequest, because both call view.bindUntilDestroy()
 * immediately.
 */
public class CertificationPresenter {

    private VipStudentPriceView view;
    private UserCenterApi repository;

    /**
     * Fetches for the uid from CurrentUser.getLoginUidString(); errors and completion are ignored,
     * so on failure the view simply keeps what it had.
     */
    public void loadTeacherPrice() {
        repository.getTeacherPrice(CurrentUser.getLoginUidString())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<TeacherCouponInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TeacherCouponInfo bo) {
                        // Guards against a detach that happens while the request is in flight.
                        if (view != null) {
                            view.setPriceInfo(bo);
                        }
                    }
                });
    }
    public void attach(VipStudentPriceView view) {
        this.view = view;
        repository = new UserCenterApi();
    }

    /**
     * Reads the three values from the view at call time and does nothing when no view is attached;
     * success shows result 0, any error shows -1, with no other codes.
     */
    public void modifyTeacherPrice() {
        if (view != null) {
            repository.modifyTeacherPrice(
                    view.getPriceInCents(),
                    view.getTicket10Num(),
                    view.getTicket30Num())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<String>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(String s) {
                            if (view != null) {
                                view.onModifyPriceResult(0); // 显示成功界面
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.onModifyPriceResult(-1); // 显示失败界面
                            }
                        }
                    });
        }
    }

    /**
     * The repository is kept; only the view reference is cleared, which turns later callbacks into
     * no-ops.
     */
    public void detach() {
        view = null;
    }
}
