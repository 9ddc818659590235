/*
 * Maps UserSession objects to rows of the SELF_INFO_ENTITY table for greenDAO's AbstractDao. The
 * primary key is uid, a primitive long stored in the _id column, so each entity always carries a
 * key value and the schema does not autoincrement it. The two boolean flags are stored as 1 or 0
 * integers and read back by testing for nonzero. bindValues, readEntity and readKey all rely on
 * the column order given by the Properties ordinals.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.UserSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELF_INFO_ENTITY".
*/
public class SelfInfoEntityDao extends AbstractDao<UserSession, Long> {

    public static final String TABLENAME = "SELF_INFO_ENTITY";

    /**
     * Properties of entity UserSession.
    */
    public static class Properties {
        /**
         * uid is the primary key but is stored under the column name _id. As a primitive long it
         * can never be null.
         */
        public final static Property uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property sign = new Property(1, String.class, "sign", false, "SIGN");
        public final static Property token = new Property(2, String.class, "token", false, "TOKEN");
        /**
         * The boolean properties map to NOT NULL INTEGER columns holding 1 or 0.
         */
        public final static Property needUpdateDb = new Property(3, boolean.class, "needUpdateDb", false, "NEED_UPDATE_DB");
        public final static Property needUpdateAdvert = new Property(4, boolean.class, "needUpdateAdvert", false, "NEED_UPDATE_ADVERT");
    }

    public SelfInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY NOT NULL without AUTOINCREMENT, so each row takes the uid
        // bound from the entity. A plain insert of a uid already in the table violates the primary
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"SELF_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"SIGN\" TEXT," + // 1: sign
                "\"TOKEN\" TEXT," + // 2: token
                "\"NEED_UPDATE_DB\" INTEGER NOT NULL ," + // 3: needUpdateDb
                "\"NEED_UPDATE_ADVERT\" INTEGER NOT NULL );"); // 4: needUpdateAdvert
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSession entity) {
        stmt.clearBindings();
        // The key is always bound, so SQLite never chooses the id itself.
        stmt.bindLong(1, entity.getUid());
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(2, sign);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        // Booleans are converted to integers, true becoming 1 and false becoming 0.
        stmt.bindLong(4, entity.getNeedUpdateDb() ? 1L: 0L);
        stmt.bindLong(5, entity.getNeedUpdateAdvert() ? 1L: 0L);
    }

    /** Binds the entity's column values to the given statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSession entity) {
        // Binds the same five parameters as the SQLiteStatement overload, through greenDAO's
        // DatabaseStatement. Keep the two identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(2, sign);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        stmt.bindLong(4, entity.getNeedUpdateDb() ? 1L: 0L);
        stmt.bindLong(5, entity.getNeedUpdateAdvert() ? 1L: 0L);
    }

    /** Reads the key column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the _id column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserSession readEntity(Cursor cursor, int offset) {
        // Flags are decoded with getShort(...) != 0, so a stored 1 gives true, 0 gives false, and
        // any other nonzero value also gives true.
        UserSession entity = new UserSession( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sign
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.getShort(offset + 3) != 0, // needUpdateDb
            cursor.getShort(offset + 4) != 0 // needUpdateAdvert
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserSession entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore SQLite's row id, so rowId here equals the
        // uid that was bound and the setter leaves it unchanged.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSession entity) {
        if(entity != null) {
            // The primitive uid is boxed into a Long.
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected void readEntity(Cursor cursor, UserSession entity, int offset) {
        // Refills an existing object using the same columns and boolean decoding as the
        // constructing readEntity.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setSign(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNeedUpdateDb(cursor.getShort(offset + 3) != 0);
        entity.setNeedUpdateAdvert(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected boolean hasKey(UserSession entity) {
        // Throws UnsupportedOperationException instead of returning a result, so any call to
        // hasKey on this DAO ends in that exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
