/*
 * Wraps one user dynamic, or subgroup and user lists, as one item. The second constructor sets
 * only userDynamicBO.
 */
package unnamed;

import java.util.List;

/**
 * 获取用户动态列表
 */

public class DynamicGroupItem {

    //子分区总列表
    public List<GroupInfo> mLowGroupItemBOList;

    //用户头像列表
    public List<GroupUserBO> mUserList;

    public DynamicGroupItem() {
    }

    //用户动态信息
    public UserDynamicBO userDynamicBO;


    public DynamicGroupItem(UserDynamicBO userDynamicBO) {
        this.userDynamicBO = userDynamicBO;
    }

}
