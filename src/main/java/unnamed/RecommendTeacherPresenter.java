/*
 * Backs the recommended-teachers screen. The list arrives as a Serializable intent extra, a tap
 * flips one teacher's isSelected flag, and the select-all button sets every teacher to one shared
 * state. followSelected joins the selected uids with commas and follows them through the account
 * API before opening the main screen; with nothing selected it opens the main screen at once. The
 * view holds the list, and each method reads it back through view.getTeachers().
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.model.RecommendTeacherBO;
import com.cyvaza.android.live.main.activity.MainActivity;

import java.util.List;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class RecommendTeacherPresenter {
    private RecommendTeacherView view;
    private AccountApi api;
    /**
     * Tracks the select-all button only. toggleTeacher recomputes it from the list. refreshSelectAll pushes
     * it to the view.
     */
    private boolean allSelected = true;     //默认全部选中

    public void detach() {
        this.view = null;
    }

    public void  loadRecommendList(Intent intent){
        // The cast is unchecked, so an extra holding other element types fails only later, when
        // items are read as RecommendTeacherBO.
        List<RecommendTeacherBO> recommendTeacherBOs = (List<RecommendTeacherBO>)intent.getSerializableExtra("recommend");
        view.showTeachers(recommendTeacherBOs);
    }

    public void attachView(RecommendTeacherView view) {
        this.view = view;
        // Must run before the other methods, since it sets both the view and the API client.
        api = new AccountApi();
    }

    /**
     * 选择一个老师后改变该老师的状态并更新UI
     */
    public void toggleTeacher(RecommendTeacherBO recommendTeacherBO) {
        // Flips the item in place. view.refreshList() then redraws the list.
        recommendTeacherBO.isSelected = !recommendTeacherBO.isSelected;
        view.refreshList();

        //根据老师的选中状态来决定“全选全取消”按钮状态
        boolean isAllSelected = isAllSelected();     //判断当前list中的元素是否全部选中
        allSelected = isAllSelected;
        // The select-all state goes to the view through setAllSelected. An empty list counts as all
        // selected.
        view.setAllSelected(isAllSelected);
    }

    /**
     * 点击“全选/全取消”按钮时，将当前selectedAll的按钮取反，并将该按钮的状态的状态修改为selectedAll的状态。
     * 同时更新该列表中的所有老师为该按钮的状态，
     */
    public void toggleSelectAll() {
        //反转当前老师的选择状态
        allSelected = !allSelected;

        //更新“全选/全取消”的状态
        view.setAllSelected(allSelected);

        // The new state comes from the field, not the list: with the default true and a loaded
        // list holding unselected teachers, the first tap sets the field to false and clears every
        // teacher.
        List<RecommendTeacherBO> teachers = view.getTeachers();

        //变更所有老师的选中状态
        for (int i = 0; i < teachers.size(); i++) {
            teachers.get(i).isSelected = allSelected;
        }

        view.refreshList();
    }

    /**
     * 遍历所有老师的选中状态获取uid，用","号分隔
     */
    public String getSelectedUids() {
        StringBuilder sb = new StringBuilder();
        List<RecommendTeacherBO> teachers = view.getTeachers();
        for (int i = 0; i < teachers.size(); i++) {
            RecommendTeacherBO teacherBO = teachers.get(i);
            if (teacherBO.isSelected) {
                // Example: selected uids 5 and 9 build "5,9,", and the trailing comma is then cut
                // to give "5,9"; no selection gives "".
                sb.append(teacherBO.uid + ",");
            }
        }

        String uids = sb.toString();
        if (uids.endsWith(",")) {
            uids = uids.substring(0, uids.length() - 1);
        }

        return uids;
    }

    /**
     * 请求关注
     */
    public void followSelected(){
        //获取当前选中的老师的uid
        String uids = getSelectedUids();
        // An empty uid string skips the request and goes straight to the main screen.
        if (TextUtils.isEmpty(uids)) {
            //若没有选中老师转去“首页”
            Intent intent = new Intent(AppHelper.getContext(), MainActivity.class);
            view.startActivity(intent);
            view.finish();
        } else {
            Logger.log(uids);
            // On failure the screen stays open and shows the follow-failed toast; only success
            // navigates.
            api.addAttention(uids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void resp) {
                            if (view == null) {
                                return;
                            }
                            //转去MainActivity
                            Intent intent = new Intent(AppHelper.getContext(), MainActivity.class);
                            view.startActivity(intent);
                            view.finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view == null) {
                                return;
                            }
                            view.dismissLoading();
                            Logger.log("关注失败：" + throwable.toString());
                            view.showToast(R.string.live_concerned_about_failure);
                        }
                    });
        }
    }

    /**
     * 判断当前list中的元素是否全部选中
     */
    public boolean isAllSelected() {
        //判断老师列表的元素是否选中全部
        List<RecommendTeacherBO> teachers = view.getTeachers();
        int selectedTeachers = 0;

        for (int i = 0; i < teachers.size(); i++) {
            RecommendTeacherBO teacherBO = teachers.get(i);
            if (teacherBO.isSelected) {
                selectedTeachers++;
            }
        }
        return selectedTeachers == teachers.size();
    }

    public void refreshSelectAll() {
        view.setAllSelected(allSelected);
    }
}
