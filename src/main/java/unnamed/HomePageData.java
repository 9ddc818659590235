/*
 * Gathers five lists for one page: ads, labelled teachers, living courses, recommended courses and
 * onliveTeacherList users.
 */
package unnamed;

import java.util.List;

/**
 * 发现页的数据
 */

public class HomePageData {

    public List<AdvertisementBO> adList;
    public List<UserLabel> labelTeacherList;
    public List<LivingCourseBO> livingCourseList;
    public List<RecommendCourse> recommendCourseList;
    public List<UserInfoEntity> onliveTeacherList;
}
