/*
 * Payment request fields for WeChat Pay, mapped from JSON by fastjson.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class WechatPayParams {
    public String appid;
    public String noncestr;
    public String order_id;
    /**
     * package is a Java keyword, so the field is renamed and the annotation maps it back to that
     * key.
     */
    @JSONField(name = "package")
    public String packageX;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
