/*
 * Holds a deserialized HTTP response: an error message, an error code and a raw content string
 * that callers parse themselves. The annotation routes parsing through JsonResponseParser.
 */
package unnamed;

import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 通用的http提交响应（反序列化）封装
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ApiResponse {

    /**
     * 错误消息
     */
    public String msg;

    /**
     * 错误码
     */
    public int code;

    /**
     * 响应内容，由外部解析
     */
    public String content;


    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "\nmsg= \'" + msg + "\'" +
                "\ncode=\'" + code + "\'" +
                "\n" + content +
                "\n}";
    }

}
