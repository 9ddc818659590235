/*
 * Response model whose content carries one user's preference record: a uid, three int alert
 * settings and a language string. JsonResponseParser is named as the parser, and content is
 * reached only through its accessor pair.
 */
package com.cyvaza.android.live.center.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class GsonSetting extends GsonDefault {
    /**
     * Null until setContent runs or parsing fills it; getContent hands back the same object, so
     * edits through it change this response.
     */
    private ContentEntity content;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private int uid;
        /**
         * The three alert fields are ints, and their setters accept any value without a range
         * check.
         */
        private int voice_alert;
        private int shake_alert;
        private int push_alert;
        /**
         * Free text; nothing here checks it against a set of language codes.
         */
        private String language;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVoice_alert(int voice_alert) {
            this.voice_alert = voice_alert;
        }

        public void setShake_alert(int shake_alert) {
            this.shake_alert = shake_alert;
        }

        public void setPush_alert(int push_alert) {
            this.push_alert = push_alert;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getUid() {
            return uid;
        }

        public int getVoice_alert() {
            return voice_alert;
        }

        public int getShake_alert() {
            return shake_alert;
        }

        public int getPush_alert() {
            return push_alert;
        }

        public String getLanguage() {
            return language;
        }
    }
}
