/*
 * Reads Advert rows from the database given by AppHelper.getLiveDbConfig through a lazily created
 * shared DAO. findById returns the first row with that id, or null when none matches or the query
 * throws a DbException, which is only printed.
 */
package unnamed;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class RecordDao extends GenericDbDao<Advert> {

    private static RecordDao instance;

    public static RecordDao getInstance() {
        if (instance == null) {
            synchronized (RecordDao.class) {
                if (instance == null) {
                    instance = new RecordDao(AppHelper.getLiveDbConfig());
                }
            }
        }
        return instance;
    }

    public RecordDao(DbManager.DaoConfig daoConfig) {
        super(daoConfig);
    }

    public Advert findById(int id) {
        Advert entity = null;
        try {
            entity = db.selector(Advert.class).where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
