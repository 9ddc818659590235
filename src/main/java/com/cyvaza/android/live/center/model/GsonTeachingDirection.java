/*
 * The reply is read by JsonResponseParser into a list of directions. Each direction holds a string
 * id, a name and a client-side selected flag.
 */
package com.cyvaza.android.live.center.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the legacy /base/theme/loadByLevel?level=2: the teaching directions (themes).
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonTeachingDirection extends GsonDefault {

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
     * One direction. selected is not sent by the server: the pick screen sets it.
     */
    public static class ContentEntity {
        private String id;
        private String name;
        /**
         * Defaults to false, so no direction starts out picked.
         */
        private boolean selected;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Named setIsSelected rather than setSelected, the same as the label entity's setter.
         */
        public void setIsSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
