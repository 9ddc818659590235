/*
 * Holds a user's profile text, contact fields and video name, and links its video, cover and
 * rich-text images to rows in the local database through DaoManager. loadFileUploadInfoList and
 * loadImageList read the current login user's saved rows of one type and rename them in memory.
 * They write the new names into video and introduce_v3 so the text fields and the file records
 * agree. setFileUploadInfoList and setImageList go the other way and replace the stored rows with
 * a new list. introduce_v3 should be filled before loadImageList runs, because the image paths are
 * rewritten inside it.
 */
package unnamed;

import com.cyvaza.android.core.db.FileUploadInfoEntityDao;
import com.cyvaza.android.core.db.ImageInfoEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：成为老师实体
 */
public class BecomeTeacherInfo {

    //用户Uid
    public long uid = CurrentUser.getLoginUid();
    //真实姓名
    public String realname;
    //个人资料
    public String introduce;
    //个人资料(富文本)
    public String introduce_v3;
    //教学方向
    public String teaching_direction;
    //国家编号
    public String nation_code;
    //联系电话
    public String contact_number;
    //视频
    public String video;
    //职业头衔
    public String job_title;
    //擅长话题
    public String good_topic;
    //视频及封面图的上传文件信息
    private List<FileUploadInfo> fileUploadInfoList;
    //个人描述资料（富文本）图片
    private ArrayList<ImageInfo> imageList;

    /**
     * Leaves uid at the login uid read when the object is built; every other field, both lists
     * included, starts null.
     */
    public BecomeTeacherInfo() {
    }

    /**
     * The uid given here overrides the field initializer. The two lists stay null until they are
     * loaded or set.
     */
    public BecomeTeacherInfo(long uid, String realname, String introduce, String introduce_v3, String teaching_direction, String nation_code, String contact_number, String video, String job_title, String good_topic) {
        this.uid = uid;
        this.realname = realname;
        this.introduce = introduce;
        this.introduce_v3 = introduce_v3;
        this.teaching_direction = teaching_direction;
        this.nation_code = nation_code;
        this.contact_number = contact_number;
        this.video = video;
        this.job_title = job_title;
        this.good_topic = good_topic;
    }

    public String getContact_number() {
        return contact_number;
    }

    public List<FileUploadInfo> getFileUploadInfoList() {
        return fileUploadInfoList;
    }

    public String getGood_topic() {
        return good_topic;
    }

