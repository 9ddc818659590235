/*
 * Collects the fields of a teacher application into one BecomeTeacherInfo and submits them as a
 * single multipart request. Each set…Intent method opens an input screen for a result under its
 * own request code, and the matching get… method, called with the result intent, copies the
 * returned value both into the view and into mInfo. The recorded video and the certificate photos
 * are also queued as file entries in mInfo.list. submit checks the required fields in a fixed
 * order, shows a toast for the first empty one, and otherwise posts all text fields plus every
 * queued file. attachView must run first, since it creates the empty BecomeTeacherInfo that the
 * other methods fill.
 */
package com.cyvaza.android.live.center.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.AgreementActivity;
import com.cyvaza.android.live.center.activity.BecomeTeacherMvpView;
import com.cyvaza.android.live.center.activity.IntroduceActivity;
import com.cyvaza.android.live.center.activity.LabelActivity;
import com.cyvaza.android.live.center.activity.TeachingDirectionActivity;
import com.cyvaza.android.live.center.model.BecomeTeacherInfo;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.FileUploadUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

import timber.log.Timber;

/**
 * <pre>
 *     desc   : 成为老师界面业务处理
 * </pre>
 */
public class BecomeTeacherPresenter implements Presenter<BecomeTeacherMvpView> {

    /**
     * Holds every value entered so far; recreated empty on each attachView, so detaching and
     * attaching again discards earlier input.
     */
    private BecomeTeacherInfo mInfo;
    private BecomeTeacherMvpView mMvpView;

    @Override
    public void attachView(BecomeTeacherMvpView mvpView) {
        mMvpView = mvpView;
        mInfo = new BecomeTeacherInfo();
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    //录制视频
    public void RecordVideo() {
        //录制视频
        Intent intent = FileUploadUtils.startRecordVideo();
        // 12 is the request code under which the recording result comes back to the view; the
        // popup is closed right after launching.
        mMvpView.startActivityForResult(intent, 12);
        mMvpView.dismissPopup();
    }


    //播放视频
    public void playVideo() {
        // The path is read from the static field FileUploadUtils.mVideoPath rather than from this
        // presenter; when it is null or empty nothing is played.
        String path = FileUploadUtils.mVideoPath;
        if (!TextUtils.isEmpty(path)) {
            Intent intent = FileUploadUtils.startPlayVideo(path);
            mMvpView.startActivity(intent);
        }
    }

    //获取视频预览图
    public void getPreview(Intent data) {
        //判断视频播放时间
        if (mMvpView.getVideoTime(data) < 10) {
            // Recordings the view reports as shorter than 10 are rejected with a toast and nothing
            // is stored, so mInfo.video stays unset and submit keeps refusing.
            mMvpView.showToast(AppUtils.getString(R.string.live_less10));
        } else {

            mMvpView.showPreview();
            // The frame returned by getFrameAtTime() of the recorded file becomes the preview
            // bitmap.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String videoPath = FileUploadUtils.mVideoPath;
            mmr.setDataSource(videoPath);
            Bitmap bitmap = mmr.getFrameAtTime();
            try {
                // A failure while releasing the retriever is only logged, so the preview is still
                // shown.
                mmr.release();
            } catch (Exception e) {
                Timber.e(e);
            }
            mMvpView.setVideoBitmap(bitmap);

            //设置文件info
            String fileName = FileUploadUtils.getNameFromPath(videoPath);
            // The same file name goes into mInfo.video and into the file entry, so the video field
            // and the uploaded file part name match.
            mInfo.video = fileName;
            BecomeTeacherInfo.FileInfo fileInfo = new BecomeTeacherInfo.FileInfo();
            fileInfo.files = new File(videoPath);
            fileInfo.types = "video";
            fileInfo.filenames = fileName;
            // Each accepted recording appends another video entry; earlier video entries stay in
            // the list, unlike image entries, which getCertificatePhoto replaces.
            mInfo.list.add(fileInfo);
        }
    }

    /**
     * Matches the tapped popup item's text against localized string resources to pick the type
     * code; text matching none of the three leaves the previous code in mInfo while the view still
     * shows the new text.
     */
    public void selectCertificateType(View v) {
        TextView tv = (TextView) v;
        String type = tv.getText().toString();
        mMvpView.setCertificateType(type);
        mMvpView.dismissPopup();

        //设置type对应的证件号码编号
        //证件类型(1、 大陆身份证; 2、 护照; 3、 台湾同胞证)
        if (type.equals(mMvpView.getContext().getString(R.string.live_id_card))) {
            mInfo.certificate_type = "1";
        } else if (type.equals(mMvpView.getContext().getString(R.string.live_passport))) {
            mInfo.certificate_type = "2";
        } else if (type.equals(mMvpView.getContext().getString(R.string.live_taiwan_compatriots_certificate))) {
            mInfo.certificate_type = "3";
        }
    }

    //获取证件号码号码
    public void getCertificateNumber(Intent data) {
        String number = data.getStringExtra("certificateNumber");
        // A null extra means nothing was returned, so the view and mInfo keep their earlier
        // values; the name, introduction and contact handlers follow the same rule.
        if (number != null) {
            mMvpView.setCertificateNumber(number);
            mInfo.certificate_no = number;
        }
    }

    //获取证件号码姓名
    public void getCertificateName(Intent data) {
        String name = data.getStringExtra("certificateName");
        if (name != null) {
            mMvpView.setCertificateName(name);
            mInfo.realname = name;
        }
    }

    //设置自我介绍
    public void setIntroduceIntent() {
        Intent intent = new Intent(mMvpView.getContext(), IntroduceActivity.class);
        intent.putExtra("handle", "identify");
        // The "handle" extra set to "identify" is passed to the introduction, direction and label
        // screens alike; 8 is this screen's request code.
        mMvpView.startActivityForResult(intent, 8);
    }

    //获取自我介绍
    public void getIntroduction(Intent data) {
        String introduction = data.getStringExtra("selfIntroduction");
        if (introduction != null) {
            mMvpView.setIntroduction(introduction);
            mInfo.introduce = introduction;
        }
    }


    //选择教学方向
    public void setTeachingDirectionIntent() {
        Intent intent = new Intent(mMvpView.getContext(), TeachingDirectionActivity.class);
        intent.putExtra("handle", "identify");
        mMvpView.startActivityForResult(intent, 10);
    }

    //获取教学方向
    public void getTeachingDirection(Intent data) {
        String direction = data.getStringExtra("teachingDirection");
        String directionId = data.getStringExtra("teachingDirectionId");
        // Both the display text and its id must be non-empty. The view shows the text while mInfo
        // keeps only the id, which is what submit sends.
        if (!TextUtils.isEmpty(direction) && !TextUtils.isEmpty(directionId)) {
            mMvpView.setTeachingDirection(direction);
            mInfo.teaching_direction = directionId;
        }
    }

    //设置标签
    public void setLableIntent() {
        Intent intent = new Intent(mMvpView.getContext(), LabelActivity.class);
        intent.putExtra("handle", "identify");
        mMvpView.startActivityForResult(intent, 9);
    }

    //获取标签
    public void getLable(Intent data) {
        String label = data.getStringExtra("label");
        String labelId = data.getStringExtra("labelId");
        // Same rule as for teaching direction: the label text is shown and only labelId is stored.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(labelId)) {
            mMvpView.setLable(label);
            mInfo.label = labelId;
        }
    }

