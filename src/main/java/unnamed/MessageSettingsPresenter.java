/*
 * Reads the push, voice and shake alert flags from the server settings into the view's switches.
 * It saves the switches both to local prefs and to the server. attachView must come first because
 * it creates the UserCenterApi. detach clears the view, and the save error path checks for that
 * before showing a toast.
 */
package unnamed;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class MessageSettingsPresenter {

    private MessageSettingsView view;
    private UserCenterApi model;

    public void detach() {
        view = null;
    }

    public void attachView(MessageSettingsView view) {
        this.view = view;
        model = new UserCenterApi();
    }

    public void loadSettings() {
        model.getSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<NotifySettings>() {
                    @Override
                    public void call(NotifySettings result) {
                        if(result!=null){
                            // Each flag arrives as an int, and only 1 counts as on, so 0 or any
                            // other value turns the switch off.
                            view.setPushAlert(result.push_alert == 1);
                            view.setVoiceAlert(result.voice_alert == 1);
                            view.setShakeAlert(result.shake_alert == 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error("获取设置失败：" + error.toString());
                        view.showLongToast("获取设置失败，请检查网络");
                    }
                });
    }

    public void saveSettings() {
        // Local prefs are written before the upload and whatever its result, so the voice and
        // vibration choices stay stored locally even when the upload fails.
        PrefsUtil.putBoolean2("voice", view.isVoiceAlert());
        PrefsUtil.putBoolean2("vibration", view.isVibrationAlert());
        // Each flag is sent as "1" or "0". The shake flag is taken from isVibrationAlert, the same
        // value stored locally under "vibration".
        final String pushAlert = view.isPushAlert() ? "1" : "0";
        final String voiceAlert = view.isVoiceAlert() ? "1" : "0";
        final String shakeAlert = view.isVibrationAlert() ? "1" : "0";
        model.setAlertSettings(pushAlert, voiceAlert, shakeAlert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        Logger.error("上传设置成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error("上传设置失败：" + error.toString());
                        if (view != null) {
                            view.showLongToast("上传设置失败，请检查网络");
                        }
                    }
                });
    }
}
