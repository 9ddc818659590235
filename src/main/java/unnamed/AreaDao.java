/*
 * Looks up Country rows in the database given by AppHelper.getCountryDbConfig through one lazily
 * created shared DAO. Each query prints any DbException and returns null instead of throwing.
 */
package unnamed;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class AreaDao extends GenericDbDao<Country> {

    private AreaDao(DbManager.DaoConfig daoConfig) {
        super(daoConfig);
    }

    private static AreaDao instance;

    /**
     * Double-checked creation under the class lock, so callers arriving together on first use end
     * up with one instance.
     */
    public static AreaDao getInstance() {
        if (instance == null) {
            synchronized (AreaDao.class) {
                if (instance == null) {
                    instance = new AreaDao(AppHelper.getCountryDbConfig());
                }
            }
        }
        return instance;
    }

    public Country findByCode(String code) {
        Country entity = null;
        try {
            entity = db.selector(Country.class).where("code", "=", code).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns the rows whose areanumber is nonzero, sorted by the column whose name is passed in,
     * or null when the query fails.
     */
    public List<Country> findAreas(String code) {
        List<Country> list = null;
        try {
            list = db.selector(Country.class).where("areanumber", "!=", 0).orderBy(code).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
