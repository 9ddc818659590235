/*
 * Presenter behind a certificate form for a VIP application. It fills the view from a record
 * stored per logged-in user, opens one editing screen per field, and writes each returned value
 * back to the record and the view. attachView must run before initFromIntent, because
 * initFromIntent reads the DAO and the view that attachView sets; the open and result methods then
 * read the certificateInfo loaded there. submit checks the record, then either hands it back to
 * the caller or uploads it as a multipart POST on a background thread, depending on the handle
 * extra. The upload callbacks test view for null, so after detachView they leave the UI alone.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.core.db.BecomeVipInfoEntityDao;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CertificateNameActivity;
import com.cyvaza.android.live.center.activity.CertificateNumberActivity;
import com.cyvaza.android.live.center.activity.InstitutionActivity;
import com.cyvaza.android.live.center.activity.JobTitleVipActivity;
import com.cyvaza.android.live.center.activity.UploadCertificationActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Holds one editable record for the screen's lifetime, and each field change is saved at once with
 * infoDao.update, so initFromIntent can reload the edits later by user id.
 */
public class VipCertificatePresenter {

    /**
     * Null after detachView; the async callbacks check it before each UI call.
     */
    private CertificateView view;

    private BecomeVipInfo certificateInfo; //certificate 证书
    /**
     * Set in attachView, not at construction, so initFromIntent and every result handler need
     * attachView to have run first.
     */
    private BecomeVipInfoEntityDao infoDao;
    /**
     * Once validation passes, an empty value or any value other than these two makes submit throw.
     */
    private String handleType;//处理方式 modify 或 identify
    /**
     * Local paths of the last chosen photos, handed back to the upload screen by
     * openUploadCertificate; null until loaded from the record or returned in onPhotosResult.
     */
    private ArrayList<String> photoPaths; //多照片
    /**
     * Appended to the configured API base URL and used only by submitModify.
     */
    String identifyUrl = "account/vip/identify/submit";

    /**
     * Makes no network call: the whole record goes back to the caller under become_vip with
     * RESULT_OK, and the screen closes.
     */
    private void submitIdentify() {
        Intent result = new Intent();
        result.putExtra("become_vip", certificateInfo);
        view.setResult(Activity.RESULT_OK, result);
        view.finish();
    }

