// Stand-in for the Tencent AV SDK: no registry serves it (see sdk/AVContext).
package com.tencent.av.mediacodec;

public class AndroidCodec {
    public static final String TAG = "AndroidCodec";
}
