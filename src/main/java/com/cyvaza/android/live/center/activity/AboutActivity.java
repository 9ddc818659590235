/*
 * Shows the app's version name on the about screen, with a hot-patch tag appended when Tinker
 * reports a loaded patch. onCreate inflates the layout and binds mVersion through ButterKnife
 * before it calls hideLoadingDialog, because that method writes the text into mVersion.
 */
package com.cyvaza.android.live.center.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;

import unnamed.AppHelper;

public class AboutActivity extends CoreActivity {

    @BindView(R.id.about_version) TextView mVersion;

    private void hideLoadingDialog() {
        String appVersionName = AppHelper.getAppVersion();

        Tinker tinker = Tinker.with(getApplicationContext());
        if (tinker.isTinkerLoaded()) {
            TinkerLoadResult result = tinker.getTinkerLoadResultIfPresent();
            String tag = result.getPackageConfigByName("version");     //加载补丁版本信息
            if (tag != null) {
                appVersionName = appVersionName + "." + tag;     //补丁版本信息显示在版本号后面
            }
        }
        mVersion.setText(appVersionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_about);

        ButterKnife.bind(this);
        hideLoadingDialog();
    }
}
