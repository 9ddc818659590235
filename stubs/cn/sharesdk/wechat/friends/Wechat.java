// Stand-in for ShareSDK: no registry serves it (see framework/ShareSDK). Names the platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
