/*
 * The reply's JSON is read by JsonResponseParser into a list of labels. Each label holds a string
 * id, a name and a client-side selected flag.
 */
package com.cyvaza.android.live.center.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the legacy /base/label/load: every label a teacher can pick.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonLabel extends GsonDefault {

    /**
     * Stays null until setContent is called, so readers should allow for a null list.
     */
    private List<ContentEntity> content;

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * One label. selected is not sent by the server: the pick screen sets it.
     */
    public static class ContentEntity {
        private String label_id;
        private String label_name;
        /**
         * Defaults to false, so no label starts out picked.
         */
        private boolean selected;

        public void setLabel_id(String label_id) {
            this.label_id = label_id;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Named setIsSelected rather than setSelected; callers must use this exact name.
         */
        public void setIsSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
