/*
 * Lets the user pick a country and a city, with LocationPickPresenter owning the data and the
 * submit step, while the activity only displays names through setCountry and setRegion. onCreate
 * creates and attaches the presenter in hideLoadingDialog, restores the saved location, and then
 * wires the title bar's right button to submit. A country tap asks the presenter to open a picker
 * whose result returns through onActivityResult. A city tap builds an OptionsPickerView that the
 * presenter fills, and the chosen indices come back through onOptionsSelect. onDestroy detaches
 * the presenter.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.LocationPickPresenter;
import unnamed.LocationPickView;
import unnamed.OptionsPickerView;

public class LocationActivity extends CoreActivity implements OptionsPickerView.OnOptionsSelectListener, LocationPickView {
	@BindView(R.id.location_tb)
	TitleBar mTb;
	@BindView(R.id.location_country)
	PersonalDataItem mCountry;
	@BindView(R.id.location_city)
	PersonalDataItem mCity;

	private LocationPickPresenter presenter;

	private void hideLoadingDialog() {
		// Must run before startPresenter and before any click or title-bar handler, since all of
		// them dereference presenter.
		presenter = new LocationPickPresenter();
		presenter.attachView(this);
	}

	private void startPresenter() {
		presenter.restoreLocation();
	}

	private void setupTitleBar() {
		mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
			@Override
			public void onRightEventClick() {
				presenter.submit();
			}
		});
	}


	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// Only the first two wheel indices are forwarded; the third is ignored.
		presenter.onCityPicked(options1, option2);
	}

	@Override
	public void setCountry(String countryName) {
		mCountry.setContent(countryName);
	}

	@Override
	public void setRegion(String cityName) {
		mCity.setContent(cityName);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped before the request code is checked.
		if (resultCode != RESULT_OK) return;

		// 6: country selection request
		if (requestCode == 6) {
			presenter.readIntent(data);
		}
	}

	@OnClick({R.id.location_country, R.id.location_city})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.location_country:
				presenter.openCountryPicker();
				break;
			case R.id.location_city:
				// A new picker is made on each tap, and the activity registers as its listener
				// before the presenter loads the data.
				OptionsPickerView pickerView = new OptionsPickerView<>(this);
				pickerView.setOnOptionsSelectListener(this);
				presenter.loadPickerData(pickerView);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_location);
		ButterKnife.bind(this);

		hideLoadingDialog();
		startPresenter();

		setupTitleBar();
	}

	@Override
	protected void onDestroy() {
		// Guarded so that teardown does not fail if onCreate never reached the point of creating
		// the presenter.
		if (presenter != null) {
			presenter.detach();
		}
		super.onDestroy();
	}
}
