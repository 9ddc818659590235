/*
 * Stores DynamicItem objects in a greenDAO table and rebuilds them from query cursors. The
 * create_time field doubles as the primary key: it is written to the "_id" INTEGER PRIMARY KEY
 * column, read back as the key, and set again from the row id after an insert. Column order is
 * defined once in createTable and repeated by position in both bindValues overloads, both
 * readEntity methods and Properties. Adding or moving a column means changing all of these
 * together. Text columns may be NULL; every numeric column is NOT NULL.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.DynamicItem;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key is the item's create_time value, held in the "_id" column.
 */
public class UserDynamicEntityDao extends AbstractDao<DynamicItem, Long> {

    /**
     * Must match the literal table name in createTable.
     */
    public static final String TABLENAME = "USER_DYNAMIC_ENTITY";

    public UserDynamicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Because "_id" is declared INTEGER PRIMARY KEY, SQLite treats it as an alias for the row id.
     * The value stored there is therefore the row id, and it must be unique. With ifNotExists
     * true, re-running this on an existing table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DYNAMIC_ENTITY\" (" +
                "\"RELEASE_STATE\" INTEGER NOT NULL ," + // 0: release_state
                "\"DYNAMIC_ID\" TEXT," + // 1: dynamic_id
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"OWNER_UID\" INTEGER NOT NULL ," + // 3: owner_uid
                "\"CONTENT\" TEXT," + // 4: content
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 5: create_time
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 6: comment_count
                "\"PRAISE_COUNT\" INTEGER NOT NULL ," + // 7: praise_count
                "\"LIVE_STATUS\" INTEGER NOT NULL ," + // 8: live_status
                "\"IS_PRAISED\" INTEGER NOT NULL ," + // 9: is_praised
                "\"IS_NOTICE\" TEXT," + // 10: is_notice
                "\"REWARD_COUNT\" INTEGER NOT NULL ," + // 11: reward_count
                "\"COURSE_UNIT_PRICE\" INTEGER NOT NULL ," + // 12: course_unit_price
                "\"IS_SUPERSTUDENT\" INTEGER NOT NULL ," + // 13: is_superstudent
                "\"IS_ONLY_GROUP\" INTEGER NOT NULL ," + // 14: is_only_group
                "\"NICKNAME\" TEXT," + // 15: nickname
                "\"AVATAR\" TEXT," + // 16: avatar
                "\"VIP_STATUS\" INTEGER NOT NULL ," + // 17: vip_status
                "\"HAD_SUPERSTUDENT_QUALIFY\" INTEGER NOT NULL ," + // 18: had_superstudent_qualify
                "\"USER_TYPE\" INTEGER NOT NULL );"); // 19: user_type
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DynamicItem entity) {
        // Cleared before binding because the statement is reused; a null string field would
        // otherwise keep the previous item's value instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRelease_state());
 
        // Parameter index is column position plus one; dynamic_id is column 1, parameter 2. The
        // same skip-on-null rule applies to content, is_notice, nickname and avatar.
        String dynamic_id = entity.getDynamic_id();
        if (dynamic_id != null) {
            stmt.bindString(2, dynamic_id);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOwner_uid());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        // Parameter 6 is the "_id" primary key column. Two items with the same create_time cannot
        // both be inserted as separate rows, because the key must be unique.
        stmt.bindLong(6, entity.getCreate_time());
        stmt.bindLong(7, entity.getComment_count());
        stmt.bindLong(8, entity.getPraise_count());
        stmt.bindLong(9, entity.getLive_status());
        stmt.bindLong(10, entity.getIs_praised());
 
        String is_notice = entity.getIs_notice();
        if (is_notice != null) {
            stmt.bindString(11, is_notice);
        }
        stmt.bindLong(12, entity.getReward_count());
        stmt.bindLong(13, entity.getCourse_unit_price());
        stmt.bindLong(14, entity.getIs_superstudent());
        stmt.bindLong(15, entity.getIs_only_group());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(16, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(17, avatar);
        }
        stmt.bindLong(18, entity.getVip_status());
        stmt.bindLong(19, entity.getHad_superstudent_qualify());
        stmt.bindLong(20, entity.getUser_type());
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android statement, with the same indices
     * and null handling; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DynamicItem entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRelease_state());
 
        String dynamic_id = entity.getDynamic_id();
        if (dynamic_id != null) {
            stmt.bindString(2, dynamic_id);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getOwner_uid());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getCreate_time());
        stmt.bindLong(7, entity.getComment_count());
        stmt.bindLong(8, entity.getPraise_count());
        stmt.bindLong(9, entity.getLive_status());
        stmt.bindLong(10, entity.getIs_praised());
 
        String is_notice = entity.getIs_notice();
        if (is_notice != null) {
            stmt.bindString(11, is_notice);
        }
        stmt.bindLong(12, entity.getReward_count());
        stmt.bindLong(13, entity.getCourse_unit_price());
        stmt.bindLong(14, entity.getIs_superstudent());
        stmt.bindLong(15, entity.getIs_only_group());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(16, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(17, avatar);
        }
        stmt.bindLong(18, entity.getVip_status());
        stmt.bindLong(19, entity.getHad_superstudent_qualify());
        stmt.bindLong(20, entity.getUser_type());
    }

    /**
     * The key sits at column position 5 ("_id"). With offset 0 it is read from cursor index 5;
     * with offset 20 it is read from index 25.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 5);
    }    

    @Override
    public DynamicItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order exactly, so a reordered column would silently
        // swap values of the same type. NULL text columns give null rather than an empty string.
        DynamicItem entity = new DynamicItem(
            cursor.getInt(offset + 0), // release_state
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dynamic_id
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // owner_uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getLong(offset + 5), // create_time
            cursor.getInt(offset + 6), // comment_count
            cursor.getInt(offset + 7), // praise_count
            cursor.getInt(offset + 8), // live_status
            cursor.getInt(offset + 9), // is_praised
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_notice
            cursor.getInt(offset + 11), // reward_count
            cursor.getInt(offset + 12), // course_unit_price
            cursor.getInt(offset + 13), // is_superstudent
            cursor.getInt(offset + 14), // is_only_group
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nickname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // avatar
            cursor.getInt(offset + 17), // vip_status
            cursor.getInt(offset + 18), // had_superstudent_qualify
            cursor.getInt(offset + 19) // user_type
        );
        return entity;
    }
    
    /**
     * The returned row id equals the "_id" value that was stored, since "_id" aliases the row id.
     * Writing it into create_time keeps the in-memory item equal to its row; for example, binding
     * create_time 1700 yields row id 1700.
     */
    @Override
    protected final Long updateKeyAfterInsert(DynamicItem entity, long rowId) {
    	entity.setCreate_time(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key rather than an exception; otherwise the key is create_time.
     */
    @Override
    public Long getKey(DynamicItem entity) {
        if(entity != null) {
            return entity.getCreate_time();
        } else {
            return null;
        }
    }

    /**
     * Lets the framework refresh a cached item in place through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Ordinals match the column positions in createTable and the cursor offsets in readEntity.
     * createTime is the only property flagged as primary key, and it maps to column "_id" rather
     * than a CREATE_TIME column.
     */
    public static class Properties {
        public final static Property releaseState = new Property(0, int.class, "release_state", false, "RELEASE_STATE");
        public final static Property dynamicId = new Property(1, String.class, "dynamic_id", false, "DYNAMIC_ID");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property ownerUid = new Property(3, long.class, "owner_uid", false, "OWNER_UID");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property createTime = new Property(5, long.class, "create_time", true, "_id");
        public final static Property commentCount = new Property(6, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property praiseCount = new Property(7, int.class, "praise_count", false, "PRAISE_COUNT");
        public final static Property liveStatus = new Property(8, int.class, "live_status", false, "LIVE_STATUS");
        public final static Property isPraised = new Property(9, int.class, "is_praised", false, "IS_PRAISED");
        public final static Property isNotice = new Property(10, String.class, "is_notice", false, "IS_NOTICE");
        public final static Property rewardCount = new Property(11, int.class, "reward_count", false, "REWARD_COUNT");
        public final static Property courseUnitPrice = new Property(12, int.class, "course_unit_price", false, "COURSE_UNIT_PRICE");
        public final static Property isSuperstudent = new Property(13, int.class, "is_superstudent", false, "IS_SUPERSTUDENT");
        public final static Property isOnlyGroup = new Property(14, int.class, "is_only_group", false, "IS_ONLY_GROUP");
        public final static Property nickname = new Property(15, String.class, "nickname", false, "NICKNAME");
        public final static Property avatar = new Property(16, String.class, "avatar", false, "AVATAR");
        public final static Property vipStatus = new Property(17, int.class, "vip_status", false, "VIP_STATUS");
        public final static Property hadSuperstudentQualify = new Property(18, int.class, "had_superstudent_qualify", false, "HAD_SUPERSTUDENT_QUALIFY");
        public final static Property userType = new Property(19, int.class, "user_type", false, "USER_TYPE");
    }

    /**
     * Overwrites every field of an existing item, including create_time, from the row starting at
     * offset. The offsets are the same as in the constructing readEntity.
     */
    @Override
    protected void readEntity(Cursor cursor, DynamicItem entity, int offset) {
        entity.setRelease_state(cursor.getInt(offset + 0));
        entity.setDynamic_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setOwner_uid(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_time(cursor.getLong(offset + 5));
        entity.setComment_count(cursor.getInt(offset + 6));
        entity.setPraise_count(cursor.getInt(offset + 7));
        entity.setLive_status(cursor.getInt(offset + 8));
        entity.setIs_praised(cursor.getInt(offset + 9));
        entity.setIs_notice(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReward_count(cursor.getInt(offset + 11));
        entity.setCourse_unit_price(cursor.getInt(offset + 12));
        entity.setIs_superstudent(cursor.getInt(offset + 13));
        entity.setIs_only_group(cursor.getInt(offset + 14));
        entity.setNickname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAvatar(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVip_status(cursor.getInt(offset + 17));
        entity.setHad_superstudent_qualify(cursor.getInt(offset + 18));
        entity.setUser_type(cursor.getInt(offset + 19));
    }

    /**
     * Throws UnsupportedOperationException for every item, whatever its create_time, instead of
     * returning a boolean.
     */
    @Override
    protected boolean hasKey(DynamicItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
