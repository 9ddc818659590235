// Stand-in for ShareSDK: no registry serves it (see framework/ShareSDK). Names the platform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
