/*
 * Maps CacheVideoInfo objects to rows of the CACHE_VIDEO_INFO_ENTITY SQLite table through
 * greenDAO's AbstractDao, which calls these overrides. createTable builds the schema. bindValues
 * writes an entity's fields into an insert or update statement. readEntity and readKey turn a
 * cursor row back into an object or its key, and updateKeyAfterInsert copies a generated row id
 * into the entity. A column's position comes from its ordinal in Properties, and the schema, the
 * binding code and the reading code must all use that same order.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.CacheVideoInfo;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_VIDEO_INFO_ENTITY".
*/
public class CacheVideoInfoEntityDao extends AbstractDao<CacheVideoInfo, Long> {

    /**
     * The CREATE TABLE statement in createTable repeats this name as a literal, so a rename must
     * change both.
     */
    public static final String TABLENAME = "CACHE_VIDEO_INFO_ENTITY";

    /**
     * Properties of entity CacheVideoInfo.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. The cursor reads the column at offset +
         * ordinal and bindValues binds it at parameter ordinal + 1. For example, total has ordinal
         * 4, so with offset 0 it is read from column 4 and bound at parameter 5. Only keyId is
         * flagged as the primary key.
         */
        public final static Property keyId = new Property(0, Long.class, "_id", true, "_id");
        public final static Property courseId = new Property(1, String.class, "course_id", false, "COURSE_ID");
        public final static Property playUrl = new Property(2, String.class, "play_url", false, "PLAY_URL");
        public final static Property path = new Property(3, String.class, "path", false, "PATH");
        /**
         * total, current, downloadState and order are primitives backed by NOT NULL columns, and
         * they are bound and read with no null checks.
         */
        public final static Property total = new Property(4, long.class, "total", false, "TOTAL");
        public final static Property current = new Property(5, long.class, "current", false, "CURRENT");
        public final static Property downloadState = new Property(6, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property order = new Property(7, int.class, "order", false, "ORDER");
    }

    public CacheVideoInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS and does
        // nothing if the table is already there. When it is false, creating an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets the SQL keyword ORDER serve as a column
        // name. _id is AUTOINCREMENT, so SQLite assigns it when the row is inserted with a NULL
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_VIDEO_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"PLAY_URL\" TEXT," + // 2: playUrl
                "\"PATH\" TEXT," + // 3: path
                "\"TOTAL\" INTEGER NOT NULL ," + // 4: total
                "\"CURRENT\" INTEGER NOT NULL ," + // 5: current
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 6: downloadState
                "\"ORDER\" INTEGER NOT NULL );"); // 7: order
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheVideoInfo entity) {
        // Clearing first sets every parameter to NULL. The null fields below are skipped rather
        // than bound, so without this step a reused statement would write the value left over from
        // the previous entity.
        stmt.clearBindings();
 
        // A null key is left unbound and therefore NULL, which makes SQLite generate the row id on
        // insert.
        Long keyId = entity.get_id();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String courseId = entity.getCourse_id();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String playUrl = entity.getPlay_url();
        if (playUrl != null) {
            stmt.bindString(3, playUrl);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getTotal());
        stmt.bindLong(6, entity.getCurrent());
        stmt.bindLong(7, entity.getDownloadState());
        stmt.bindLong(8, entity.getOrder());
    }

    /** Binds the entity's column values to the given statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheVideoInfo entity) {
        // Binds the same parameters as the SQLiteStatement overload, for greenDAO's
        // DatabaseStatement wrapper. When columns change, keep both overloads in step.
        stmt.clearBindings();
 
        Long keyId = entity.get_id();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String courseId = entity.getCourse_id();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String playUrl = entity.getPlay_url();
        if (playUrl != null) {
            stmt.bindString(3, playUrl);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getTotal());
        stmt.bindLong(6, entity.getCurrent());
        stmt.bindLong(7, entity.getDownloadState());
        stmt.bindLong(8, entity.getOrder());
    }

    /** Reads the key column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null instead of 0. offset is the cursor index of this entity's
        // first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CacheVideoInfo readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the column
        // ordinals. Only the four nullable columns get an isNull check, so a NULL column comes
        // back as null rather than as an empty or zero value.
        CacheVideoInfo entity = new CacheVideoInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.getLong(offset + 4), // total
            cursor.getLong(offset + 5), // current
            cursor.getInt(offset + 6), // downloadState
            cursor.getInt(offset + 7) // order
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CacheVideoInfo entity, long rowId) {
        // After an insert, the id SQLite generated is written back into the entity, so getKey and
        // hasKey see it from then on.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CacheVideoInfo entity) {
        if(entity != null) {
            return entity.get_id();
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
    protected void readEntity(Cursor cursor, CacheVideoInfo entity, int offset) {
        // Refills an existing object in place, using the same columns and the same null handling
        // as the constructing readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourse_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlay_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal(cursor.getLong(offset + 4));
        entity.setCurrent(cursor.getLong(offset + 5));
        entity.setDownloadState(cursor.getInt(offset + 6));
        entity.setOrder(cursor.getInt(offset + 7));
    }

    @Override
    protected boolean hasKey(CacheVideoInfo entity) {
        // Returns false while _id is null, which is the state before an insert assigns one.
        return entity.get_id() != null;
    }
}
