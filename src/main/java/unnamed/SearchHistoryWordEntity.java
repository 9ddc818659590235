/*
 * A plain holder for one history row, read by SearchHistoryPresenter queries and written through
 * its saveHistory. The fields are public, and only create_time has a setter.
 */
package unnamed;

/**
 * A search word of the user own_uid (table SEARCH_HISTORY_WORD_ENTITY); create_time is its key.
 */
public class SearchHistoryWordEntity {
    public long own_uid;
    public String word;
    public long create_time;

    public SearchHistoryWordEntity() {
    }

    public SearchHistoryWordEntity(long own_uid, String word, long create_time) {
        this.own_uid = own_uid;
        this.word = word;
        this.create_time = create_time;
    }

    public long getOwn_uid() {
        return own_uid;
    }

    public String getWord() {
        return word;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * The only mutator, so a caller can re-stamp an existing item's time before saving it again.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
