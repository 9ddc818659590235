/*
 * Reports the outcome of a board open or close command sent by BoardCommandTask, resending the
 * serialized command on errors while its retry count stays positive and logging each failure.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

class BoardCommandCallback extends SingleLivePresenter.SendCallback {
    final BoardCommandTask parent;
    final AvChatJson command;
    int retries = 5;

    BoardCommandCallback(BoardCommandTask task, String tag, AvChatJson json) {
        task.presenter.super(tag);
        parent = task;
        command = json;
    }

    @Override
    public void onSent() {
        AppLog.logInfo("画板%b命令发送成功", parent.planting);
    }

    @Override
    public void onError(int code, String desc) {
        // Starting at 5, errors one to four leave 4 to 1 and resend; the fifth leaves 0 and stops,
        // so at most five sends happen. The error log runs on every failure, resent or not.
        retries--;
        if (retries > 0) {
            parent.presenter.sendCustomMessage(JSON.toJSONString(command), this);
        }
        AppLog.logError("画板%b命令发送失败. code: " + code + " errmsg: " + desc, parent.planting);
    }
}
