/*
 * A serializable record for one recommended teacher, and each new instance starts with isSelected
 * set to true.
 */
package com.cyvaza.android.live.account.model;

import java.io.Serializable;

public class RecommendTeacherBO implements Serializable {
    public String avatar;
    public String label;
    public String nickname;
    public long uid;
    public boolean isSelected = true;
}
