/*
 * Maps CityEntity objects to rows of the CITY_ENTITY SQLite table through greenDAO's AbstractDao
 * callbacks. Writing binds each field into a prepared statement at its column ordinal plus one.
 * Reading either creates an entity with readCityEntity or refreshes an existing one with
 * readEntity(Cursor, Object, int), starting from a cursor column offset. The nullable _id is the
 * key, and it is filled in from the SQLite row id after an insert. Every column apart from the key
 * is nullable TEXT, so both binding and reading guard each value against null.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.CityEntity;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CITY_ENTITY".
*/
public class CityEntityDao extends AbstractDao {

    public static final String TABLENAME = "CITY_ENTITY";

    /**
     * Properties of entity CityEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the column position in createTable and the cursor offset; binding uses
         * ordinal + 1.
         */
        public final static Property rowId = new Property(0, Long.class, "_id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property nameFanti = new Property(2, String.class, "name_fanti", false, "NAME_FANTI");
        public final static Property code = new Property(3, String.class, "code", false, "CODE");
        public final static Property lat = new Property(4, String.class, "lat", false, "LAT");
        public final static Property lng = new Property(5, String.class, "lng", false, "LNG");
        public final static Property countryCode = new Property(6, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property provinceCode = new Property(7, String.class, "provinceCode", false, "PROVINCE_CODE");
    }


    public CityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Every column, including lat and lng, is stored as TEXT and has no NOT NULL constraint.
        // With ifNotExists false, the statement fails when the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CITY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_FANTI\" TEXT," + // 2: nameFanti
                "\"CODE\" TEXT," + // 3: code
                "\"LAT\" TEXT," + // 4: lat
                "\"LNG\" TEXT," + // 5: lng
                "\"COUNTRY_CODE\" TEXT," + // 6: countryCode
                "\"PROVINCE_CODE\" TEXT);"); // 7: provinceCode
    }

    /**
     * Yields null for a null entity as well as for an entity without a row id.
     */
    public Long keyOf(CityEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Stores the id SQLite generated on insert back on the object so later updates and deletes can
     * address the row.
     */
    protected final Long assignKey(CityEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }    

    /**
     * Column offset + 0 holds the key; a NULL there maps to null.
     */
    public Long readKeyFromCursor(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object getKey(Object obj) {
        return keyOf((CityEntity)obj);
    }

    @Override
    protected Object updateKeyAfterInsert(Object obj, long rowId) {
        return assignKey((CityEntity)obj, rowId);
    }

    /**
     * Seven string fields bind at indices 2 to 8. For example, countryCode (ordinal 6) binds at 7.
     */
    protected final void bindEntity(SQLiteStatement stmt, CityEntity entity) {
        // A null field is left unbound, so clearing first makes it NULL instead of a value left
        // over from the previous row bound on this statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // When the id is null, index 1 stays NULL on insert and AUTOINCREMENT assigns one.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String name = entity.getName();
        if (name != null) {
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

    /**
     * Casts to CityEntity, so any other type throws ClassCastException.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (CityEntity) entity);
    }    
    
    protected final void bindEntityValues(DatabaseStatement statement, CityEntity entity) {
        // Must match bindEntity index for index, with clearBindings() called before any value is bound.
        statement.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            statement.bindLong(1, _id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            statement.bindString(2, name);
        }
 
        String nameFanti = entity.getName_fanti();
        if (nameFanti != null) {
            statement.bindString(3, nameFanti);
        }
 
        String code = entity.getCode();
        if (code != null) {
            statement.bindString(4, code);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            statement.bindString(5, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            statement.bindString(6, lng);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            statement.bindString(7, countryCode);
        }
 
        String provinceCode = entity.getProvinceCode();
        if (provinceCode != null) {
            statement.bindString(8, provinceCode);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindEntityValues(stmt, (CityEntity) entity);
    }    

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readCityEntity(cursor, offset);
    }

    /**
     * Every column is checked for NULL because none is declared NOT NULL. With offset 0,
     * provinceCode comes from column 7.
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

    /**
     * Signals to greenDAO that CityEntity objects may be changed in place, such as receiving their
     * key after insert.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    /**
     * Overwrites all eight fields of an existing object at the same offsets as readCityEntity;
     * NULL columns set the matching field to null.
     */
    @Override
    protected void readEntity(Cursor cursor, Object obj, int offset) {
        CityEntity entity = (CityEntity) obj;
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name_fanti = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.code = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.lat = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.lng = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.countryCode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.provinceCode = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    /**
     * An entity whose _id is null has no stored row; greenDAO's save() inserts such entities and
     * updates the others.
     */
    @Override
    protected boolean hasKey(Object obj) {
        return ((CityEntity) obj).get_id() != null;
    }
}
