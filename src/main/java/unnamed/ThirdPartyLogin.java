/*
 * Carries one third-party account's sign-in data between Android components as a Parcelable: ids,
 * token, profile fields, platform and flags. registerOther reads these fields to build its
 * registration request. The Parcel constructor and writeToParcel must keep the same field order
 * and types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLogin implements Parcelable {


    public String openId;
    public String nickname;

    public String jobTitle;
    public String accessToken;
    public String avatar;
    public int platformType;
    public int gender;
    public String unionid;
    /**
     * -2 makes registerOther leave verified_type out; any other value is sent.
     */
    public int verifyType;
    public boolean isRegister;


    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * value.
     */
    protected ThirdPartyLogin(Parcel in) {
        openId = in.readString();
        nickname = in.readString();
        jobTitle = in.readString();
        accessToken = in.readString();
        avatar = in.readString();
        platformType = in.readInt();
        gender = in.readInt();
        unionid = in.readString();
        verifyType = in.readInt();
        // The boolean is stored as a byte, where any non-zero value reads back as true.
        isRegister = in.readByte() != 0;
    }

    public ThirdPartyLogin(String openId, String nickname, String jobTitle, String accessToken, String avatar, int platformType, int gender, String unionid, int verifyType, boolean isRegister) {
        this.openId = openId;
        this.nickname = nickname;
        this.jobTitle = jobTitle;
        this.accessToken = accessToken;
        this.avatar = avatar;
        this.platformType = platformType;
        this.gender = gender;
        this.unionid = unionid;
        this.verifyType = verifyType;
        this.isRegister = isRegister;
    }

    /**
     * Leaves the other fields null or 0, so verifyType is 0 rather than -2 and registerOther would
     * send verified_type 0.
     */
    public ThirdPartyLogin(String nickname, boolean isRegister) {
        this.nickname = nickname;
        this.isRegister = isRegister;
    }

    public static final Creator<ThirdPartyLogin> CREATOR = new Creator<ThirdPartyLogin>() {
        @Override
        public ThirdPartyLogin createFromParcel(Parcel in) {
            return new ThirdPartyLogin(in);
        }

        @Override
        public ThirdPartyLogin[] newArray(int size) {
            return new ThirdPartyLogin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(openId);
        parcel.writeString(nickname);
        parcel.writeString(jobTitle);
        parcel.writeString(accessToken);
        parcel.writeString(avatar);
        parcel.writeInt(platformType);
        parcel.writeInt(gender);
        parcel.writeString(unionid);
        parcel.writeInt(verifyType);
        // Written last as 1 or 0, matching the final readByte in the Parcel constructor.
        parcel.writeByte((byte) (isRegister ? 1 : 0));
    }


}
