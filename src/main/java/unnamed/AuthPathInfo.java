/*
 * Carries three authorization link strings, one each for WeChat, QQ and Weibo, and is the result
 * type CourseApi.getOauth2 requests.
 */
package unnamed;

/**
 *  授权链接
 */
public class AuthPathInfo {

    /**
     * weixin : 微信授权链接
     * qq : QQ授权链接
     * weibo : 微博授权链接
     */

    public String weixin;
    public String qq;
    public String weibo;

    @Override
    public String toString() {
        return "AuthPathBO{" +
                "weixin='" + weixin + '\'' +
                ", qq='" + qq + '\'' +
                ", weibo='" + weibo + '\'' +
                '}';
    }
}