    public ArrayList<ImageInfo> getImageList() {
        return imageList;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIntroduce_v3() {
        return introduce_v3;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getNation_code() {
        return nation_code;
    }

    public String getRealname() {
        return realname;
    }

    public String getTeaching_direction() {
        return teaching_direction;
    }

    public long getUid() {
        return uid;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Reads this user's upload rows of the teacher type into fileUploadInfoList. The query filters
     * on the login uid at call time, not on the uid field.
     */
    public void loadFileUploadInfoList() {
        this.fileUploadInfoList = DaoManager.getInstance().getFileUploadDao().queryBuilder().where(
                FileUploadInfoEntityDao.Properties.uid.eq(CurrentUser.getLoginUid()),
                FileUploadInfoEntityDao.Properties.type.eq(FileUploadInfo.BECOME_TEACHER)
        ).list();

        //如果里面有内容，就是选择了视频，并对其进行编辑
        if (fileUploadInfoList.size() > 0) {
            //获取Mp4的名称
            String mp4FileName = MediaFileUtil.generateMp4Name();
            // One mp4 name is made before the loop and shared by all entries. A video entry takes
            // it as is, an image entry takes the cover name built from it, and an entry of any
            // other type keeps its name. The rows change only in memory here; this method issues
            // no update.
            for (int i = 0; i < fileUploadInfoList.size(); i++) {
                FileUploadInfo fileUploadInfo = fileUploadInfoList.get(i);

                //目前有两个文件，视频和视频封面图
                if ("video".equals(fileUploadInfo.types)) {
                    // The video field and the file record get the same name, so the form and the
                    // stored upload row refer to one file.
                    video = mp4FileName;
                    fileUploadInfo.fileNames = mp4FileName;
                } else if ("image".equals(fileUploadInfo.types)) {
                    //封面图文件名
                    fileUploadInfo.fileNames = MediaFileUtil.toCoverName(mp4FileName);
                }
            }
        }
    }

    /**
     * Reads this user's self-introduction image rows and gives each a new upload name derived from
     * one base name, then rewrites introduce_v3 to match. introduce_v3 must be non-null whenever
     * any row is found, because replace is called on it.
     */
    public void loadImageList() {
        imageList = (ArrayList<ImageInfo>) DaoManager.getInstance().getImageInfoDao().queryBuilder().where(
                ImageInfoEntityDao.Properties.uid.eq(CurrentUser.getLoginUid()),
                ImageInfoEntityDao.Properties.type.eq(ImageInfo.SELF_INTRODUCTION)
        ).list();

        //文件名
        if (imageList.size() > 0) {
            // One base name serves all images, and the loop index keeps the names distinct: base
            // abc gives abc0, abc1 and so on, each followed by its kept extension.
            String fileName = MediaFileUtil.generateFileName();
            for (int i = 0; i < imageList.size(); i++) {
                ImageInfo imageInfo = imageList.get(i);
                // The old path is saved before uploadPath is overwritten, because it is the text
                // searched for in introduce_v3.
                String oldPath = imageInfo.uploadPath;//原上传路径
                // Everything from the first "." of the old file name (after the last "/") is kept;
                // nothing is kept when it has no ".". With base "abc", i = 1
                // and old path "pic.png", the result is "abc1.png". An old path "a.b.jpg" keeps
                // ".b.jpg". Every occurrence of the old path in introduce_v3 is then replaced.
                String oldName = oldPath.substring(oldPath.lastIndexOf("/") + 1);
                int dotIndex = oldName.indexOf(".");
                imageInfo.uploadPath = fileName + i + (dotIndex >= 0 ? oldName.substring(dotIndex) : "");

                //把字段中的路径也替换成现在的路径
                introduce_v3 = introduce_v3.replace(oldPath, imageInfo.uploadPath);
            }
        }
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    /**
     * The list already held is passed to deleteInTx before the new list is passed to insertInTx. Each call is
     * skipped when its list is null or empty. The field is replaced last, even when the new list
     * is null.
     */
    public void setFileUploadInfoList(List<FileUploadInfo> fileUploadInfoList) {
        FileUploadInfoEntityDao fileuUploadInfoEntityDao = DaoManager.getInstance().getFileUploadDao();

        // The this. prefix selects the held field, which the parameter of the same name shadows.
        // Without the prefix, the incoming rows would be deleted instead of the old ones.
        if (this.fileUploadInfoList != null && this.fileUploadInfoList.size() > 0) {
            fileuUploadInfoEntityDao.deleteInTx(this.fileUploadInfoList);
        }

        if (fileUploadInfoList != null && fileUploadInfoList.size() > 0) {
            fileuUploadInfoEntityDao.insertInTx(
                    fileUploadInfoList
            );
        }
        this.fileUploadInfoList = fileUploadInfoList;
    }

    public void setGood_topic(String good_topic) {
        this.good_topic = good_topic;
    }

    /**
     * Follows the same order as setFileUploadInfoList: the held list goes to deleteInTx first, then the new
     * list goes to insertInTx, and the field is replaced last.
     */
    public void setImageList(ArrayList<ImageInfo> imageList) {
        ImageInfoEntityDao imageInfoDao = DaoManager.getInstance().getImageInfoDao();

        // As in setFileUploadInfoList, this. selects the held list, which the parameter shadows.
        if (this.imageList != null && this.imageList.size() > 0) {
            imageInfoDao.deleteInTx(this.imageList);
        }

        if (imageList != null && imageList.size() > 0) {
            imageInfoDao.insertInTx(
                    imageList
            );
        }

        this.imageList = imageList;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduce_v3(String introduce_v3) {
        this.introduce_v3 = introduce_v3;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setNation_code(String nation_code) {
        this.nation_code = nation_code;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setTeaching_direction(String teaching_direction) {
        this.teaching_direction = teaching_direction;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // The printed label is BecomeTeacherInfoEntity rather than the class name; both lists
        // print through their own toString.
        return "BecomeTeacherInfoEntity{" +
                "uid=" + uid +
                ", realname='" + realname + '\'' +
                ", introduce='" + introduce + '\'' +
                ", introduce_v3='" + introduce_v3 + '\'' +
                ", teaching_direction='" + teaching_direction + '\'' +
                ", nation_code='" + nation_code + '\'' +
                ", contact_number='" + contact_number + '\'' +
                ", video='" + video + '\'' +
                ", job_title='" + job_title + '\'' +
                ", good_topic='" + good_topic + '\'' +
                ", fileUploadInfoList=" + fileUploadInfoList +
                ", imageList=" + imageList +
                '}';
    }
}
