// Stand-in for the Tencent AV SDK: no registry serves it (see AVContext). A requested view of a room member.
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;
    public int viewSizeType;
}
