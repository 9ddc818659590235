/*
 * Plugs fastjson into xUtils response handling: responses pass with no checks, and each body
 * string is parsed into the requested class, ignoring the generic type.
 */
package com.cyvaza.android.core.http;

import java.lang.reflect.Type;

import com.alibaba.fastjson.JSON;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class JsonResponseParser implements ResponseParser {


    @Override
    public void checkResponse(UriRequest response) {
        // 不做任何检查
    }

    @Override
    public Object parse(Type type, Class<?> clazz, String result) {
        return JSON.parseObject(result, clazz);
    }
}
