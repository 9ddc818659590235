package unnamed;

import java.util.ArrayList;

public interface BecomeTeacherView extends PageView {

    void setId(long id);

    void setParentSons(ArrayList<ParentSonPair> value);

    void setTime(long time);

    void setName(String name);

    void setPhone(String phone);

    void setSubject(String subject);

    void finish();

    void setIdCard(String idcard);

    android.support.v4.app.FragmentManager getSupportFragmentManager();

    void setAddress(String address);

    void setRemark(String remark);

    void showLoading();

    void showContent();

    void refreshComplete();

    void loadMoreComplete();
}
