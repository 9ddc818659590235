/*
 * Opens one SQLite database file named live-db through greenDAO and hands out its twelve entity
 * DAOs from a single shared instance. The first getInstance call runs the private constructor,
 * which opens the database for writing, wraps it in DaoMaster, opens one session without an
 * identity scope and keeps every DAO that session made. All later calls return that same instance
 * and the same DAO objects. DbOpenHelper decides what happens when the stored schema version is
 * older than the one DaoMaster declares.
 */
package unnamed;

import android.content.Context;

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

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoManager
{
  /**
   * Set once by getInstance and null until its first call.
   */
  private static DaoManager instance = null;
  private final ImageInfoEntityDao imageInfoDao;
  private final LossRateEntityDao lossRateDao;
  private final SelfInfoEntityDao selfInfoDao;
  private final SuperStudentEntityDao superStudentDao;
  private final UserDynamicEntityDao userDynamicDao;
  private final UserInfoEntityDao userInfoDao;
  private final BecomeVipInfoEntityDao becomeVipDao;
  private final BecomeTeacherInfoEntityDao becomeTeacherDao;
  private final FileUploadInfoEntityDao fileUploadDao;
  private final CacheInfoEntityDao cacheInfoDao;
  private final  CacheVideoInfoEntityDao cacheVideoDao;
  private final SearchHistoryWordEntityDao searchHistoryDao;
  
  private DaoManager()
  {
    // The context comes from AppHelper, so getInstance can run without the caller passing a
    // context.
    DbOpenHelper helper = new DbOpenHelper(AppHelper.getContext(), "live-db");
    // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
    // returning. IdentityScopeType.None means loaded entities are not cached by key, so two loads
    // of the same row give two separate objects.
    DaoSession session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    this.lossRateDao = session.getLossRateDao();
    this.userDynamicDao = session.getUserDynamicDao();
    this.userInfoDao = session.getUserInfoDao();
    this.selfInfoDao = session.getSelfInfoDao();
    this.superStudentDao = session.getSuperStudentDao();
    this.becomeTeacherDao = session.getBecomeTeacherDao();
    this.becomeVipDao = session.getBecomeVipDao();
    this.fileUploadDao = session.getFileUploadDao();
    this.imageInfoDao = session.getImageInfoDao();
    this.cacheInfoDao = session.getCacheInfoDao();
    this.cacheVideoDao = session.getCacheVideoDao();
    this.searchHistoryDao = session.getSearchHistoryDao();
  }
  
  public static DaoManager getInstance()
  {
    // The outer check skips the lock once the instance exists; the inner check stops a thread that
    // waited on the lock from building a second manager.
    if (instance == null) {
      synchronized (DaoManager.class)
      {
        if (instance == null) {
          instance = new DaoManager();
        }
      }
    }
    return instance;
  }
  
  /**
   * These three getters are package-private, so only code in this package, such as
   * UserSession.getSelfUserInfo, reaches these DAOs through the manager.
   */
  SuperStudentEntityDao getSuperStudentDao()
  {
    return this.superStudentDao;
  }
  
  SelfInfoEntityDao getSelfInfoDao()
  {
    return this.selfInfoDao;
  }
  
  UserInfoEntityDao getUserInfoDao()
  {
    return this.userInfoDao;
  }
  
  public LossRateEntityDao getLossRateDao()
  {
    return this.lossRateDao;
  }
  
  public UserDynamicEntityDao getUserDynamicDao()
  {
    return this.userDynamicDao;
  }
  
  public BecomeTeacherInfoEntityDao getBecomeTeacherDao() {
      return becomeTeacherDao;
  }
  
  public BecomeVipInfoEntityDao getBecomeVipDao()
  {
    return becomeVipDao;
  }
  
  public FileUploadInfoEntityDao getFileUploadDao()
  {
    return fileUploadDao;
  }
  
  public ImageInfoEntityDao getImageInfoDao()
  {
    return imageInfoDao;
  }
  
  public CacheInfoEntityDao getCacheInfoDao() {
      return cacheInfoDao;
  }
  
  public CacheVideoInfoEntityDao getCacheVideoDao() {
      return cacheVideoDao;
  }
  
  public SearchHistoryWordEntityDao getSearchHistoryDao() {
      return searchHistoryDao;
  }
  
  class DbOpenHelper
          extends DaoMaster
          .DevOpenHelper
  {
    DbOpenHelper(Context context, String name)
    {
      super(context, name);
    }
    
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
      DaoMaster.createAllTables(db, true);
    }
  }
}
