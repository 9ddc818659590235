package com.cyvaza.android.live.common.model;

import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * The reply envelope of the legacy API: code 0 is success, 208 an expired login; msg tells why a
 * request failed. Replies with content extend it.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonDefault {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
