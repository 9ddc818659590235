package unnamed;

/**
 * 广告分享信息
 */
public class AdShareInfo {
    /** 广告图片 URL */
    public String picture_url;

    /** 广告描述 */
    public String desc;

    /** 广告标题 */
    public String title;

    /** 广告 ID */
    public String ad_id;
}
