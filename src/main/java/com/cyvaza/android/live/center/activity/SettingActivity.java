/*
 * Acts as a settings hub. Clicks arrive at onClick through the generated binding's listeners. Each
 * row either starts another screen, opens a popup menu for clearing the cache, shows a dialog for
 * switching the server environment, opens the debug page, or asks to confirm logging out. The
 * popup menu is created and given its single confirm option once in onCreate. Confirming it clears
 * the cache in a Runnable run through AsyncTask.execute, with a progress dialog. Switching the
 * environment logs the user out, stores the new type under "network_host" and replaces
 * ServerConfig.config.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.SettingItem;
import com.cyvaza.android.live.main.activity.DebugActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CurrentUser;
import unnamed.CacheManager;
import unnamed.PrefsUtil;
import unnamed.ServerConfig;
import unnamed.BottomPopupMenu;

public class SettingActivity extends CoreActivity {
    @BindView(R.id.setting_notification)
    SettingItem mNotification;
    @BindView(R.id.setting_multi_language)
    SettingItem mMultiLanguage;
    @BindView(R.id.setting_feedback)
    SettingItem mFeedback;
    @BindView(R.id.setting_clear_cache)
    SettingItem mClearCache;
    @BindView(R.id.setting_about)
    SettingItem mAbout;

    @BindView(R.id.setting_switch_net)
    SettingItem mSwitchNet;
    @BindView(R.id.setting_debug_page)
    SettingItem mDebugPage;

    @BindView(R.id.setting_tv_exit_login)
    TextView mTvExitLogin;

    /**
     * Created in initActionSheet and reused for every clear-cache click, so it must exist before
     * setupClearCacheOptions or showActionSheet runs.
     */
    private BottomPopupMenu actionSheet;
    /**
     * Kept in a field so that the finish callback inside the Runnable can hand the same object to
     * AsyncTask.remove.
     */
    private Runnable cleanCacheTask;

    private void showActionSheet(View v) {
        actionSheet.show(v);
    }

    private void initActionSheet() {
        actionSheet = new BottomPopupMenu(this);

    }

    private void setupClearCacheOptions() {
        // The menu has just one entry, so position 0 is the only case the switch below handles.
        List<String> options = new ArrayList<>();
        options.add(this.getString(R.string.live_confirm2));
        actionSheet.setItems(options);
        actionSheet.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The menu is hidden before any checks, so it closes whether or not there is
                // anything to clear.
                actionSheet.hideMenu();
                switch (position) {
                    case 0:
                        // The size is read once, up front. A size of 0 shows the "complete" toast
                        // at once, without a dialog or a background task. Any other size becomes
                        // the progress dialog's maximum.
                        final long cacheSize = CacheManager.getCacheSize();
                        if (cacheSize == 0) {
                            showToast(getString(R.string.live_complete_clean));
                        } else {
                            final UploadProgressDialog progressDialog = new UploadProgressDialog(SettingActivity.this, getString(R.string.live_cleaning_cache));
                            progressDialog.show();
                            // The maximum is the total size read above. Each onClearProgress value
                            // is passed straight to setProgress, so progress is judged against
                            // that total. For example, with cacheSize 2048, a finishSize of 1024
                            // shows the bar half full.
                            progressDialog.setMaxProgress(cacheSize);
                            cleanCacheTask = new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager.clearCache(new CacheManager.ClearCallback() {
                                        @Override
                                        public void onClearProgress(long finishSize) {
                                            progressDialog.setProgress(finishSize);
                                        }

                                        @Override
                                        public void onClearFinished() {
                                            // When clearing ends, the dialog is closed, the same
                                            // toast as the empty-cache case is shown, and the task
                                            // is removed from AsyncTask.
                                            progressDialog.dismiss();
                                            showToast(getString(R.string.live_complete_clean));
                                            AsyncTask.remove(cleanCacheTask);
                                        }
                                    });
                                }
                            };
                            AsyncTask.execute(cleanCacheTask);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_setting);
        ButterKnife.bind(this);
        // initActionSheet has to come first, because setupClearCacheOptions uses actionSheet.
        initActionSheet();
        setupClearCacheOptions();
    }

    // 手动切换网络
    private void showSwitchNetDialog() {
        // The dialog layout holds three choices, one for each environment type 1, 0 and 2. Each is
        // wired to the shared listener below.
        View dialogSetting = View.inflate(this, R.layout.live_dialog_setting_debug, null);
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(dialogSetting);

        TextView mEnvTextView = (TextView) dialogSetting.findViewById(R.id.dialog_setting_tv_env);
        TextView mInnerTextView = (TextView) dialogSetting.findViewById(R.id.dialog_setting_tv_inner);
        TextView mRealseTextView = (TextView) dialogSetting.findViewById(R.id.dialog_setting_tv_release);

        // All three choices follow the same pattern. If ServerConfig.config already has the chosen
        // type, only a toast is shown. Otherwise the user is logged out, the type is stored under
        // "network_host", and ServerConfig.config is replaced with a new EnvConfig of that type.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_setting_tv_env:
                        if (ServerConfig.config.getEnvType() == 1) {
                            showToast("当前已经是晓东环境了");
                        } else {
                            // Logout runs before the stored value and the config change, so no
                            // login state survives the switch to the other environment.
                            CurrentUser.logout();
                            PrefsUtil.putInt2("network_host", 1);
                            ServerConfig.config = new ServerConfig.EnvConfig(1);
                            showToast("切换晓东成功");
                        }

                        break;
                    case R.id.dialog_setting_tv_inner://内网环境
                        if (ServerConfig.config.getEnvType() == 0) {
                            showToast("当前已经是内网环境了");
                        } else {
                            CurrentUser.logout();
                            PrefsUtil.putInt2("network_host", 0);
                            ServerConfig.config = new ServerConfig.EnvConfig(0);
                            showToast("切换内网成功");
                        }
                        break;
                    case R.id.dialog_setting_tv_release://外网环境
                        if (ServerConfig.config.getEnvType() == 2) {
                            showToast("当前已经是外网环境了");
                        } else {
                            CurrentUser.logout();
                            PrefsUtil.putInt2("network_host", 2);
                            ServerConfig.config = new ServerConfig.EnvConfig(2);
                            showToast("切换外网成功");

                        }
                        break;
                }
                // The dialog is dismissed after every branch, including the "already selected"
                // toast and any id not listed.
                mDialog.dismiss();
            }
        };

        mEnvTextView.setOnClickListener(onClickListener);
        mInnerTextView.setOnClickListener(onClickListener);
        mRealseTextView.setOnClickListener(onClickListener);
        mDialog.show();
    }

    /**
     * The positive button logs the user out. The negative button has no listener here.
     */
    public void showExitLoginDialog() {
        new CancelConfirmDialog()
                .setMessage(R.string.live_not_receive_message_alerts)
                .setPositiveButton(R.string.live_exit, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        //退出登录
                        CurrentUser.logout();
                    }
                })
                .setNegativeButton(R.string.live_cancel)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Receives clicks only from the listeners installed by SettingActivity_ViewBinding. Most rows
     * start another activity, while the clear-cache, switch-net and exit-login rows open a popup
     * or dialog instead.
     */
    @OnClick({R.id.setting_notification, R.id.setting_multi_language, R.id.setting_feedback, R.id.setting_clear_cache, R.id.setting_about, R.id.setting_switch_net, R.id.setting_debug_page, R.id.setting_tv_exit_login})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.setting_notification:
                intent = new Intent(this, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_multi_language:
                intent = new Intent(this, MultiLanguageActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_clear_cache:
                // The clicked row is passed as the anchor for the popup.
                showActionSheet(v);
                break;
            case R.id.setting_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_switch_net://切换网络
                showSwitchNetDialog();
                break;
            case R.id.setting_debug_page://打开debug界面
                // launchActivity comes from CoreActivity. The other rows build an explicit Intent
                // themselves.
                launchActivity(DebugActivity.class);
                break;
            case R.id.setting_tv_exit_login:
                showExitLoginDialog();
                break;
        }
    }
}
