/*
 * Drives a location screen where a country is chosen and then a province and city from local
 * region tables; the choice is saved to the server and the current user. The picker shows two
 * linked columns when the country has provinces. Otherwise it shows one column of cities, stored
 * in the provinces list, and onCityPicked tells the two modes apart by whether cities is empty.
 * Names and codes are kept in parallel fields, and province and city default to the country itself
 * so that a country without regions can still be submitted.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class LocationPickPresenter {
	private LocationPickView view;
	private UserCenterApi cityModel;

	private String province;
	private String city;
	private String country;
	private String nation;
	/**
	 * Set by readIntent or restoreLocation.
	 */
	private Country countryItem;

	private String provinceCode;
	private String cityCode;

	/**
	 * Parallel to cities: entry i of cities holds the cities of province i.
	 */
	private ArrayList<LocalizedName> provinces = new ArrayList<>();
	private ArrayList<ArrayList<LocalizedName>> cities = new ArrayList<>();

	public void detach() {
		this.view = null;
		// The lists are dropped here, so loadPickerData and onCityPicked must not run after
		// detach.
		provinces = null;
		cities = null;
	}

	public void onCityPicked(int options, int options2) {
		if (cities.size() != 0) {
			LocalizedName provinceItem = provinces.get(options);
			LocalizedName cityItem = cities.get(options).get(options2);

			this.province = provinceItem.getPickerViewText();
			this.provinceCode = provinceItem.code;
			this.city = cityItem.getPickerViewText();
			this.cityCode = cityItem.code;

			// A province without cities holds one placeholder with an empty name and code, so
			// picking it stores the province as the city.
			if (TextUtils.isEmpty(city)) {
				this.city = province;
				this.cityCode = provinceCode;
			}
		} else {
			// In single-column mode the picked entry is a city, and province mirrors it so that
			// showSelectedLocation prints a single name.
			LocalizedName provinceItem = provinces.get(options);
			this.city = provinceItem.getPickerViewText();
			this.cityCode = provinceItem.code;

			this.province = this.city;
			this.provinceCode = this.cityCode;
		}

		showSelectedLocation();
	}

	public void readIntent(Intent intent) {
		countryItem = intent.getParcelableExtra("data");

		// Until a region is picked, province and city fall back to the chosen country's name and
		// code.
		this.country = countryItem.getLocaleLanguageName();
		this.nation = countryItem.code;

		this.province = this.country;
		this.city = this.country;

		this.provinceCode = this.nation;
		this.cityCode = this.nation;

		showSelectingHint();
	}

	public void loadPickerData(OptionsPickerView pickerView) {
		provinces.clear();
		cities.clear();

		String languageCode = AppHelper.getLocaleCode();
		// This local list shadows the field; this.provinces is the picker data being built.
		List<Province> provinces = ProvinceDao.getInstance().findByParentCode(nation);
		if (provinces != null && provinces.size() > 0) {
			// Index 0 stays selected when no saved code matches.
			int option1 = 0;
			int option2 = 0;
			for (int i = 0; i < provinces.size(); i++) {
				Province province = provinces.get(i);

				String name = province.name;
				String nameFanti = province.name_fanti;
				String code = province.code;

				// Rows missing a name, a name_fanti or a code are skipped, together with their
				// cities.
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(nameFanti)
						&& !TextUtils.isEmpty(code)) {
					// Preselects the row holding the saved province code; option2 likewise follows
					// the saved city code.
					if (code.equals(provinceCode)) {
						option1 = i;
					}
					LocalizedName provinceItem = new LocalizedName(name, nameFanti, code, languageCode);
					this.provinces.add(provinceItem);

					ArrayList<LocalizedName> cities = new ArrayList<>();
					List<City> arrayList = RegionDao.getInstance().findByParentCode(code);
					if (arrayList != null && arrayList.size() > 0) {
						for (int j = 0; j < arrayList.size(); j++) {
							City city = arrayList.get(j);

							String cityName = city.name;
							String cityNameFanti = city.name_fanti;
							String cityCode = city.code;

							if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityNameFanti)
									&& !TextUtils.isEmpty(cityCode)) {
								if (cityCode.equals(this.cityCode)) {
									option2 = j;
								}

								LocalizedName cityItem = new LocalizedName(cityName, cityNameFanti, cityCode, languageCode);
								cities.add(cityItem);
							}
						}
					} else {
						// A placeholder city keeps the second column from being empty for this
						// province.
						LocalizedName cityItem = new LocalizedName("", "", "", languageCode);
						cities.add(cityItem);
					}
					this.cities.add(cities);
				}
			}

			pickerView.setLinkedItems(this.provinces, this.cities, true);
			pickerView.setSelectedOptions(option1, option2);
			pickerView.setCyclic(false);
			pickerView.setCancelable(true);
			pickerView.show();
		} else {
			// Without provinces, the country's cities are listed directly in this.provinces.
			List<City> arrayList = RegionDao.getInstance().findByParentCode(nation);

			if (arrayList != null && arrayList.size() > 0) {
				int option2 = 0;
				for (int j = 0; j < arrayList.size(); j++) {
					City city = arrayList.get(j);

					String name = city.name;
					String nameFanti = city.name_fanti;
					String code = city.code;

					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(nameFanti)
							&& !TextUtils.isEmpty(code)) {
						if (code.equals(cityCode)) {
							option2 =  j;
						}

						LocalizedName cityItem = new LocalizedName(name, nameFanti, code, languageCode);
						this.provinces.add(cityItem);
					}
				}

				pickerView.setItems(this.provinces);
				pickerView.setSelectedOption(option2);
				pickerView.setCyclic(false);
				pickerView.setCancelable(true);
				pickerView.show();
			} else {
				// With no regions at all, the region field shows a fixed message and no picker
				// opens.
				view.setRegion(AppHelper.getString(R.string.live_no_city_select));
				view.showToast(R.string.live_sorry_no_city_select);
			}
		}
	}

	public void attachView(LocationPickView view) {
		this.view = view;

		cityModel = new UserCenterApi();
	}

	public void restoreLocation() {
		UserInfoEntity user = CurrentUser.getCurrentUser();
		if (user != null) {
			// Names come from CurrentUser.getLocationNames, and codes come from the user record.
			Map<String, String> locationNames = CurrentUser.getLocationNames(user);
			country = locationNames.get("country");
			province = locationNames.get("province");
			city = locationNames.get("city");

			nation = user.getNation();
			provinceCode = user.getProvince();
			cityCode = user.getCity();

			// countryItem is looked up only when a nation code is stored.
			if (nation != null) {
				countryItem = AreaDao.getInstance().findByCode(nation);
			}

			showCountry();
		}
	}

	public void showCountry() {
		if (!TextUtils.isEmpty(country)) {
			view.setCountry(country);
			// A province equal to the country is the unpicked default, so no region is shown.
			// Otherwise the region is one name when province and city match, else "province-city".
			if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
					&& !province.equals(country)) {
				if (province.equals(city)) {
					view.setRegion(city);
				} else {
					view.setRegion(province + "-" + city);
				}
			}
		}
	}

	public void submit() {
		// Nothing is sent without a country code.
		if (!TextUtils.isEmpty(nation)) {

			view.showDefaultLoading();

			cityModel.setRegion(nation, provinceCode, cityCode)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							// The current user is updated even if the view has been detached. The
							// null checks are needed because this subscription is not cancelled by
							// detach.
							CurrentUser.setRegion(nation, provinceCode, cityCode);
							if (view == null) {
								return;
							}

							Intent intent = new Intent();
							// Only the city name is returned to the caller.
							intent.putExtra("location", city);
							view.setResult(Activity.RESULT_OK, intent);
							view.finish();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if (view == null) {
								return;
							}
							view.dismissLoading();
							Logger.debug("上传所在地失败：" + throwable.toString());
							view.showToast("上传所在地失败，请检查网络");
						}
					});
		}
	}

	public void showSelectingHint() {
		view.setCountry(country);
		view.setRegion(AppHelper.getString(R.string.live_please_select_city));
	}

	public void showSelectedLocation() {
		if (!province.equals(city)) {
			view.setRegion(province + "-" + city);
        } else {
			view.setRegion(city);
		}
	}

	public void openCountryPicker() {
		Intent intent = new Intent(view.getContext(), ChooseCountryActivity.class);
		// Request code 6 identifies the country picker's reply when the result reaches the view.
		view.startActivityForResult(intent, 6);
	}
}
