// Stand-in for ShareSDK: no registry serves it (see framework/ShareSDK). Names the platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
