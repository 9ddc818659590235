/*
 * Saves an edited nickname in two steps. First TIMFriendshipManager.setNickName runs; only if it
 * succeeds does UserCenterApi.setNickname run. After the second step succeeds, CurrentUser is
 * updated and the screen finishes with the name as a result extra. An unchanged nickname finishes
 * with no request, and an empty one shows a toast. attachView must come before saveNickname, and
 * detach clears the view so the server callbacks skip UI work.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.IOException;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class NicknamePresenter {

    private NicknameView view;
    private UserCenterApi model;

    public void detach() {
        view = null;
    }

    public void attachView(NicknameView view) {
        this.view = view;
        model = new UserCenterApi();
    }

    public void saveNickname() {
        final String nickname = view.getNickname();
        // Checked first, so an unchanged name finishes without any network call. equals is called
        // on the stored name, so it must be non-null here.
        if (CurrentUser.getNickname().equals(nickname)) {
            view.finish();
        } else if (!TextUtils.isEmpty(nickname)) {
            TIMFriendshipManager.getInstance().setNickName(nickname, new TIMCallBack(){
                @Override
                public void onError(int i, String s) {
                    // If the first step fails, the server call is never made and the stored
                    // nickname stays as it was.
                    ToastUtil.showToast("设置失败,请重试");
                }

                @Override
                public void onSuccess() {
                    //资料设置成功
                    AppLog.logInfo("已将昵称设置到腾讯云,开始设置到业务后台");
                    model.setNickname(nickname)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void result) {
                                    if (view != null) {
                                        // CurrentUser and the result intent are set only while a
                                        // view is attached.
                                        CurrentUser.setNickname(nickname);
                                        Intent intent = new Intent();
                                        intent.putExtra("nickname", nickname);
                                        view.setResult(Activity.RESULT_OK, intent);
                                        view.finish();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    if (view != null) {
                                        // HttpException code 220 shows live_nickname_already_used,
                                        // and 215 shows live_nickname_not_available. Other HTTP
                                        // codes and other non-IO errors show no toast, IOException
                                        // shows the network message, and every error is logged.
                                        if (error instanceof HttpException) {
                                            HttpException httpException = (HttpException) error;
                                            if (httpException.code == 220) {
                                                view.showToast(AppHelper.getString(R.string.live_nickname_already_used));
                                            } else if (httpException.code == 215) {
                                                view.showToast(AppHelper.getString(R.string.live_nickname_not_available));
                                            }
                                        } else if (error instanceof IOException) {
                                            view.showToast(AppHelper.getString(R.string.live_network_error_check));
                                        }
                                        Logger.error("上传昵称失败：" + error.toString());
                                    }
                                }
                            });
                }
            });

        } else {
            view.showToast(R.string.live_nickname_can_not_be_null);
        }
    }

    public void loadNickname() {
        String nickname = CurrentUser.getNickname();
        // With no stored nickname the field stays empty and the cursor is not moved.
        if (!TextUtils.isEmpty(nickname)) {
            view.setNickname(nickname);
            view.setCursorToEnd();
        }
    }
}
