/*
 * Sends favorite and translate requests through SearchApi and reports each outcome to an attached
 * ItemCallback. Each request runs on the schedulers from RxSchedulers. Every callback checks the
 * view for null, so a result that arrives with no view attached is logged and then dropped.
 * attachView must be called before results are wanted, and this class has no detach method.
 */
package unnamed;

import com.cyvaza.android.live.R;

public class ChatMessagePresenter {
    private ItemCallback view;
    private SearchApi repository = new SearchApi();

    public void attachView(ItemCallback view) {
        this.view = view;
    }

    /**
     * A success reaches the view as the success toast string id through onIndex. A failure reaches
     * the same method with the failure toast id, so the view can tell them apart only by the
     * resource id.
     */
    public void addFavorite(String recordRelUid, String recordId, int recordType, int contentType, String content) {
        this.repository.addFavorite(recordRelUid, recordId, recordType, contentType, content).compose(RxSchedulers.applySchedulers()).subscribe(new SimpleSubscriber<String>() {

            @Override
            public void onCompleted() {
                Logger.print(" *** onCompleted() *** ");
            }

            @Override
            public void onNext( String str) {
                Logger.print("" + str);
                if (ChatMessagePresenter.this.view != null) {
                    ChatMessagePresenter.this.view.onIndex(R.string.live_chat_menu_btn_toast_txt);
                }
            }

            @Override
            public void onError( Throwable th) {
                Logger.print(" *** onError() *** e = " + th);
                if (ChatMessagePresenter.this.view != null) {
                    ChatMessagePresenter.this.view.onIndex(R.string.live_chat_menu_btn_toast_fr_txt);
                }
            }
        });
    }

    /**
     * index is captured and handed back with the translated text in onEvent, so the view can place
     * the result in the right row. On error the view gets onCount(0) instead, with no index.
     */
    public void translate(String text, final int index) {
        this.repository.translate(text).compose(RxSchedulers.applySchedulers()).subscribe(new SimpleSubscriber<String>() {

            @Override
            public void onCompleted() {
                Logger.print(" *** onCompleted() ***");
            }

            @Override
            public void onNext( String str) {
                Logger.print("" + str);
                if (ChatMessagePresenter.this.view != null) {
                    ChatMessagePresenter.this.view.onEvent(str, index);
                }
            }

            @Override
            public void onError( Throwable th) {
                Logger.print(" *** onError() e ***" + th);
                if (ChatMessagePresenter.this.view != null) {
                    ChatMessagePresenter.this.view.onCount(0);
                }
            }
        });
    }
}
