/*
 * Maps AdvertEntity objects to rows of the ADVERT_ENTITY SQLite table for greenDAO, whose
 * AbstractDao calls the overrides here to insert, update, load and refresh rows. On write,
 * bindEntity or bindEntityValues copies the fields into a prepared statement's 1-based parameters
 * in column order. On read, readAdvertEntity builds a new object, while readEntity(Cursor, Object,
 * int) overwrites an existing one, both starting at a given cursor column offset. The nullable _id
 * is the key: an entity without one receives the row id SQLite assigns, written back through
 * updateKeyAfterInsert. The createTable layout, the Properties ordinals, the bind indices and the
 * cursor offsets share one column order and must change together.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.AdvertEntity;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT_ENTITY".
*/
public class AdvertEntityDao extends AbstractDao {

    public static final String TABLENAME = "ADVERT_ENTITY";

    /**
     * Properties of entity AdvertEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each ordinal equals the column's position in
         * createTable and its cursor offset from the entity's first column, and is one less than
         * its bind index.
         */
        public final static Property rowId = new Property(0, Long.class, "_id", true, "_id");
        public final static Property id = new Property(1, int.class, "id", false, "ID");
        public final static Property seq = new Property(2, int.class, "seq", false, "SEQ");
        public final static Property resUrl = new Property(3, String.class, "res_url", false, "RES_URL");
        public final static Property resType = new Property(4, int.class, "res_type", false, "RES_TYPE");
        public final static Property eventType = new Property(5, int.class, "event_type", false, "EVENT_TYPE");
        public final static Property param = new Property(6, String.class, "param", false, "PARAM");
        public final static Property openUrl = new Property(7, String.class, "open_url", false, "OPEN_URL");
        public final static Property beginTime = new Property(8, long.class, "begin_time", false, "BEGIN_TIME");
        public final static Property endTime = new Property(9, long.class, "end_time", false, "END_TIME");
        public final static Property showSecond = new Property(10, int.class, "show_second", false, "SHOW_SECOND");
        public final static Property needRepeatShow = new Property(11, int.class, "need_repeat_show", false, "NEED_REPEAT_SHOW");
        /**
         * Declared boolean but stored in an INTEGER column: written as 1 or 0, and any nonzero
         * value reads back as true.
         */
        public final static Property isUsed = new Property(12, boolean.class, "isUsed", false, "IS_USED");
    }


    public AdvertEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails if the table already exists. Only
        // _id and the three TEXT columns may hold NULL; every other column is NOT NULL and backed
        // by a primitive field, so it always receives a value.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ADVERT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rowId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"SEQ\" INTEGER NOT NULL ," + // 2: seq
                "\"RES_URL\" TEXT," + // 3: res_url
                "\"RES_TYPE\" INTEGER NOT NULL ," + // 4: res_type
                "\"EVENT_TYPE\" INTEGER NOT NULL ," + // 5: event_type
                "\"PARAM\" TEXT," + // 6: param
                "\"OPEN_URL\" TEXT," + // 7: open_url
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 8: begin_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 9: end_time
                "\"SHOW_SECOND\" INTEGER NOT NULL ," + // 10: show_second
                "\"NEED_REPEAT_SHOW\" INTEGER NOT NULL ," + // 11: need_repeat_show
                "\"IS_USED\" INTEGER NOT NULL );"); // 12: isUsed
    }

    /**
     * Returns null both for a null entity and for one that has no row id yet.
     */
    public Long keyOf(AdvertEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Called after an insert so the in-memory object carries the AUTOINCREMENT id SQLite chose.
     */
    protected final Long assignKey(AdvertEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }    

    /**
     * offset is the cursor index of this entity's first column, so the key sits at offset + 0; a
     * NULL there yields null rather than 0.
     */
    public Long readKeyFromCursor(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object getKey(Object obj) {
        return keyOf((AdvertEntity)obj);
    }

    @Override
    protected Object updateKeyAfterInsert(Object obj, long rowId) {
        return assignKey((AdvertEntity)obj, rowId);
    }

    /**
     * Parameters are 1-based, so the column with ordinal n binds at index n + 1. For example,
     * res_url (ordinal 3) binds at 4 and isUsed (ordinal 12) binds at 13.
     */
    protected final void bindEntity(SQLiteStatement stmt, AdvertEntity entity) {
        // Null fields are skipped rather than bound. Without this clear, a reused statement would
        // keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving index 1 unbound, and so NULL, on insert lets AUTOINCREMENT pick the id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getSeq());
 
        String res_url = entity.getRes_url();
        if (res_url != null) {
            stmt.bindString(4, res_url);
        }
        stmt.bindLong(5, entity.getRes_type());
        stmt.bindLong(6, entity.getEvent_type());
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(7, param);
        }
 
        String open_url = entity.getOpen_url();
        if (open_url != null) {
            stmt.bindString(8, open_url);
        }
        stmt.bindLong(9, entity.getBegin_time());
        stmt.bindLong(10, entity.getEnd_time());
        stmt.bindLong(11, entity.getShow_second());
        stmt.bindLong(12, entity.getNeed_repeat_show());
        // SQLite has no boolean storage type, so the flag is bound as 1 or 0.
        stmt.bindLong(13, entity.getIsUsed() ? 1L: 0L);
    }

    /**
     * The cast throws ClassCastException for anything other than an AdvertEntity.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindEntity(stmt, (AdvertEntity) entity);
    }    
    
    protected final void bindEntityValues(DatabaseStatement statement, AdvertEntity entity) {
        // Must match bindEntity index for index, with clearBindings() called before any value is bound.
        statement.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            statement.bindLong(1, _id.longValue());
        }
        statement.bindLong(2, entity.getId());
        statement.bindLong(3, entity.getSeq());
 
        String res_url = entity.getRes_url();
        if (res_url != null) {
            statement.bindString(4, res_url);
        }
        statement.bindLong(5, entity.getRes_type());
        statement.bindLong(6, entity.getEvent_type());
 
        String param = entity.getParam();
        if (param != null) {
            statement.bindString(7, param);
        }
 
        String open_url = entity.getOpen_url();
        if (open_url != null) {
            statement.bindString(8, open_url);
        }
        statement.bindLong(9, entity.getBegin_time());
        statement.bindLong(10, entity.getEnd_time());
        statement.bindLong(11, entity.getShow_second());
        statement.bindLong(12, entity.getNeed_repeat_show());
        statement.bindLong(13, entity.getIsUsed() ? 1L: 0L);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        bindEntityValues(stmt, (AdvertEntity) entity);
    }    

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readKeyFromCursor(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return readAdvertEntity(cursor, offset);
    }

    /**
     * Only the Long key and the String columns need NULL checks, because the NOT NULL columns map
     * to primitives. With offset 0, end_time comes from column 9 and isUsed from column 12.
     */
    public AdvertEntity readAdvertEntity(Cursor cursor, int offset) {
        AdvertEntity entity = new AdvertEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // seq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // res_url
            cursor.getInt(offset + 4), // res_type
            cursor.getInt(offset + 5), // event_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // param
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // open_url
            cursor.getLong(offset + 8), // begin_time
            cursor.getLong(offset + 9), // end_time
            cursor.getInt(offset + 10), // show_second
            cursor.getInt(offset + 11), // need_repeat_show
            cursor.getShort(offset + 12) != 0 // isUsed
        );
        return entity;
    }

    /**
     * Tells greenDAO that entity objects may be modified in place, for example by having their key
     * set after an insert.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    /**
     * Uses the same offsets as readAdvertEntity. Every field is overwritten, so a NULL text column
     * resets that field to null.
     */
    @Override
    protected void readEntity(Cursor cursor, Object obj, int offset) {
        AdvertEntity entity = (AdvertEntity) obj;
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.id = cursor.getInt(offset + 1);
        entity.seq = cursor.getInt(offset + 2);
        entity.res_url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.res_type = cursor.getInt(offset + 4);
        entity.event_type = cursor.getInt(offset + 5);
        entity.param = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.open_url = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.begin_time = cursor.getLong(offset + 8);
        entity.end_time = cursor.getLong(offset + 9);
        entity.show_second = cursor.getInt(offset + 10);
        entity.need_repeat_show = cursor.getInt(offset + 11);
        entity.isUsed = cursor.getShort(offset + 12) != 0;
    }

    /**
     * A null _id marks an entity with no stored row yet; greenDAO's save() uses this to choose
     * between insert and update.
     */
    @Override
    protected boolean hasKey(Object obj) {
        return ((AdvertEntity) obj).get_id() != null;
    }
}
