/*
 * One country record with its names, code, area number, coordinates and section labels. The
 * constructor sets all nine fields at once, and set_id is the only setter, so other values change
 * only through the public fields.
 */
package unnamed;

/**
 * Country row of CountryEntityDao (table COUNTRY_ENTITY).
 */
public class CountryEntity {
    /**
     * Boxed Long, so unlike areanumber it may hold null.
     */
    public Long _id;
    public String name;
    public String name_fanti;
    public String code;
    public int areanumber;
    /**
     * Latitude and longitude are kept as strings and never parsed in this class.
     */
    public String lat;
    public String lng;
    public String sectionZh;
    public String sectionEn;

    public CountryEntity(Long _id, String name, String name_fanti, String code, int areanumber, String lat, String lng, String sectionZh, String sectionEn) {
        this._id = _id;
        this.name = name;
        this.name_fanti = name_fanti;
        this.code = code;
        this.areanumber = areanumber;
        this.lat = lat;
        this.lng = lng;
        this.sectionZh = sectionZh;
        this.sectionEn = sectionEn;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public String getName_fanti() {
        return name_fanti;
    }

    public String getCode() {
        return code;
    }

    public int getAreanumber() {
        return areanumber;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getSectionZh() {
        return sectionZh;
    }

    public String getSectionEn() {
        return sectionEn;
    }
}
