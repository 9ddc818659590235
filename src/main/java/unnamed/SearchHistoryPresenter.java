/*
 * attachView must run before any load method, because it creates the repository those methods call
 * without a null check. The hot word and hot teacher loads run on the io scheduler and deliver on
 * the main thread. A result that arrives after detachView is dropped. History reads and writes go
 * to the database DAO on the calling thread, always filtered by the current login uid.
 */
package unnamed;

import com.cyvaza.android.core.db.SearchHistoryWordEntityDao;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索热词和搜索历史: loads the hot words and hot teachers from the server, and keeps the user's
 * search words in the local database (newest first; the page shows the last 10).
 */
public class SearchHistoryPresenter {
    private static final int HISTORY_SIZE = 10;

    private SearchHotView view;
    private DiscoveryApi repository;

    public void attachView(SearchHotView view) {
        this.view = view;
        // A new DiscoveryApi is created on every attach, replacing the one from any earlier
        // attach.
        repository = new DiscoveryApi();
    }

    public void detachView() {
        view = null;
    }

    public void loadHotWords() {
        repository.getHotWords().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> words) {
                        if (view != null) {
                            view.showHotWords(words);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure is only logged. The view gets no call, so the hot word area
                        // keeps whatever it showed before.
                        Logger.d("load hot words failed: " + throwable);
                    }
                });
    }

    public void loadHotTeachers() {
        repository.getHotTeachers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TeacherEntity>>() {
                    @Override
                    public void call(List<TeacherEntity> teachers) {
                        if (view != null) {
                            view.showHotTeachers(teachers);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As with hot words, a failure only logs and leaves the teacher area
                        // untouched.
                        Logger.d("load hot teachers failed: " + throwable);
                    }
                });
    }

    /**
     * Shows the user's last 10 search words, newest first.
     */
    public void loadHistory() {
        // This is a synchronous query on the caller's thread, limited to the logged-in uid's rows.
        // For example, 15 saved words yield the 10 with the largest createTime, largest first.
        List<SearchHistoryWordEntity> items = dao().queryBuilder()
                .where(SearchHistoryWordEntityDao.Properties.ownUid.eq(CurrentUser.getLoginUid()))
                .orderDesc(SearchHistoryWordEntityDao.Properties.createTime)
                .limit(HISTORY_SIZE)
                .list();
        if (view != null) {
            view.showHistory(items);
        }
    }

    /**
     * Whether the user has searched this exact word before.
     */
    public boolean containsHistory(String word) {
        // Both conditions must match, so the same word saved under another uid gives false.
        return dao().queryBuilder()
                .where(SearchHistoryWordEntityDao.Properties.ownUid.eq(CurrentUser.getLoginUid()),
                        SearchHistoryWordEntityDao.Properties.word.eq(word))
                .count() > 0;
    }

    public void saveHistory(SearchHistoryWordEntity item) {
        // A row whose key matches an existing one is replaced; otherwise a new row is added.
        dao().insertOrReplace(item);
    }

    private SearchHistoryWordEntityDao dao() {
        return DaoManager.getInstance().getSearchHistoryDao();
    }
}
