/*
 * Groups fixed values for the multi-person live feature: endpoint addresses, each formed by
 * appending a path to the shared host, and the integer codes for chat message kinds.
 */
package com.cyvaza.android.live.multilive.constant;

import com.cyvaza.android.live.common.constant.CommonConstants;

@SuppressWarnings("unused")
public interface MultiLiveConstant {

    /**
     * Some paths carry a v2/ prefix and others do not, so each entry must keep its own path
     * exactly as written.
     */
    interface url {
        String PUBLISH_MOMENT = CommonConstants.Url.HOST + "v2/dynamic/publish";
        String START_LIVE = CommonConstants.Url.HOST + "multilive/course/start";
        String STOP_LIVE = CommonConstants.Url.HOST + "v2/multilive/course/stop";
        String SEND_HEART_BEAT = CommonConstants.Url.HOST + "multilive/course/report";
        String GET_COURSE_INFO = CommonConstants.Url.HOST + "multilive/course/getInfo";
        String START_WATCH_LIVE = CommonConstants.Url.HOST + "v2/multilive/record/join";
    }

    /**
     * 消息类型
     */
    interface msgType {
        //多人视频聊天消息类型
        int LIVE_MSG_NULL = 0;//"空类消息";
        /**
         * The codes run from 1 to 15 after the zero code, one value each with no gaps or repeats,
         * so a new kind needs a value outside 0 to 15.
         */
        int LIVE_MSG_COMMON_MSG = 1;//"普通类消息";
        int LIVE_MSG_BARRAGE = 2;//"弹幕类消息";
        int LIVE_MSG_START_SKETCHPAD = 3;//"开启手绘板消息";
        int LIVE_MSG_CLOSE_SKETCHPAD = 4;//"关闭手绘板消息";
        int LIVE_MSG_LIVE_RESTART = 5;//"直播开始消息";
        int LIVE_MSG_ROOM_MEMBER_ENTER = 6;//"成员进入群聊室消息";
        int LIVE_MSG_ROOM_MEMBER_EXIT = 7;//"成员退出群聊室消息";
        int LIVE_MSG_TEACHER_MSG = 8;//"教师主动发送的消息";
        int LIVE_MSG_LIVE_OWNER_LEAVER = 9;//"主播暂时掉线消息";
        int LIVE_MSG_LIVE_GIFT = 10;//"主播收到礼物消息";
        int LIVE_MSG_LIVE_OWNER_STEP_OUT = 11;//"主播退出直播消息";
        int LIVE_MSG_HEARTBEAT = 12;//"心跳消息";
        int LIVE_MSG_PRAISE = 13;//"点赞";
        int LIVE_MSG_SYSTEM = 14;//"系统消息";
        int LIVE_MSG_GROUP_NUM_CHANGE = 15;//"群聊人数改变的消息";
    }
}
