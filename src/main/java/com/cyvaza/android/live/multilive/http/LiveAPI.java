/*
 * Wraps the live-course endpoints as rx Observables. Every method follows the same path: it gets
 * default request parameters for its endpoint address from UserInfoUtils, appends form fields such
 * as course_id, and passes them to HttpUtils.createObservable with the class the response is
 * parsed into. Void is used where no result object is read.
 */
package com.cyvaza.android.live.multilive.http;

import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.multilive.constant.MultiLiveConstant;
import com.cyvaza.android.live.multilive.model.LiveBillBO;
import com.cyvaza.android.live.multilive.model.LiveInfoBO;

import org.xutils.http.RequestParams;

import rx.Observable;

@SuppressWarnings("unused")
public class LiveAPI {

    /**
     * 开始直播
     */
    public Observable<Void> startLive(String courseId,
                                      String liveUrl,
                                      String imRoomId,
                                      String liveRoomId) {
        RequestParams params = UserInfoUtils.getDefaultParams(MultiLiveConstant.url.START_LIVE);
        params.addBodyParameter("course_id", courseId);
        params.addBodyParameter("live_url", liveUrl);
        params.addBodyParameter("im_room_id", imRoomId);
        // The liveRoomId argument is sent under the key inner_room_id, the same name as the
        // matching LiveInfoBO field.
        params.addBodyParameter("inner_room_id", liveRoomId);
        return HttpUtils.createObservable(params, Void.class);
    }

    /**
     * 结束直播
     */
    public Observable<LiveBillBO> stopLive(String courseId, int type) {
        RequestParams params = UserInfoUtils.getDefaultParams(MultiLiveConstant.url.STOP_LIVE);
        params.addBodyParameter("course_id", courseId);
        // The int type is sent as text, so 2 becomes the form value "2".
        params.addBodyParameter("type", String.valueOf(type));
        return HttpUtils.createObservable(params, LiveBillBO.class);
    }

    /**
     * 心跳包
     */
    public Observable<Void> sendHeartbeat(String courseId) {
        RequestParams params = UserInfoUtils.getDefaultParams(MultiLiveConstant.url.SEND_HEART_BEAT);
        params.addBodyParameter("course_id", courseId);
        return HttpUtils.createObservable(params, Void.class);
    }

    /**
     * 获取直播间信息
     */
    public Observable<LiveInfoBO> getCourseInfo(String courseId) {
        // The response is parsed into LiveInfoBO, the Parcelable model that can then be passed
        // between Android components.
        RequestParams params = UserInfoUtils.getDefaultParams(MultiLiveConstant.url.GET_COURSE_INFO);
        params.addBodyParameter("course_id", courseId);
        return HttpUtils.createObservable(params, LiveInfoBO.class);
    }

    /**
     * 开始观看
     */
    public Observable<Void> startWatchLive(String courseId) {
        RequestParams params = UserInfoUtils.getDefaultParams(MultiLiveConstant.url.START_WATCH_LIVE);
        params.addBodyParameter("course_id", courseId);
        return HttpUtils.createObservable(params, Void.class);
    }
}