    /**
     * Joins the country code and number for display only; mInfo keeps the two separately.
     */
    public void getContactNumber(Intent data) {
        String number = data.getStringExtra("contactNumber");
        String code = data.getStringExtra("countryCode");
        if (number != null) {
            if (!"".equals(number)) {
                // For code "+1" and number "5550100" the view shows "+15550100".
                String contactNumber = code + number;
                mMvpView.setContactNumber(contactNumber);
            } else {
                // An empty number is shown without the code and still stored as empty, so submit
                // then reports the contact number as missing.
                mMvpView.setContactNumber(number);
            }
            // substring(1) drops the code's first character, so "+1" is stored as "1". The
            // countryCode extra must be present here even when the number is empty.
            mInfo.nation_code = code.substring(1);
            mInfo.contact_number = number;
        }
    }

    //设置协议
    public void setAgreementIntent() {
        Intent intent = new Intent(mMvpView.getContext(), AgreementActivity.class);
        // Chooses the agreement page from the default locale: Chinese with country CN gets one
        // page, any other Chinese locale a second, and every other language a third. The country
        // is lowercased so "CN" matches "cn".
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country = l.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                intent.putExtra("webView", "http://res.example/live/resource/system/protocol-teacher.html");
            } else {
                intent.putExtra("webView", "http://res.example/live/resource/system/protocol-teacher-ft.html");
            }
        } else {
            intent.putExtra("webView", "http://res.example/live/resource/system/protocol-teacher-en.html");
        }
        mMvpView.startActivity(intent);
    }

    //获取其他证明照片
    @SuppressWarnings("unchecked")
    public void getCertificatePhoto(Intent data) {
        // The photo paths arrive as a serializable list under "certificatePhoto" and are shown in
        // the view before anything is stored.
        List<String> pathList = (List<String>) data.getSerializableExtra("certificatePhoto");
        mMvpView.setCertificatePhoto(pathList);

        // An empty list changes only the view; mInfo keeps its earlier image entries and
        // more_certificate.
        if (pathList.size() > 0) {
            // Walks backwards so removing an entry doesn't shift indices still to be visited. All
            // earlier image entries go, so a new selection replaces the old one while video
            // entries stay.
            for (int i = mInfo.list.size() - 1; i >= 0; i--) {
                if ("image".equals(mInfo.list.get(i).types)) {
                    mInfo.list.remove(i);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                String fileName = FileUploadUtils.getNameFromPath(path);
                sb.append(fileName + ",");

                //将文件封装到FileInfo
                BecomeTeacherInfo.FileInfo fileInfo = new BecomeTeacherInfo.FileInfo();
                fileInfo.files = new File(path);
                fileInfo.types = "image";
                fileInfo.filenames = fileName;
                mInfo.list.add(fileInfo);
            }
            // Cuts the trailing comma, so file names n1 and n2 give "n1,n2".
            mInfo.more_certificate = sb.substring(0, sb.length() - 1);
        }
    }


    public void submit() {
        // Required fields are checked in this order and only the first empty one is reported;
        // introduce, nation_code and the certificate photos are not checked.
        if (TextUtils.isEmpty(mInfo.video)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_record_video));
        } else if (TextUtils.isEmpty(mInfo.certificate_type)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_fill_certificate_type));
        } else if (TextUtils.isEmpty(mInfo.certificate_no)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_fill_certificate_no));
        } else if (TextUtils.isEmpty(mInfo.realname)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_fill_certificate_name));
        } else if (TextUtils.isEmpty(mInfo.teaching_direction)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_fill_teaching_direction));
        } else if (TextUtils.isEmpty(mInfo.label)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_fill_label));
        } else if (TextUtils.isEmpty(mInfo.contact_number)) {
            mMvpView.showToast(mMvpView.getContext().getString(R.string.live_please_fill_contact_number));
        } else {//提交
            mMvpView.showDefaultLoading();
            RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/v2/account/identify/submit");
            // Multipart is needed because file parts are added next to the text fields.
            params.setMultipart(true);
            params.addBodyParameter("realname", mInfo.realname);
            params.addBodyParameter("introduce", mInfo.introduce);
            params.addBodyParameter("teaching_direction", mInfo.teaching_direction);
            params.addBodyParameter("label", mInfo.label);
            params.addBodyParameter("nation_code", mInfo.nation_code);
            params.addBodyParameter("contact_number", mInfo.contact_number);
            params.addBodyParameter("video", mInfo.video);
            params.addBodyParameter("certificate_type", mInfo.certificate_type);
            params.addBodyParameter("certificate_no", mInfo.certificate_no);

            //设置文件的内容
            for (int i = 0; i < mInfo.list.size(); i++) {
                // Each file adds a files part plus matching types and filenames values, so the
                // three stay aligned by position. Videos are always labelled video/mpeg4 and
                // images image/jpeg.
                BecomeTeacherInfo.FileInfo fileInfo = mInfo.list.get(i);
                if (fileInfo.types.equals("video")) {
                    params.addBodyParameter("files", fileInfo.files, "video/mpeg4", fileInfo.filenames);
                    params.addBodyParameter("types", "video");
                    params.addBodyParameter("filenames", fileInfo.filenames);
                } else if (fileInfo.types.equals("image")) {
                    params.addBodyParameter("files", fileInfo.files, "image/jpeg", fileInfo.filenames);
                    params.addBodyParameter("types", "image");
                    params.addBodyParameter("filenames", fileInfo.filenames);
                }
            }

            // more_certificate is sent only when photos were chosen.
            if (!TextUtils.isEmpty(mInfo.more_certificate)) {
                params.addBodyParameter("more_certificate", mInfo.more_certificate);
            }

            HttpUtils.getDataFromNetwork(mMvpView.getContext(), params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
                @Override
                public void getDataSuccess(GsonDefault result) {
                    Timber.d("" + result.getCode());
                    Timber.d(result.getMsg());
                    mMvpView.dismissLoading();
                    // Loading is hidden for any result, but the screen closes only when the code
                    // is 0; other codes leave the form open with all input kept.
                    if (result.getCode() == 0) {
                        mMvpView.showToast(mMvpView.getContext().getString(R.string.live_certificate_info_submit_success));
                        mMvpView.finish();
                    }
                }
            });
        }
    }
}
