package com.cyvaza.android.core.http;

/**
 * A reply whose envelope code is not 0: the server's msg, its code and, when it sent one, its
 * content (some failures carry data there, such as the unpaid amount of a refused invitation).
 */
public class HttpException extends Exception {
    public final int code;
    public final String content;

    public HttpException(String msg, int code) {
        this(msg, code, null);
    }

    public HttpException(String msg, int code, String content) {
        super(msg);
        this.code = code;
        this.content = content;
    }
}
