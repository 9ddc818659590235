/*
 * Result of a video stream request. The code-and-message constructor marks failure and leaves
 * streamRes null. The StreamRes constructor marks success with code 0 and message "success".
 */
package unnamed;

import com.tencent.av.TIMAvManager;

/**
 * 视频流结果
 */
public class StreamResult {
    public final int code;
    public final String message;
    public final boolean success;
    public final TIMAvManager.StreamRes streamRes;

    public StreamResult(int code, String message) {
        this.code = code;
        this.message = message;
        this.success = false;
        this.streamRes = null;
    }

    public StreamResult(TIMAvManager.StreamRes streamRes) {
        this.streamRes = streamRes;
        this.success = true;
        code = 0;
        message = "success";
    }

}
