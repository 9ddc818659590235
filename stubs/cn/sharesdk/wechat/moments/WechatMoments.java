// Stand-in for ShareSDK: no registry serves it (see framework/ShareSDK). Names the platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
