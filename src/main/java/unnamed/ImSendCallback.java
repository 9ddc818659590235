package unnamed;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * Answer to sendMessage, named by a tag for the log. It implements the raw TIMValueCallBack, as
 * subclasses override either onSuccess(TIMMessage) or onSuccess(Object): the second hands the
 * sent message on to the first.
 */
public class ImSendCallback implements TIMValueCallBack {

    protected final String tag;

    public ImSendCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onError(int code, String desc) {
        AppLog.logError("%s发送失败. code: %d errmsg: %s", tag, code, desc);
    }

    @Override
    public void onSuccess(Object msg) {
        onSuccess((TIMMessage) msg);
    }

    public void onSuccess(TIMMessage msg) {
    }
}
