/*
 * Loads, shows and changes the account's interface language. getLanguage asks the settings
 * endpoint for the current code and fills the adapter with one item per row of the language table,
 * marking the row whose code matches. selectLanguage moves the selection to a tapped row and
 * returns its code. saveLanguage posts that code, then stores it, switches the resource locale and
 * restarts MainActivity.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.live.center.adapter.LanguageSelectedAdapter;
import com.cyvaza.android.live.center.model.GsonSetting;
import unnamed.LanguageItem;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class MultiLanguageLogic {

    /**
     * Each row holds a display label, then a code. The codes are what the server returns and what
     * saveLanguage maps to a Locale, so adding a language needs a row here and a matching branch
     * there.
     */
    private String[][] language = new String[][] { { "English", "en" },
        { "简体中文", "zh_cn" }, { "繁體中文", "zh_hant" } };

    public void getLanguage(final Activity activity, final LanguageSelectedAdapter adapter) {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/account/setting/get");

        HttpUtils.getDataFromNetwork(activity, params, GsonSetting.class,
            new HttpUtils.ParamsCallBack<GsonSetting>() {
                @Override
                public void getDataSuccess(GsonSetting info) {
                    // A non-zero response code leaves the adapter untouched. If the server's
                    // language matches no row, every item is added unselected.
                    if (info.getCode() == 0) {
                        GsonSetting.ContentEntity content = info.getContent();

                        List<LanguageItem> list = new ArrayList<LanguageItem>();
                        for (int i = 0; i < language.length; i++) {
                            if (language[i][1].equals(content.getLanguage())) {
                                list.add(new LanguageItem(language[i][0], true, language[i][1]));
                            } else {
                                list.add(new LanguageItem(language[i][0], false, language[i][1]));
                            }
                        }
                        adapter.addList(list);
                    }
                }
            });
    }

    /**
     * Clears every item, then selects the one at pos, so exactly one item stays selected. pos must
     * be a valid index into the adapter's list.
     */
    public String selectLanguage(LanguageSelectedAdapter adapter, int pos) {
        List<LanguageItem> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsSelected(false);
        }
        LanguageItem languageSelected = list.get(pos);
        languageSelected.setIsSelected(true);
        adapter.notifyDataSetChanged();
        return languageSelected.getCode();
    }

    public void saveLanguage(final String code, final Activity activity) {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/account/setting/set");
        params.addBodyParameter("language", code);
        HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class,
            new HttpUtils.ParamsCallBack<GsonDefault>() {
                @Override
                public void getDataSuccess(GsonDefault info) {
                    // The local store and the locale change only after the server has accepted the
                    // code with 0, which keeps the app and the account in step.
                    if (info.getCode() != 0) {
                        return;
                    }
                    SharedPreferencesUtils.putString("language", code);

                    Resources resources = activity.getResources();// 获得res资源对象
                    Configuration config = resources.getConfiguration();// 获得设置对象

                    // An unknown code leaves the current locale unchanged, but the main screen is
                    // still restarted.
                    if(code.equals("en")){
                        config.locale = Locale.ENGLISH;
                    } else if (code.equals("zh_cn")){
                        config.locale = Locale.SIMPLIFIED_CHINESE;
                    } else if (code.equals("zh_hant")){
                        config.locale = Locale.TRADITIONAL_CHINESE;
                    }

                    // updateConfiguration applies the locale to resources that are already loaded.
                    // Starting MainActivity with changeLanguage set to true and finishing this
                    // activity redraws the screens in the new language.
                    activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("changeLanguage", true);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
    }
}
