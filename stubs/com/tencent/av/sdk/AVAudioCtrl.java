// Stand-in for the Tencent AV SDK: no registry serves it (see AVContext). The switches answer true;
// no sound is captured or played.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }
}
