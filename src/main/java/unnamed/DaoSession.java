package unnamed;

import com.cyvaza.android.core.db.BecomeTeacherInfoEntityDao;
import com.cyvaza.android.core.db.BecomeVipInfoEntityDao;
import com.cyvaza.android.core.db.CacheInfoEntityDao;
import com.cyvaza.android.core.db.CacheVideoInfoEntityDao;
import com.cyvaza.android.core.db.FileUploadInfoEntityDao;
import com.cyvaza.android.core.db.ImageInfoEntityDao;
import com.cyvaza.android.core.db.LossRateEntityDao;
import com.cyvaza.android.core.db.SelfInfoEntityDao;
import com.cyvaza.android.core.db.SuperStudentEntityDao;
import com.cyvaza.android.core.db.UserDynamicEntityDao;
import com.cyvaza.android.core.db.UserInfoEntityDao;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity, each built on this session's own copy of its config.
 */
public class DaoSession
        extends DaoSessionBase
{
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
  
  /**
   * daoConfigMap must hold an entry for all eleven DAO classes, or the matching copy() call fails.
   */
  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
  {
    super(db);
    // The copy keeps this session's identity scope off the master's shared config, so each session
    // from the same DaoMaster gets its own scope.
    this.becomeTeacherIdentityScope = ((DaoConfig)daoConfigMap.get(BecomeTeacherInfoEntityDao.class)).copy();
    // DaoManager passes None here, so no entity objects are cached.
    this.becomeTeacherIdentityScope.initIdentityScope(type);
  
    this.becomeVipIdentityScope = ((DaoConfig)daoConfigMap.get(BecomeVipInfoEntityDao.class)).copy();
    this.becomeVipIdentityScope.initIdentityScope(type);
  
    this.cacheInfoIdentityScope = ((DaoConfig)daoConfigMap.get(CacheInfoEntityDao.class)).copy();
    this.cacheInfoIdentityScope.initIdentityScope(type);
    
    this.cacheVideoIdentityScope = ((DaoConfig)daoConfigMap.get(CacheVideoInfoEntityDao.class)).copy();
    this.cacheVideoIdentityScope.initIdentityScope(type);
    
    this.fileUploadIdentityScope = ((DaoConfig)daoConfigMap.get(FileUploadInfoEntityDao.class)).copy();
    this.fileUploadIdentityScope.initIdentityScope(type);
    
    this.imageInfoIdentityScope = ((DaoConfig)daoConfigMap.get(ImageInfoEntityDao.class)).copy();
    this.imageInfoIdentityScope.initIdentityScope(type);
    
    this.lossRateIdentityScope = ((DaoConfig)daoConfigMap.get(LossRateEntityDao.class)).copy();
    this.lossRateIdentityScope.initIdentityScope(type);
    
    this.selfInfoIdentityScope = ((DaoConfig)daoConfigMap.get(SelfInfoEntityDao.class)).copy();
    this.selfInfoIdentityScope.initIdentityScope(type);
    
    this.superStudentIdentityScope = ((DaoConfig)daoConfigMap.get(SuperStudentEntityDao.class)).copy();
    this.superStudentIdentityScope.initIdentityScope(type);
    
    this.userDynamicIdentityScope = ((DaoConfig)daoConfigMap.get(UserDynamicEntityDao.class)).copy();
    this.userDynamicIdentityScope.initIdentityScope(type);
    
    this.userInfoIdentityScope = ((DaoConfig)daoConfigMap.get(UserInfoEntityDao.class)).copy();
    this.userInfoIdentityScope.initIdentityScope(type);
    
    // DAOs are built only after every config has its scope set up.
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

    // Maps entity classes to DAOs for session-level calls. UserSession goes through
    // SelfInfoEntityDao, not UserInfoEntityDao.
    registerDao(BecomeTeacherInfo.class, this.becomeTeacherDao);
    registerDao(BecomeVipInfo.class, this.becomeVipDao);
    registerDao(CacheInfo.class, this.cacheInfoDao);
    registerDao(CacheVideoInfo.class, this.cacheVideoDao);
    registerDao(FileUploadInfo.class, this.fileUploadDao);
    registerDao(ImageInfo.class, this.imageInfoDao);
    registerDao(LossRate.class, this.lossRateDao);
    registerDao(UserSession.class, this.selfInfoDao);
    registerDao(SuperStudentEntity.class, this.superStudentDao);
    registerDao(UserDynamicEntity.class, this.userDynamicDao);
    registerDao(UserInfoEntity.class, this.userInfoDao);
  }
  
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
}
