/*
 * Province lookups over the country database config, through one lazily created shared instance;
 * each query returns null when it fails.
 */
package unnamed;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 省份 dao
 */
public class ProvinceDao extends GenericDbDao<Province> {

    private static ProvinceDao instance;

    private ProvinceDao(DbManager.DaoConfig daoConfig) {
        super(daoConfig);
    }

    /**
     * Creates the instance on first call from AppHelper.getCountryDbConfig, re-checking null
     * inside the lock so racing first calls make only one.
     */
    public static ProvinceDao getInstance() {
        if (instance == null) {
            synchronized (ProvinceDao.class) {
                if (instance == null) {
                    instance = new ProvinceDao(AppHelper.getCountryDbConfig());
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unused")
    public Province findByCode(String code) {
        Province region = null;

        try {
            // First row whose code exactly equals the argument, or null when none matches.
            region = db.selector(Province.class).where("code", "=", code).findFirst();
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        return region;
    }

    public List<Province> findByParentCode(String parentCode) {
        List<Province> regions = null;
        try {
            regions = db.selector(Province.class)
                    .where("parentCode", "=", parentCode).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return regions;
    }
}