    /**
     * Shows the progress dialog on the calling thread, then builds and sends the request inside
     * AsyncTask.execute; onSuccess, onError and onCancelled each dismiss that dialog.
     */
    private void submitModify() {
        view.showProgressDialog();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + identifyUrl);
                request.setMultipart(true);
                // Connect timeout is in milliseconds (60 s), with up to three retries.
                request.setConnectTimeout(60000);
                request.setMaxRetryCount(3);
                request.addParam("certificate_type", String.valueOf(certificateInfo.certificateType));
                request.addParam("certificate_no", certificateInfo.certificateNumber);
                request.addParam("certificate_name", certificateInfo.certificateName);
                request.addParam("office_name", certificateInfo.officeName);
                request.addParam("job_title", certificateInfo.jobTitle);
                // Comma-joined upload names built in onPhotosResult.
                request.addParam("more_certificate", certificateInfo.moreCertificate);
                List<ImageInfo> imageInfoList = certificateInfo.getImageInfoList();
                if (imageInfoList != null && imageInfoList.size() > 0) {
                    for (int i = 0; i < imageInfoList.size(); i++) {
                        ImageInfo imageInfo = imageInfoList.get(i);
                        // Null entries and entries without a local path are skipped, and so are
                        // paths whose file no longer exists, so fewer files can be sent than the
                        // list holds.
                        if (imageInfo == null || imageInfo.filePath == null)
                            continue;
                        File member = new File(imageInfo.filePath);
                        if (member.exists()) {
                            // Each file part is paired with one types value and one filenames
                            // value, so the repeated params stay in the same order as the files;
                            // the upload name is also the part's file name.
                            request.addFile("files", member, "image/jpeg", imageInfo.uploadPath);
                            request.addParam("types", "image");
                            request.addParam("filenames", imageInfo.uploadPath);
                        }
                    }
                }
                ApiClient.applyDnsGuard(request);
                ApiClient.signRequest(request);
                x.http().post(request, new Callback.ProgressCallback<ApiResponse>() {
                    // Makes setUploadTotal fire once, on the first non-skipped progress event;
                    // later events only update the current count.
                    private boolean totalReported;

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean skip) {
                        if (!skip && view != null) {
                            if (!totalReported) {
                                view.setUploadTotal(total);
                                totalReported = true;
                            }
                            view.setUploadProgress(current);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse apiResponse) {
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                        // Codes 0 and 213 are both handled as success: VIP status is set to 0 and
                        // the screen closes. -3 and 208 show a toast and keep the screen open; any
                        // other code only dismisses the dialog, leaving the form as it was.
                        switch (apiResponse.code) {
                            case 0:
                            case 213:
                                view.showToast(R.string.live_certificate_info_submit_success);
                                CurrentUser.setVipStatus(0);
                                view.finish();
                                break;
                            case -3:
                                ToastUtil.showResToast(R.string.live_tip_bad_server);
                                break;
                            case 208:
                                // 需要重新登录
                                ToastUtil.showResToast(R.string.live_tip_relogin);
                                CurrentUser.logout();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean inCallback) {

                        if (view == null)
                            return;

                        view.dismissProgressDialog();
                        // Every failure is reported as an event and written to the logger with a
                        // fixed prefix; IO errors are also logged as throwables.
                        AppHelper.reportEvent("apply_vip_failed", throwable.toString());
                        if (throwable instanceof IOException) {
                            AppLog.logThrowable(throwable);
                        }
                        Logger.log("\u52a0V\u7533\u8bf7\u5931\u8d25\uff1a" + throwable.toString());
                        // The positive button calls submitModify again, which shows the progress
                        // dialog and rebuilds the whole request from the current record; the
                        // negative button just closes the dialog.
                        new CancelConfirmDialog().setContent(R.string.live_submit_error_try_again).setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                submitModify();
                            }
                        }).setNegativeButton(R.string.live_cancel).show(view.getSupportFragmentManager());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException exception) {
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
    }

    /**
     * Pending upload callbacks still run after this but return early, because they check view
     * first.
     */
    public void detachView() {
        view = null;
    }

    /**
     * A type of 0 counts as unset in both initFromIntent and submit, so only a nonzero index
     * passes validation.
     */
    public void setCertificateType(int index) {
        certificateInfo.certificateType = index;
        infoDao.update(certificateInfo);
    }

    /**
     * Loads the record keyed by the logged-in uid. When none exists, a blank one is inserted so
     * that later update calls target a stored row. Only a nonzero type and non-empty fields are
     * pushed to the view.
     */
    public void initFromIntent(Intent data) {
        // 处理方式：modify 或 identify
        handleType = data.getStringExtra("handle");
        //设置证书信息
        certificateInfo = DaoManager.getInstance().getBecomeVipDao().load(Long.valueOf(CurrentUser.getLoginUid()));
        if (certificateInfo != null) {
            // Runs before anything reads getImageInfoList for this record, including the size
            // check in submit.
            certificateInfo.loadImageInfoList();
            int certificateType = certificateInfo.certificateType;
            if (certificateType != 0)
                view.showCertificateType(certificateType);
            String certificateNumber = certificateInfo.certificateNumber;
            if (!TextUtils.isEmpty(certificateNumber))
                view.showCertificateNumber(certificateNumber);
            String certificateName = certificateInfo.certificateName;
            if (!TextUtils.isEmpty(certificateName))
                view.showCertificateName(certificateName);
            String officeName = certificateInfo.officeName;
            if (!TextUtils.isEmpty(officeName))
                view.showInstitution(officeName);
            String jobTitle = certificateInfo.jobTitle;
            if (!TextUtils.isEmpty(jobTitle))
                view.showJobTitle(jobTitle);
            // Also seeds photoPaths, so openUploadCertificate passes the saved selection.
            if (certificateInfo.localePath != null)
                view.showPhotos(photoPaths = certificateInfo.localePath);
        } else {
            //插入
            certificateInfo = new BecomeVipInfo();
            infoDao.insert(certificateInfo);
        }
    }

