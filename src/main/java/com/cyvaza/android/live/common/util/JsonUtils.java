/*
 * Reads JSON text from the app assets and turns it into Java objects with Gson.
 * getJsonListFromLocal chains two steps: getFileJson joins an asset's lines into one string, and
 * parseArray converts each element of a root JSON array into the given class.
 */
package com.cyvaza.android.live.common.util;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // Throws when the parsed root is not an array, for example a single object.
        JsonArray array = parser.parse(json).getAsJsonArray();
        for (JsonElement elem : array) {
            list.add(new Gson().fromJson(elem, clazz));
        }
        return list;
    }

    /**
     * Lines are appended without separators, which JSON tolerates because newlines are only
     * whitespace between tokens. A failed read is printed, and whatever was read before it,
     * possibly nothing, is returned.
     */
    public static String getFileJson(String fileName) {
        StringBuilder result = new StringBuilder();
        AssetManager assetManager;
        assetManager = AppUtils.getAppCtx().getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeStream(bf);
        }
        return result.toString();
    }

    public static <T> List<T> getJsonListFromLocal(String fileName, Class<T> clazz) {
        //从本地获取数据
        String json = getFileJson(fileName);
        return parseArray(json, clazz);
    }
}
