/*
 * Formats money: whole values without decimals, others rounded to two places, fen as coins or as a
 * China-locale currency string, and a bank card as its name plus last four digits.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.live.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyFormatUtil {

    public static String formatNumber(double n) {
        // Whole values print without ".0", so 5.0 gives "5" and 1.256 gives "1.26". 1.5 gives
        // "1.5" because double's toString drops the trailing zero. Values beyond int range never
        // equal their cast, so they take the BigDecimal branch.
        if (n - (int) n == 0) {
            return (int) n + "";
        } else {
            return new BigDecimal(n).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        }
    }

    public static String formatBankCard(BankCard card) {
        if (card == null) {
            return "";
        }
        String number = "";
        if (!TextUtils.isEmpty(card.card_no)) {
            if (card.card_no.length() > 4) {
                // Keeps the last four characters, so "123456789" gives "6789"; numbers of four or
                // fewer characters are shown whole.
                int idx = card.card_no.length() - 4;
                number = card.card_no.substring(idx, card.card_no.length());
            } else {
                number = card.card_no;
            }
        }
        String pattern = "%s %s%s";
        return String.format(pattern, card.bank_name, AppHelper.getString(R.string.live_the_last_number), number);
    }

    public static String formatCoins(double fen) {
        double value = fen / 100;
        // 100 fen is exactly 1 and takes the singular string; 150 fen gives "1.5" with the plural.
        if (value > 1) {
            String fmt = "%s%s";
            return String.format(fmt, formatNumber(value), AppHelper.getString(R.string.live_learning_coins));
        } else {
            String fmt = "%s%s";
            return String.format(fmt, formatNumber(value), AppHelper.getString(R.string.live_learning_coin));
        }
    }

    public static String formatCurrency(double fen) {
        double value = fen / 100;
        // Locale.CHINA adds the yuan sign and two decimals, so 12345 fen formats as 123.45 with
        // the symbol.
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
        return numberFormat.format(value);
    }
}
