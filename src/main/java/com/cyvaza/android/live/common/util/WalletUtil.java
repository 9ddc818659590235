/*
 * Formats an amount stored in hundredths as whole coins followed by the unit suffix.
 */
package com.cyvaza.android.live.common.util;

/**
 * 钱包工具类
 *
 */
public class WalletUtil {

    // 金额除以100后以整数学习币显示
    public static String getMoneyStringWithUnits(double money) {
        money = money / 100;
        String moneyAccountString;
        if (money >= 2) {
            // %1.0f drops the decimals, rounding half up: 250 becomes 2.5 and is printed as 3.
            moneyAccountString = String.format("%1.0f学习币", money);
        } else {
            moneyAccountString = String.format("%1.0f学习币", money);
        }
        return moneyAccountString;
    }
}
