package unnamed;

import com.cyvaza.android.live.account.model.RecommendTeacherBO;

import java.util.List;

/**
 * View contract for the recommended-teacher list, with the select-all state and a redraw through
 * refreshList.
 */
public interface RecommendTeacherView extends PageView {
    public void showTeachers(List<RecommendTeacherBO> list);

    public void finish();

    public List<RecommendTeacherBO> getTeachers() ;

    public void setAllSelected(boolean selected);

    public void refreshList();

}
