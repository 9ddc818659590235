/*
 * Holds one advertisement entry: its timing, sort order, event type with target url and parameter,
 * resource url and delete flag.
 */
package unnamed;

public class AdvertisementBO {


    public int id;
    public long last_time;
    public long timeout;
    public int last_admin;
    public int seq;   //排序序号

    public int event_type;
    public String open_url;
    public String param;
    public String remark;

    //资源类型(1URL，2Bitmap)
    public int res_type;

    public String res_url;
    public int isdelete;
}
