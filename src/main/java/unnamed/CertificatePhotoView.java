/*
 * Declares a photo screen that exposes its photo paths, shows one, and returns a result.
 */
package unnamed;

import java.util.List;

public interface CertificatePhotoView extends PageView {

    List<String> getPhotos();

    void showPhoto(String path);

    void setResult(int resultCode, android.content.Intent data);

    void finish();
}
