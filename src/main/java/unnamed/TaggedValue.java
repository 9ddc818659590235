/*
 * Holds an int type fixed at construction and an optional CoursePrice, which stays null when the
 * one-argument constructor is used.
 */
package unnamed;

/**
 * 带标签的事件
 */

public class TaggedValue {
    public       CoursePrice extra;
    public final int         type;

    public TaggedValue(int type) {
        this.type = type;
    }

    public TaggedValue(int type, CoursePrice extra) {
        this.type = type;
        this.extra = extra;
    }
}
