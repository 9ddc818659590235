/*
 * Response envelope like BaseModel plus content, a raw JSON string that HttpUtils.createObservable
 * or createArrayObservable parses into the caller's type once code is 0.
 */
package com.cyvaza.android.core.http;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class CoreModel {
    public String msg;// 反馈消息
    public int code;// 0表示成功，非0表示有错误，可能是前端或后端的错误
    public String content;// 业务数据, 要解析成目标类型

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + "\n" +
                "msg= '" + msg + '\'' + "\n" +
                "code='" + code + '\'' + "\n" +
                content + "\n" +
                '}';
    }
}
