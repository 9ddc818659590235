package com.cyvaza.android.live.multilive.model;

/**
 * Result of publishMoment. dynamic_id is a string, while live_room_id is an int.
 */
@SuppressWarnings("unused")
public class MomentBO {

    /**
     * dynamic_id : 300005
     * title : 体验课 -- 钢琴的那点事 开课！
     * live_room_id : 24
     */

    public String dynamic_id;
    public int live_room_id;
    public String title;
}
