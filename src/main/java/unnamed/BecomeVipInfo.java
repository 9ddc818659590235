/*
 * Carries certification details and the images attached to them, and can travel between Android
 * components as a Parcelable. loadImageInfoList reads the login user's image rows of one type,
 * drops those whose file is gone and names the rest. It joins those names into moreCertificate and
 * collects the local paths in localePath. setImageInfoList replaces the stored rows with a new
 * list. The Parcel constructor and writeToParcel must list the fields in the same order, or every
 * value after a mismatch lands in the wrong field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvaza.android.core.db.ImageInfoEntityDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc：成为V认证
 */
public class BecomeVipInfo implements Parcelable {

    //用户Uid
    public long uid = CurrentUser.getLoginUid();
    //资质类型
    public int certificateType;
    //证件编号
    public String certificateNumber;
    //证件名称
    public String certificateName;
    //所在单位
    public String officeName;
    //单位职务
    public String jobTitle;
    //更多证件图片，存储格式：多个文件名以逗号分隔
    public String moreCertificate;

    //更多证件图片
    private List<ImageInfo> imageInfoList;
    //证件图片本地路径
    public ArrayList<String> localePath;

    /**
     * Android calls CREATOR to rebuild instances from a Parcel; createFromParcel hands off to the
     * protected Parcel constructor.
     */
    public static final Creator<BecomeVipInfo> CREATOR = new Creator<BecomeVipInfo>() {
        @Override
        public BecomeVipInfo createFromParcel(Parcel source) {
            return new BecomeVipInfo(source);
        }

        @Override
        public BecomeVipInfo[] newArray(int size) {
            return new BecomeVipInfo[size];
        }
    };

    public BecomeVipInfo() {
    }

    public BecomeVipInfo(long uid, int certificateType, String certificateNumber, String certificateName, String officeName, String jobTitle, String moreCertificate) {
        this.uid = uid;
        this.certificateType = certificateType;
        this.certificateNumber = certificateNumber;
        this.certificateName = certificateName;
        this.officeName = officeName;
        this.jobTitle = jobTitle;
        this.moreCertificate = moreCertificate;
    }

    /**
     * Reads back in the exact order writeToParcel writes. The uid initializer runs first but is
     * overwritten by the first read, and a list written as null comes back null.
     */
    protected BecomeVipInfo(Parcel in) {
        this.uid = in.readLong();
        this.certificateType = in.readInt();
        this.certificateNumber = in.readString();
        this.certificateName = in.readString();
        this.officeName = in.readString();
        this.jobTitle = in.readString();
        this.moreCertificate = in.readString();
        this.imageInfoList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.localePath = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getMoreCertificate() {
        return moreCertificate;
    }

    public String getOfficeName() {
        return officeName;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Fills imageInfoList from the database, filtered by the login uid at call time. On a
     * non-empty result it rebuilds localePath from scratch.
     */
    public void loadImageInfoList() {
        this.imageInfoList = DaoManager.getInstance().getImageInfoDao().queryBuilder().where(
                ImageInfoEntityDao.Properties.uid.eq(CurrentUser.getLoginUid()),
                ImageInfoEntityDao.Properties.type.eq(ImageInfo.UPLOAD_MORE_FIRST)
        ).list();

        //文件名
        if (imageInfoList != null && imageInfoList.size() > 0) {
            localePath = new ArrayList<>();

            // An explicit Iterator lets missing files be removed during the walk. Removing through
            // the list itself would make the next iterator step throw
            // ConcurrentModificationException.
            Iterator<ImageInfo> it = imageInfoList.iterator();

            String fileName = MediaFileUtil.generateFileName();
            StringBuilder sbUploadPath = new StringBuilder();

            // i counts only kept images, so the names stay consecutive: if the second of three
            // files is missing, the other two get base0.jpg and base1.jpg. Entries that are null
            // or have no filePath are skipped but stay in the list.
            int i = 0;
            while (it.hasNext()) {
                ImageInfo imageInfo = it.next();
                if (imageInfo != null && imageInfo.filePath != null) {
                    File file = new File(imageInfo.filePath);
                    if (file.exists()) {
                        //拼接上传的名称
                        imageInfo.uploadPath = fileName + i + ".jpg";
                        sbUploadPath.append(imageInfo.uploadPath + ",");

                        localePath.add(imageInfo.filePath);
                        i++;
                    } else {
                        it.remove();
                    }
                }
            }
            // Trims the trailing comma, so abc0.jpg and abc1.jpg become abc0.jpg,abc1.jpg. If no
            // file survives, moreCertificate keeps its earlier value.
            if (sbUploadPath.length() > 0)
                moreCertificate = sbUploadPath.substring(0, sbUploadPath.length() - 1);
        }
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    /**
     * The held list goes to deleteInTx before the new list goes to insertInTx. A null or empty list skips its call,
     * and the field is replaced last.
     */
    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        ImageInfoEntityDao imageInfoDao = DaoManager.getInstance().getImageInfoDao();

        // The this. prefix selects the held list, which the parameter shadows; the new list is
        // passed to insertInTx below.
        if (this.imageInfoList != null && this.imageInfoList.size() > 0) {
            imageInfoDao.deleteInTx(this.imageInfoList);
        }

        if (imageInfoList != null && imageInfoList.size() > 0) {
            imageInfoDao.insertInTx(
                    imageInfoList
            );
        }

        this.imageInfoList = imageInfoList;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setMoreCertificate(String moreCertificate) {
        this.moreCertificate = moreCertificate;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The printed label is BecomeVipInfoEntity rather than the class name.
        return "BecomeVipInfoEntity{" +
                "uid=" + uid +
                ", certificateType=" + certificateType +
                ", certificateNumber='" + certificateNumber + '\'' +
                ", certificateName='" + certificateName + '\'' +
                ", officeName='" + officeName + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", moreCertificate='" + moreCertificate + '\'' +
                ", imageInfoList=" + imageInfoList +
                ", localePath=" + localePath +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the Parcel format read by the protected constructor. A field added
        // here must be added at the same place there.
        dest.writeLong(this.uid);
        dest.writeInt(this.certificateType);
        dest.writeString(this.certificateNumber);
        dest.writeString(this.certificateName);
        dest.writeString(this.officeName);
        dest.writeString(this.jobTitle);
        dest.writeString(this.moreCertificate);
        dest.writeTypedList(this.imageInfoList);
        dest.writeStringList(this.localePath);
    }
}
