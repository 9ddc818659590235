/*
 * Sends the opencammer or closecammer camera-state message built in refreshCamera and resends the
 * same JSON on errors until its retry count is spent, logging success or the final failure.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

class CameraStatusCallback extends SingleLivePresenter.SendCallback {
    final SingleLivePresenter presenter;
    final JSONObject payload;
    int retries = 3;

    CameraStatusCallback(SingleLivePresenter presenter, String tag, JSONObject json) {
        presenter.super(tag);
        this.presenter = presenter;
        this.payload = json;
    }

    @Override
    public void onSent() {
        AppLog.logInfo("摄像头状态发送成功");
    }

    @Override
    public void onError(int code, String desc) {
        // Errors leave 2, 1 and 0 and resend each time; a fourth error leaves -1 and only logs.
        retries--;
        if (retries >= 0) {
            presenter.sendCustomMessage(payload.toJSONString(), this);
        } else {
            AppLog.logInfo("摄像头状态发送失败");
        }
    }
}
