/*
 * Small conversions between byte arrays, streams, lists and sets.
 */
package com.cyvaza.android.core.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据转换工具类
 */
public class TransformUtils {
    /**
     * 将byte[] 变成InputStream数据流，并输出
     */
    public static InputStream byteArray2IS(byte[] bytes) {

        // The stream reads the given array directly without copying, so later changes to bytes are
        // visible to it.
        return new ByteArrayInputStream(bytes);
    }

    /**
     * 将List转成Set
     */
    public static <T> Set<T> list2Set(List<T> list) {
        // HashSet drops duplicates and does not keep list order.
        return new HashSet<T>(list);
    }

    /**
     * 将Set转成List
     */
    public static <T> List<T> set2List(Set<T> set) {
        return new ArrayList<T>(set);
    }
}
