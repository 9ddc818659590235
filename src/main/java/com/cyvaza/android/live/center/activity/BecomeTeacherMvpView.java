/*
 * Lets a presenter fill the teacher-application screen: introduction, teaching direction, label,
 * contact and certificate fields and the certificate photo list. It can also show a preview, read
 * a video's duration from a result Intent, show the video bitmap and dismiss the popup.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cyvaza.android.core.MvpView;

import java.util.List;

public interface BecomeTeacherMvpView extends MvpView {
    void finish();
    void setIntroduction(String introduction);
    void setTeachingDirection(String teachingDirection);
    void setLable(String lable);
    void setContactNumber(String contact);
    void setCertificateNumber(String number);
    void setCertificateType(String type);
    void setCertificateName(String name);
    void setCertificatePhoto(List<String> list);
    void showPreview();
    int getVideoTime(Intent data);
    void setVideoBitmap(Bitmap bitmap);
    void dismissPopup();
}
