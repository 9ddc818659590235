/*
 * Maps LowGroupItemEntity objects to rows of the LOW_GROUP_ITEM_ENTITY table for greenDAO, with
 * the group id as the integer primary key. createTable sets out nineteen columns in a fixed order.
 * The Properties ordinals, the 1-based bind indexes in both bindValues methods and the
 * offset-based cursor reads in readEntity and readKey all follow that same order. AbstractDao
 * drives these hooks: bindValues fills write statements, readEntity and readKey turn cursor rows
 * back into objects and keys, and getKey and updateKeyAfterInsert give the identity of an entity.
 * A column that is added or moved has to change in all of these places together.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import unnamed.LowGroupItemEntity;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "LOW_GROUP_ITEM_ENTITY".
*/
public class LowGroupItemEntityDao extends AbstractDao<LowGroupItemEntity, Integer> {

    /**
     * Table name, the same literal as in the CREATE TABLE statement below; the two must be kept
     * equal by hand.
     */
    public static final String TABLENAME = "LOW_GROUP_ITEM_ENTITY";

    /**
     * Properties of entity LowGroupItemEntity.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position in createTable and the offset used when
         * reading it from a cursor.
         */
        public final static Property LoggedUserId = new Property(0, long.class, "logged_user_id", false, "LOGGED_USER_ID");
        /**
         * GroupId is the only property flagged as primary key, which matches the INTEGER PRIMARY
         * KEY column and the Integer key type of this DAO.
         */
        public final static Property GroupId = new Property(1, int.class, "group_id", true, "GROUP_ID");
        public final static Property OwnerUid = new Property(2, long.class, "owner_uid", false, "OWNER_UID");
        /**
         * The String properties from here through LabelId map to nullable TEXT columns and are
         * bound and read with null checks; the int and long properties map to NOT NULL INTEGER
         * columns.
         */
        public final static Property TimGroupId = new Property(3, String.class, "tim_group_id", false, "TIM_GROUP_ID");
        public final static Property GroupType = new Property(4, String.class, "group_type", false, "GROUP_TYPE");
        public final static Property GroupName = new Property(5, String.class, "group_name", false, "GROUP_NAME");
        public final static Property GroupAvatar = new Property(6, String.class, "group_avatar", false, "GROUP_AVATAR");
        public final static Property Introduction = new Property(7, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Notification = new Property(8, String.class, "notification", false, "NOTIFICATION");
        public final static Property LabelId = new Property(9, String.class, "label_id", false, "LABEL_ID");
        public final static Property IsDismissed = new Property(10, int.class, "is_dismissed", false, "IS_DISMISSED");
        public final static Property DismissTime = new Property(11, long.class, "dismiss_time", false, "DISMISS_TIME");
        public final static Property CreateTime = new Property(12, long.class, "create_time", false, "CREATE_TIME");
        public final static Property MemberCount = new Property(13, int.class, "member_count", false, "MEMBER_COUNT");
        public final static Property JoinTime = new Property(14, long.class, "join_time", false, "JOIN_TIME");
        public final static Property IsJoined = new Property(15, int.class, "is_joined", false, "IS_JOINED");
        public final static Property NeedNotice = new Property(16, int.class, "need_notice", false, "NEED_NOTICE");
        public final static Property IsRemoved = new Property(17, int.class, "is_removed", false, "IS_REMOVED");
        /**
         * Field and column keep the spelling IS_SEESION_DELETE, and queries must use it exactly as
         * written.
         */
        public final static Property IsSeesionDelete = new Property(18, int.class, "is_seesion_delete", false, "IS_SEESION_DELETE");
    }

    ;


