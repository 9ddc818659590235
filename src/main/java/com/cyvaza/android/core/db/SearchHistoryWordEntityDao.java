/*
 * Maps SearchHistoryWordEntity objects to the SEARCH_HISTORY_WORD_ENTITY table, which holds an
 * owner uid, a nullable word and a create time. The create time is the primary key: its property
 * has ordinal 2 but is stored in the _id INTEGER PRIMARY KEY column, so it doubles as the SQLite
 * rowid. Binding, key reads and entity reads all follow the three-column order set in createTable.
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
import unnamed.SearchHistoryWordEntity;

/**
 * DAO for table "SEARCH_HISTORY_WORD_ENTITY".
*/
public class SearchHistoryWordEntityDao extends AbstractDao<SearchHistoryWordEntity, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_WORD_ENTITY";

    /**
     * Properties of entity SearchHistoryWordEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        public final static Property ownUid = new Property(0, long.class, "own_uid", false, "OWN_UID");
        public final static Property word = new Property(1, String.class, "word", false, "WORD");
        /**
         * Flagged as primary key and stored in _id, so two entries with the same create_time value
         * cannot both be inserted.
         */
        public final static Property createTime = new Property(2, long.class, "create_time", true, "_id");
    }

    ;


    public SearchHistoryWordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_WORD_ENTITY\" (" +
                "\"OWN_UID\" INTEGER NOT NULL ," + // 0: ownUid
                "\"WORD\" TEXT," + // 1: word
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 2: createTime
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryWordEntity entity) {
        // Resets all parameters so that a null word is written as NULL rather than the word bound
        // for a previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOwn_uid());

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
        // create_time is always bound, so the _id column gets the caller's value rather than one
        // chosen by SQLite.
        stmt.bindLong(3, entity.getCreate_time());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryWordEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOwn_uid());

        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
        stmt.bindLong(3, entity.getCreate_time());
    }

    @Override
    public Long getKey(SearchHistoryWordEntity entity) {
        return entity != null ? entity.getCreate_time() : null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the third column, _id, hence offset + 2.
        return cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryWordEntity entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the create_time that was bound: an entity
        // with create_time 5 gets rowId 5 and keeps 5.
        entity.setCreate_time(rowId);
        return rowId;
    }

    ;

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public SearchHistoryWordEntity readEntity(Cursor cursor, int offset) {
        SearchHistoryWordEntity entity = new SearchHistoryWordEntity(
                cursor.getLong(offset + 0), // ownUid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
                cursor.getLong(offset + 2) // createTime
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, SearchHistoryWordEntity entity, int offset) {
        entity.own_uid = cursor.getLong(offset + 0);
        entity.word = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.setCreate_time(cursor.getLong(offset + 2));
    }

    @Override
    protected boolean hasKey(SearchHistoryWordEntity entity) {
        // create_time is a primitive long that cannot be absent, so the question of key presence
        // is not answered and the call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
