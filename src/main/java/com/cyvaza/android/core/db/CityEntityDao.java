package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.CityEntity;
import unnamed.DaoSession;
import unnamed.bid;
import unnamed.bii;
import unnamed.bij;
import unnamed.bil;
import unnamed.bir;

/** 
 * DAO for table "CITY_ENTITY".
*/
public class CityEntityDao extends bid {

    /**
     * Table name for this DAO. createTable spells the same name out in its SQL, so a rename must
     * change both.
     */
    public static final String TABLENAME = "CITY_ENTITY";

    /**
     * Properties of entity CityEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 7. Cursor reads use offset plus ordinal and binds use ordinal
         * plus one, so the CREATE order, these ordinals and readCityEntity change together.
         */
        public final static bii rowId = new bii(0, Long.class, "_id", true, "_id");
        public final static bii name = new bii(1, String.class, "name", false, "NAME");
        /**
         * The Java property is nameFanti, while the column is NAME_FANTI and the getter is
         * getName_fanti.
         */
        public final static bii nameFanti = new bii(2, String.class, "name_fanti", false, "NAME_FANTI");
        public final static bii code = new bii(3, String.class, "code", false, "CODE");
        /**
         * lat and lng are stored and read as strings, and no numeric conversion happens in this
         * DAO.
         */
        public final static bii lat = new bii(4, String.class, "lat", false, "LAT");
        public final static bii lng = new bii(5, String.class, "lng", false, "LNG");
        public final static bii countryCode = new bii(6, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static bii provinceCode = new bii(7, String.class, "provinceCode", false, "PROVINCE_CODE");
    }


    public CityEntityDao(bir config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(bij db, boolean ifNotExists) {
        // Apart from the key, every column is nullable TEXT, so any field may be left unbound.
        db.a("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CITY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_FANTI\" TEXT," + // 2: nameFanti
                "\"CODE\" TEXT," + // 3: code
                "\"LAT\" TEXT," + // 4: lat
                "\"LNG\" TEXT," + // 5: lng
                "\"COUNTRY_CODE\" TEXT," + // 6: countryCode
                "\"PROVINCE_CODE\" TEXT);"); // 7: provinceCode
    }

    public Long keyOf(CityEntity entity) {
        // Returns null both for a null entity and for one whose _id has not been set.
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Writes the row id produced by an insert back into the entity.
     */
    protected final Long assignKey(CityEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }    

    public Long readKeyFromCursor(Cursor cursor, int offset) {
        // A NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * These overrides only cast and delegate, so an object of another type throws
     * ClassCastException.
     */
    @Override
    public Object a(Object obj) {
        return keyOf((CityEntity)obj);
    }

    @Override
    protected Object a(Object obj, long rowId) {
        return assignKey((CityEntity)obj, rowId);
    }

    protected final void bindEntity(SQLiteStatement stmt, CityEntity entity) {
        // The statement is reused, so clearing comes first. A null field skipped below must stay
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving _id unbound makes it NULL, so SQLite assigns the next AUTOINCREMENT row id on
        // insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Each index is the ordinal plus one: name at ordinal 1 binds at 2, and provinceCode
            // at ordinal 7 binds at 8.
            stmt.bindString(2, name);
        }
 
        String nameFanti = entity.getName_fanti();
        if (nameFanti != null) {
            stmt.bindString(3, nameFanti);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(5, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(6, lng);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(7, countryCode);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            stmt.bindString(8, provinceCode);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (CityEntity) entity);
    }    
    
    protected final void bindEntityValues(bil statement, CityEntity entity) {
        // Must match bindEntity index for index, with c() called before any value is bound.
        statement.c();
 
        Long _id = entity.get_id();
        if (_id != null) {
            statement.a(1, _id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            statement.a(2, name);
        }
 
        String nameFanti = entity.getName_fanti();
        if (nameFanti != null) {
            statement.a(3, nameFanti);
        }
 
        String code = entity.getCode();
        if (code != null) {
            statement.a(4, code);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            statement.a(5, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            statement.a(6, lng);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            statement.a(7, countryCode);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            statement.a(8, provinceCode);
        }
    }

    @Override
    protected void a(bil stmt, Object entity) {
        bindEntityValues(stmt, (CityEntity) entity);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readCityEntity(cursor, offset);
    }

    /**
     * Reads eight consecutive columns starting at offset, each mapping NULL to null because none
     * is NOT NULL. With offset 0, provinceCode comes from column 7.
     */
    public CityEntity readCityEntity(Cursor cursor, int offset) {
        CityEntity entity = new CityEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameFanti
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lat
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lng
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // countryCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // provinceCode
        );
        return entity;
    }

    @Override    
    protected final boolean a() {
        return true;
    }
}
