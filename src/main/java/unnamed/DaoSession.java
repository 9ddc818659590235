/*
 * Builds one DAO per entity table for a single database connection and keeps them for the
 * session's lifetime. The constructor works in three passes. First it clones each config from the
 * master's map and initializes that clone's identity scope with the given type. Then it constructs
 * each DAO from its clone and this session, and finally it registers each DAO under its entity
 * class with AbstractDaoSession. Cloning keeps the identity-scope setup out of the master's shared
 * map, so another session from the same master starts from untouched configs. DaoMaster.newSession
 * creates these sessions, and DaoManager keeps one session and forwards its getters.
 */
package unnamed;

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

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession
        extends AbstractDaoSession
{
  /**
   * Cloned DaoConfig for each DAO, initialized with this session's scope type and handed to
   * exactly one DAO below.
   */
  private final DaoConfig becomeTeacherIdentityScope;
  private final DaoConfig becomeVipIdentityScope;
  private final DaoConfig fileUploadIdentityScope;
  private final DaoConfig imageInfoIdentityScope;
  private final DaoConfig lossRateIdentityScope;
  private final DaoConfig selfInfoIdentityScope;
  private final DaoConfig superStudentIdentityScope;
  private final DaoConfig userDynamicIdentityScope;
  private final DaoConfig userInfoIdentityScope;
  private final DaoConfig cacheInfoIdentityScope;
  private final DaoConfig cacheVideoIdentityScope;
  private final DaoConfig searchHistoryIdentityScope;
  /**
   * One DAO per table, built once in the constructor and returned by the matching getter.
   */
  private final BecomeTeacherInfoEntityDao becomeTeacherDao;
  private final BecomeVipInfoEntityDao becomeVipDao;
  private final FileUploadInfoEntityDao fileUploadDao;
  private final ImageInfoEntityDao imageInfoDao;
  private final LossRateEntityDao lossRateDao;
  private final SelfInfoEntityDao selfInfoDao;
  private final SuperStudentEntityDao superStudentDao;
  private final UserDynamicEntityDao userDynamicDao;
  private final UserInfoEntityDao userInfoDao;
  private final CacheInfoEntityDao cacheInfoDao;
  private final CacheVideoInfoEntityDao cacheVideoDao;
  private final SearchHistoryWordEntityDao searchHistoryDao;
  
  /**
   * daoConfigMap must hold an entry for all twelve DAO classes, or the matching clone() call fails.
   */
  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
  {
    // super(db) stores the connection that every DAO in this session uses.
    super(db);
    // initIdentityScope runs on the clone before the DAO is constructed, so the DAO starts with
    // its scope already set; with None, as DaoManager passes, no per-key entity cache is kept.
    this.becomeTeacherIdentityScope = daoConfigMap.get(BecomeTeacherInfoEntityDao.class).clone();
    this.becomeTeacherIdentityScope.initIdentityScope(type);
  
    this.becomeVipIdentityScope = daoConfigMap.get(BecomeVipInfoEntityDao.class).clone();
    this.becomeVipIdentityScope.initIdentityScope(type);
  
    this.cacheInfoIdentityScope = daoConfigMap.get(CacheInfoEntityDao.class).clone();
    this.cacheInfoIdentityScope.initIdentityScope(type);
    
    this.cacheVideoIdentityScope = daoConfigMap.get(CacheVideoInfoEntityDao.class).clone();
    this.cacheVideoIdentityScope.initIdentityScope(type);
    
    this.fileUploadIdentityScope = daoConfigMap.get(FileUploadInfoEntityDao.class).clone();
    this.fileUploadIdentityScope.initIdentityScope(type);
    
    this.imageInfoIdentityScope = daoConfigMap.get(ImageInfoEntityDao.class).clone();
    this.imageInfoIdentityScope.initIdentityScope(type);
    
    this.lossRateIdentityScope = daoConfigMap.get(LossRateEntityDao.class).clone();
    this.lossRateIdentityScope.initIdentityScope(type);
    
    this.selfInfoIdentityScope = daoConfigMap.get(SelfInfoEntityDao.class).clone();
    this.selfInfoIdentityScope.initIdentityScope(type);
    
    this.superStudentIdentityScope = daoConfigMap.get(SuperStudentEntityDao.class).clone();
    this.superStudentIdentityScope.initIdentityScope(type);
    
    this.userDynamicIdentityScope = daoConfigMap.get(UserDynamicEntityDao.class).clone();
    this.userDynamicIdentityScope.initIdentityScope(type);
    
    this.userInfoIdentityScope = daoConfigMap.get(UserInfoEntityDao.class).clone();
    this.userInfoIdentityScope.initIdentityScope(type);

    // SearchHistoryWordEntityDao comes last in each pass; its position does not matter as long as
    // its config is cloned and initialized before its DAO is built.
    this.searchHistoryIdentityScope = daoConfigMap.get(SearchHistoryWordEntityDao.class).clone();
    this.searchHistoryIdentityScope.initIdentityScope(type);
    
    // DAOs are built only after all configs are initialized, so none is created with an unset
    // identity scope.
    this.becomeTeacherDao = new BecomeTeacherInfoEntityDao(this.becomeTeacherIdentityScope, this);
  
    this.becomeVipDao = new BecomeVipInfoEntityDao(this.becomeVipIdentityScope, this);
    
    this.cacheInfoDao = new CacheInfoEntityDao(this.cacheInfoIdentityScope, this);
    this.cacheVideoDao = new CacheVideoInfoEntityDao(this.cacheVideoIdentityScope, this);

    this.fileUploadDao = new FileUploadInfoEntityDao(this.fileUploadIdentityScope, this);
    
    this.imageInfoDao = new ImageInfoEntityDao(this.imageInfoIdentityScope, this);
    
    this.lossRateDao = new LossRateEntityDao(this.lossRateIdentityScope, this);
    
    this.selfInfoDao = new SelfInfoEntityDao(this.selfInfoIdentityScope, this);
    
    this.superStudentDao = new SuperStudentEntityDao(this.superStudentIdentityScope, this);
    
    this.userDynamicDao = new UserDynamicEntityDao(this.userDynamicIdentityScope, this);
    
    this.userInfoDao = new UserInfoEntityDao(this.userInfoIdentityScope, this);
    this.searchHistoryDao = new SearchHistoryWordEntityDao(this.searchHistoryIdentityScope, this);

    // Maps each entity class to its DAO for AbstractDaoSession's entity-typed calls such as
    // insert(entity), which choose the DAO by the entity's class. Two pairs have different names:
    // UserSession rows go through SelfInfoEntityDao and DynamicItem rows through
    // UserDynamicEntityDao. An entity class left out here makes those session-level calls fail for
    // that type, while the typed getters still work.
    registerDao(BecomeTeacherInfo.class, this.becomeTeacherDao);
    registerDao(BecomeVipInfo.class, this.becomeVipDao);
    registerDao(CacheInfo.class, this.cacheInfoDao);
    registerDao(CacheVideoInfo.class, this.cacheVideoDao);
    registerDao(FileUploadInfo.class, this.fileUploadDao);
    registerDao(ImageInfo.class, this.imageInfoDao);
    registerDao(LossRate.class, this.lossRateDao);
    registerDao(UserSession.class, this.selfInfoDao);
    registerDao(SuperStudentEntity.class, this.superStudentDao);
    registerDao(DynamicItem.class, this.userDynamicDao);
    registerDao(UserInfoEntity.class, this.userInfoDao);
    registerDao(SearchHistoryWordEntity.class, this.searchHistoryDao);
  }
  
  /**
   * Each getter returns the same DAO on every call for this session, and no DAO is created lazily.
   */
  public BecomeTeacherInfoEntityDao getBecomeTeacherDao() {
      return becomeTeacherDao;
  }
  
  public BecomeVipInfoEntityDao getBecomeVipDao()
  {
    return becomeVipDao;
  }
  
  public CacheInfoEntityDao getCacheInfoDao() {
      return cacheInfoDao;
  }
  
  public CacheVideoInfoEntityDao getCacheVideoDao() {
      return cacheVideoDao;
  }
  
  public FileUploadInfoEntityDao getFileUploadDao()
  {
    return fileUploadDao;
  }
  
  public ImageInfoEntityDao getImageInfoDao()
  {
    return imageInfoDao;
  }
  
  public LossRateEntityDao getLossRateDao()
  {
    return lossRateDao;
  }
  
  public SelfInfoEntityDao getSelfInfoDao()
  {
    return selfInfoDao;
  }
  
  public SuperStudentEntityDao getSuperStudentDao()
  {
    return superStudentDao;
  }
  
  public UserDynamicEntityDao getUserDynamicDao()
  {
    return userDynamicDao;
  }
  
  public UserInfoEntityDao getUserInfoDao()
  {
    return userInfoDao;
  }

  public SearchHistoryWordEntityDao getSearchHistoryDao()
  {
    return searchHistoryDao;
  }
}
