/*
 * Holds course extension values for the whiteboard and the instructor's absence, with a debug
 * string that prints all three fields.
 */
package unnamed;

public class CourseExt {
    public String wb_bg_url;//白板底图
    public int wb_status;//白板是否开启 0-否,1-是
    public int leave;//讲师是否离开 1-离开1小时

    @Override
    public String toString() {
        return "CourseExt{" +
                "wb_bg_url='" + wb_bg_url + '\'' +
                ", wb_status=" + wb_status +
                ", leave=" + leave +
                '}';
    }
}
