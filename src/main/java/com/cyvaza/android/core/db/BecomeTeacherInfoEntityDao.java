/*
 * Maps BecomeTeacherInfo objects to rows of the BECOME_TEACHER_INFO_ENTITY SQLite table through
 * greenDAO, keyed by uid stored in the _id column. createTable defines ten columns in Property
 * ordinal order. bindValues writes an entity into an insert or update statement at index ordinal +
 * 1, and readKey and both readEntity methods read a cursor row at offset + ordinal. AbstractDao
 * calls these methods, so the column order, the Properties, the bind indexes and the cursor
 * offsets must change together.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.BecomeTeacherInfo;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BecomeTeacherInfoEntityDao extends AbstractDao<BecomeTeacherInfo, Long> {

    public static final String TABLENAME = "BECOME_TEACHER_INFO_ENTITY";

    /**
     * Each Property gives an ordinal, a Java type, a property name, a primary-key flag and a
     * column name; the ordinal equals the column's position in createTable.
     */
    public static class Properties {
        /**
         * uid is the only key column; an INTEGER PRIMARY KEY column in SQLite is an alias for the
         * rowid.
         */
        public final static Property uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property realname = new Property(1, String.class, "realname", false, "REALNAME");
        public final static Property introduce = new Property(2, String.class, "introduce", false, "INTRODUCE");
        public final static Property introduceV3 = new Property(3, String.class, "introduce_v3", false, "INTRODUCE_V3");
        public final static Property teachingDirection = new Property(4, String.class, "teaching_direction", false, "TEACHING_DIRECTION");
        public final static Property nationCode = new Property(5, String.class, "nation_code", false, "NATION_CODE");
        public final static Property contactNumber = new Property(6, String.class, "contact_number", false, "CONTACT_NUMBER");
        public final static Property video = new Property(7, String.class, "video", false, "VIDEO");
        public final static Property jobTitle = new Property(8, String.class, "job_title", false, "JOB_TITLE");
        public final static Property goodTopic = new Property(9, String.class, "good_topic", false, "GOOD_TOPIC");
    }


    public BecomeTeacherInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BECOME_TEACHER_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"REALNAME\" TEXT," + // 1: realname
                "\"INTRODUCE\" TEXT," + // 2: introduce
                "\"INTRODUCE_V3\" TEXT," + // 3: introduceV3
                "\"TEACHING_DIRECTION\" TEXT," + // 4: teachingDirection
                "\"NATION_CODE\" TEXT," + // 5: nationCode
                "\"CONTACT_NUMBER\" TEXT," + // 6: contactNumber
                "\"VIDEO\" TEXT," + // 7: video
                "\"JOB_TITLE\" TEXT," + // 8: jobTitle
                "\"GOOD_TOPIC\" TEXT);"); // 9: goodTopic
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BecomeTeacherInfo entity) {
        // Bindings are cleared first because the statement is reused; null strings are then
        // skipped, so those slots bind as NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
        // uid is a primitive long and is always bound, at index 1, since SQLite bind indexes start
        // at 1 while Property ordinals start at 0.
        stmt.bindLong(1, entity.getUid());
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(2, realname);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(3, introduce);
        }
 
        String introduceV3 = entity.getIntroduce_v3();
        if (introduceV3 != null) {
            stmt.bindString(4, introduceV3);
        }
 
        String teachingDirection = entity.getTeaching_direction();
        if (teachingDirection != null) {
            stmt.bindString(5, teachingDirection);
        }
 
        String nationCode = entity.getNation_code();
        if (nationCode != null) {
            stmt.bindString(6, nationCode);
        }
 
        String contactNumber = entity.getContact_number();
        if (contactNumber != null) {
            stmt.bindString(7, contactNumber);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
 
        String jobTitle = entity.getJob_title();
        if (jobTitle != null) {
            stmt.bindString(9, jobTitle);
        }
 
        String goodTopic = entity.getGood_topic();
        if (goodTopic != null) {
            stmt.bindString(10, goodTopic);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BecomeTeacherInfo entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement;
        // both overloads must use the same indexes.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(2, realname);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(3, introduce);
        }
 
        String introduceV3 = entity.getIntroduce_v3();
        if (introduceV3 != null) {
            stmt.bindString(4, introduceV3);
        }
 
        String teachingDirection = entity.getTeaching_direction();
        if (teachingDirection != null) {
            stmt.bindString(5, teachingDirection);
        }
 
        String nationCode = entity.getNation_code();
        if (nationCode != null) {
            stmt.bindString(6, nationCode);
        }
 
        String contactNumber = entity.getContact_number();
        if (contactNumber != null) {
            stmt.bindString(7, contactNumber);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
 
        String jobTitle = entity.getJob_title();
        if (jobTitle != null) {
            stmt.bindString(9, jobTitle);
        }
 
        String goodTopic = entity.getGood_topic();
        if (goodTopic != null) {
            stmt.bindString(10, goodTopic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the given offset.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BecomeTeacherInfo readEntity(Cursor cursor, int offset) {
        // Reads a SQL NULL text column as a Java null; uid is read without a null check because
        // its column is NOT NULL.
        BecomeTeacherInfo entity = new BecomeTeacherInfo(
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // realname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // introduce
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // introduceV3
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // teachingDirection
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nationCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // video
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jobTitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // goodTopic
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(BecomeTeacherInfo entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BecomeTeacherInfo entity) {
        // A null entity gives a null key; otherwise the primitive uid is boxed, so an entity that
        // was never saved reports its default value rather than null.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected void readEntity(Cursor cursor, BecomeTeacherInfo entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setRealname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntroduce(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntroduce_v3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTeaching_direction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNation_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContact_number(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJob_title(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGood_topic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected boolean hasKey(BecomeTeacherInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
