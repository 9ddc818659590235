/*
 * Response record, parsed by JsonResponseParser, that both the follow-list and fan-list requests
 * in CenterAPI return as lists.
 */
package com.cyvaza.android.live.center.model;

import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 通用model ---》  关注列表和粉丝列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class AttentionsAndFans {

    public int uid;
    public long attention_time;
    public int target_uid;
    public int read_status;
    public Long read_time;
}
