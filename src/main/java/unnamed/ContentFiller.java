/*
 * Returns content2 with every "[content]" replaced by content when content2 holds that marker,
 * otherwise content. For example, ("hi", "Say [content]!") gives "Say hi!".
 */
package unnamed;

import android.text.TextUtils;

public class ContentFiller {
    public static String fillContent( String content, String content2 ) {
        String resultContent = content;
        if ( !TextUtils.isEmpty(content2) && content2.indexOf("[content]") != -1 ) {
            resultContent = content2.replace("[content]", content);
        }
        return resultContent;
    }
}
