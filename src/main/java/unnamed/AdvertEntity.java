/*
 * A plain holder for one advert row. The constructor takes every column in field order, and public
 * fields plus getters expose them; only _id has a setter.
 */
package unnamed;

/**
 * Open-screen advert row of AdvertEntityDao (table ADVERT_ENTITY).
 */
public class AdvertEntity {
    /**
     * Boxed so that it can be null before the row has a database key, unlike the plain int id
     * below.
     */
    public Long _id;
    public int id;
    public int seq;
    public String res_url;
    public int res_type;
    public int event_type;
    public String param;
    public String open_url;
    /**
     * Stored as a long; begin_time and end_time are the only long columns.
     */
    public long begin_time;
    public long end_time;
    public int show_second;
    public int need_repeat_show;
    public boolean isUsed;

    /**
     * Arguments are positional and many share type int, so swapping two of them, for example seq
     * and res_type, still compiles and silently stores the wrong columns.
     */
    public AdvertEntity(Long _id, int id, int seq, String res_url, int res_type, int event_type, String param, String open_url, long begin_time, long end_time, int show_second, int need_repeat_show, boolean isUsed) {
        this._id = _id;
        this.id = id;
        this.seq = seq;
        this.res_url = res_url;
        this.res_type = res_type;
        this.event_type = event_type;
        this.param = param;
        this.open_url = open_url;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.show_second = show_second;
        this.need_repeat_show = need_repeat_show;
        this.isUsed = isUsed;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getRes_url() {
        return res_url;
    }

    public int getRes_type() {
        return res_type;
    }

    public int getEvent_type() {
        return event_type;
    }

    public String getParam() {
        return param;
    }

    public String getOpen_url() {
        return open_url;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getShow_second() {
        return show_second;
    }

    public int getNeed_repeat_show() {
        return need_repeat_show;
    }

    public boolean getIsUsed() {
        return isUsed;
    }
}
