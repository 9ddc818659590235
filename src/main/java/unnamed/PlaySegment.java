/*
 * Describes one playable media file (id, name, duration, size, dimensions, image and play URLs)
 * and can be written to and rebuilt from an Android Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaySegment implements Parcelable {

	public String fileId; // 文件标志
	public String fileName; // 文件名称
	public long duration; // 时长
	public int status;
	public String image_url; // 图片url
	public String play_url; // 播放路径
	public int height; // 高
	public int width; // 宽
	public long size; // 文件大小

	public PlaySegment() {
	}

	/**
	 * Required by the Parcelable contract; the framework uses it to rebuild single instances and
	 * arrays.
	 */
	public static final Parcelable.Creator<PlaySegment> CREATOR = new Parcelable.Creator<PlaySegment>() {
		@Override
		public PlaySegment createFromParcel(Parcel source) {
			return new PlaySegment(source);
		}

		@Override
		public PlaySegment[] newArray(int size) {
			return new PlaySegment[size];
		}

	};

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Changing one order without
	 * the other shifts every later value into the wrong field.
	 */
	protected PlaySegment(Parcel source) {
		fileId = source.readString();
		fileName = source.readString();
		duration = source.readLong();
		status = source.readInt();
		image_url = source.readString();
		play_url = source.readString();
		height = source.readInt();
		width = source.readInt();
		size = source.readLong();
	}

	@Override
	public int describeContents() {
		// Zero because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public String toString() {
		return "PlaySegmentBO{" + "fileId='" + fileId + '\'' + ", fileName='"
				+ fileName + '\'' + ", duration=" + duration + ", status="
				+ status + ", image_url='" + image_url + '\'' + ", play_url='"
				+ play_url + '\'' + ", height=" + height + ", width=" + width
				+ ", size=" + size + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileId);
		dest.writeString(fileName);
		dest.writeLong(duration);
		dest.writeInt(status);
		dest.writeString(image_url);
		dest.writeString(play_url);
		dest.writeInt(height);
		dest.writeInt(width);
		dest.writeLong(size);
	}
}
