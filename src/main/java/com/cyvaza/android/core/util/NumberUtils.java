/*
 * Lenient conversions from arbitrary objects to numbers and booleans that fall back to a default
 * instead of throwing, plus number formatting, a mobile-number pattern check, random codes and a
 * comma-separated id list helper. The integer parsers first require isNumber, so they accept only
 * unsigned digit strings.
 */
package com.cyvaza.android.core.util;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 数字之类的工具类 */
public abstract class NumberUtils {
    /**
     * Matches an 11-digit number starting with 1 whose second digit is 3, 4, 5, 7 or 8.
     */
    private static final String REGEX_MOBILE = "^1{1}[34578]{1}\\d{9}$";
    /**
     * Formats with two decimal places and at least one integer digit: 3.14159 gives "3.14", and
     * 0.5 gives "0.50".
     */
    private final static DecimalFormat df = new DecimalFormat("#0.00");
    private static Random rand = new Random();

    public static String format(double d) {
        return df.format(d);
    }

    /** 或者o是否为数字或空 */
    public static boolean isNumber(Object o) {
        // Null and the empty string give false; the pattern allows only 0-9, so "-5", "1.5" and "
        // 7" also give false.
        boolean flag = false;
        if (o != null && !o.toString().isEmpty()) {
            Pattern pattern = Pattern.compile("[0-9]*");
            flag = pattern.matcher(o.toString()).matches();
        }
        return flag;
    }

    public static Boolean parseBoolean(Object o) {
        return parseBoolean(o, true);
    }

    public static Boolean parseBoolean(Object o, Boolean defaultv) {
        if (o != null) {
            // Boolean.parseBoolean returns true only for "true" in any case, so any non-null
            // object yields that result ("yes" gives false); the default is used only for null.
            Boolean v = true;
            try {
                v = Boolean.parseBoolean(o.toString());
                defaultv = v;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultv;
    }

    public static Float parseFloat(Object o) {
        return parseFloat(o, 0f);
    }

    public static Float parseFloat(Object o, Float defaultv) {
        if (o != null) {
            Float v = 0f;
            try {
                // Unlike the integer parsers, this accepts signs, decimals and exponents, so
                // "-1.5e2" gives -150.0; a string that does not parse returns the default.
                v = Float.parseFloat(o.toString());
                defaultv = v;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultv;
    }

    public static Integer parseInt(Object o) {
        return parseInt(o, 0);
    }

    public static Integer parseInt(Object o, Integer defaultv) {
        // A digits-only string that is too large, e.g. "3000000000" for int, gives the
        // default.
        try {
            return isNumber(o) ? Integer.parseInt(o.toString()) : defaultv;
        } catch (NumberFormatException e) {
            return defaultv;
        }
    }

    public static Long parseLong(Object o) {
        return parseLong(o, 0l);
    }

    public static Long parseLong(Object o, Long defaultv) {
        try {
            return isNumber(o) ? Long.parseLong(o.toString()) : defaultv;
        } catch (NumberFormatException e) {
            return defaultv;
        }
    }

    public static short parseShort(Object o) {
        return parseShort(o, (short) 0);
    }

    public static short parseShort(Object o, Short defaultv) {
        try {
            // defaultv is unboxed into the short result, so it must not be null; out-of-range
            // digits such as "40000" return it.
            return !isNumber(o) ? defaultv : Short.parseShort(o.toString());
        } catch (NumberFormatException e) {
            return defaultv;
        }
    }

    public static byte parseByte(Object o) {
        return parseByte(o, (byte) 0);
    }

    public static byte parseByte(Object o, Byte defaultv) {
        try {
            // Digits above 127, such as "200", return the default, which must be non-null because
            // it is unboxed.
            return !isNumber(o) ? defaultv : Byte.parseByte(o.toString());
        } catch (NumberFormatException e) {
            return defaultv;
        }
    }

    public static boolean isMobileNO(String mobile, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 简单校验
     * 
     * @param mobile
     * @return
     */
    public static boolean isMobileNO(String mobile) {
        return isMobileNO(mobile, REGEX_MOBILE);
    }

    /**
     * 生成一个六位数的随机数
     * 
     * @return
     */
    public static int createRandomSMSCode() {
        // nextInt(899999) returns 0 to 899998, so codes range from 100000 to 999998.
        return 100000 + rand.nextInt(899999);
    }

    /**
     * 生成一个n以内的随机数
     * 
     * @param max
     * @return
     */
    public static int createRandomCode(Integer max) {
        // Returns 0 to max-1; max must be positive and non-null.
        return rand.nextInt(max);
    }

    /**
     * <p>若id不在ids中,则将其追加到ids末尾</p>
     *
     * @param ids 原来id值字符串,以逗号分隔
     * @param id  操作的id值
     *            <blockquote><pre>
     *            如12,2,33 加入id为5的 会返回 12,2,33,5;
     *            如12,2,33 加入id为2的 会原样返回 12,2,33;
     *            </pre></blockquote>
     */
    public static String operationToString(String ids, String id) {
        // When id is null or empty, ids is returned untouched; otherwise ids must be non-null
        // because it is trimmed.
        if (!ObjectUtils.hasEmpty(new String[]{id})) {
            ids = ids.trim();//去除空格
            boolean ifSave = true;//判断这个id是否存在
            if (ObjectUtils.isEmpty(ids)) {//没啥 给特奖无脑爆
                ids = ids + id + ",";
            } else {
                String[] strings = ids.split(",");
                //没动,循环判断这个对不对
                for (String data : strings) {
                    if (data.equals(id)) {
                        ifSave = false;
                    }
                }
                if (ifSave) {
                    ids = (ids + "," + id + ",");
                }

            }
            if (ifSave) {
                // Drops the trailing comma added on append, so "12,2,33,5," becomes "12,2,33,5",
                // and an empty list with id 5 gives "5"; when id already exists, the trimmed ids
                // are returned as they are.
                return ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

}
