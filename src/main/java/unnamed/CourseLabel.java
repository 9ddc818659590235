/*
 * Describes a course label that can nest child labels of the same type, and carries a local
 * isSelected flag alongside the server fields. It implements Parcelable by hand: writeToParcel
 * writes the fields in one fixed order and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so adding or reordering a field means changing both places
 * together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课程标签实体类
 *
 * 支持父子层级结构
 */
public class CourseLabel implements Parcelable {

    /** 标签 ID */
    public String label_id;

    /** 父标签 ID */
    public String parent_id;

    /** 标签名称 */
    public String label_name;

    /** 父标签名称 */
    public String parent_name;

    /** 标签图标 URL */
    public String label_picture;

    /** 是否人工标签 */
    public int is_artificial;

    /** 子标签列表 */
    public ArrayList<CourseLabel> childLabels;

    /** 是否选中 */
    public boolean isSelected;

    public CourseLabel() {}

    /**
     * Reads each value in the exact sequence writeToParcel wrote it; a mismatch would shift every
     * later read onto the wrong field. Child labels are rebuilt through CREATOR, so nesting of any
     * depth is restored by recursion.
     */
    protected CourseLabel(Parcel in) {
        this.label_id = in.readString();
        this.parent_id = in.readString();
        this.label_name = in.readString();
        this.parent_name = in.readString();
        this.label_picture = in.readString();
        this.is_artificial = in.readInt();
        this.childLabels = in.createTypedArrayList(CourseLabel.CREATOR);
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * 序列化
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.label_id);
        parcel.writeString(this.parent_id);
        parcel.writeString(this.label_name);
        parcel.writeString(this.parent_name);
        parcel.writeString(this.label_picture);
        parcel.writeInt(this.is_artificial);
        // A null childLabels is written as a length of -1, which createTypedArrayList turns back
        // into null rather than an empty list.
        parcel.writeTypedList(this.childLabels);
        // Parcel has no boolean writer used here, so the flag travels as a byte: 1 for true, 0 for
        // false, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    /**
     * Parcelable 创建器
     */
    public static final Creator<CourseLabel> CREATOR = new Creator<CourseLabel>() {
        @Override
        public CourseLabel createFromParcel(Parcel in) {
            return new CourseLabel(in);
        }

        @Override
        public CourseLabel[] newArray(int size) {
            return new CourseLabel[size];
        }
    };

}
