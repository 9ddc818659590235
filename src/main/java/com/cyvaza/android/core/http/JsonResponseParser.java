package com.cyvaza.android.core.http;

import java.lang.reflect.Type;

import unnamed.HttpResponse;
import unnamed.JsonUtils;
import unnamed.ResponseParser;

public class JsonResponseParser implements ResponseParser {


    @Override
    public void checkResponse(HttpResponse response) {
        // 不做任何检查
    }

    @Override
    public Object parse(Type type, Class<?> clazz, String result) {
        // Only clazz is passed on, so the type argument is ignored here.
        return JsonUtils.parseObject(result, clazz);
    }
}
