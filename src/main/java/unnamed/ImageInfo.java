/*
 * Record of one uploaded image: its local file path, the address returned after upload, a page
 * type code and the owner's uid. It is stored through ImageInfoEntityDao and can travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must use the same
 * field order, _id, uid, filePath, uploadPath, type, because a Parcel is read back strictly in the
 * order it was written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    /**
     * 更多信息第一次上传图片的类型
     */
    public static int UPLOAD_MORE_FIRST = 1;
    /**
     * 自述页上传的图片类型
     */
    public static int SELF_INTRODUCTION = 2;
    /**
     * 更多信息第二次上传图片的类型
     */
    public static int UPLOAD_MORE_AGAIN = 3;

    public Long _id = null;

    /**
     * Set from the current login uid at creation; the full constructor and the Parcel constructor
     * then replace it.
     */
    public long uid = CurrentUser.getLoginUid();
    /**
     * 各类页面上传图片类型，1-更多信息第一次上传，2-自述页，3-更多信息第二次上传
     */
    public int type;
    /**
     * 图片的文件路径
     */
    public String filePath;
    /**
     * 图片上传后的地址
     */
    public String uploadPath;

    public ImageInfo() {
    }

    public ImageInfo(Long _id, long uid, String filePath, String uploadPath, int type) {
        this._id = _id;
        this.uid = uid;
        this.filePath = filePath;
        this.uploadPath = uploadPath;
        this.type = type;
    }

    protected ImageInfo(Parcel in) {
        // readValue pairs with writeValue below and keeps a null _id null, which readLong could
        // not do.
        _id = (Long) in.readValue(Long.class.getClassLoader());
        uid = in.readLong();
        filePath = in.readString();
        uploadPath = in.readString();
        type = in.readInt();
    }

    /**
     * Android finds this field by name when unparceling; newArray supports reading typed arrays.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public String getFilePath() {
      return filePath;
    }

    public int getType() {
      return type;
    }

    public long getUid() {
        return this.uid;
    }

    public String getUploadPath() {
      return uploadPath;
    }

    public Long get_id() {
      return _id;
    }

    public void setFilePath(String filePath) {
      this.filePath = filePath;
    }

    public void setType(int type) {
      this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUploadPath(String uploadPath) {
      this.uploadPath = uploadPath;
    }

    public void set_id(Long _id) {
      this._id = _id;
    }

    @Override
    public String toString() {
      return "ImageInfoEntity{" +
        "_id=" + _id +
        ", uid=" + uid +
        ", filePath='" + filePath + '\'' +
        ", uploadPath='" + uploadPath + '\'' +
        ", type=" + type +
        '}';
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeLong so that a null _id can be written.
        dest.writeValue(_id);
        dest.writeLong(uid);
        dest.writeString(filePath);
        dest.writeString(uploadPath);
        dest.writeInt(type);
    }
}
