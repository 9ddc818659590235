package unnamed;

import java.util.List;

public interface CertificateView extends PageView {

    void setId(long id);

    void setImages(List<String> images);

    void setType(int type);

    void setTime(long time);

    void setName(String name);

    void setPhone(String phone);

    void setSubject(String subject);

    void finish();

    void setIdCard(String idcard);

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void showLoading();

    void showContent();

    void setResult(int resultCode, android.content.Intent data);
}
