/*
 * Fetches a lesson record for the attached view's record id, shows it, and turns its evaluate_tag
 * text into an array of tags for the view. loadEvaluateTag runs the request with the shared
 * schedulers and the view's destroy binding. Its onNext calls showRecord and then splitAndDeliver,
 * which splits on a worker task and hands the array back through AppHelper.post. setView must run
 * before loadEvaluateTag. detachView clears the field, and each posted callback checks it again.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;

public class EvaluateTagPresenter {


    private AudioView view;
    /**
     * Created once with the presenter and reused for every load.
     */
    private LiveRecordApi repository = new LiveRecordApi();


    /**
     * A null or empty tag posts nothing, so the view keeps its previous tags. For example, "a,b"
     * gives {"a", "b"} and "a" gives {"a"}. String.split drops trailing empty strings, so "a,b,"
     * also gives two tags, while ",a" keeps a leading empty tag.
     */
    private void splitAndDeliver(final String tag) {
        // Results return through AppHelper.post, where view is checked again because it may be
        // detached in between. Any exception is dropped and no tags are set.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(tag)) {
                        if (tag.indexOf(",") != -1) {

                            final String[] tags = tag.split(",");
                            Logger.log(" *** " + tags.length);
                            AppHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.setTags(tags);
                                    }
                                }
                            });
                        } else {
                            final String[] tags = new String[1];
                            tags[0] = tag;
                            AppHelper.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.setTags(tags);
                                    }
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    public void loadEvaluateTag() {

        // Requires an attached view, because view is read here for the record id and the lifecycle
        // binding with no null check.
        repository.getRecordInfo(view.getRecordId())
                .compose(RxSchedulers.applySchedulers())
                .compose(view.<LessonRecord>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<LessonRecord>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** e *** " + e);
                    }

                    @Override
                    public void onNext(LessonRecord singleRecordBO) {

                        Logger.log(" &&&&&  singleRecordBO = " + (singleRecordBO == null ? null : singleRecordBO.evaluate_tag));
                        // Stays empty unless the record is non-null, and the empty value is never
                        // passed on.
                        String tag = "";
                        if (view != null) {
                            // showRecord receives the record even when it is null. Tags are split
                            // only for a non-null record.
                            view.showRecord(singleRecordBO);
                        }

                        if (singleRecordBO != null) {
                            tag = singleRecordBO.evaluate_tag;
                            splitAndDeliver(tag);
                        }


                    }
                });

    }

    public void setView(AudioView v) {
        view = v;
    }

    public void detachView() {
        view = null;
    }
}
