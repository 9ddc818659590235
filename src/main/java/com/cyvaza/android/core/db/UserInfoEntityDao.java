/*
 * Maps UserInfoEntity objects to rows of the USER_INFO_ENTITY SQLite table and back, through the
 * hooks that greenDAO's AbstractDao calls when it inserts, updates, loads or refreshes.
 * createTable defines 34 columns, and their order must match four other places: the Properties
 * ordinals, the 1-based bind indices in both bindValues methods, and the 0-based cursor offsets in
 * both readEntity methods. All of them must change together. Writes bind only non-null fields, so
 * unbound parameters store NULL, and reads turn NULL columns back into null. The uid is the row
 * key, and saveTime passes through the shared saveTimeConverter on every write and read.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoSession;
import unnamed.TimestampHelper;
import unnamed.UserInfoEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO_ENTITY".
*/
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity,Long> {

    /**
     * Name of the table; the CREATE statement in createTable spells the same name out literally,
     * so renaming the table means changing both.
     */
    public static final String TABLENAME = "USER_INFO_ENTITY";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the property name, the primary-key flag
         * and the column name. Uid is the only one flagged as key, and it maps to _id rather than
         * UID, so queries on the key must use this constant's column name.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        /**
         * Boxed types such as Integer mark columns that may hold NULL. Only Uid and SaveTime use
         * primitive long, which matches the two NOT NULL columns in createTable.
         */
        public final static Property User_type = new Property(1, Integer.class, "user_type", false, "USER_TYPE");
        public final static Property User_grade = new Property(2, Integer.class, "user_grade", false, "USER_GRADE");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(4, Integer.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Nation = new Property(6, String.class, "nation", false, "NATION");
        public final static Property Province = new Property(7, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Nationality = new Property(9, String.class, "nationality", false, "NATIONALITY");
        public final static Property Signature = new Property(10, String.class, "signature", false, "SIGNATURE");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        /**
         * A Long property maps to an INTEGER column and is bound with bindLong and read with
         * getLong, unlike the Integer properties, which are read with getInt.
         */
        public final static Property Register_time = new Property(12, Long.class, "register_time", false, "REGISTER_TIME");
        public final static Property Introduce = new Property(13, String.class, "introduce", false, "INTRODUCE");
        public final static Property Hot_tag = new Property(14, String.class, "hot_tag", false, "HOT_TAG");
        /**
         * The only floating-point property; it maps to a REAL column and travels through
         * bindDouble and getDouble.
         */
        public final static Property Evaluate_star = new Property(15, Double.class, "evaluate_star", false, "EVALUATE_STAR");
        public final static Property Online_status = new Property(16, Integer.class, "online_status", false, "ONLINE_STATUS");
        public final static Property Verify_status = new Property(17, Integer.class, "verify_status", false, "VERIFY_STATUS");
        public final static Property Notice_status = new Property(18, Integer.class, "notice_status", false, "NOTICE_STATUS");
        public final static Property Attention_count = new Property(19, Integer.class, "attention_count", false, "ATTENTION_COUNT");
        public final static Property Fans_count = new Property(20, Integer.class, "fans_count", false, "FANS_COUNT");
        public final static Property Singlelive_unit_price = new Property(21, Integer.class, "singlelive_unit_price", false, "SINGLELIVE_UNIT_PRICE");
        public final static Property Introduce_v3 = new Property(22, String.class, "introduce_v3", false, "INTRODUCE_V3");
        public final static Property Is_admin = new Property(23, Integer.class, "is_admin", false, "IS_ADMIN");
        public final static Property Identify_video = new Property(24, String.class, "identify_video", false, "IDENTIFY_VIDEO");
        public final static Property Job_title = new Property(25, String.class, "job_title", false, "JOB_TITLE");
        public final static Property Good_topic = new Property(26, String.class, "good_topic", false, "GOOD_TOPIC");
        /**
         * The column name LABEL_V3_0_2 differs in spelling from the property name labelV3_0_2, so
         * raw SQL must use the column name held here.
         */
        public final static Property LabelV3_0_2 = new Property(27, String.class, "labelV3_0_2", false, "LABEL_V3_0_2");
        public final static Property Vip_status = new Property(28, Integer.class, "vip_status", false, "VIP_STATUS");
        public final static Property Is_thisTeacher_superstudent = new Property(29, Integer.class, "is_thisTeacher_superstudent", false, "IS_THIS_TEACHER_SUPERSTUDENT");
        public final static Property Had_superstudent_qualify = new Property(30, Integer.class, "had_superstudent_qualify", false, "HAD_SUPERSTUDENT_QUALIFY");
        public final static Property Superstudent_count = new Property(31, Integer.class, "superstudent_count", false, "SUPERSTUDENT_COUNT");
        /**
         * The Java constant name DynamicCount differs from the property name dynamic_count; the
         * property name is the one that matches the entity's getDynamic_count and
         * setDynamic_count.
         */
        public final static Property DynamicCount = new Property(32, Integer.class, "dynamic_count", false, "DYNAMIC_COUNT");
        /**
         * Ordinal 33 is the last column, so it is bound at index 34 and read at offset + 33.
         */
        public final static Property SaveTime = new Property(33, long.class, "saveTime", false, "SAVE_TIME");
    }

    /**
     * A single converter per DAO instance, used by both bindValues methods and both readEntity
     * methods. On write, the value stored is whatever currentTime returns for the entity's
     * saveTime. On read, the entity receives whatever identity returns for the stored long.
     */
    private final TimestampHelper saveTimeConverter = new TimestampHelper();

    /**
     * Passes the table configuration and the owning session to AbstractDao, which then drives
     * every hook below.
     */
    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "USER_INFO_ENTITY" (...), so running it against an existing table is harmless. With
        // false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the order used by every index below. Because _id is declared
        // INTEGER PRIMARY KEY, SQLite makes it the rowid of the row. Since bindValues always binds
        // uid, the key stored is the entity's own uid value rather than one chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"USER_TYPE\" INTEGER," + // 1: user_type
                "\"USER_GRADE\" INTEGER," + // 2: user_grade
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"GENDER\" INTEGER," + // 4: gender
                "\"BIRTHDAY\" TEXT," + // 5: birthday
                "\"NATION\" TEXT," + // 6: nation
                "\"PROVINCE\" TEXT," + // 7: province
                "\"CITY\" TEXT," + // 8: city
                "\"NATIONALITY\" TEXT," + // 9: nationality
                "\"SIGNATURE\" TEXT," + // 10: signature
                "\"AVATAR\" TEXT," + // 11: avatar
                "\"REGISTER_TIME\" INTEGER," + // 12: register_time
                "\"INTRODUCE\" TEXT," + // 13: introduce
                "\"HOT_TAG\" TEXT," + // 14: hot_tag
                "\"EVALUATE_STAR\" REAL," + // 15: evaluate_star
                "\"ONLINE_STATUS\" INTEGER," + // 16: online_status
                "\"VERIFY_STATUS\" INTEGER," + // 17: verify_status
                "\"NOTICE_STATUS\" INTEGER," + // 18: notice_status
                "\"ATTENTION_COUNT\" INTEGER," + // 19: attention_count
                "\"FANS_COUNT\" INTEGER," + // 20: fans_count
                "\"SINGLELIVE_UNIT_PRICE\" INTEGER," + // 21: singlelive_unit_price
                "\"INTRODUCE_V3\" TEXT," + // 22: introduce_v3
                "\"IS_ADMIN\" INTEGER," + // 23: is_admin
                "\"IDENTIFY_VIDEO\" TEXT," + // 24: identify_video
                "\"JOB_TITLE\" TEXT," + // 25: job_title
                "\"GOOD_TOPIC\" TEXT," + // 26: good_topic
                "\"LABEL_V3_0_2\" TEXT," + // 27: labelV3_0_2
                "\"VIP_STATUS\" INTEGER," + // 28: vip_status
                "\"IS_THIS_TEACHER_SUPERSTUDENT\" INTEGER," + // 29: is_thisTeacher_superstudent
                "\"HAD_SUPERSTUDENT_QUALIFY\" INTEGER," + // 30: had_superstudent_qualify
                "\"SUPERSTUDENT_COUNT\" INTEGER," + // 31: superstudent_count
                "\"DYNAMIC_COUNT\" INTEGER," + // 32: dynamic_count
                "\"SAVE_TIME\" INTEGER NOT NULL );"); // 33: saveTime
    }

    /**
     * Binding overload for the Android SQLiteStatement. It must bind exactly what the
     * DatabaseStatement overload below binds, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        // Statements are reused across entities, and SQLite keeps earlier bindings until they are
        // cleared. Without this call, a null field would silently keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        // uid is a primitive long, so it is bound on every call; bind indices are 1-based, so
        // ordinal 0 goes to index 1.
        stmt.bindLong(1, entity.getUid());
 
        // Each nullable field follows the same rule: read it once, and bind it only when non-null,
        // leaving the parameter NULL after clearBindings. Integer values are unboxed and widened
        // to long for bindLong.
        Integer user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindLong(2, user_type);
        }
 
        Integer user_grade = entity.getUser_grade();
        if (user_grade != null) {
            stmt.bindLong(3, user_grade);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            // Worked mapping: Nickname has ordinal 3, so it binds at index 4 here and is read back
            // from offset + 3 in readEntity.
            stmt.bindString(4, nickname);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
 
        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(7, nation);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(10, nationality);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        // register_time is already a Long, so it binds without widening.
        Long register_time = entity.getRegister_time();
        if (register_time != null) {
            stmt.bindLong(13, register_time);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(14, introduce);
        }
 
        String hot_tag = entity.getHot_tag();
        if (hot_tag != null) {
            stmt.bindString(15, hot_tag);
        }
 
        // evaluate_star binds as a double, which fits the REAL column type declared in
        // createTable.
        Double evaluate_star = entity.getEvaluate_star();
        if (evaluate_star != null) {
            stmt.bindDouble(16, evaluate_star);
        }
 
        Integer online_status = entity.getOnline_status();
        if (online_status != null) {
            stmt.bindLong(17, online_status);
        }
 
        Integer verify_status = entity.getVerify_status();
        if (verify_status != null) {
            stmt.bindLong(18, verify_status);
        }
 
        Integer notice_status = entity.getNotice_status();
        if (notice_status != null) {
            stmt.bindLong(19, notice_status);
        }
 
        Integer attention_count = entity.getAttention_count();
        if (attention_count != null) {
            stmt.bindLong(20, attention_count);
        }
 
        Integer fans_count = entity.getFans_count();
        if (fans_count != null) {
            stmt.bindLong(21, fans_count);
        }
 
        Integer singlelive_unit_price = entity.getSinglelive_unit_price();
        if (singlelive_unit_price != null) {
            stmt.bindLong(22, singlelive_unit_price);
        }
 
        String introduce_v3 = entity.getIntroduce_v3();
        if (introduce_v3 != null) {
            stmt.bindString(23, introduce_v3);
        }
 
        Integer is_admin = entity.getIs_admin();
        if (is_admin != null) {
            stmt.bindLong(24, is_admin);
        }
 
        String identify_video = entity.getIdentify_video();
        if (identify_video != null) {
            stmt.bindString(25, identify_video);
        }
 
        String job_title = entity.getJob_title();
        if (job_title != null) {
            stmt.bindString(26, job_title);
        }
 
        String good_topic = entity.getGood_topic();
        if (good_topic != null) {
            stmt.bindString(27, good_topic);
        }
 
        // labelV3_0_2 has ordinal 27, so it binds at index 28; skipping or reordering any earlier
        // bind would shift every later column.
        String labelV3_0_2 = entity.getLabelV3_0_2();
        if (labelV3_0_2 != null) {
            stmt.bindString(28, labelV3_0_2);
        }
 
        Integer vip_status = entity.getVip_status();
        if (vip_status != null) {
            stmt.bindLong(29, vip_status);
        }
 
        Integer is_thisTeacher_superstudent = entity.getIs_thisTeacher_superstudent();
        if (is_thisTeacher_superstudent != null) {
            stmt.bindLong(30, is_thisTeacher_superstudent);
        }
 
        Integer had_superstudent_qualify = entity.getHad_superstudent_qualify();
        if (had_superstudent_qualify != null) {
            stmt.bindLong(31, had_superstudent_qualify);
        }
 
        Integer superstudent_count = entity.getSuperstudent_count();
        if (superstudent_count != null) {
            stmt.bindLong(32, superstudent_count);
        }
 
        // dynamic_count is the last nullable column, at index 33 for ordinal 32.
        Integer dynamic_count = entity.getDynamic_count();
        if (dynamic_count != null) {
            stmt.bindLong(33, dynamic_count);
        }
        // saveTime is bound with no null check, because the column is NOT NULL and getSaveTime
        // returns a primitive. The stored value is the converter's currentTime result, not
        // necessarily the entity's field as it stands.
        stmt.bindLong(34, saveTimeConverter.currentTime(entity.getSaveTime()));
    }

    /**
     * Same binding logic for greenDAO's Database abstraction, which the base class uses when it
     * works through the Database wrapper instead of a raw SQLiteStatement. Any column change must
     * be mirrored here.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // Cleared for the same reason as in the SQLiteStatement overload: a reused statement would
        // otherwise carry stale values into null fields.
        stmt.clearBindings();
        // uid always binds at index 1, as in the other overload.
        stmt.bindLong(1, entity.getUid());
 
        Integer user_type = entity.getUser_type();
        if (user_type != null) {
            stmt.bindLong(2, user_type);
        }
 
        Integer user_grade = entity.getUser_grade();
        if (user_grade != null) {
            stmt.bindLong(3, user_grade);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
 
        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(7, nation);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(8, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(10, nationality);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        Long register_time = entity.getRegister_time();
        if (register_time != null) {
            stmt.bindLong(13, register_time);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(14, introduce);
        }
 
        String hot_tag = entity.getHot_tag();
        if (hot_tag != null) {
            stmt.bindString(15, hot_tag);
        }
 
        Double evaluate_star = entity.getEvaluate_star();
        if (evaluate_star != null) {
            stmt.bindDouble(16, evaluate_star);
        }
 
        Integer online_status = entity.getOnline_status();
        if (online_status != null) {
            stmt.bindLong(17, online_status);
        }
 
        Integer verify_status = entity.getVerify_status();
        if (verify_status != null) {
            stmt.bindLong(18, verify_status);
        }
 
        Integer notice_status = entity.getNotice_status();
        if (notice_status != null) {
            stmt.bindLong(19, notice_status);
        }
 
        Integer attention_count = entity.getAttention_count();
        if (attention_count != null) {
            stmt.bindLong(20, attention_count);
        }
 
        Integer fans_count = entity.getFans_count();
        if (fans_count != null) {
            stmt.bindLong(21, fans_count);
        }
 
        Integer singlelive_unit_price = entity.getSinglelive_unit_price();
        if (singlelive_unit_price != null) {
            stmt.bindLong(22, singlelive_unit_price);
        }
 
        String introduce_v3 = entity.getIntroduce_v3();
        if (introduce_v3 != null) {
            stmt.bindString(23, introduce_v3);
        }
 
        Integer is_admin = entity.getIs_admin();
        if (is_admin != null) {
            stmt.bindLong(24, is_admin);
        }
 
        String identify_video = entity.getIdentify_video();
        if (identify_video != null) {
            stmt.bindString(25, identify_video);
        }
 
        String job_title = entity.getJob_title();
        if (job_title != null) {
            stmt.bindString(26, job_title);
        }
 
        String good_topic = entity.getGood_topic();
        if (good_topic != null) {
            stmt.bindString(27, good_topic);
        }

        // labelV3_0_2 again goes to index 28; this overload's indices must stay identical to the
        // first one.
        String labelV3_0_2 = entity.getLabelV3_0_2();
        if (labelV3_0_2 != null) {
            stmt.bindString(28, labelV3_0_2);
        }

        Integer vip_status = entity.getVip_status();
        if (vip_status != null) {
            stmt.bindLong(29, vip_status);
        }

        Integer is_thisTeacher_superstudent = entity.getIs_thisTeacher_superstudent();
        if (is_thisTeacher_superstudent != null) {
            stmt.bindLong(30, is_thisTeacher_superstudent);
        }

        Integer had_superstudent_qualify = entity.getHad_superstudent_qualify();
        if (had_superstudent_qualify != null) {
            stmt.bindLong(31, had_superstudent_qualify);
        }

        Integer superstudent_count = entity.getSuperstudent_count();
        if (superstudent_count != null) {
            stmt.bindLong(32, superstudent_count);
        }

        Integer dynamic_count = entity.getDynamic_count();
        if (dynamic_count != null) {
            stmt.bindLong(33, dynamic_count);
        }
        // Same unconditional saveTime bind through currentTime, at index 34.
        stmt.bindLong(34, saveTimeConverter.currentTime(entity.getSaveTime()));
    }

    /**
     * The key is the first column of this entity's block in the cursor. The offset lets the base
     * class read entities whose columns start partway through a wider row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 34 columns starting at offset. Nullable columns are checked
     * with isNull first, so a NULL becomes null rather than a default number.
     */
    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the UserInfoEntity constructor and
        // the column order at the same time. For example, offset + 15 is read with getDouble into
        // evaluate_star.
        UserInfoEntity entity = new UserInfoEntity(
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // user_type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // user_grade
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // birthday
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nation
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // province
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nationality
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signature
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // avatar
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // register_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // introduce
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // hot_tag
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // evaluate_star
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // online_status
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // verify_status
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // notice_status
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // attention_count
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // fans_count
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // singlelive_unit_price
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // introduce_v3
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // is_admin
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // identify_video
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // job_title
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // good_topic
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // labelV3_0_2
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // vip_status
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // is_thisTeacher_superstudent
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // had_superstudent_qualify
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // superstudent_count
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // dynamic_count
            saveTimeConverter.identity(cursor.getLong(offset + 33)) // saveTime
        );
        return entity;
    }
    
    /**
     * Runs after an insert with the rowid that SQLite reports. Because _id is the rowid alias,
     * storing rowId into uid keeps the entity's key equal to its row. The same value is returned
     * as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    /**
     * Returns the uid boxed as Long. A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(UserInfoEntity entity) {
        return entity != null ? entity.getUid() : null;
    }

    /**
     * Returning true tells AbstractDao that entities of this type can have their fields written
     * after creation. The key update after insert and the refresh into an existing object below
     * rely on that.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Overwrites every field of an existing entity from the cursor, including setting fields to
     * null where the column is NULL. Nothing from the object's earlier state survives, except what
     * the columns supply.
     */
    @Override
    protected void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setUser_type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUser_grade(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProvince(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNationality(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegister_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIntroduce(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHot_tag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEvaluate_star(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setOnline_status(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setVerify_status(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setNotice_status(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAttention_count(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFans_count(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSinglelive_unit_price(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setIntroduce_v3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIs_admin(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setIdentify_video(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setJob_title(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGood_topic(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLabelV3_0_2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVip_status(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setIs_thisTeacher_superstudent(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setHad_superstudent_qualify(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setSuperstudent_count(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setDynamic_count(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        // saveTime is read without an isNull check, because the column is NOT NULL; the stored
        // long goes through identity before reaching the entity.
        entity.setSaveTime(saveTimeConverter.identity(cursor.getLong(offset + 33)));
    }

    @Override
    protected boolean hasKey(UserInfoEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
