/*
 * Maps CacheInfo entities to and from the 19-column CACHE_INFO_ENTITY table for greenDAO's
 * AbstractDao. createTable defines the columns, bindValues writes an entity's fields into a
 * statement, and readEntity and readKey fill an entity back from a cursor row. All of these share
 * one column order: a Properties ordinal n is column n in the CREATE statement, bind index n + 1
 * when writing, and cursor offset + n when reading. Adding, removing or moving a field means
 * changing all four places together. After an insert, updateKeyAfterInsert copies the generated
 * row id into the entity so later updates can find the row.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.CacheInfo;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_INFO_ENTITY": the cached courses of CourseCacheManager, one row per course
 * and user.
 */
public class CacheInfoEntityDao extends AbstractDao<CacheInfo, Long> {

    /**
     * Must equal the table name hard-coded in createTable's SQL, which does not read this
     * constant.
     */
    public static final String TABLENAME = "CACHE_INFO_ENTITY";

    /**
     * The first argument is the column position: the cursor offset when reading, one less than
     * the bind index.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true. It is a nullable Long, so an entity
         * that has not been stored yet has no key.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Properties of primitive type (long, int) match the NOT NULL INTEGER columns, and String
         * properties match the nullable TEXT columns.
         */
        public final static Property UserId = new Property(1, long.class, "uid", false, "UID");
        public final static Property TeacherUid = new Property(2, long.class, "teacher_uid", false, "TEACHER_UID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property CourseId = new Property(5, String.class, "course_id", false, "COURSE_ID");
        public final static Property CourseTitle = new Property(6, String.class, "course_title", false, "COURSE_TITLE");
        public final static Property CourseCover = new Property(7, String.class, "course_cover", false, "COURSE_COVER");
        public final static Property EventFileUrl = new Property(8, String.class, "event_file_url", false, "EVENT_FILE_URL");
        public final static Property Duration = new Property(9, int.class, "duration", false, "DURATION");
        public final static Property BeginTime = new Property(10, long.class, "begin_time", false, "BEGIN_TIME");
        public final static Property DownloadState = new Property(11, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Dir = new Property(12, String.class, "dir", false, "DIR");
        public final static Property VideoPath = new Property(13, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Total = new Property(14, long.class, "total", false, "TOTAL");
        public final static Property Current = new Property(15, long.class, "current", false, "CURRENT");
        public final static Property Speed = new Property(16, long.class, "speed", false, "SPEED");
        public final static Property BeginCacheTime = new Property(17, long.class, "beginCacheTime", false, "BEGIN_CACHE_TIME");
        public final static Property EndCacheTime = new Property(18, long.class, "endCacheTime", false, "END_CACHE_TIME");
    }

    public CacheInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. CURRENT is an SQL keyword and stays quoted. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing. With false,
        // SQLite rejects the statement when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here sets the ordinals that bindValues and readEntity rely on. For
        // example, DURATION is column 9, bound at index 10 and read at offset + 9.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" INTEGER NOT NULL ," + // 1: UserId
                "\"TEACHER_UID\" INTEGER NOT NULL ," + // 2: TeacherUid
                "\"NICKNAME\" TEXT," + // 3: Nickname
                "\"AVATAR\" TEXT," + // 4: Avatar
                "\"COURSE_ID\" TEXT," + // 5: CourseId
                "\"COURSE_TITLE\" TEXT," + // 6: CourseTitle
                "\"COURSE_COVER\" TEXT," + // 7: CourseCover
                "\"EVENT_FILE_URL\" TEXT," + // 8: EventFileUrl
                "\"DURATION\" INTEGER NOT NULL ," + // 9: Duration
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 10: BeginTime
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 11: DownloadState
                "\"DIR\" TEXT," + // 12: Dir
                "\"VIDEO_PATH\" TEXT," + // 13: VideoPath
                "\"TOTAL\" INTEGER NOT NULL ," + // 14: Total
                "\"CURRENT\" INTEGER NOT NULL ," + // 15: Current
                "\"SPEED\" INTEGER NOT NULL ," + // 16: Speed
                "\"BEGIN_CACHE_TIME\" INTEGER NOT NULL ," + // 17: BeginCacheTime
                "\"END_CACHE_TIME\" INTEGER NOT NULL );"); // 18: EndCacheTime
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheInfo entity) {
        // Wraps the platform statement so that both overloads share a single binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** Null fields stay unbound, so they are stored as NULL; a null _id gets the next row id. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheInfo entity) {
        // When the same statement is bound again, clearing first keeps a value from the previous
        // entity out of a slot that this entity leaves null.
        stmt.clearBindings();
        // Bind index 1 is column 0 (_id). An unbound _id lets AUTOINCREMENT choose the id.
        if (entity.get_id() != null) {
            stmt.bindLong(1, entity.get_id());
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getTeacher_uid());
        // The six text fields are listed in their column order, so element i goes to bind index 4
        // + i. Nickname (i = 0) is bound at 4 for column 3, and EventFileUrl (i = 5) at 9 for
        // column 8.
        String[] texts = {entity.getNickname(), entity.getAvatar(), entity.getCourse_id(),
                entity.getCourse_title(), entity.getCourse_cover(), entity.getEvent_file_url()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(4 + i, texts[i]);
            }
        }
        // Back to one field per line: index 10 is DURATION, column 9, which follows
        // EVENT_FILE_URL.
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getBegin_time());
        stmt.bindLong(12, entity.getDownloadState());
        // Dir and VideoPath are the only nullable columns after the text block. When null they are
        // skipped, as in the loop above.
        if (entity.getDir() != null) {
            stmt.bindString(13, entity.getDir());
        }
        if (entity.getVideoPath() != null) {
            stmt.bindString(14, entity.getVideoPath());
        }
        // The remaining fields are primitives for NOT NULL columns, so each is always bound.
        stmt.bindLong(15, entity.getTotal());
        stmt.bindLong(16, entity.getCurrent());
        stmt.bindLong(17, entity.getSpeed());
        stmt.bindLong(18, entity.getBeginCacheTime());
        stmt.bindLong(19, entity.getEndCacheTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through the cursor row. A NULL _id
        // column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheInfo readEntity(Cursor cursor, int offset) {
        // Builds a blank entity and fills it through the overload below, so both read paths share
        // one mapping.
        CacheInfo entity = new CacheInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheInfo entity, int offset) {
        // Each field is read from offset + its ordinal. Nullable columns are checked with isNull
        // first; the primitive NOT NULL columns are read directly.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setTeacher_uid(cursor.getLong(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourse_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourse_title(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCourse_cover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEvent_file_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.getInt(offset + 9));
        entity.setBegin_time(cursor.getLong(offset + 10));
        entity.setDownloadState(cursor.getInt(offset + 11));
        entity.setDir(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTotal(cursor.getLong(offset + 14));
        entity.setCurrent(cursor.getLong(offset + 15));
        entity.setSpeed(cursor.getLong(offset + 16));
        entity.setBeginCacheTime(cursor.getLong(offset + 17));
        entity.setEndCacheTime(cursor.getLong(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(CacheInfo entity, long rowId) {
        // Copies the row id that SQLite generated back into the entity, so that getKey and hasKey
        // see it from then on.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    protected boolean hasKey(CacheInfo entity) {
        // An entity counts as keyed only once _id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place, matched by their _id key.
        return true;
    }
}
