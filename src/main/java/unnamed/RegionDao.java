/*
 * Queries City rows in the same database configuration as AreaDao through one lazily created
 * shared instance. findByCode fetches one row by its code, and findByParentCode lists the rows
 * whose parentCode equals the given code. A DbException is printed and turned into a null result.
 */
package unnamed;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class RegionDao extends GenericDbDao<City> {


    private RegionDao(DbManager.DaoConfig daoConfig) {
        super(daoConfig);
    }

    private static RegionDao instance;

    /**
     * Double-checked creation under the class lock.
     */
    public static RegionDao getInstance() {
        if (instance == null) {
            synchronized (RegionDao.class) {
                if (instance == null) {
                    instance = new RegionDao(AppHelper.getCountryDbConfig());
                }
            }
        }
        return instance;
    }


    public City findByCode(String code) {
        City entity = null;
        try {
            entity = db.selector(City.class).where("code", "=", code).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public List<City> findByParentCode(String code) {
        List<City> list = null;
        try {
            list = db.selector(City.class).where("parentCode", "=", code).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
