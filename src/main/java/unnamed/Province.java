/*
 * Maps a row of the live_province table with simplified and traditional names, a code, string
 * coordinates and a parentCode; getLocaleLanguageName picks the display form from the app locale.
 */
package unnamed;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 省份
 *
 */
@Table(name = "live_province")
public class Province {
    @Column(name = "id", isId = true, autoGen = true)
    public int id;
    @Column(name = "name")
    public String name;
    @Column(name = "name_fanti")
    public String name_fanti;
    @Column(name = "code")
    public String code;
    @Column(name = "lat")
    public String lat;
    @Column(name = "lng")
    public String lng;
    /**
     * ProvinceDao.findByParentCode selects rows by exact match on this column.
     */
    @Column(name = "parentCode")
    public String parentCode;

    public Province() {
    }

    public Province(String name, String name_fanti, String code, String lat, String lng, String parentCode) {
        this.name = name;
        this.name_fanti = name_fanti;
        this.code = code;
        this.lat = lat;
        this.lng = lng;
        this.parentCode = parentCode;
    }

    /**
     * zh_cn gives name, zh_hant gives name_fanti, and en or any other locale gives code.
     */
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

    @Override
    public String toString() {
        return "ProvinceBO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", name_fanti='" + name_fanti + '\'' +
                ", code='" + code + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", parentCode='" + parentCode + '\'' +
                '}';
    }

}
