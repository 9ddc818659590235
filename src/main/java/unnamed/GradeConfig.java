/*
 * Holds per-grade settings as public int fields: minimum, maximum and default prices for single
 * and multi live, point thresholds for this grade and the next, a display maximum for multi live,
 * and a teacher point value.
 */
package unnamed;

public class GradeConfig {
    public int grade;
    public int singlelive_max_price;
    public int singlelive_min_price;
    public int singlelive_default_price;
    public int multilive_max_price;
    public int multilive_min_price;
    public int multilive_default_price;
    public int required_point;
    public int next_grade_required_point;
    public int multilive_show_max_price;
    public int teacher_point;

    @Override
    public String toString() {
        // The debug string is labelled GradeConfigBO rather than the class name, so log searches
        // should use that label.
        return "GradeConfigBO{" +
                "grade=" + grade +
                ", singlelive_max_price=" + singlelive_max_price +
                ", singlelive_min_price=" + singlelive_min_price +
                ", singlelive_default_price=" + singlelive_default_price +
                ", multilive_max_price=" + multilive_max_price +
                ", multilive_min_price=" + multilive_min_price +
                ", multilive_default_price=" + multilive_default_price +
                ", required_point=" + required_point +
                ", next_grade_required_point=" + next_grade_required_point +
                ", multilive_show_max_price=" + multilive_show_max_price +
                ", teacher_point=" + teacher_point +
                '}';
    }
}
