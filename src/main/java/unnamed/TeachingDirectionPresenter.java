/*
 * Lets a user pick teaching-direction labels from a three-level tree: top labels contain
 * second-level labels, which contain the selectable third-level labels. loadTeachingLabels fetches
 * the tree, flattens it to the second-level labels and marks the third-level ones whose ids arrive
 * in the intent. openLabelSelector and onLabelSelected edit one second-level group through
 * LabelActivity, and submit and checkExit read the isSelected flags back out of allLabels.
 * attachView must run first, because it creates the API object and the working lists. The intent's
 * handle value decides how submit and exit behave.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.LabelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import rx.functions.Action1;

/**
 * 教学方向标签的选择
 */
public class TeachingDirectionPresenter {

    private LabelSelectView view;
    private UserCenterApi api;
    /**
     * Holds second-level labels only, each carrying its top label's name in parent_name. Null
     * until the label request succeeds.
     */
    private List<CourseLabel> allLabels;//所有标签
    /**
     * The second-level label last opened in LabelActivity. onLabelSelected applies the returned
     * choice to it.
     */
    private CourseLabel selectedLabel;
    /**
     * Second-level labels that have at least one chosen child. openLabelSelector stops it from
     * growing past two.
     */
    private ArrayList<CourseLabel> selectedLabels;
    /**
     * Second-level labels that had a selected child when the labels loaded. submit compares it
     * with selectedLabels.
     */
    private ArrayList<CourseLabel> chosenLabels;
    /**
     * Third-level ids selected at load time. checkExit compares the current selection against it.
     */
    private ArrayList<String> selectedIds;
    private String teachingDirectionId;
    private String handle;

    public void detachView() {
        view = null;
    }

