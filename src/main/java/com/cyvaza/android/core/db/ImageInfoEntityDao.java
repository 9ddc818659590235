/*
 * Maps ImageInfo objects to rows of the IMAGE_INFO_ENTITY table for greenDAO's AbstractDao. Five
 * columns are written by bindValues and read back by readEntity, each at the position given by its
 * ordinal in Properties. The primary key is a nullable Long _id. SQLite assigns it when it is left
 * NULL on insert, and updateKeyAfterInsert then stores it in the entity.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.ImageInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMAGE_INFO_ENTITY".
*/
public class ImageInfoEntityDao extends AbstractDao<ImageInfo, Long> {

    public static final String TABLENAME = "IMAGE_INFO_ENTITY";

    /**
     * Properties of entity ImageInfo.
    */
    public static class Properties {
        /**
         * Ordinals run 0 to 4. A column is read at offset + ordinal and bound at ordinal + 1, so
         * uploadPath (ordinal 3) is read at offset + 3 and bound at parameter 4.
         */
        public final static Property keyId = new Property(0, Long.class, "_id", true, "_id");
        public final static Property uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property filePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property uploadPath = new Property(3, String.class, "uploadPath", false, "UPLOAD_PATH");
        public final static Property type = new Property(4, int.class, "type", false, "TYPE");
    }

    public ImageInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only FILE_PATH and UPLOAD_PATH accept NULL. _id is AUTOINCREMENT, and UID and TYPE are
        // NOT NULL integers.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"UPLOAD_PATH\" TEXT," + // 3: uploadPath
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageInfo entity) {
        // Clearing sets all parameters to NULL, so a skipped null filePath or uploadPath is
        // written as NULL instead of a value from an earlier bind.
        stmt.clearBindings();
 
        Long keyId = entity.get_id();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        // uid is a primitive, so it is always bound, with 0 stored as 0.
        stmt.bindLong(2, entity.getUid());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String uploadPath = entity.getUploadPath();
        if (uploadPath != null) {
            stmt.bindString(4, uploadPath);
        }
        stmt.bindLong(5, entity.getType());
    }

    /** Binds the entity's column values to the given statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageInfo entity) {
        // Mirrors the SQLiteStatement overload parameter for parameter, for greenDAO's
        // DatabaseStatement. A column change must be made in both.
        stmt.clearBindings();
 
        Long keyId = entity.get_id();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getUid());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String uploadPath = entity.getUploadPath();
        if (uploadPath != null) {
            stmt.bindString(4, uploadPath);
        }
        stmt.bindLong(5, entity.getType());
    }

    /** Reads the key column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageInfo readEntity(Cursor cursor, int offset) {
        // Argument order follows the constructor and the column ordinals. The two text columns are
        // null-checked and the NOT NULL integer columns are read directly.
        ImageInfo entity = new ImageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadPath
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImageInfo entity, long rowId) {
        // Puts the id SQLite generated into the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageInfo entity) {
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
    protected void readEntity(Cursor cursor, ImageInfo entity, int offset) {
        // Updates an existing object field by field, with the same column positions as the
        // constructing readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
    }

    @Override
    protected boolean hasKey(ImageInfo entity) {
        // Returns true only when _id has been set.
        return entity.get_id() != null;
    }
}
