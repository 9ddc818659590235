/*
 * Shared keys and settings: bundle extra keys, preference keys, the list page size, the local
 * asset name and media type tags, plus one URL holder whose HOST field picks the API base for
 * requests.
 */
package com.cyvaza.android.live.common.constant;

public interface CommonConstants {
    float BM_SCALE_WIDTH = 160;
    String PAGE_SIZE = "12";

    interface Bundle {
        String COURSE_INFO = "courseInfo";
        String COUNTRY = "country";
        String CHANGE_LANGUAGE = "changeLanguage";
        String WEB_VIEW = "webView";
        String SEARCHTEACHER = "searchTeacher";
        String COUNTRY_CODE = "countryCode";
    }

    interface Pref {
        String UID = "uid";
        String TOKEN = "token";
        String SIG = "sig";
        /**
         * Only a suffix: UserInfoUtils puts the uid in front of it, so each account keeps its own
         * teacher flag.
         */
        String IS_TEACHER = "is_teacher";
        String VOICE = "voice";
        String VIBRATION = "vibration";
        String LANGUAGE = "language";
        String NICKNAME = "nickname";
        String GENDER = "gender";
    }

    class URL {
        public final String HOST_ENV = "http://192.168.1.151:8080/liveapi/";
        public final String HOST_INNER = "http://192.168.1.28/liveapi/";
        public final String HOST_RELEASE = "http://api.streaming.example/live-api/";

        /**
         * Not final, so assigning Url.HOST anywhere switches the API base for every reader of the
         * shared instance.
         */
        public String HOST = HOST_RELEASE;

        public String USER_IMAGE_HOST = "http://res.streaming.example/live/resource/user/image";
    }

    /**
     * Fields of an interface are implicitly static and final, so this single URL instance is
     * shared across the app.
     */
    URL Url = new URL();
    String LOCAL_LIST = "LocalList.json";

    String TYPE_IMAGE = "image";
    String TYPE_VIDEO = "video";
}
