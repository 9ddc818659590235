/*
 * Fetches the label tree through DiscoveryApi and flattens it into one list led by an "all" entry.
 * It then gives that list to a RankListView and marks the entry whose id matches the stored
 * selection. The list is a field that is never cleared, so each successful load appends another
 * "all" entry and every child label again.
 */
package unnamed;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class LabelPresenter {

    private RankListView view;

    private DiscoveryApi model = new DiscoveryApi();

    /**
     * The view holds this same list after setLabels, and selectCurrentLabel later edits the
     * objects inside it.
     */
    private ArrayList<CourseLabel> labels = new ArrayList<>();

    /**
     * 加载标签列表
     */
    public void loadLabels() {
        model.getLabelList(2)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<List<CourseLabel>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<CourseLabel>>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() *** ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** onError() e *** " + e);
                        if (view != null) {
                            // Every failure reaches the view as -1, whatever the error was.
                            view.onLoadFailed(-1);
                        }
                    }

                    @Override
                    public void onNext(List<CourseLabel> result) {
                        // A synthetic entry with id "all" and a localized name goes in ahead of
                        // the fetched labels on each load.
                        CourseLabel item = new CourseLabel();
                        item.label_name = AppHelper.getString(R.string.live_label_type_all);
                        item.label_id = "all";
                        labels.add(item);
                        // 展开结果
                        for (CourseLabel g : result) {
                            // Only the child labels are kept; the top-level groups themselves are
                            // never added to the list.
                            if (g.childLabels != null) {
                                labels.addAll(g.childLabels);
                            }
                        }
                        if (view != null) {
                            view.setLabels(labels);
                        }
                        // The flags are set after setLabels, on the same list object the view has
                        // already received.
                        selectCurrentLabel(labels);
                    }
                });
    }

    /**
     * Sets isSelected on each label whose id equals the stored id and clears it on the rest. For
     * example, a stored "all" selects the synthetic entry.
     */
    public void selectCurrentLabel(List<CourseLabel> labels) {
        try {
            String id = LabelSettings.getSelectLabelId();
            for (CourseLabel item : labels) {
                // A null label_id throws here, and the catch leaves the remaining labels as they
                // were.
                if (item.label_id.equals(id)) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
            }
        } catch (Throwable e) {
        }
    }

    public void setView(RankListView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
