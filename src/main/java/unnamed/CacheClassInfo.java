/*
 * Plain data holder for one course that can be cached. PlaybackApi.getCacheCourseList returns a
 * list of these, and CacheListView.showCacheList receives that list for display.
 */
package unnamed;

public class CacheClassInfo {

	public long teacher_uid;
	public String nickname;
	public String course_id;
	public String course_title;
	public String course_content;
	public int course_unit_price;
	public int live_status;
	public int duration;
	public long begin_time;
	public int is_superstudent;
	/**
	 * Boxed Integer, unlike the other numeric fields, so it can be null and then prints as null in
	 * toString.
	 */
	public Integer group_id;
	public int is_only_group;
	public String image;
	public int cacheState;


	@Override
	public String toString() {
		// The output is labelled CacheClassBO rather than the class name.
		return "CacheClassBO{" + "teacher_uid=" + teacher_uid + ", nickname='"
				+ nickname + '\'' + ", course_id='" + course_id + '\''
				+ ", course_title='" + course_title + '\'' + ", course_content='"
				+ course_content + '\'' + ", course_unit_price="
				+ course_unit_price + ", live_status=" + live_status
				+ ", duration=" + duration + ", begin_time=" + begin_time
				+ ", is_superstudent=" + is_superstudent + ", group_id="
				+ group_id + ", is_only_group=" + is_only_group + ", image='"
				+ image + '\'' + ", cacheState=" + cacheState + '}';
	}
}
