/*
 * Fetches ad share info through ShareApi for the banner id given by an attached ChatMemberView,
 * and hands the result back to that view. attachView must run first because it creates the model
 * that loadData uses. The request runs on the io scheduler, its result arrives on the main thread,
 * and it is composed with the transformer from view.bindUntilDestroy().
 */
package unnamed;

import android.text.TextUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailPresenter {

    private ShareApi model;
    private ChatMemberView view;

    /**
     * 加载广告
     */
    public void loadData() {
        // Does nothing when no view is attached.
        if (view != null) {
            // Loads only when a view is attached and getBannerId() returns non-empty text.
            // That same text is passed to getMainAd.
            if (!TextUtils.isEmpty(view.getBannerId())) {
                model.getMainAd(view.getBannerId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(view.<AdShareInfo>bindUntilDestroy())
                        .subscribe(new SimpleSubscriber<AdShareInfo>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(AdShareInfo adShareInfo) {
                                // The view is checked again because detachView may run before the
                                // result arrives.
                                if (view != null) {
                                    view.setShareInfo(adShareInfo);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged, and the view gets no update on failure.
                                Logger.e(" *** e = " + e);
                            }
                        });
            }

        }
    }

    /**
     * Replaces the model with a new ShareApi on each call.
     */
    public void attachView(ChatMemberView view) {
        this.view = view;
        model = new ShareApi();
    }

    public void detachView() {
        this.view = null;
    }
}
