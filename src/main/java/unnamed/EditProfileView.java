/*
 * Declares a profile editing screen with one setter per field, from id, name, phone and school to
 * avatar and background. showLoading and showContent switch between the loading and loaded states.
 */
package unnamed;

import java.util.ArrayList;

public interface EditProfileView extends PageView {

    void setId(long id);

    void setParentSons(ArrayList<ParentSonPair> value);

    void setType(int type);

    void setTime(long studentPrice);

    void setName(String name);

    void setPhone(String phone);

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void setSubject(String subject);

    void setAddress(String address);

    void setRemark(String remark);

    void setSchool(String school);

    void showLoading();

    void setTitle(String title);

    void showContent();

    void setHint(String hint);

    void setMessage(String message);

    void setDescription(String description);

    void setAvatar(String avatar);

    void setBackground(String value);
}
