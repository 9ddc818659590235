/*
 * Maps FileUploadInfo objects to rows of the FILE_UPLOAD_INFO_ENTITY table for greenDAO's
 * AbstractDao. createTable declares six columns, and bindValues and readEntity move field values
 * between entities and those columns by ordinal. The key is a nullable Long _id that SQLite
 * generates on insert, and updateKeyAfterInsert copies it back into the entity. The column order
 * in Properties, in the schema and in each bind and read method has to match.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.FileUploadInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_UPLOAD_INFO_ENTITY".
*/
public class FileUploadInfoEntityDao extends AbstractDao<FileUploadInfo, Long> {

    public static final String TABLENAME = "FILE_UPLOAD_INFO_ENTITY";

    /**
     * Properties of entity FileUploadInfo.
    */
    public static class Properties {
        /**
         * Each ordinal fixes where the column sits. For example, type has ordinal 5, so it is read
         * at offset + 5 and bound at statement parameter 6.
         */
        public final static Property keyId = new Property(0, Long.class, "_id", true, "_id");
        /**
         * uid is a primitive long stored in a NOT NULL column, so a zero uid is saved as 0, never
         * as NULL.
         */
        public final static Property uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property filePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property types = new Property(3, String.class, "types", false, "TYPES");
        public final static Property fileNames = new Property(4, String.class, "fileNames", false, "FILE_NAMES");
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
    }

    public FileUploadInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared AUTOINCREMENT, so a row inserted without a key gets a new id. The three
        // TEXT columns allow NULL and the two INTEGER data columns do not.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_UPLOAD_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"TYPES\" TEXT," + // 3: types
                "\"FILE_NAMES\" TEXT," + // 4: fileNames
                "\"TYPE\" INTEGER NOT NULL );"); // 5: type
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileUploadInfo entity) {
        // Reset every parameter to NULL before binding, because a null filePath, types or
        // fileNames is skipped and would otherwise keep whatever an earlier entity bound at that
        // position.
        stmt.clearBindings();
 
        Long keyId = entity.get_id();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        // Bound with no check because getUid returns a primitive.
        stmt.bindLong(2, entity.getUid());
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String types = entity.getTypes();
        if (types != null) {
            stmt.bindString(4, types);
        }
 
        String fileNames = entity.getFileNames();
        if (fileNames != null) {
            stmt.bindString(5, fileNames);
        }
        stmt.bindLong(6, entity.getType());
    }

    /** Binds the entity's column values to the given statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileUploadInfo entity) {
        // Binds the same parameters as the SQLiteStatement overload, through greenDAO's
        // DatabaseStatement interface. Both overloads must change together.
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
 
        String types = entity.getTypes();
        if (types != null) {
            stmt.bindString(4, types);
        }
 
        String fileNames = entity.getFileNames();
        if (fileNames != null) {
            stmt.bindString(5, fileNames);
        }
        stmt.bindLong(6, entity.getType());
    }

    /** Reads the key column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileUploadInfo readEntity(Cursor cursor, int offset) {
        // Columns 2 to 4 are checked with isNull so that NULL text stays null. uid and type are
        // read directly because their columns are NOT NULL.
        FileUploadInfo entity = new FileUploadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // types
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileNames
            cursor.getInt(offset + 5) // type
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FileUploadInfo entity, long rowId) {
        // Stores the row id from the insert into the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileUploadInfo entity) {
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
    protected void readEntity(Cursor cursor, FileUploadInfo entity, int offset) {
        // Fills an existing instance with the same mapping and null rules as the constructing
        // readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileNames(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
    }

    @Override
    protected boolean hasKey(FileUploadInfo entity) {
        // An entity counts as keyed only once _id is non-null.
        return entity.get_id() != null;
    }
}
