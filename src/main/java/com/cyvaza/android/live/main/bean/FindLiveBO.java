/*
 * Holds one live entry, and stringToJson fills imageMsg when a content string is JSON carrying
 * both an image and a msg key.
 */
package com.cyvaza.android.live.main.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class FindLiveBO {
    public String course_id;
    public long create_time;
    public String content;
    public ImageMsg imageMsg;
    public int teacher_uid;

    /**
     * Parses the argument, not the content field; imageMsg is created before parsing, so malformed
     * JSON leaves an empty ImageMsg, while empty or keyless input leaves imageMsg untouched.
     */
    public void stringToJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // only content carrying both keys is an image message
        if (content.indexOf("image") == -1 || content.indexOf("msg") == -1) {
            return;
        }
        try {
            imageMsg = new ImageMsg();
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject != null) {
                String image = jsonObject.optString("image");
                String msg = jsonObject.optString("msg");
                imageMsg.image = image;
                imageMsg.msg = msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
