/*
 * Maps CountryEntity objects to rows of the COUNTRY_ENTITY SQLite table for greenDAO's
 * AbstractDao. Writes bind fields to a prepared statement in column order, and reads either build
 * a new entity in readCountryEntity or overwrite an existing one from a cursor offset. The
 * nullable _id is the key, and after an insert it is set to the row id SQLite generated. Apart
 * from the key, the areanumber integer is the only column declared NOT NULL; every other column is
 * nullable TEXT. The table definition, Properties ordinals, bind indices and cursor offsets share
 * one column order.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.CountryEntity;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COUNTRY_ENTITY".
*/
public class CountryEntityDao extends AbstractDao {

    public static final String TABLENAME = "COUNTRY_ENTITY";

    /**
     * Properties of entity CountryEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the column's index in createTable and its cursor offset, and its bind
         * index is the ordinal plus one.
         */
        public final static Property rowId = new Property(0, Long.class, "_id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property nameFanti = new Property(2, String.class, "name_fanti", false, "NAME_FANTI");
        public final static Property code = new Property(3, String.class, "code", false, "CODE");
        /**
         * The only value column declared NOT NULL; it is backed by a primitive int, so it is
         * always written and read without a null check.
         */
        public final static Property areanumber = new Property(4, int.class, "areanumber", false, "AREANUMBER");
        public final static Property lat = new Property(5, String.class, "lat", false, "LAT");
        public final static Property lng = new Property(6, String.class, "lng", false, "LNG");
        public final static Property sectionZh = new Property(7, String.class, "sectionZh", false, "SECTION_ZH");
        public final static Property sectionEn = new Property(8, String.class, "sectionEn", false, "SECTION_EN");
    }


    public CountryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only AREANUMBER is NOT NULL, while lat and lng are stored as TEXT. With ifNotExists
        // false, the statement fails on an existing table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COUNTRY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_FANTI\" TEXT," + // 2: nameFanti
                "\"CODE\" TEXT," + // 3: code
                "\"AREANUMBER\" INTEGER NOT NULL ," + // 4: areanumber
                "\"LAT\" TEXT," + // 5: lat
                "\"LNG\" TEXT," + // 6: lng
                "\"SECTION_ZH\" TEXT," + // 7: sectionZh
                "\"SECTION_EN\" TEXT);"); // 8: sectionEn
    }

    /**
     * Returns null for a null entity or for an entity that has not been given a row id.
     */
    public Long keyOf(CountryEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Writes the row id chosen on insert back into the entity.
     */
    protected final Long assignKey(CountryEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }    

    /**
     * The key is the column at offset + 0, and a NULL there yields null instead of 0.
     */
    public Long readKeyFromCursor(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object getKey(Object obj) {
        return keyOf((CountryEntity)obj);
    }

    @Override
    protected Object updateKeyAfterInsert(Object obj, long rowId) {
        return assignKey((CountryEntity)obj, rowId);
    }

    /**
     * Indices run from 1 (_id) to 9 (sectionEn). For example, areanumber has ordinal 4 and binds
     * at 5.
     */
    protected final void bindEntity(SQLiteStatement stmt, CountryEntity entity) {
        // Skipped null strings must end up NULL rather than keeping the previous entity's binding
        // on a reused statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null id leaves index 1 NULL so that AUTOINCREMENT chooses the key on insert.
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
        // Bound unconditionally, even when the value is 0, to satisfy the NOT NULL column.
        stmt.bindLong(5, entity.getAreanumber());
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String sectionZh = entity.getSectionZh();
        if (sectionZh != null) {
            stmt.bindString(8, sectionZh);
        }
 
        String sectionEn = entity.getSectionEn();
        if (sectionEn != null) {
            stmt.bindString(9, sectionEn);
        }
    }

    /**
     * The cast throws ClassCastException when the object is not a CountryEntity.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (CountryEntity) entity);
    }    
    
    protected final void bindEntityValues(DatabaseStatement statement, CountryEntity entity) {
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
        statement.bindLong(5, entity.getAreanumber());
 
        String lat = entity.getLat();
        if (lat != null) {
            statement.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            statement.bindString(7, lng);
        }
 
        String sectionZh = entity.getSectionZh();
        if (sectionZh != null) {
            statement.bindString(8, sectionZh);
        }
 
        String sectionEn = entity.getSectionEn();
        if (sectionEn != null) {
            statement.bindString(9, sectionEn);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindEntityValues(stmt, (CountryEntity) entity);
    }    

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readCountryEntity(cursor, offset);
    }

    /**
     * Reads the nullable columns with an isNull check and areanumber directly with getInt. With
     * offset 0, areanumber comes from column 4 and sectionEn from column 8.
     */
    public CountryEntity readCountryEntity(Cursor cursor, int offset) {
        CountryEntity entity = new CountryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameFanti
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.getInt(offset + 4), // areanumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sectionZh
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // sectionEn
        );
        return entity;
    }

    /**
     * Lets greenDAO modify CountryEntity objects in place, for example by setting the key after
     * insert.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    /**
     * Overwrites every field of the given object at the offsets used by readCountryEntity; NULL
     * text columns reset the field to null.
     */
    @Override
    protected void readEntity(Cursor cursor, Object obj, int offset) {
        CountryEntity entity = (CountryEntity) obj;
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name_fanti = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.code = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.areanumber = cursor.getInt(offset + 4);
        entity.lat = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.lng = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.sectionZh = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.sectionEn = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    /**
     * A null _id means no row is stored yet; greenDAO's save() uses this to decide between insert
     * and update.
     */
    @Override
    protected boolean hasKey(Object obj) {
        return ((CountryEntity) obj).get_id() != null;
    }
}