    /**
     * Passes the table configuration and the owning session up to AbstractDao.
     */
    public LowGroupItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "LOW_GROUP_ITEM_ENTITY" (...), so running it on a database that already has the table
        // does nothing; with false it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so an inserted row's row id equals its group id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOW_GROUP_ITEM_ENTITY\" (" +
                "\"LOGGED_USER_ID\" INTEGER NOT NULL ," + // 0: logged_user_id
                "\"GROUP_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 1: group_id
                "\"OWNER_UID\" INTEGER NOT NULL ," + // 2: owner_uid
                "\"TIM_GROUP_ID\" TEXT," + // 3: tim_group_id
                "\"GROUP_TYPE\" TEXT," + // 4: group_type
                "\"GROUP_NAME\" TEXT," + // 5: group_name
                "\"GROUP_AVATAR\" TEXT," + // 6: group_avatar
                "\"INTRODUCTION\" TEXT," + // 7: introduction
                "\"NOTIFICATION\" TEXT," + // 8: notification
                "\"LABEL_ID\" TEXT," + // 9: label_id
                "\"IS_DISMISSED\" INTEGER NOT NULL ," + // 10: is_dismissed
                "\"DISMISS_TIME\" INTEGER NOT NULL ," + // 11: dismiss_time
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: create_time
                "\"MEMBER_COUNT\" INTEGER NOT NULL ," + // 13: member_count
                "\"JOIN_TIME\" INTEGER NOT NULL ," + // 14: join_time
                "\"IS_JOINED\" INTEGER NOT NULL ," + // 15: is_joined
                "\"NEED_NOTICE\" INTEGER NOT NULL ," + // 16: need_notice
                "\"IS_REMOVED\" INTEGER NOT NULL ," + // 17: is_removed
                "\"IS_SEESION_DELETE\" INTEGER NOT NULL );"); // 18: is_seesion_delete
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LowGroupItemEntity entity) {
        // Resets every parameter to NULL first, because a string that is null here is simply not
        // bound; without the reset a reused statement would write the previous entity's value in
        // its place.
        stmt.clearBindings();
        // Bind indexes are 1-based, one more than the Property ordinal: logged_user_id (ordinal 0)
        // goes to index 1 and group_id (ordinal 1) to index 2.
        stmt.bindLong(1, entity.getLogged_user_id());
        stmt.bindLong(2, entity.getGroup_id());
        stmt.bindLong(3, entity.getOwner_uid());

        // Each nullable text field is bound only when present; a null one stays NULL from
        // clearBindings.
        String tim_group_id = entity.getTim_group_id();
        if (tim_group_id != null) {
            stmt.bindString(4, tim_group_id);
        }

        String group_type = entity.getGroup_type();
        if (group_type != null) {
            stmt.bindString(5, group_type);
        }

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(6, group_name);
        }

        String group_avatar = entity.getGroup_avatar();
        if (group_avatar != null) {
            stmt.bindString(7, group_avatar);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }

        String notification = entity.getNotification();
        if (notification != null) {
            stmt.bindString(9, notification);
        }

        String label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindString(10, label_id);
        }
        // label_id (ordinal 9) used index 10, so is_dismissed (ordinal 10) continues at 11, and
        // the last column, ordinal 18, lands on index 19.
        stmt.bindLong(11, entity.getIs_dismissed());
        stmt.bindLong(12, entity.getDismiss_time());
        stmt.bindLong(13, entity.getCreate_time());
        stmt.bindLong(14, entity.getMember_count());
        stmt.bindLong(15, entity.getJoin_time());
        stmt.bindLong(16, entity.getIs_joined());
        stmt.bindLong(17, entity.getNeed_notice());
        stmt.bindLong(18, entity.getIs_removed());
        stmt.bindLong(19, entity.getIs_seesion_delete());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LowGroupItemEntity entity) {
        // Does the same binding as the SQLiteStatement overload, but through greenDAO's
        // DatabaseStatement; both must keep the same indexes and null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getLogged_user_id());
        stmt.bindLong(2, entity.getGroup_id());
        stmt.bindLong(3, entity.getOwner_uid());

        String tim_group_id = entity.getTim_group_id();
        if (tim_group_id != null) {
            stmt.bindString(4, tim_group_id);
        }

        String group_type = entity.getGroup_type();
        if (group_type != null) {
            stmt.bindString(5, group_type);
        }

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(6, group_name);
        }

        String group_avatar = entity.getGroup_avatar();
        if (group_avatar != null) {
            stmt.bindString(7, group_avatar);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }

        String notification = entity.getNotification();
        if (notification != null) {
            stmt.bindString(9, notification);
        }

        String label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindString(10, label_id);
        }
        stmt.bindLong(11, entity.getIs_dismissed());
        stmt.bindLong(12, entity.getDismiss_time());
        stmt.bindLong(13, entity.getCreate_time());
        stmt.bindLong(14, entity.getMember_count());
        stmt.bindLong(15, entity.getJoin_time());
        stmt.bindLong(16, entity.getIs_joined());
        stmt.bindLong(17, entity.getNeed_notice());
        stmt.bindLong(18, entity.getIs_removed());
        stmt.bindLong(19, entity.getIs_seesion_delete());
    }

    @Override
    public Integer getKey(LowGroupItemEntity entity) {
        // The primitive group id is boxed, so the key is null only when the entity itself is null.
        return entity != null ? entity.getGroup_id() : null;
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // group_id is the entity's second column, so it is read at offset + 1; offset is where
        // this entity's columns start in the cursor row.
        return cursor.getInt(offset + 1);
    }

    @Override
    protected final Integer updateKeyAfterInsert(LowGroupItemEntity entity, long rowId) {
        // The row id argument is ignored. Because GROUP_ID aliases the rowid, that value already
        // equals the group id the entity was inserted with.
        return entity.getGroup_id();
    }

    ;

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities of this table as updateable in place.
        return true;
    }

    @Override
    public LowGroupItemEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nineteen consecutive cursor columns starting at offset; with
        // offset 3, for example, group_id comes from column 4 and is_seesion_delete from column
        // 21. Text columns turn SQL NULL into null through isNull checks, while the NOT NULL
        // number columns are read directly.
        LowGroupItemEntity entity = new LowGroupItemEntity(
                cursor.getLong(offset + 0), // logged_user_id
                cursor.getInt(offset + 1), // group_id
                cursor.getLong(offset + 2), // owner_uid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tim_group_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // group_type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // group_name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // group_avatar
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // introduction
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notification
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // label_id
                cursor.getInt(offset + 10), // is_dismissed
                cursor.getLong(offset + 11), // dismiss_time
                cursor.getLong(offset + 12), // create_time
                cursor.getInt(offset + 13), // member_count
                cursor.getLong(offset + 14), // join_time
                cursor.getInt(offset + 15), // is_joined
                cursor.getInt(offset + 16), // need_notice
                cursor.getInt(offset + 17), // is_removed
                cursor.getInt(offset + 18) // is_seesion_delete
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, LowGroupItemEntity entity, int offset) {
        // Refills an existing entity in place from the same column layout, writing its fields
        // directly instead of going through the constructor.
        entity.logged_user_id = cursor.getLong(offset + 0);
        entity.group_id = cursor.getInt(offset + 1);
        entity.owner_uid = cursor.getLong(offset + 2);
        entity.tim_group_id = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.group_type = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.group_name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.group_avatar = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.introduction = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.notification = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.label_id = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.is_dismissed = cursor.getInt(offset + 10);
        entity.dismiss_time = cursor.getLong(offset + 11);
        entity.create_time = cursor.getLong(offset + 12);
        entity.member_count = cursor.getInt(offset + 13);
        entity.join_time = cursor.getLong(offset + 14);
        entity.is_joined = cursor.getInt(offset + 15);
        entity.need_notice = cursor.getInt(offset + 16);
        entity.is_removed = cursor.getInt(offset + 17);
        entity.is_seesion_delete = cursor.getInt(offset + 18);
    }

    @Override
    protected boolean hasKey(LowGroupItemEntity entity) {
        // The key is a primitive int and so is never absent; asking whether the entity has a key
        // throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
