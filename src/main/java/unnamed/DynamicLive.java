/*
 * Plain holder for a live broadcast's title, replay dynamic ID and room ID.
 */
package unnamed;

/**
 * 直播动态直播信息
 */

public class DynamicLive {
    public String title;
    public String dynamic_id; // 直播回放动态ID
    public int live_room_id;  // 直播间ID
}
