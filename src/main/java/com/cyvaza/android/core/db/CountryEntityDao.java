package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.CountryEntity;
import unnamed.DaoSession;
import unnamed.bid;
import unnamed.bii;
import unnamed.bij;
import unnamed.bil;
import unnamed.bir;

/** 
 * DAO for table "COUNTRY_ENTITY".
*/
public class CountryEntityDao extends bid {

    /**
     * Table name for this DAO. createTable spells the same name out in its SQL, so a rename must
     * change both.
     */
    public static final String TABLENAME = "COUNTRY_ENTITY";

    /**
     * Properties of entity CountryEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 8. Cursor reads use offset plus ordinal and binds use ordinal
         * plus one, so the CREATE order, these ordinals and readCountryEntity change together.
         */
        public final static bii rowId = new bii(0, Long.class, "_id", true, "_id");
        public final static bii name = new bii(1, String.class, "name", false, "NAME");
        public final static bii nameFanti = new bii(2, String.class, "name_fanti", false, "NAME_FANTI");
        public final static bii code = new bii(3, String.class, "code", false, "CODE");
        /**
         * Apart from the key, areanumber is the only non-text field. It is an int, and its column
         * is NOT NULL.
         */
        public final static bii areanumber = new bii(4, int.class, "areanumber", false, "AREANUMBER");
        public final static bii lat = new bii(5, String.class, "lat", false, "LAT");
        public final static bii lng = new bii(6, String.class, "lng", false, "LNG");
        public final static bii sectionZh = new bii(7, String.class, "sectionZh", false, "SECTION_ZH");
        public final static bii sectionEn = new bii(8, String.class, "sectionEn", false, "SECTION_EN");
    }


    public CountryEntityDao(bir config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(bij db, boolean ifNotExists) {
        // When ifNotExists is false the statement fails if the table already exists. All columns
        // except the key and AREANUMBER accept NULL.
        db.a("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COUNTRY_ENTITY\" (" + //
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

    public Long keyOf(CountryEntity entity) {
        // Returns null both for a null entity and for one whose _id has not been set.
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Writes the row id produced by an insert back into the entity.
     */
    protected final Long assignKey(CountryEntity entity, long rowId) {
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
        return keyOf((CountryEntity)obj);
    }

    @Override
    protected Object a(Object obj, long rowId) {
        return assignKey((CountryEntity)obj, rowId);
    }

    protected final void bindEntity(SQLiteStatement stmt, CountryEntity entity) {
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
        // An int is always bound, which satisfies the NOT NULL column. Ordinal 4 binds at 5.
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

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (CountryEntity) entity);
    }    
    
    protected final void bindEntityValues(bil statement, CountryEntity entity) {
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
        statement.a(5, entity.getAreanumber());
 
        String lat = entity.getLat();
        if (lat != null) {
            statement.a(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            statement.a(7, lng);
        }
 
        String sectionZh = entity.getSectionZh();
        if (sectionZh != null) {
            statement.a(8, sectionZh);
        }
 
        String sectionEn = entity.getSectionEn();
        if (sectionEn != null) {
            statement.a(9, sectionEn);
        }
    }

    @Override
    protected void a(bil stmt, Object entity) {
        bindEntityValues(stmt, (CountryEntity) entity);
    }    

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readCountryEntity(cursor, offset);
    }

    /**
     * Reads nine consecutive columns starting at offset. areanumber at offset + 4 is read with
     * getInt, and every other column maps NULL to null. With offset 2, sectionEn comes from column
     * 10.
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

    @Override    
    protected final boolean a() {
        return true;
    }
}
