/*
 * Sends the leave message used when the app goes to the background and resends it on errors until
 * its retry count is spent, logging success or the final failure.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

class LeaveStatusCallback extends SingleLivePresenter.SendCallback {
    final SingleLivePresenter presenter;
    final JSONObject payload;
    int retries = 3;

    LeaveStatusCallback(SingleLivePresenter presenter, String tag, JSONObject json) {
        presenter.super(tag);
        this.presenter = presenter;
        payload = json;
    }

    @Override
    public void onSent() {
        AppLog.logInfo("暂离状态发送成功");
    }

    @Override
    public void onError(int code, String desc) {
        // Errors leave 2, 1 and 0 and resend; the fourth leaves -1 and only logs.
        retries--;
        if (retries >= 0) {
            presenter.sendCustomMessage(payload.toJSONString(), this);
        } else {
            AppLog.logInfo("暂离状态发送失败");
        }
    }
}
