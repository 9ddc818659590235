/*
 * Parses JSON message payloads into ImageMessage (image, msg, video) and AudioInfo (audio,
 * duration). Parse failures are printed and yield an object with null fields instead of an
 * exception.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class MessageParser {
    public static ImageMessage parseImageMsg(String content) {
        Logger.debug(" ** content = " + content);
        // Empty or null content gives null here, unlike parseAudioMsg, which always returns an
        // object.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        ImageMessage imageMsg = new ImageMessage();
        try {
            JSONObject object = JSONObject.parseObject(content);
            if ( object != null ) {
                imageMsg.image = object.getString("image");
                Logger.debug(" **** imageMsgBO.image = " + imageMsg.image);
                imageMsg.msg = object.getString("msg");
                Logger.debug(" **** imageMsgBO.msg = " + imageMsg.msg);
                imageMsg.video = object.getString("video");
                Logger.debug(" **** imageMsgBO.video = " + imageMsg.video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageMsg;
    }

    public static AudioInfo parseAudioMsg(String content) {
        // Created before parsing, so the caller always gets a non-null result, even for null or
        // bad content.
        AudioInfo audioMsg = new AudioInfo();
        try {
            JSONObject object = JSONObject.parseObject(content);
            if ( object != null ) {
                audioMsg.audio = object.getString("audio");
                audioMsg.duration = object.getString("duration");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return audioMsg;
    }
}
