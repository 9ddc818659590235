/*
 * Luhn checksum test: digits weighted from the right are summed, and the number passes when the
 * sum is divisible by 10.
 */
package com.cyvaza.android.core.util;

/** 银行卡luhn校验算法,简单校验银行卡号 */
public abstract class LuhnUtils {
    public static boolean pass(String idc) {
        boolean b = false;
        if (idc != null && idc.length() >= 14) {
            int sumluhn = 0;
            for (int i = idc.length() - 1, j = 1; i >= 0; i--, j++) {
                int no = idc.charAt(i) - '0';
                // j is 1 at the last digit, so every second digit from the right is doubled, and a
                // two-digit result becomes its digit sum: 7 gives 14, then 1+4=5.
                if (j % 2 == 0) {
                    no *= 2;
                    no = no / 10 + no % 10;
                }
                sumluhn += no;
            }
            b = sumluhn % 10 == 0;
        }
        return b;
    }

    public static void main(String[] args) {
        System.out.println(LuhnUtils.pass("6225885910000066"));
    }
}
