/*
 * Turns comma-separated text into hashtags. "a,b" gives "#a #b " with a trailing space, "a" gives
 * "#a" with none, and empty or null input gives "".
 */
package unnamed;

import android.text.TextUtils;

public class HashTagFormatter {
    public static String toHashTags(String content) {
        String result = "";
        if (!TextUtils.isEmpty(content)) {
            if (content.indexOf(",") != -1) {
                // split drops trailing empty parts, so "a,b," yields the same two tags, while ",a"
                // keeps a bare "# " first.
                String[] contents = content.split(",");
                StringBuffer sb = new StringBuffer();
                for (String singleContent: contents) {
                    sb.append("#" + singleContent + " ");
                }

                result = sb.toString();

            } else {
                result = "#" + content;
            }
        }

        Logger.debug(" *** result = " + result);
        return result;
    }
}
