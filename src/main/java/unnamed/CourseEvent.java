/*
 * Carries a course id and a list position, which stays 0 unless the two-argument constructor sets
 * it.
 */
package unnamed;

public class CourseEvent {
    public String courseId;
    public int    position;

    public CourseEvent() {

    }

    public CourseEvent(String courseId) {
        this.courseId = courseId;
    }

    public CourseEvent(String courseId, int position) {
        this.courseId = courseId;
        this.position = position;
    }
}
