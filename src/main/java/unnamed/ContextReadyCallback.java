/*
 * Delivers the contextsatrtcomplete handshake message and resends it on errors; unlike the other
 * send callbacks, running out of retries reports an analytics event with the error code and
 * message, shows a toast and calls exitLive.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;
import com.umeng.analytics.MobclickAgent;

class ContextReadyCallback extends SingleLivePresenter.SendCallback {
    final SingleLivePresenter presenter;
    final JSONObject payload;
    int retries = 3;

    ContextReadyCallback(SingleLivePresenter presenter, String tag, JSONObject json) {
        presenter.super(tag);
        this.presenter = presenter;
        payload = json;
    }

    @Override
    public void onSent() {
        AppLog.logInfo("contextsatrtcomplete 发送成功");
    }

    @Override
    public void onError(int code, String desc) {
        // Errors leaving 2, 1 or 0 resend; the fourth error falls through to the exit branch.
        retries--;
        if (retries >= 0) {
            presenter.sendCustomMessage(payload.toJSONString(), this);
        } else {
            AppLog.logError("contextsatrtcomplete 发送失败");
            MobclickAgent.onEvent(AppHelper.getContext(),"single_live_error","single_live_failed_complete_cannot_send,msg="+desc+",code="+code);
            presenter.view.showToast(R.string.live_failure_hand_shake);
            presenter.exitLive();
        }
    }

}
