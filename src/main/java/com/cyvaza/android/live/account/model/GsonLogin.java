/*
 * Carries the content of a login reply: the login uid and token, and the list of recommended
 * teachers. JsonResponseParser is named as its parser by the annotation, and GsonDefault is its
 * base. Apart from that it is only fields with getters and setters.
 */
package com.cyvaza.android.live.account.model;

import com.cyvaza.android.core.http.JsonResponseParser;
import com.cyvaza.android.live.common.model.GsonDefault;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 登录结果 (legacy API): the login uid and token, and the teachers recommended to a new user.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonLogin extends GsonDefault {
    private ContentEntity content;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Field names keep their snake_case form, and the accessors carry the same names.
     */
    public static class ContentEntity {
        /**
         * Declared as int, while each recommended teacher's uid is a long.
         */
        private int login_uid;
        private String login_token;
        /**
         * Each entry's isSelected flag is what marks that teacher as chosen for the batch follow.
         */
        private List<RecommendTeacherEntity> recommendTeacher;

        public int getLogin_uid() {
            return login_uid;
        }

        public void setLogin_uid(int login_uid) {
            this.login_uid = login_uid;
        }

        public String getLogin_token() {
            return login_token;
        }

        public void setLogin_token(String login_token) {
            this.login_token = login_token;
        }

        public List<RecommendTeacherEntity> getRecommendTeacher() {
            return recommendTeacher;
        }

        public void setRecommendTeacher(List<RecommendTeacherEntity> recommendTeacher) {
            this.recommendTeacher = recommendTeacher;
        }

        /**
         * A recommended teacher; preselected for the batch follow.
         */
        public static class RecommendTeacherEntity extends RecommendTeacherBO {
            /**
             * Adds no fields of its own: these accessors read and write uid, avatar, nickname,
             * label and isSelected, which are declared in RecommendTeacherBO and must stay visible
             * to this subclass.
             */
            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * The is-prefixed name is kept in both accessors, getIsSelected and setIsSelected.
             */
            public boolean getIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}
