/*
 * Response envelope holding the server's message and status code, filled by JsonResponseParser as
 * the HttpResponse annotation names; toString prints both fields.
 */
package com.cyvaza.android.core.http;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class BaseModel {
    public String msg;// 反馈消息
    public int code;// 0表示成功，非0表示有错误，可能是前端或后端的错误

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + "\n" +
                "msg= '" + msg + '\'' + "\n" +
                "code='" + code + '\'' + "\n" +
                '}';
    }
}