    public void attachView(CertificateView view) {
        this.view = view;
        infoDao = DaoManager.getInstance().getBecomeVipDao();
    }

    /**
     * Sends the current paths, which may be null, and a data value of 3.
     */
    public void openUploadCertificate() {
        Intent intent = new Intent(view.getContext(), UploadCertificationActivity.class);
        intent.putStringArrayListExtra("certificatePhoto", photoPaths);
        intent.putExtra("data", 3);
        view.startActivityForResult(intent, CenterConstants.RequestCode.UPLOAD_MORE_CERTIFICATION);
    }

    /**
     * A missing intent or an empty value is ignored and keeps the previous number; otherwise the
     * value is saved first, then shown.
     */
    public void onCertificateNumberResult(Intent data) {
        if (data != null) {
            String certificateNumber = data.getStringExtra("certificateNumber");
            if (!TextUtils.isEmpty(certificateNumber)) {
                certificateInfo.certificateNumber = certificateNumber;
                infoDao.update(certificateInfo);
                view.showCertificateNumber(certificateNumber);
            }
        }
    }

    /**
     * Checks fields in form order and stops at the first gap with one toast; a null record gets
     * the same toast as a missing type. Example: type, number, name, institution and title set but
     * only two images gives the at-least-3-pictures toast; three or more go on to the handleType
     * dispatch.
     */
    public void submit() {
        if (certificateInfo == null)
            view.showToast(R.string.live_selecet_certificate_type);
        else if (certificateInfo.certificateType == 0)
            view.showToast(R.string.live_selecet_certificate_type);
        else if (TextUtils.isEmpty(certificateInfo.certificateNumber))
            view.showToast(R.string.live_please_enter_certificate_number);
        else if (TextUtils.isEmpty(certificateInfo.certificateName))
            view.showToast(R.string.live_please_fill_certificate_name);
        else if (TextUtils.isEmpty(certificateInfo.officeName))
            view.showToast(R.string.live_please_enter_institution);
        else if (TextUtils.isEmpty(certificateInfo.jobTitle))
            view.showToast(R.string.live_please_enter_job_title);
        else if (certificateInfo.getImageInfoList() == null)
            view.showToast(AppHelper.getString(R.string.live_at_least_number_pics, new Object[]{3}));
        else if (certificateInfo.getImageInfoList().size() < 3)
            view.showToast(AppHelper.getString(R.string.live_at_least_number_pics, new Object[]{3}));
        else {
            // Reached only after validation, so a missing handle extra shows up when submitting,
            // not when the screen loads.
            if (TextUtils.isEmpty(handleType))
                throw new RuntimeException("\u5fc5\u987b\u6307\u5b9a\u5904\u7406\u65b9\u5f0fhandle");
            if (handleType.equals("modify"))
                submitModify();
            else if (handleType.equals("identify"))
                submitIdentify();
            else
                throw new RuntimeException("\u6ca1\u6709\u8fd9\u79cd\u5904\u7406\u65b9\u5f0f\uff0chandle\u5f02\u5e38\uff01");
        }
    }

    /**
     * Same pattern as onCertificateNumberResult, reading the certificateName key.
     */
    public void onCertificateNameResult(Intent data) {
        if (data != null) {
            String certificateName = data.getStringExtra("certificateName");
            if (!TextUtils.isEmpty(certificateName)) {
                certificateInfo.certificateName = certificateName;
                infoDao.update(certificateInfo);
                view.showCertificateName(certificateName);
            }
        }
    }

