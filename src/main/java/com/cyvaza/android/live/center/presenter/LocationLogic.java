/*
 * Fills and saves the country and city fields of a personal-data screen. setLocation shows values
 * that are already known. selectCity fills a picker from a list of country entries, matching the
 * country by code when AppUtils.isZh() is false and by name when it is true. setCountryResult and
 * setCityResult write a picked value into the items and into per-user preferences keyed by
 * UserInfoUtils.getUid(). saveLocation posts country, province and city to the account modify
 * endpoint and, on success, hands a joined location string back to the calling activity and
 * finishes it; the option lists belong to the caller and are reused on every call.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.core.util.ToastUtils;
import unnamed.OptionsPickerView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonCountryInfo;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.common.view.PersonalDataItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class LocationLogic {

    /**
     * Country is shown only when non-empty. The city item shows "province-city" when both are set,
     * otherwise the city alone, and stays unchanged when city is empty; for example province "A"
     * and city "B" give "A-B". All three strings must be non-null because equals is called on
     * them.
     */
    public void setLocation(PersonalDataItem itemCountry, PersonalDataItem itemCity,
        String country, String province, String city) {
        String location = null;
        if (!country.equals("")) {
            itemCountry.setContent(country);
        }
        if (!province.equals("") && !city.equals("")) {
            location = province + "-" + city;
            itemCity.setContent(location);
        } else if (!city.equals("")) {
            location = city;
            itemCity.setContent(location);
        }
    }

    /**
     * Clearing first matters because the lists are filled by add: without it, opening the picker a
     * second time would append the new country's entries after the old ones.
     */
    public void selectCity(
        OptionsPickerView pvCity, PersonalDataItem itemCity, List<GsonCountryInfo> info,
        String country, ArrayList<String> options1Items,
        ArrayList<ArrayList<String>> options2Items) {
        options1Items.clear();
        options2Items.clear();
        if (AppUtils.isZh()) {
            selectCityZh(pvCity, itemCity, info, country, options1Items, options2Items);
        } else {
            selectCityEn(pvCity, itemCity, info, country, options1Items, options2Items);
        }
    }

    /**
     * Finds the entry whose code equals country, then builds either a two-level picker (state
     * codes with their city codes) or a one-level picker (city codes of the first state),
     * depending on whether the first state has a non-empty code. If info is null or no entry
     * matches, nothing is shown. A matched country with a null state list sets the city item to a
     * no-city text, shows a toast and returns without opening the picker.
     */
    private void selectCityEn(
        OptionsPickerView pvCity,
        PersonalDataItem itemCity, List<GsonCountryInfo> info, String country,
        ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items) {

        if (info != null) {//如果请求数据失败info为null
            for (int i = 0; i < info.size(); i++) {
                GsonCountryInfo model = info.get(i);
                if (model.getCode().equals(country)) {//若有该国家
                    List<GsonCountryInfo.StateEntity> state = model.getState();//若该国家没有市级城市
                    if (state != null) {//若该国家有市级城市
                        // The first state alone decides the mode. A non-empty code means the list
                        // holds real states; an empty one means it is a wrapper whose city list is
                        // the flat set of choices. The state list must hold at least one element
                        // here.
                        if (!TextUtils.isEmpty(state.get(0).getCode())) {//其中有city
                            for (int j = 0; j < state.size(); j++) {
                                GsonCountryInfo.StateEntity entity = state.get(j);
                                options1Items.add(entity.getCode());

                                // One inner list is added per state, even when the state has no
                                // cities, so options2Items stays index-aligned with options1Items:
                                // the cities of state j sit at options2Items.get(j).
                                ArrayList<String> options2Items_01 = new ArrayList<>();
                                List<GsonCountryInfo.StateEntity.CityEntity> city = entity.getCity();
                                if (city != null) {
                                    for (int k = 0; k < city.size(); k++) {
                                        options2Items_01.add(city.get(k).getCode());
                                    }
                                }
                                options2Items.add(options2Items_01);
                            }

                            // 二级联动效果
                            pvCity.setLinkedItems(options1Items, options2Items, true);
                            // 设置选择的二级单位
                            pvCity.setSelectedOptions(0, 0);
                        } else {//无city
                            // Only state 0 is read in this branch; any further states are ignored.
                            List<GsonCountryInfo.StateEntity.CityEntity> cityList = state.get(0).getCity();
                            if (cityList != null) {
                                for (int h = 0; h < cityList.size(); h++) {
                                    options1Items.add(cityList.get(h).getCode());
                                }
                            }

                            // 一级联动效果
                            pvCity.setItems(options1Items);
                            // 设置选择的一级单位
                            pvCity.setSelectedOption(0);
                        }
                    } else {
                        itemCity.setContent(
                            AppUtils.getAppCtx().getString(R.string.live_no_city_select));
                        ToastUtils.show(AppUtils.getAppCtx()
                            .getString(R.string.live_sorry_no_city_select));
                        // Returning here skips the show() below, so the picker stays closed for
                        // countries without state data.
                        return;
                    }
                    // Both picker branches reach this point. The break stops the search after the
                    // first matching country.
                    pvCity.setCyclic(false);
                    pvCity.setCancelable(true);
                    pvCity.show();
                    break;
                }
            }
        }
    }

    /**
     * Follows the same flow as selectCityEn, but matches country against getName() and fills the
     * picker with names instead of codes, so in this mode the country argument must be a display
     * name.
     */
    private void selectCityZh(
        OptionsPickerView pvCity,
        PersonalDataItem itemCity, List<GsonCountryInfo> info, String country,
        ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items) {
        if (info != null) {//如果请求数据失败info为null
            for (int i = 0; i < info.size(); i++) {
                GsonCountryInfo model = info.get(i);
                if (model.getName().equals(country)) {
                    List<GsonCountryInfo.StateEntity> state = model.getState();//若该国家没有市级城市
                    if (state != null) {//若该国家有市级城市
                        // As in the English path, the name of state 0 decides between the
                        // two-level picker and the flat picker.
                        if (!TextUtils.isEmpty(state.get(0).getName())) {//其中有city
                            for (int j = 0; j < state.size(); j++) {
                                GsonCountryInfo.StateEntity entity = state.get(j);
                                options1Items.add(entity.getName());

                                ArrayList<String> options2Items_01 = new ArrayList<>();
                                List<GsonCountryInfo.StateEntity.CityEntity> city = entity.getCity();
                                if (city != null) {
                                    for (int k = 0; k < city.size(); k++) {
                                        options2Items_01.add(city.get(k).getName());
                                    }
                                }
                                options2Items.add(options2Items_01);
                            }

                            // 二级联动效果
                            pvCity.setLinkedItems(options1Items, options2Items, true);
                            // 设置选择的二级单位
                            pvCity.setSelectedOptions(0, 0);
                        } else {//无city
                            List<GsonCountryInfo.StateEntity.CityEntity> cityList = state.get(0).getCity();
                            if (cityList != null) {
                                for (int h = 0; h < cityList.size(); h++) {
                                    options1Items.add(cityList.get(h).getName());
                                }
                            }

                            // 一级联动效果
                            pvCity.setItems(options1Items);
                            // 设置选择的一级单位
                            pvCity.setSelectedOption(0);
                        }
                    } else {
                        itemCity.setContent(
                            AppUtils.getAppCtx().getString(R.string.live_no_city_select));
                        ToastUtils.show(AppUtils.getAppCtx()
                            .getString(R.string.live_sorry_no_city_select));
                        return;
                    }
                    pvCity.setCyclic(false);
                    pvCity.setCancelable(true);
                    pvCity.show();
                    break;
                }
            }
        }
    }

    /**
     * Does nothing when country is empty: no request is sent and the activity stays open. An empty
     * province or city is sent as "$" rather than left out.
     */
    public void saveLocation(final String country, final String province, final String city, final Activity activity) {
        if (!TextUtils.isEmpty(country)) {
            RequestParams params = UserInfoUtils
                .getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
            params.addBodyParameter("nation", country);
            //province和city为空时传"$"
            if (!TextUtils.isEmpty(province)) {
                params.addBodyParameter("province", province);
            } else {
                params.addBodyParameter("province", "$");
            }
            if (!TextUtils.isEmpty(city)) {
                params.addBodyParameter("city", city);
            } else {
                params.addBodyParameter("city", "$");
            }

            // The callback builds the location extra from the captured arguments, not from the
            // response, and sets RESULT_OK before finishing. Country "X" with province "P" and
            // city "C" gives "X-P-C"; with only city "C" it gives "X-C"; with neither it gives
            // "X".
            HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class,
                new HttpUtils.ParamsCallBack<GsonDefault>() {
                    @Override
                    public void getDataSuccess(GsonDefault info) {
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(country)) {
                            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                                intent.putExtra("location", country + "-" + province + "-" + city);
                            } else if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                                intent.putExtra("location", country);
                            } else if (TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                                intent.putExtra("location", country + "-" + city);
                            }
                        } else {
                            intent.putExtra("location", "");
                        }
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
        }
    }

    /**
     * Choosing a new country resets the city: the item shows a please-select prompt, and the
     * stored province and city are cleared to empty strings, so a later read never pairs the new
     * country with the old city. Each key is the user id prefixed to a preference constant, so
     * every user keeps separate values.
     */
    public void setCountryResult(PersonalDataItem itemCountry, PersonalDataItem itemCity, String country) {
        itemCountry.setContent(country);
        itemCity.setContent(AppUtils.getAppCtx().getString(R.string.live_please_select_city));
        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LOCATION_COUNTRY, country);
        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LOCATION_PROVINCE, "");
        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LOCATION_CITY, "");
    }

    /**
     * Shows "province-city", or the city alone when province is empty (as the flat picker
     * produces). Both values are stored under the same per-user keys that setCountryResult clears.
     * province must be non-null.
     */
    public void setCityResult(PersonalDataItem itemCity, String province, String city) {
        if (!province.equals("")) {
            itemCity.setContent(province + "-" + city);
        } else {
            itemCity.setContent(city);
        }
        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LOCATION_PROVINCE, province);
        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LOCATION_CITY, city);
    }
}
