/*
 * Sends text and audio comments and replies for a dynamic through CommentApi, taking the sender,
 * receiver, dynamic id and text from the attached UserProfileView. All four send methods have the
 * same shape: read the fields from view getters, observe on the Android main thread, bind to the
 * view's lifetime, and pass the returned string to onCommentSent if the view is still attached.
 * Errors are only logged. setView must come before any send, because each send reads the view
 * while building its request.
 */
package unnamed;

import java.io.File;
import rx.android.schedulers.AndroidSchedulers;

public class DocumentPresenter {

    /**
     * Source of every request field and target of onCommentSent; detachView clears it.
     */
    private UserProfileView view;

    /**
     * Created once with the presenter, and setView does not replace it.
     */
    private CommentApi model = new CommentApi();

    /**
     * Plain text comment: no parent comment id, file or duration is sent.
     */
    public void sendComment() {
        model.sendComment(view.getFromUid(), view.getToUid(), view.getDynamicId(), view.getCommentContent())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            // The string from the server reaches the view unchanged; the same
                            // happens in every send method here.
                            view.onCommentSent(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                    }
                });
    }

    public void setView(UserProfileView view) {
        this.view = view;
    }

    /**
     * Same as sendComment, but also sends the file and duration as given.
     */
    public void sendAudioComment(File file, String duration) {
        model.sendAudioComment(view.getFromUid(), view.getToUid(), view.getDynamicId(), view.getCommentContent(), file, duration)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            view.onCommentSent(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                    }
                });
    }

    /**
     * Adds the view's location to the fields sendComment sends.
     */
    public void sendReply() {
        // Differs from sendComment only by the parent comment id read from the view, and the
        // request goes to sendTextComment.
        model.sendTextComment(view.getFromUid(), view.getToUid(), view.getDynamicId(), view.getCommentContent(), view.getParentCommentId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            view.onCommentSent(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                    }
                });
    }

    /**
     * Adds the view's location to the fields sendAudioComment sends.
     */
    public void sendAudioReply(File file, String duration) {
        // Takes the same arguments as sendAudioComment, with the view's parent comment id placed
        // between the text and the file.
        model.sendAudioReply(view.getFromUid(), view.getToUid(), view.getDynamicId(), view.getCommentContent(), view.getParentCommentId(), file, duration)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<String>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            view.onCommentSent(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** " + e);
                    }
                });
    }

    /**
     * Later results then skip onCommentSent. This method only clears the reference and does not
     * cancel any request.
     */
    public void detachView() {
        this.view = null;
    }
}
