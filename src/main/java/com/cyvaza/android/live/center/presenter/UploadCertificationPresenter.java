/*
 * Presenter for the certificate photo screen. It builds the list's source data, with a "default"
 * placeholder first followed by any photo entries stored for the current uid. It starts the
 * camera, album and crop screens through the attached view, using distinct request codes. On send
 * it strips the placeholder, stores the rest as a set under uid + CERTIFICATE_PHOTO, and returns
 * the list as the activity result. attachView must run before every method except getBaseList.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.core.util.TransformUtils;
import com.cyvaza.android.live.center.activity.UploadCertificationMvpView;
import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.common.util.FileUploadUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UploadCertificationPresenter implements Presenter<UploadCertificationMvpView> {
    private UploadCertificationMvpView mMvpView;

    @Override
    public void attachView(UploadCertificationMvpView mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    /**
     * 获得listview的未加载前原始数据源:'默认'+'previous'
     *
     * @return 原始数据源
     */
    public List<String> getBaseList() {
        // The placeholder sits at index 0, and sendAndSave depends on this when it removes index
        // 0.
        List<String> list = new ArrayList<>();
        list.add("default");
        Set<String> set = SharedPreferencesUtils.getStringSet(UserInfoUtils.getUid() + CenterConstants.Pref.CERTIFICATE_PHOTO);
        // Stored entries come from a set, so they hold no duplicates and their order is whatever
        // set2List produces.
        if (set != null && set.size() != 0) {            //之前存过资格证图片，加入数据源
            List<String> lastList = TransformUtils.set2List(set);
            list.addAll(lastList);
        }
        return list;
    }

    /**
     * 启动手机相机
     */
    public void startCamera() {
        Intent intent = FileUploadUtils.startCamera();
        // The request codes are 2 for camera, 1 for album and 3 for crop; the view's result
        // handling must use the same numbers. The popup closes once the launch is requested.
        mMvpView.startActivityForResult(intent, 2);
        mMvpView.dismissPopup();
    }

    /**
     * 启动手机相册
     */
    public void startPhotoAlbum() {
        Intent intent = FileUploadUtils.startPhotoAlbum();
        mMvpView.startActivityForResult(intent, 1);
        mMvpView.dismissPopup();
    }

    /**
     * 切割图片
     *
     * @param data 源图片数据源（已路径）
     */
    public void cropPhoto(Uri data, int widthPx) {
        Intent intent = FileUploadUtils.cropPhoto(data, widthPx);
        mMvpView.startActivityForResult(intent, 3); //可处理activityresult
    }

    /**
     * 发送后保存
     */
    public void sendAndSave() {
        List<String> list = mMvpView.getList();
        // Removes index 0, which getBaseList filled with the placeholder. Storing as a set drops
        // duplicates and order, while the extra sent back keeps the list as it is.
        list.remove(0);//去除"default"干扰选项
        //转为set保存
        Set<String> set = TransformUtils.list2Set(list);
        SharedPreferencesUtils.putStringSet(UserInfoUtils.getUid() + CenterConstants.Pref.CERTIFICATE_PHOTO, set);
        //以setResult方式把图片列表回传给上一个Activity
        Intent intent = new Intent();
        // putExtra needs a Serializable, so the list returned by getList must actually be one at
        // runtime.
        intent.putExtra("certificatePhoto", (Serializable) list);
        mMvpView.setResult(Activity.RESULT_OK, intent);
        mMvpView.finish();
    }

}
