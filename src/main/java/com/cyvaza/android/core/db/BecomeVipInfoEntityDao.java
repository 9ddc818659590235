/*
 * Maps BecomeVipInfo objects to rows of the BECOME_VIP_INFO_ENTITY SQLite table through greenDAO,
 * keyed by uid in the _id column. createTable defines seven columns whose order matches the
 * Property ordinals. bindValues writes an entity into a statement at index ordinal + 1, and
 * readKey and both readEntity methods read a row at offset + ordinal. Any new field needs matching
 * changes in all of these places.
 */
package com.cyvaza.android.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.BecomeVipInfo;
import unnamed.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BecomeVipInfoEntityDao extends AbstractDao<BecomeVipInfo, Long> {

    public static final String TABLENAME = "BECOME_VIP_INFO_ENTITY";

    public static class Properties {
        public final static Property uid = new Property(0, long.class, "uid", true, "_id");
        /**
         * certificateType is a primitive int, so its column is NOT NULL and the value is always
         * bound and read.
         */
        public final static Property certificateType = new Property(1, int.class, "certificateType", false, "CERTIFICATE_TYPE");
        public final static Property certificateNumber = new Property(2, String.class, "certificateNumber", false, "CERTIFICATE_NUMBER");
        public final static Property certificateName = new Property(3, String.class, "certificateName", false, "CERTIFICATE_NAME");
        public final static Property officeName = new Property(4, String.class, "officeName", false, "OFFICE_NAME");
        public final static Property jobTitle = new Property(5, String.class, "jobTitle", false, "JOB_TITLE");
        public final static Property moreCertificate = new Property(6, String.class, "moreCertificate", false, "MORE_CERTIFICATE");
    }


    public BecomeVipInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; the _id and CERTIFICATE_TYPE
        // columns reject NULL, and the text columns accept it.
        db.execSQL("CREATE TABLE " + constraint + "\"BECOME_VIP_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"CERTIFICATE_TYPE\" INTEGER NOT NULL ," + // 1: certificateType
                "\"CERTIFICATE_NUMBER\" TEXT," + // 2: certificateNumber
                "\"CERTIFICATE_NAME\" TEXT," + // 3: certificateName
                "\"OFFICE_NAME\" TEXT," + // 4: officeName
                "\"JOB_TITLE\" TEXT," + // 5: jobTitle
                "\"MORE_CERTIFICATE\" TEXT);"); // 6: moreCertificate
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BecomeVipInfo entity) {
        // Clearing first keeps values from a previous use of the statement out of the text slots
        // left unbound when a field is null.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        // uid at index 1 and certificateType at index 2 are always bound; the text fields follow
        // at ordinal + 1.
        stmt.bindLong(2, entity.getCertificateType());
 
        String certificateNumber = entity.getCertificateNumber();
        if (certificateNumber != null) {
            stmt.bindString(3, certificateNumber);
        }
 
        String certificateName = entity.getCertificateName();
        if (certificateName != null) {
            stmt.bindString(4, certificateName);
        }
 
        String officeName = entity.getOfficeName();
        if (officeName != null) {
            stmt.bindString(5, officeName);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(6, jobTitle);
        }
 
        String moreCertificate = entity.getMoreCertificate();
        if (moreCertificate != null) {
            stmt.bindString(7, moreCertificate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BecomeVipInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the index lists
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());
        stmt.bindLong(2, entity.getCertificateType());
 
        String certificateNumber = entity.getCertificateNumber();
        if (certificateNumber != null) {
            stmt.bindString(3, certificateNumber);
        }
 
        String certificateName = entity.getCertificateName();
        if (certificateName != null) {
            stmt.bindString(4, certificateName);
        }
 
        String officeName = entity.getOfficeName();
        if (officeName != null) {
            stmt.bindString(5, officeName);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(6, jobTitle);
        }
 
        String moreCertificate = entity.getMoreCertificate();
        if (moreCertificate != null) {
            stmt.bindString(7, moreCertificate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BecomeVipInfo readEntity(Cursor cursor, int offset) {
        // The integer columns are read without null checks, which the NOT NULL constraints allow;
        // NULL text columns come back as Java null.
        BecomeVipInfo entity = new BecomeVipInfo(
            cursor.getLong(offset + 0), // uid
            cursor.getInt(offset + 1), // certificateType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // certificateNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // certificateName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // officeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jobTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // moreCertificate
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(BecomeVipInfo entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BecomeVipInfo entity) {
        // A null entity gives a null key; otherwise the primitive uid is boxed, so it is never
        // null.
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
    protected void readEntity(Cursor cursor, BecomeVipInfo entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        entity.setCertificateType(cursor.getInt(offset + 1));
        entity.setCertificateNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCertificateName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOfficeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJobTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoreCertificate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected boolean hasKey(BecomeVipInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
