/*
 * Bundles a group's users, user count, subgroups and dynamics into one object.
 */
package unnamed;

import java.util.List;

/**
 * 群成员附加信息
 */

public class GroupMembersInfo {

    //'群所有用户信息列表'
    public List<GroupUserBO> userList;

    //'用户数'
    public int userCount;

    //'群分组列表'
    public List<GroupInfo> groupList;

    //群动态列表
    public List<UserDynamicBO> dynamicList;

    /**
     * Prints userCount, userList and dynamicList, but leaves out groupList.
     */
    @Override
    public String toString() {
        return "["
                + "userCount=" + userCount
                + ", userList=" + userList
                + ", dynamicList=" + dynamicList
                + "]";
    }
}
