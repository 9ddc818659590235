/*
 * Turns a chat message type code plus its raw payload into display text. Some types ignore the
 * payload and use a fixed string resource. Others parse the payload as JSON and fill a formatted
 * resource from its fields. Any parse or lookup exception is swallowed, so the caller gets back
 * the content it passed in, and unknown types also return it unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;

public class ChatInfoFormatter {
    /**
     * Shorthand overload with no content, so types that read the payload end up returning null or
     * whatever their catch leaves.
     */
    public static String formatChatInfo(String type, String timeTxt) {
        return formatChatInfo( type, timeTxt, null, null);
    }

    public static String formatChatInfo(String type, String timeTxt, String content) {
        return formatChatInfo( type, timeTxt, content, null);
    }

    /**
     * timeTxt is used only by type 5502. content2 is read only by 802, as a fallback, and by 804,
     * where it takes priority.
     */
    public static String formatChatInfo(String type, String timeTxt, String content, String content2) {
        if ( "5502".equals(type) ) {
            // The passed content is discarded here. Every "[time]" in the resource is replaced, so
            // "ends at [time]" with timeTxt "20:00" gives "ends at 20:00".
            content = AppHelper.getString(R.string.live_chat_info_5502);
            if (!TextUtils.isEmpty(content) && content.indexOf("[time]") != -1) {
                content = content.replace("[time]", timeTxt);
            }

        } else if ( "5501".equals(type) ) {
            content = AppHelper.getString(R.string.live_chat_info_5501);

        } else if ( "INVTEACHFAILD".equals(type) ) {
            content = AppHelper.getString(R.string.live_chat_info_INVTEACHFAILD);

        } else if ( "TEACHERREFUSED".equals(type) ) {
            content = AppHelper.getString(R.string.live_chat_info_TEACHERREFUSED);

        } else if ( "701".equals(type) ) {
            try {
                JSONObject object = JSONObject.parseObject(content);
                // getIntValue yields 0 when the field is absent, which selects the 0-day text
                // below.
                int remainDay = object.getIntValue("remain_day");// 剩余天数
                String createrName = object.getString("nickname");// 创建者昵称
                String groupName = object.getString("group_name");// 小班名称

                String tail = "";
                // Any other remainDay leaves content as the raw JSON and tail as "", so the
                // original payload is returned unchanged.
                switch ( remainDay ) {
                    case 5:
                        tail = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                        content = AppHelper.getFormattedString(R.string.live_give_me_all_money_5days_txt, groupName, String.valueOf(remainDay));
                        break;

                    case 1:
                        tail = AppHelper.getString(R.string.live_give_me_all_money_last_txt);
                        content = AppHelper.getFormattedString(R.string.live_give_me_all_money_1day_txt, groupName, String.valueOf(remainDay));
                        break;

                    case 0:
                        tail = AppHelper.getString(R.string.live_give_me_all_money_buy_txt);
                        content = AppHelper.getFormattedString(R.string.live_give_me_all_money_0day_txt, createrName, groupName);
                        break;
                }

                // The tail is appended after the formatted sentence, so the 5-day text ends with
                // the "last" suffix and the 0-day text ends with the "buy" suffix.
                content = content + tail;

            } catch (Exception e) {

            }

        } else if ( "710".equals(type) ) {
            try {
                JSONObject object = JSONObject.parseObject(content);
                content = object.getString("title");
            } catch (Exception e) {

            }

        } else if ( "401".equals(type) ) {// 创建了小班
            content = AppHelper.getString(R.string.live_create_low_group_success);

        } else if ( "402".equals(type) ) {// 邀请进入小班
            try {
                JSONObject object = JSONObject.parseObject(content);
                content = AppHelper.getFormattedString(R.string.live_invitation_user_join_low_group,
                        object.getString("nickname"), object.getString("group_name"));
            } catch (Exception e) {

            }

        } else if ("802".equals(type)) { // 分享直播
            try {
                // Reads content first and falls back to content2 only when content is empty, which
                // is the reverse of the priority used by 804.
                JSONObject object = JSONObject.parseObject(!TextUtils.isEmpty(content) ? content : content2);
                content = AppHelper.getFormattedString(R.string.live_live_share_text, object.getString("nickname"), object.getString("title"));
            } catch (Exception e) {

            }

        } else if ("803".equals(type)) {
            // Wraps the raw content in a formatted resource without any parsing.
            content = AppHelper.getFormattedString(R.string.live_image_msg_803_txt, content);

        } else if ("804".equals(type)) {
            JSONObject object = null;
            try {
                // content2 is tried first, then content. Neither is parsed unless it looks like a
                // JSON object or array, so plain text leaves object null and content unchanged.
                if (GroupMessageParser.isJsonObjectOrArray(content2)) {
                    object = JSONObject.parseObject(content2);
                } else if (GroupMessageParser.isJsonObjectOrArray(content)) {
                    object = JSONObject.parseObject(content);
                }

                if (object != null) {
                    String title = object.getString("title");
                    int userType = object.getIntValue("user_type");

                    // user_type 2 picks one share text. Any other value, including a missing field
                    // that reads as 0, picks the student text.
                    if (userType == 2) {
                        content = AppHelper.getFormattedString(R.string.live_user_share_text, title);
                    } else {
                        content = AppHelper.getFormattedString(R.string.live_share_student_type, title);
                    }
                }
            } catch (Exception e) {

            }
        }
        // Unmatched types, and failed parses, return content exactly as it was received.
        return content;
    }
}
