/*
 * Carries one province row as public fields that the constructor fills and the getters return.
 * Only _id has a setter.
 */
package unnamed;

/**
 * Province row of ProvinceEntityDao (table PROVINCE_ENTITY).
 */
public class ProvinceEntity {
    /**
     * _id is a boxed Long, so it may be null, and set_id can replace it after construction.
     */
    public Long _id;
    public String name;
    public String name_fanti;
    public String code;
    /**
     * lat and lng are Strings, so a caller must parse them before any numeric use.
     */
    public String lat;
    public String lng;
    public String countryCode;

    /**
     * Arguments are positional, and the six Strings after _id can be swapped without a compile
     * error.
     */
    public ProvinceEntity(Long _id, String name, String name_fanti, String code, String lat, String lng, String countryCode) {
        this._id = _id;
        this.name = name;
        this.name_fanti = name_fanti;
        this.code = code;
        this.lat = lat;
        this.lng = lng;
        this.countryCode = countryCode;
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

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
