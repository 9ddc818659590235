package unnamed;

import rx.android.schedulers.AndroidSchedulers;

public class SubmitPresenter {

    private CommentApi model = new CommentApi();

    private ViewStateCallback view;

    public void praiseDynamic() {
        // The view's dynamic id is passed, so the view must be attached when this is called.
        // Failures are ignored without logging.
        model.praiseDynamic(view.getDynamicId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void param) {
                        if (view != null) {
                            view.onStateChanged();
                        }
                    }
                });
    }

    public void setView(ViewStateCallback view) {
        this.view = view;
    }

    /**
     * Unlike praiseDynamic(), errors are logged here. A success notifies the view only if it is still
     * attached.
     */
    public void praiseDynamic(String dynamicId) {
        model.praiseDynamic(dynamicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                    }

                    @Override
                    public void onNext(Void aBoolean) {
                        if (view != null) {
                            view.onStateChanged();
                        }
                    }
                });
    }

    public void detachView() {
        view = null;
    }
}
