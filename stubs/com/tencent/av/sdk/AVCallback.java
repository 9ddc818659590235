// Stand-in for the Tencent AV SDK: no registry serves it (see AVContext).
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String desc);
}
