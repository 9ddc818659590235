/*
 * Class checks: isBaseType matches by exact class identity, and isArray defers to Class.isArray.
 */
package com.cyvaza.android.core.util;

import java.util.Date;

public abstract class ClassUtils {

    /**
     * 是否是基础类型
     *
     * @param c 检测的类
     * @return 返回是否是基础类型 true | false
     */
    public static boolean isBaseType(Class<?> c) {

        // Covers the primitives and wrappers except char and Character, plus String and Date;
        // identity comparison means a Date subclass such as java.sql.Date returns false.
        return c == Boolean.class || c == boolean.class ||
                c == Byte.class || c == byte.class ||
                c == Short.class || c == short.class ||
                c == Integer.class || c == int.class ||
                c == Float.class || c == float.class ||
                c == Long.class || c == long.class ||
                c == Double.class || c == double.class ||
                c == String.class ||
                c == Date.class
                ;
    }

    /**
     * 是否为数组类型
     *
     * @param c
     * @return
     */
    public static boolean isArray(Class<?> c) {
        return c.isArray();
    }
}