    /**
     * Sends the current number under the data key; the reply is handled by
     * onCertificateNumberResult.
     */
    public void openCertificateNumber() {
        Intent intent = new Intent(view.getContext(), CertificateNumberActivity.class);
        intent.putExtra("data", certificateInfo.certificateNumber);
        view.startActivityForResult(intent, CenterConstants.RequestCode.CERTIFICATE_NUMBER);
    }

    /**
     * Reads the institution key and stores it as officeName.
     */
    public void onInstitutionResult(Intent data) {
        if (data != null) {
            String institution = data.getStringExtra("institution");
            if (!TextUtils.isEmpty(institution)) {
                certificateInfo.officeName = institution;
                infoDao.update(certificateInfo);
                view.showInstitution(institution);
            }
        }
    }

    /**
     * Sends the current name under the data key.
     */
    public void openCertificateName() {
        Intent intent = new Intent(view.getContext(), CertificateNameActivity.class);
        intent.putExtra("data", certificateInfo.certificateName);
        view.startActivityForResult(intent, CenterConstants.RequestCode.CERTIFICATE_NAME);
    }

    /**
     * Reads job_title_vip, unlike the other handlers, whose keys match the field name.
     */
    public void onJobTitleResult(Intent data) {
        if (data != null) {
            String jobTitle = data.getStringExtra("job_title_vip");
            if (!TextUtils.isEmpty(jobTitle)) {
                certificateInfo.jobTitle = jobTitle;
                infoDao.update(certificateInfo);
                view.showJobTitle(jobTitle);
            }
        }
    }

    /**
     * Sends the current office name under the data key, with request code 22.
     */
    public void openInstitution() {
        Intent intent = new Intent(view.getContext(), InstitutionActivity.class);
        intent.putExtra("data", certificateInfo.officeName);
        view.startActivityForResult(intent, 22);
    }

    /**
     * Replaces the record's images rather than merging them: each returned path becomes a new
     * ImageInfo whose upload name is prefix + index + .jpg. Example: prefix P and three paths give
     * P0.jpg, P1.jpg and P2.jpg, and moreCertificate becomes P0.jpg,P1.jpg,P2.jpg. It reads data
     * without a null check and needs certificateInfo to be loaded.
     */
    public void onPhotosResult(Intent data) {
        photoPaths = data.getStringArrayListExtra("certificatePhoto");
        view.showPhotos(photoPaths);
        List<ImageInfo> imageInfos = new ArrayList<>();
        certificateInfo.localePath = photoPaths;
        if (photoPaths != null && photoPaths.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // One prefix per result, so the names in a batch share it and differ only by index.
            String prefix = MediaFileUtil.generateFileName();
            for (int i = 0; i < photoPaths.size(); i++) {
                String filePath = photoPaths.get(i);
                String uploadPath = prefix + i + ".jpg";
                stringBuilder.append(uploadPath + ",");

                ImageInfo imageInfo = new ImageInfo();
                imageInfo.filePath = filePath;
                imageInfo.uploadPath = uploadPath;
                imageInfo.type = ImageInfo.UPLOAD_MORE_FIRST;
                imageInfos.add(imageInfo);
            }
            // Removes the trailing comma; the builder is non-empty here because the list has at
            // least one path.
            String moreCertificate = stringBuilder.substring(0, stringBuilder.length() - 1);
            certificateInfo.moreCertificate = moreCertificate;
        } else
            certificateInfo.moreCertificate = "";
        certificateInfo.setImageInfoList(imageInfos);
        infoDao.update(certificateInfo);
    }

    /**
     * Sends the current job title under the data key, with request code 23.
     */
    public void openJobTitle() {
        Intent intent = new Intent(view.getContext(), JobTitleVipActivity.class);
        intent.putExtra("data", certificateInfo.jobTitle);
        view.startActivityForResult(intent, 23);
    }
}
