package unnamed;

import com.cyvaza.android.live.account.model.RecommendTeacherBO;

import java.util.List;

/**
 * View contract for the recommended-teacher list, with loading state and paging through loadMore.
 */
public interface RecommendTeacherView extends PageView {
    public void showTeachers(List<RecommendTeacherBO> list);

    public void finish();

    public List<RecommendTeacherBO> getTeachers() ;

    public void setLoading(boolean isLoading);

    public void loadMore();

}
