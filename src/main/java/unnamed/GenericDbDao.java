/*
 * Wraps one xUtils DbManager handle in typed helpers that catch DbException, print the stack trace
 * and report failure as a null list or false; subclasses such as ProvinceDao pass in the config
 * and also query db directly.
 */
package unnamed;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Manages objects in database and provides CURD methods
 *
 */
public class GenericDbDao<T> {
    public DbManager db;
    public static long dbVersion = 2;
    /**
     * Opens the database through x.getDb with the config the subclass passes in. All
     * operations below go through this handle.
     */
    public GenericDbDao(DbManager.DaoConfig daoConfig) {
        this.db = x.getDb(daoConfig);
    }
    @SuppressWarnings("unused")
    public List<T> findAll(Class<T> clazz) {
        // Null, not empty, when the query throws.
        List<T> list = null;
        try {
            list = db.findAll(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    @SuppressWarnings("unused")
    public boolean save(T t) {
        try {
            db.saveOrUpdate(t);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("unused")
    public void saveAll(List<T> list) {
        try {
            // No enclosing transaction here: a failure stops the loop, leaving earlier rows saved
            // and later ones skipped.
            for (T t : list) {
                db.saveOrUpdate(t);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void deleteAll(Class<T> clazz) {
        try {
            // Deletes every row of the table mapped to clazz.
            db.delete(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
