/*
 * Collects the input for creating a small group: name, introduction, notice, label, avatar path,
 * image names and a verify flag.
 */
package unnamed;

import java.util.Arrays;

public class CreateLowGroupInfo {

    public String groupName;
    public String introduction;
    public String notification;
    public String labelId;
    public String groupAvatarPath;
    public String[] imgNames;
    /**
     * Starts as true, so joining needs verification unless the caller clears it.
     */
    public boolean needVerify = true;

    @Override
    public String toString() {
        // Arrays.toString prints the image names element by element, and prints "null" when
        // imgNames was never set.
        return "CreateLowGroupInfoBO{" +
                "groupName='" + groupName + '\'' +
                ", introduction='" + introduction + '\'' +
                ", notification='" + notification + '\'' +
                ", labelId='" + labelId + '\'' +
                ", groupAvatarPath='" + groupAvatarPath + '\'' +
                ", imgNames=" + Arrays.toString(imgNames) +
                ", needVerify=" + needVerify +
                '}';
    }
}
