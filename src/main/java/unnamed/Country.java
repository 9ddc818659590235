/*
 * Maps a row of the live_country table and also travels between screens as a Parcelable. Besides
 * names in simplified Chinese, traditional Chinese and a code, it keeps an area number,
 * coordinates and two per-language section labels that CountrySelectPresenter uses when loading
 * the list. isShowCode lives only in memory and in the Parcel; the presenter sets it on every
 * loaded row when the picker was opened in code-only mode.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "live_country")
public class Country implements Parcelable {

    @Column(name = "id", isId = true, autoGen = true)
    public int id;
    @Column(name = "name")
    public String name;

    @Column(name = "name_fanti")
    public String name_fanti;

    @Column(name = "code")
    public String code;

    /**
     * Numeric area number; the country search matches typed text against its decimal digits.
     */
    @Column(name = "areanumber")
    public int areanumber;

    @Column(name = "lat")
    public String lat;

    @Column(name = "lng")
    public String lng;

    /**
     * The presenter names this column when asking AreaDao for the list in either Chinese locale,
     * and sectionEn otherwise; countries taken from history get both section fields overwritten
     * with a history label.
     */
    @Column(name = "sectionZh")
    public String sectionZh;

    @Column(name = "sectionEn")
    public String sectionEn;

    public boolean isShowCode;//当前字段无需入库

    public Country() {
    }

    public Country(String name, String name_fanti, String code, int areanumber, String lat, String lng, String sectionZh, String sectionEn, boolean isShowCode) {
        this.name = name;
        this.name_fanti = name_fanti;
        this.code = code;
        this.areanumber = areanumber;
        this.lat = lat;
        this.lng = lng;
        this.sectionZh = sectionZh;
        this.sectionEn = sectionEn;
        this.isShowCode = isShowCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocaleLanguageName() {
        switch (AppHelper.getLocaleCode()) {
            case "zh_cn":
                return name;
            case "zh_hant":
                return name_fanti;
            case "en":
                return code;
            default:
                return code;
        }
    }

    /**
     * Same choice as getLocaleLanguageName, but lowercases code for en and other locales so search
     * can compare without case; those locales require a non-null code.
     */
    public String getLowerCaseLanguageName() {
        switch (AppHelper.getLocaleCode()) {
            case "zh_cn":
                return name;
            case "zh_hant":
                return name_fanti;
            case "en":
                return code.toLowerCase();
            default:
                return code.toLowerCase();
        }
    }

    @Override
    public String toString() {
        return "CountryBO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", name_fanti='" + name_fanti + '\'' +
                ", code='" + code + '\'' +
                ", areanumber=" + areanumber +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", sectionZh='" + sectionZh + '\'' +
                ", sectionEn='" + sectionEn + '\'' +
                ", isShowCode=" + isShowCode +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.name_fanti);
        dest.writeString(this.code);
        dest.writeInt(this.areanumber);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.sectionZh);
        dest.writeString(this.sectionEn);
        // The boolean is written as one byte, 1 or 0, and the Parcel constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isShowCode ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel writes them, including id, so a parcelled
     * country keeps its database key.
     */
    protected Country(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.name_fanti = in.readString();
        this.code = in.readString();
        this.areanumber = in.readInt();
        this.lat = in.readString();
        this.lng = in.readString();
        this.sectionZh = in.readString();
        this.sectionEn = in.readString();
        this.isShowCode = in.readByte() != 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
