/*
 * Limits an edit field by display width instead of character count, where each character outside
 * two single-width ranges counts as two units, and reports the remaining width and any limit hit
 * to an optional listener.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 文本长度过滤器
 */
public class LengthLimitFilter extends InputFilter.LengthFilter {

    /**
     * Limit in display units. filter checks against this value and never calls the superclass
     * filter.
     */
    private int maxLength;
    private LengthListener callback;

    public LengthLimitFilter(int max) {
        super(max);
        this.maxLength = max;
    }

    /**
     * Characters from 0x20 to 0x7F and from 0xFF61 to 0xFF9F count as one unit. Every other
     * character, including control characters below 0x20, counts as two.
     */
    public static boolean isDoubleByte(char c) {

        if ((c >= 0x0020) && (c <= 0x007f)) {
            return false;
        }
        if ((c >= 0xff61) && (c <= 0xff9f)) {
            return false;
        }
        return true;
    }

    public static boolean isEmpty(String value) {
        return null == value || "".equals(value);
    }

    /**
     * Starts from the character count and adds one for each double-width character. For example,
     * "ab中" gives 3 + 1 = 4. Null or "" gives 0.
     */
    public static int getDisplayLength(String str) {
        int result = 0;
        if (!isEmpty(str)) {
            result = str.length();
            for (int i = 0; i < str.length(); i++) {
                if (isDoubleByte(str.charAt(i))) {
                    result++;
                }
            }
        }
        return result;
    }

    public void setCallback(LengthListener callback) {
        this.callback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int destLength = getDisplayLength(dest.subSequence(dstart, dend)
                .toString());
        int destTotal = getDisplayLength(dest.toString());
        int inputDisplayLen = getDisplayLength(source.subSequence(start, end)
                .toString());

        // This is the width of the existing text without the span being replaced. With maxLength
        // 10 and 8 units already present, remainingLength is 2.
        int currentLength = destTotal - destLength;
        int remainingLength = maxLength - currentLength;
        if (callback != null) {
            callback.onRemainingChanged(remainingLength);
        }

        // Following the InputFilter contract, returning "" rejects the whole insertion.
        if (remainingLength <= 0) {
            if (callback != null) {
                callback.onLimitReached();
            }
            return "";
        }

        // In the example above, inserting "中中" (4 units) keeps only part of it: the first char
        // brings keepCount to 2, which is not over 2, and the second brings it to 4, which breaks
        // at i = start + 1, so "中" is returned.
        if (remainingLength < inputDisplayLen) {
            int keepCount = 0;
            int i;
            for (i = start; i <= end; i++) {
                if (isDoubleByte(source.charAt(i))) {
                    keepCount += 2;
                } else {
                    keepCount += 1;
                }
                if (keepCount > remainingLength) {
                    break;
                }
            }
            if (callback != null) {
                callback.onLimitReached();
            }
            return source.subSequence(start, i);
        }
        // Returning null accepts the source unchanged.
        return null;
    }

    public static interface LengthListener {
        void onRemainingChanged(int length);

        void onLimitReached();
    }
}
