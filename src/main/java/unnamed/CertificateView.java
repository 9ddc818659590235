/*
 * Declares a certificate editing screen. It shows the certificate's photos, type, name, number,
 * institution and job title, and reports an upload through setUploadTotal and setUploadProgress
 * inside a progress dialog. It returns a result when done.
 */
package unnamed;

import java.util.List;

public interface CertificateView extends PageView {

    void showProgressDialog();

    void showPhotos(List<String> photos);

    void showCertificateType(int type);

    void setUploadTotal(long max);

    void showCertificateName(String content);

    void showCertificateNumber(String content);

    void showInstitution(String content);

    void finish();

    void showJobTitle(String content);

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void setUploadProgress(long progress);

    void dismissProgressDialog();

    void setResult(int resultCode, android.content.Intent data);
}
