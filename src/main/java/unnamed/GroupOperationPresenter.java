/*
 * Sends the notice text from the view, together with the view's group id and owner uid, as a group
 * notification change, and reports success or failure back to the view. setView both attaches the
 * view and creates the GroupApi, so it must run before submitRequest.
 */
package unnamed;

public class GroupOperationPresenter {


    private CounterView view;
    private GroupApi groupRepository;


    public void submitRequest() {
        groupRepository.modifyGroupNotification(view.getGroupId(), view.getOwnerUid(), view.getNotice())
                .compose(RxSchedulers.applySchedulers())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(String s) {
                        // The returned string is ignored, so any emission counts as success.
                        if (view != null) {
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onSubmitFailed();
                        }
                    }
                });

    }

    public void setView(CounterView v) {
        view = v;
        groupRepository = new GroupApi();
    }

    public void detachView() {
        view = null;
    }

}
