/*
 * Pairs a title with a content text; the two-argument constructor sets both, the empty one leaves
 * them null.
 */
package com.cyvaza.android.live.main.bean;

import com.cyvaza.android.core.http.BaseModel;

public class UserIntroduce extends BaseModel {
    public String title;
    public String content;

    public UserIntroduce() {
    }

    public UserIntroduce(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
