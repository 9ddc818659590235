/*
 * Maps ProvinceEntity objects to the PROVINCE_ENTITY table, whose Long _id column is an
 * autoincrementing primary key and whose six other columns are nullable text. The column order in
 * createTable fixes the Property ordinals, the 1-based bind indexes and the cursor offsets used
 * when reading rows. An entity without an id is inserted with a NULL _id, so SQLite assigns one,
 * and updateKeyAfterInsert then copies that row id back onto the entity; hasKey tells the two
 * cases apart.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import unnamed.ProvinceEntity;

/**
 * DAO for table "PROVINCE_ENTITY".
*/
public class ProvinceEntityDao extends AbstractDao<ProvinceEntity, Long> {

    public static final String TABLENAME = "PROVINCE_ENTITY";

    /**
     * Properties of entity ProvinceEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property; its Java name is id, but both the field name and the
         * column are _id.
         */
        public final static Property id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property nameFanti = new Property(2, String.class, "name_fanti", false, "NAME_FANTI");
        public final static Property code = new Property(3, String.class, "code", false, "CODE");
        public final static Property lat = new Property(4, String.class, "lat", false, "LAT");
        public final static Property lng = new Property(5, String.class, "lng", false, "LNG");
        /**
         * countryCode keeps its camel-case field name, while the column is COUNTRY_CODE.
         */
        public final static Property countryCode = new Property(6, String.class, "countryCode", false, "COUNTRY_CODE");
    }

    ;


    public ProvinceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any it has used in this table, so an
        // id freed by a delete is not reused for a later row.
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_FANTI\" TEXT," + // 2: nameFanti
                "\"CODE\" TEXT," + // 3: code
                "\"LAT\" TEXT," + // 4: lat
                "\"LNG\" TEXT," + // 5: lng
                "\"COUNTRY_CODE\" TEXT);"); // 6: countryCode
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProvinceEntity entity) {
        // Clearing first leaves every unbound parameter NULL. This matters because every field
        // here, the id included, is bound only when non-null.
        stmt.clearBindings();

        // A null id stays NULL, and the insert then gets a fresh id from SQLite; an id that is set
        // is written as given.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String name_fanti = entity.getName_fanti();
        if (name_fanti != null) {
            stmt.bindString(3, name_fanti);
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
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProvinceEntity entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement; both must bind
        // the same indexes.
        stmt.clearBindings();

        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String name_fanti = entity.getName_fanti();
        if (name_fanti != null) {
            stmt.bindString(3, name_fanti);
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
    }

    @Override
    public Long getKey(ProvinceEntity entity) {
        // The key is the entity's own Long id, so it is null both for a null entity and for one
        // that has not been inserted yet.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is nullable, so a NULL _id column is read as a null key rather than as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ProvinceEntity entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity and returns the same value as its key.
        entity.set_id(rowId);
        return rowId;
    }

    ;

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ProvinceEntity readEntity(Cursor cursor, int offset) {
        // All seven columns are nullable, so each one is read through an isNull check, counting
        // from offset.
        ProvinceEntity entity = new ProvinceEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_fanti
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lat
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lng
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // countryCode
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ProvinceEntity entity, int offset) {
        // The id goes through the setter, while the text fields are assigned directly.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name_fanti = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.code = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.lat = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.lng = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.countryCode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    protected boolean hasKey(ProvinceEntity entity) {
        // An entity counts as keyed once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.get_id() != null;
    }
}
