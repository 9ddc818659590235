/*
 * Removes blank lines, including lines of one to three spaces, by collapsing each
 * newline-whitespace-newline run into one newline, longest run first.
 */
package unnamed;

public class TextFormatUtil {
    /**
     * 删除全部空行(包含有空格的空行)
     */
    public static String removeBlankLines(String text) {

        String result = text;
        result = collapseSeparator(result, "\n" + "   " + "\n");
        result = collapseSeparator(result, "\n" + "  " + "\n");
        result = collapseSeparator(result, "\n" + " " + "\n");
        result = collapseSeparator(result, "\n" + "\n");

        return result;
    }

    /**
     * Repeats until no match remains, because one pass can create new matches. For example,
     * "\n\n\n" becomes "\n\n" after one pass and "\n" after the next.
     */
    private static String collapseSeparator(String result, String regex) {
        boolean isContain;
        result = result.replaceAll(regex, "\n");
        isContain = result.contains(regex);
        if (isContain) {
            result = collapseSeparator(result, regex);
        }
        return result;
    }
}
