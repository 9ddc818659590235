/*
 * Maps LossRate objects to rows of the LOSS_RATE_ENTITY table for greenDAO's AbstractDao. The
 * table has just three NOT NULL integer columns and no primary key column, so the key type is
 * Void. readKey, getKey and updateKeyAfterInsert return null and hasKey returns false, while
 * bindValues and readEntity move time, role and loss by ordinal.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.LossRate;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOSS_RATE_ENTITY".
*/
public class LossRateEntityDao extends AbstractDao<LossRate, Void> {

    public static final String TABLENAME = "LOSS_RATE_ENTITY";

    /**
     * Properties of entity LossRate.
    */
    public static class Properties {
        /**
         * None of the three properties is flagged as a primary key. time has ordinal 0, so it is
         * read at offset + 0 and bound at parameter 1.
         */
        public final static Property time = new Property(0, long.class, "time", false, "TIME");
        public final static Property role = new Property(1, int.class, "role", false, "ROLE");
        public final static Property loss = new Property(2, int.class, "loss", false, "LOSS");
    }

    public LossRateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No _id column is declared. Every column is NOT NULL, matching the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"LOSS_RATE_ENTITY\" (" + //
                "\"TIME\" INTEGER NOT NULL ," + // 0: time
                "\"ROLE\" INTEGER NOT NULL ," + // 1: role
                "\"LOSS\" INTEGER NOT NULL );"); // 2: loss
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LossRate entity) {
        // All three parameters are bound on every call, so no value from an earlier entity can
        // remain after the clear.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getRole());
        stmt.bindLong(3, entity.getLoss());
    }

    /** Binds the entity's column values to the given statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LossRate entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getRole());
        stmt.bindLong(3, entity.getLoss());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the result is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LossRate readEntity(Cursor cursor, int offset) {
        // All three fields are primitives in NOT NULL columns and are read with no isNull checks.
        LossRate entity = new LossRate( //
            cursor.getLong(offset + 0), // time
            cursor.getInt(offset + 1), // role
            cursor.getInt(offset + 2) // loss
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(LossRate entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LossRate entity) {
        // Returns null for every entity, since LossRate carries no key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected void readEntity(Cursor cursor, LossRate entity, int offset) {
        // Refills an existing object in place from columns offset + 0 to offset + 2.
        entity.setTime(cursor.getLong(offset + 0));
        entity.setRole(cursor.getInt(offset + 1));
        entity.setLoss(cursor.getInt(offset + 2));
    }

    @Override
    protected boolean hasKey(LossRate entity) {
        // Returns false for every entity, because no key column exists.
        return false;
    }
}
