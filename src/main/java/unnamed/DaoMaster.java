/*
 * Declares the database schema to greenDAO: version 7 with twelve entity tables. The constructor
 * registers each DAO class with AbstractDaoMaster, which keeps one config per class in
 * daoConfigMap; newSession hands that map to DaoSession, which clones each entry. createAllTables
 * creates every table on a given database and is called from DevOpenHelper.onCreate for a fresh
 * database and from DaoManager's helper on upgrade. DevOpenHelper opens the platform database at
 * the same version 7.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.cyvaza.android.core.db.BecomeTeacherInfoEntityDao;
import com.cyvaza.android.core.db.BecomeVipInfoEntityDao;
import com.cyvaza.android.core.db.CacheInfoEntityDao;
import com.cyvaza.android.core.db.CacheVideoInfoEntityDao;
import com.cyvaza.android.core.db.FileUploadInfoEntityDao;
import com.cyvaza.android.core.db.ImageInfoEntityDao;
import com.cyvaza.android.core.db.LossRateEntityDao;
import com.cyvaza.android.core.db.SearchHistoryWordEntityDao;
import com.cyvaza.android.core.db.SelfInfoEntityDao;
import com.cyvaza.android.core.db.SuperStudentEntityDao;
import com.cyvaza.android.core.db.UserDynamicEntityDao;
import com.cyvaza.android.core.db.UserInfoEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster
        extends AbstractDaoMaster
{
  public DaoMaster(Database db)
  {
    // The same schema number appears in DevOpenHelper's constructor and in its log line; change
    // all three together.
    super(db, 7);
    // Every DAO class must be registered here. DaoSession fetches each config by class, and a
    // missing entry fails with a NullPointerException at clone().
    registerDaoClass(BecomeTeacherInfoEntityDao.class);
    registerDaoClass(BecomeVipInfoEntityDao.class);
    registerDaoClass(CacheInfoEntityDao.class);
    registerDaoClass(CacheVideoInfoEntityDao.class);
    registerDaoClass(FileUploadInfoEntityDao.class);
    registerDaoClass(ImageInfoEntityDao.class);
    registerDaoClass(LossRateEntityDao.class);
    registerDaoClass(SelfInfoEntityDao.class);
    registerDaoClass(SuperStudentEntityDao.class);
    registerDaoClass(UserDynamicEntityDao.class);
    registerDaoClass(UserInfoEntityDao.class);
    registerDaoClass(SearchHistoryWordEntityDao.class);
  }
  
  public static void createAllTables(Database db, boolean ifNotExists)
  {
    // The flag goes unchanged to each createTable. Keep this list in step with the registrations
    // above, since a table left out here is not created by either helper path.
    BecomeTeacherInfoEntityDao.createTable(db, ifNotExists);
    BecomeVipInfoEntityDao.createTable(db, ifNotExists);
    CacheInfoEntityDao.createTable(db, ifNotExists);
    CacheVideoInfoEntityDao.createTable(db, ifNotExists);
    FileUploadInfoEntityDao.createTable(db, ifNotExists);
    ImageInfoEntityDao.createTable(db, ifNotExists);
    LossRateEntityDao.createTable(db, ifNotExists);
    SelfInfoEntityDao.createTable(db, ifNotExists);
    SuperStudentEntityDao.createTable(db, ifNotExists);
    UserDynamicEntityDao.createTable(db, ifNotExists);
    UserInfoEntityDao.createTable(db, ifNotExists);
    SearchHistoryWordEntityDao.createTable(db, ifNotExists);
  }
  
  public DaoSession newSession()
    {
        // The no-argument form uses a per-session identity scope; DaoManager calls the other
        // overload with None instead.
        return newSession(IdentityScopeType.Session);
    }
  
  public DaoSession newSession(IdentityScopeType type)
    {
        return new DaoSession(db, type, daoConfigMap);
    }
  
  public static abstract class DevOpenHelper
    extends DatabaseOpenHelper
  {
    public DevOpenHelper(Context context, String name)
    {
      // Version 7 here decides when onUpgrade runs: opening a stored database with a lower version
      // triggers it.
      super(context, name, 7);
    }
    
    @Override
    public void onCreate(Database db)
    {
      Log.i("greenDAO", "Creating tables for schema version 7");
      // false is used because a brand-new database has no tables yet.
      DaoMaster.createAllTables(db, false);
    }
  }
}
