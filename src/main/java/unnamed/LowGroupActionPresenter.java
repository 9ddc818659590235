/*
 * Sends a group info change (group id, owner uid and group name, all read from the attached view)
 * through GroupApi and reports the outcome back to the view; attach must run before submit.
 */
package unnamed;

/**
 * 群操作
 */

public class LowGroupActionPresenter {
    private TimerView view;
    private GroupApi repository;

    public void attach(TimerView view) {
        this.view = view;
        this.repository = new GroupApi();
    }

    public void detach() {
        this.view = null;
    }

    public void submit() {
        // The request is tied to the view's destroy lifecycle, and each callback checks the view
        // so nothing is reported after detach; completion needs no handling.
        repository.modifyGroupInfo(view.getGroupId(), view.getOwnerUid(), view.getGroupName())
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        if (null != view) {
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.onSubmitFailed();
                        }
                    }
                });
    }
}
