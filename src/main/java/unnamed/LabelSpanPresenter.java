/*
 * Fetches a three-level label tree for the view's label type, then builds up to two coloured lines
 * describing which leaf labels the view has selected. loadLabels subscribes on RxSchedulers and
 * ends with the view's lifetime, then hands each result to buildLabelSpans on a background thread.
 * There the matches are grouped by their "parent-child-" path into two groups. The spans are then
 * posted back to the main thread for view.addTeachingDirection. setView must run before
 * loadLabels. The path, name and span fields persist on the instance, so each later result builds
 * on earlier ones.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import rx.Observable;
import rx.Subscriber;

/**
 * 标签模块
 */
public class LabelSpanPresenter {
    /**
     * Nullable: detachView clears it, and the main-thread callback checks for null before use.
     */
    private SpanTransformer view;
    private UserInfoApi labelModel = new UserInfoApi();
    private String firstLabelPath = "";
    private String secondLabelPath = "";
    private StringBuilder firstLabelNames = new StringBuilder();
    private StringBuilder secondLabelNames = new StringBuilder();
    private SpannableStringBuilder firstSpanText;
    private SpannableStringBuilder secondSpanText;

    /**
     * Only leaves at the third level are matched; ids at the first two levels are never compared.
     */
    private void buildLabelSpans(final List<CourseLabel> labels) {
        AsyncTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the view has been detached, this throws. The catch logs it and the
                    // finally still posts, and the posted code skips the null view.
                    String directions = view.getDirections();
                    Logger.debug(" **** directions = " + directions);
                    for (int i = 0; i < labels.size(); i++) {
                        CourseLabel ysi = labels.get(i);
                        String ps = ysi.label_name;
                        ArrayList<CourseLabel> list2 = ysi.childLabels;
                        if (list2 != null) {
                            for (int j = 0; j < list2.size(); j++) {
                                CourseLabel ysi2 = list2.get(j);
                                String zs = ysi2.label_name;
                                ArrayList<CourseLabel> list3 = ysi2.childLabels;
                                if (list3 != null) {
                                    for (int k = 0; k < list3.size(); k++) {
                                        CourseLabel ysi3 = list3.get(k);
                                        // Matching is by exact id in the view's comma-joined
                                        // text.
                                        if (Arrays.asList(directions.split(",")).contains(ysi3.label_id)) {
                                            // With parent "Music" and child "Piano", the path is
                                            // "Music-Piano-".
                                            String path = ps + "-" + zs + "-";
                                            if (firstLabelPath.equals("")) {
                                                firstLabelPath = path;
                                                firstLabelNames.append(ysi3.label_name + ",");
                                            } else if (!firstLabelPath.equals("") && firstLabelPath.equals(path)) {
                                                firstLabelNames.append(ysi3.label_name + ",");
                                            } else {
                                                // Any other path overwrites secondLabelPath, but its
                                                // names keep accumulating. With three distinct
                                                // paths, the second line shows the last path
                                                // followed by names from both.
                                                secondLabelPath = path;
                                                secondLabelNames.append(ysi3.label_name + ",");
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(firstLabelPath)) {
                        // Drops the trailing comma. This works because a non-empty path means at
                        // least one name ending in "," was appended.
                        String labelNames1 = firstLabelNames.substring(0, firstLabelNames.length() - 1);
                        String labels1 = CurrentUser.splitToHashTags(labelNames1);

                        firstSpanText = new SpannableStringBuilder(firstLabelPath + labels1);
                        ForegroundColorSpan span = new ForegroundColorSpan(AppHelper.getContext().getResources().getColor(R.color.color5A));
                        // Only the path prefix is coloured: "Music-Piano-" has 12 characters, so
                        // the span covers 0 to 12.
                        firstSpanText.setSpan(span, 0, firstLabelPath.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(secondLabelPath)) {
                        String labelNames2 = secondLabelNames.substring(0, secondLabelNames.length() - 1);
                        String labels2 = CurrentUser.splitToHashTags(labelNames2);

                        // The leading newline puts the second group on its own line, so the
                        // coloured range below is shifted by one.
                        secondSpanText = new SpannableStringBuilder("\n" + secondLabelPath + labels2);
                        ForegroundColorSpan span = new ForegroundColorSpan(AppHelper.getContext().getResources().getColor(R.color.color5A));
                        secondSpanText.setSpan(span, 1, secondLabelPath.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                } catch (Throwable e) {
                    Logger.debug("Throwable:" + e.toString());
                } finally {
                    // Runs in finally so the view is always updated on the main thread. It
                    // receives null for a group that had no match.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(" 222*** builder1 = " + firstSpanText);
                            Logger.debug(" 222*** builder2 = " + secondSpanText);

                            if ( view != null ) {
                                view.addTeachingDirection(firstSpanText, secondSpanText);
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadLabels() {
        if ( view != null ) {
            Observable<List<CourseLabel>> object = labelModel.getLabelList(view.getLabelType());

            // applySchedulers comes first, then bindUntilDestroy, so delivery stops once the view
            // is destroyed.
            object.compose(RxSchedulers.applySchedulers()).compose(view.bindUntilDestroy())
                    .subscribe(new Subscriber<List<CourseLabel>>() {
                        @Override
                        public void onCompleted() {
                            Logger.debug(" *** onCompleted() *** ");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.debug(" *** onError() *** e = " + throwable);
                        }

                        @Override
                        public void onNext(List<CourseLabel> result) {
                            // onError only logs, so a failed load never reaches the view.
                            buildLabelSpans(result);
                        }
                    });
        }
    }

    public void setView(SpanTransformer view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