    public void loadTeachingLabels(Intent intent) {
        view.showDefaultLoading(true);
        handle = intent.getStringExtra("handle");
        teachingDirectionId = intent.getStringExtra("teachingDirectionId");
        // A missing extra becomes an empty string, so the split below has a string to work on.
        if (teachingDirectionId == null) {
            teachingDirectionId = "";
        }
        api.loadLabelsByGrade(3).compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1() {
                    public void handleLabels(List<CourseLabel> courseLabels) {
                        view.dismissLoading();
                        if (courseLabels != null) {
                            List<CourseLabel> courseLabelList = new ArrayList<>();
                            for (int i = 0; i < courseLabels.size(); i++) {
                                CourseLabel fatherLabel = courseLabels.get(i);
                                String parentName = fatherLabel.label_name;
                                ArrayList<CourseLabel> childLabels = fatherLabel.childLabels;
                                for (int j = 0; j < childLabels.size(); j++) {
                                    CourseLabel courseLabel = childLabels.get(j);
                                    courseLabel.parent_name = parentName;
                                    ArrayList<CourseLabel> sonLabels = courseLabel.childLabels;
                                    for (int k = 0; k < sonLabels.size(); k++) {
                                        CourseLabel sonLabel = sonLabels.get(k);
                                        // Example: teachingDirectionId "12,15" splits into 12 and
                                        // 15, so a third-level label with id 15 is marked
                                        // selected.
                                        if (Arrays.asList(teachingDirectionId.split(",")).contains(sonLabel.label_id)) {
                                            sonLabel.isSelected = true;
                                            // Each second-level parent is recorded once, however
                                            // many of its children match.
                                            if (selectedLabels != null && !selectedLabels.contains(courseLabel)) {
                                                //将该二级标签加入已选择组
                                                chosenLabels.add(courseLabel);
                                                selectedLabels.add(courseLabel);
                                            }
                                            // Every matching child id is recorded for checkExit's
                                            // comparison.
                                            selectedIds.add(sonLabel.label_id);
                                        }
                                    }
                                    // Every second-level label goes into the list, whether or not
                                    // any child matched.
                                    courseLabelList.add(courseLabel);
                                }
                            }
                            allLabels = courseLabelList;
                            view.showLabels(allLabels);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        handleLabels((List<CourseLabel>) o);
                    }
                }, new Action1() {
                    public void handleError(Throwable throwable) {
                        view.dismissLoading();
                        Logger.log("获取教育方向标签失败：" + throwable.toString());
                        view.showLongToast("获取教育方向标签失败，请检查网络");
                    }

                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }
                });
    }

    public void attachView(LabelSelectView view) {
        this.view = view;
        api = new UserCenterApi();
        selectedLabels = new ArrayList<>();
        chosenLabels = new ArrayList<>();
        selectedIds = new ArrayList<>();
    }

    /**
     * 打开二级标签的选择页
     */
    public void openLabelSelector(CourseLabel label) {
        selectedLabel = label;
        // A third second-level group is refused, but a group already chosen can be reopened to
        // change its children. Example: with two groups chosen, reopening one of them proceeds,
        // while opening a new one shows the max-two toast.
        if (selectedLabels.size() == 2 && !selectedLabels.contains(selectedLabel)) {
            view.showToast(AppHelper.getFormattedString(R.string.live_max_select, new Object[]{2}));
            return;
        }
        Intent intent = new Intent(view.getContext(), LabelActivity.class);
        // The label itself is put in the intent as an extra, so CourseLabel must be a type an
        // Intent can carry.
        intent.putExtra("label", selectedLabel);
        intent.putExtra("label_name", selectedLabel.label_name);
        view.startActivityForResult(intent, CenterConstants.RequestCode.LABEL);
    }

    /**
     * 选择完毕，提交数据源
     */
    public void submit() {
        if (allLabels != null) {
            StringBuilder labelIds = new StringBuilder();
            String parentName1 = "";
            String parentName2 = "";
            StringBuilder parentLabelNames1 = new StringBuilder();
            StringBuilder parentLabelNames2 = new StringBuilder();
            // Builds the comma list of selected ids and groups their names under a key made from
            // the top name and the second-level name.
            for (int i = 0; i < allLabels.size(); i++) {
                CourseLabel fatherLabel = allLabels.get(i);
                String parentName = fatherLabel.parent_name;
                String labelName = fatherLabel.label_name;
                ArrayList<CourseLabel> sonLabels = fatherLabel.childLabels;
                if (sonLabels != null) {
                    for (int j = 0; j < sonLabels.size(); j++) {
                        CourseLabel sonLabel = sonLabels.get(j);
                        if (sonLabel.isSelected) {
                            labelIds.append(sonLabel.label_id + ",");
                            String parentName3 = parentName + "-" + labelName + "-";
                            // The first key seen fills group one. Any later selected child with a
                            // different key goes to group two. Example: children under A-B- and
                            // then C-D- give groups A-B- and C-D-.
                            if (parentName1.equals("")) {
                                parentName1 = parentName3;
                                parentLabelNames1.append(sonLabel.label_name + ",");
                            } else if (!parentName1.equals("") && parentName1.equals(parentName3)) {
                                parentLabelNames1.append(sonLabel.label_name + ",");
                            } else {
                                parentName2 = parentName3;
                                parentLabelNames2.append(sonLabel.label_name + ",");
                            }
                        }
                    }
                }
            }
            if (labelIds.toString().length() > 0) {
                // Strips the trailing comma, so "12,15," becomes "12,15".
                String ids = labelIds.substring(0, labelIds.length() - 1);
                ArrayList<ParentSonPair> stringArrayList = new ArrayList<>();
                if (!parentName1.equals("")) {
                    String str = CurrentUser.splitToHashTags(parentLabelNames1.substring(0, parentLabelNames1.length() - 1));
                    stringArrayList.add(new ParentSonPair(parentName1, str));
                }
                if (!parentName2.equals("")) {
                    String str = CurrentUser.splitToHashTags(parentLabelNames2.substring(0, parentLabelNames2.length() - 1));
                    stringArrayList.add(new ParentSonPair(parentName2, str));
                }
                // If every second-level group now chosen was already chosen at load, the result is
                // returned directly. Otherwise handle decides what happens.
                if (chosenLabels.containsAll(selectedLabels)) {
                    Intent intent = new Intent();
                    intent.putExtra("teachingDirectionId", ids);
                    intent.putParcelableArrayListExtra("teachingDirection", stringArrayList);
                    view.setResult(Activity.RESULT_OK, intent);
                    view.finish();
                } else {
                    String handlingWay = handle;
                    // For modify, the view's modify dialog takes the ids and pairs. identify
                    // returns the result as it is. Any other handle only shows a toast, and the
                    // page stays open.
                    if ("modify".equals(handlingWay)) {
                        view.showModifyDialog(ids, stringArrayList);
                    } else if ("identify".equals(handlingWay)) {
                        Intent intent = new Intent();
                        intent.putExtra("teachingDirectionId", ids);
                        intent.putParcelableArrayListExtra("teachingDirection", stringArrayList);
                        view.setResult(Activity.RESULT_OK, intent);
                        view.finish();
                    } else {
                        view.showLongToast("没有这种处理方式");
                    }
                }
            } else {
                // With nothing selected, the page stays open and shows a toast.
                view.showToast(R.string.live_choose_at_least_one);
            }
        } else {
            Logger.log("标签列表为空");
            view.finish();
        }
    }

    /**
     * 选择完二级标签
     *
     * @param intent data
     */
    public void onLabelSelected(Intent intent) {
        if (selectedLabel != null) {
            String labelId = intent.getStringExtra("labelId");
            // An empty labelId means the group now has no chosen children, so it leaves
            // selectedLabels; a non-empty one adds the group if it is missing. labelId must not be
            // null.
            if (labelId.equals("") && selectedLabels.contains(selectedLabel)) {
                selectedLabels.remove(selectedLabel);
            } else if (!labelId.equals("") && !selectedLabels.contains(selectedLabel)) {
                selectedLabels.add(selectedLabel);
            }
            ArrayList<CourseLabel> thirdLabels = selectedLabel.childLabels;
            for (int j = 0; j < thirdLabels.size(); j++) {
                CourseLabel thirdLabel = thirdLabels.get(j);
                // Each third-level child is set from the returned list, so children left out are
                // cleared.
                if (Arrays.asList(labelId.split(",")).contains(thirdLabel.label_id)) {
                    thirdLabel.isSelected = true;
                } else {
                    thirdLabel.isSelected = false;
                }
            }
            view.refreshLabels();
            Logger.log("mbos" + selectedLabels.size());
        }
    }

    /**
     * 退出教学方向标签修改界面时做的处理
     *
     */
    public void checkExit() {
        String handlingWay = handle;
        // In modify mode, leaving with an empty selection or one unchanged since load closes the
        // page at once. A changed selection asks for confirmation.
        if ("modify".equals(handlingWay)) {
            if (allLabels != null) {
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < allLabels.size(); i++) {
                    CourseLabel fatherLabel = allLabels.get(i);
                    ArrayList<CourseLabel> sonLabels = fatherLabel.childLabels;
                    if (sonLabels != null) {
                        for (int j = 0; j < sonLabels.size(); j++) {
                            CourseLabel sonLabel = sonLabels.get(j);
                            if (sonLabel.isSelected) {
                                strings.add(sonLabel.label_id);
                            }
                        }
                    }
                }
                if (strings.size() > 0) {
                    // Same size plus containment counts as the same ids as at load, in any order.
                    if (selectedIds.size() == strings.size() && selectedIds.containsAll(strings)) {
                        view.finish();
                    } else {
                        view.showExitConfirm();
                    }
                } else {
                    view.finish();
                }
            } else {
                Logger.log("标签列表为空");
                view.finish();
            }
        } else if ("identify".equals(handlingWay)) {
            // identify closes without checking. Unknown handles show a toast and then close.
            view.finish();
        } else {
            view.showLongToast("没有这种处理方式");
            view.finish();
        }
    }
}
