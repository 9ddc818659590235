// Stand-in for ShareSDK: no registry serves it (see framework/ShareSDK). Names the platform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
