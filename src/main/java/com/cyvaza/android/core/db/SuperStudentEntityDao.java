/*
 * Maps SuperStudentEntity objects to rows of a greenDAO table that has no primary key, and builds
 * them back from cursor rows. createTable fixes the column order. The two bindValues overloads,
 * both readEntity methods and Properties must all follow that same order. Every key hook returns
 * null or false, so rows are only reached through queries, not by key lookup.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.SuperStudentEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Void, so the framework's key-based operations have no value to work with for
 * this entity.
 */
public class SuperStudentEntityDao extends AbstractDao<SuperStudentEntity, Void> {

    /**
     * Must match the table name written literally in createTable; renaming one without the other
     * points queries at a missing table.
     */
    public static final String TABLENAME = "SUPER_STUDENT_ENTITY";

    public SuperStudentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS", so calling it on an
     * existing table is harmless; with false, the same call fails because the table already
     * exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPER_STUDENT_ENTITY\" (" +
                "\"OWNER_UID\" INTEGER NOT NULL ," + // 0: ownerUid
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 2: user_type
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"VIP_STATUS\" INTEGER NOT NULL ," + // 5: vip_status
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: create_time
                "\"IS_READ\" INTEGER NOT NULL ," + // 7: is_read
                "\"READ_TIME\" INTEGER NOT NULL ," + // 8: read_time
                "\"HAD_SUPERSTUDENT_QUALIFY\" INTEGER NOT NULL );"); // 9: had_superstudent_qualify
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuperStudentEntity entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // nickname or avatar would keep the previous entity's string instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOwnerUid());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_type());
 
        // Bind indices are 1-based and equal the column position plus one: nickname is column 3,
        // parameter 4. A null string is simply left unbound, which stores NULL.
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getVip_status());
        stmt.bindLong(7, entity.getCreate_time());
        stmt.bindLong(8, entity.getIs_read());
        stmt.bindLong(9, entity.getRead_time());
        stmt.bindLong(10, entity.getHad_superstudent_qualify());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; any change to
     * one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SuperStudentEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOwnerUid());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_type());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        stmt.bindLong(6, entity.getVip_status());
        stmt.bindLong(7, entity.getCreate_time());
        stmt.bindLong(8, entity.getIs_read());
        stmt.bindLong(9, entity.getRead_time());
        stmt.bindLong(10, entity.getHad_superstudent_qualify());
    }

    /**
     * There is no key column, so no key is read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SuperStudentEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 0, nickname is
        // read from index 3; with offset 10, for example in a joined query, it is read from index
        // 13. NULL text columns become null, not an empty string.
        SuperStudentEntity entity = new SuperStudentEntity(
            cursor.getLong(offset + 0), // ownerUid
            cursor.getLong(offset + 1), // uid
            cursor.getInt(offset + 2), // user_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.getInt(offset + 5), // vip_status
            cursor.getLong(offset + 6), // create_time
            cursor.getInt(offset + 7), // is_read
            cursor.getLong(offset + 8), // read_time
            cursor.getInt(offset + 9) // had_superstudent_qualify
        );
        return entity;
    }
    
    /**
     * The SQLite row id produced by an insert is discarded, because the entity has no field to
     * receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SuperStudentEntity entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(SuperStudentEntity entity) {
        return null;
    }

    /**
     * Allows the framework to refresh an existing entity in place through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Each ordinal equals the column's position in createTable and the cursor offset used in
     * readEntity; none is flagged as a primary key.
     */
    public static class Properties {
        public final static Property ownerUid = new Property(0, long.class, "ownerUid", false, "OWNER_UID");
        public final static Property uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property userType = new Property(2, int.class, "user_type", false, "USER_TYPE");
        public final static Property nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property vipStatus = new Property(5, int.class, "vip_status", false, "VIP_STATUS");
        public final static Property createTime = new Property(6, long.class, "create_time", false, "CREATE_TIME");
        public final static Property isRead = new Property(7, int.class, "is_read", false, "IS_READ");
        public final static Property readTime = new Property(8, long.class, "read_time", false, "READ_TIME");
        public final static Property hadSuperstudentQualify = new Property(9, int.class, "had_superstudent_qualify", false, "HAD_SUPERSTUDENT_QUALIFY");
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructing readEntity.
     */
    @Override
    protected void readEntity(Cursor cursor, SuperStudentEntity entity, int offset) {
        entity.setOwnerUid(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setUser_type(cursor.getInt(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVip_status(cursor.getInt(offset + 5));
        entity.setCreate_time(cursor.getLong(offset + 6));
        entity.setIs_read(cursor.getInt(offset + 7));
        entity.setRead_time(cursor.getLong(offset + 8));
        entity.setHad_superstudent_qualify(cursor.getInt(offset + 9));
    }

    /**
     * Reports that no entity ever has a key, matching getKey returning null.
     */
    @Override
    protected boolean hasKey(SuperStudentEntity entity) {
        return false;
    }
}
