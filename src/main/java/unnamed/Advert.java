/*
 * Maps one row of the live_advert table for the xUtils database layer, with each public field
 * bound to the column named in its annotation; toString renders every field for logging.
 */
package unnamed;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "live_advert")
public class Advert {
    /**
     * Local primary key generated by the database on insert, kept apart from the id field, which
     * is stored as an ordinary column.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    public int _id;
    @Column(name = "id")
    public int id;
    @Column(name = "seq")
    public int seq;
    @Column(name = "res_url")
    public String res_url;
    @Column(name = "res_type")
    public int res_type;
    @Column(name = "event_type")
    public int event_type;
    @Column(name = "param")
    public String param;
    @Column(name = "open_url")
    public String open_url;
    @Column(name = "begin_time")
    public long begin_time;
    @Column(name = "end_time")
    public long end_time;
    @Column(name = "show_second")
    public int show_second;
    @Column(name = "need_repeat_show")
    public int need_repeat_show;
    @Column(name = "isUsed")
    public boolean isUsed;

    @Override
    public String toString() {
        // The label reads AdvertBO rather than the class name, so searches through log output must
        // use that prefix.
        return "AdvertBO{" +
                "_id=" + _id +
                ", id=" + id +
                ", seq=" + seq +
                ", res_url='" + res_url + '\'' +
                ", res_type=" + res_type +
                ", event_type=" + event_type +
                ", param='" + param + '\'' +
                ", open_url='" + open_url + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", show_second=" + show_second +
                ", need_repeat_show=" + need_repeat_show +
                ", isUsed=" + isUsed +
                '}';
    }
}
