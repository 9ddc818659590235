/*
 * Shows a dialog that collects a country calling code and a phone number and submits them to
 * DiscoveryApi.bindPhone. Tapping the code label or the arrow opens ChooseCountryActivity for a
 * result, and the returned country's area number is written back into the label with a leading
 * plus. The confirm button stays disabled until the number field has text. On confirm the plus is
 * stripped, the host activity shows its loading indicator, and the request's result is handled on
 * the main thread. Success closes the dialog and notifies the OnBindSuccessListener, while failure
 * hides loading and shows a toast.
 */
package com.cyvaza.android.live.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;

import rx.functions.Action1;
import unnamed.AppHelper;
import unnamed.Country;
import unnamed.DiscoveryApi;
import unnamed.Logger;
import unnamed.SchedulerProvider;
import unnamed.ToastUtil;
import rx.android.schedulers.AndroidSchedulers;

public class RemindDialog extends DialogFragment
{
	@BindView(R.id.tv_code)
	TextView	mTvCode;
	@BindView(R.id.iv_unwind)
	ImageView	mIvUnwind;
	@BindView(R.id.et_number)
	EditText	mEtNumber;
	@BindView(R.id.tv_confirm)
	TextView	mTvConfirm;

	private DiscoveryApi		presenter;
	private OnBindSuccessListener	confirmListener;

	/**
	 * Any Throwable from show is discarded, so a failed show leaves no dialog and raises no error.
	 */
	public void showDialog(FragmentManager fragmentManager)
	{
		try
		{
			show(fragmentManager, getClass().getSimpleName());
		}
		catch (Throwable throwable)
		{
		}
	}

	public void setOnBindSuccessListener(OnBindSuccessListener listener)
	{
		confirmListener = listener;
	}

	/**
	 * Invoked on each text change through the binding's watcher; a null or empty field disables
	 * confirm.
	 */
	@OnTextChanged(R.id.et_number)
	public void afterTextChanged(Editable s)
	{
		if (!TextUtils.isEmpty(s))
		{
			mTvConfirm.setEnabled(true);
		}
		else
		{
			mTvConfirm.setEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 15 must match the request code used in onClick, and other results leave the label
		// unchanged. An area number of 7 is shown as "+7".
		if (resultCode == Activity.RESULT_OK && requestCode == 15)
		{
			final Country country = data.getParcelableExtra("data");
			String code = String.valueOf(country.areanumber);
			mTvCode.setText("+" + code);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick({R.id.tv_code, R.id.iv_unwind, R.id.tv_confirm})
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.tv_code:
		case R.id.iv_unwind:
			Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
			intent.putExtra("data", true);
			startActivityForResult(intent, 15);
			break;
		case R.id.tv_confirm:
			bindPhone();
			break;
		}
	}

	private void bindPhone()
	{
		// The number is trimmed, so input made only of whitespace counts as empty and sends no
		// request.
		final String number = mEtNumber.getText().toString().trim();
		if (TextUtils.isEmpty(number))
		{
			ToastUtil.showResToast(R.string.live_please_fill_phone_number);
		}
		else
		{
			String code = mTvCode.getText().toString();
			// replace strips every "+", which turns "+7" back into "7" for the API.
			if (!TextUtils.isEmpty(code) && code.contains("+"))
			{
				code = code.replace("+", "");
			}
			Logger.log("code:" + code + "number:" + number);
			// The host must be a CoreActivity, because loading is shown and hidden through it.
			final CoreActivity activity = (CoreActivity) getActivity();
			activity.showDefaultLoading(true);
			// Both callbacks are raw Action1 instances; each call casts the emitted Object to the
			// expected type before delegating to its handler.
			presenter.bindPhone(code, number).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1()
			{
				public void onSuccess(Void aVoid)
				{
					dismiss();
					if (activity != null)
					{
						activity.dismissLoading();
					}
					if (confirmListener != null)
					{
						confirmListener.onBindSuccess();
					}
				}

				@Override
				public void call(Object o)
				{
					onSuccess((Void) o);
				}
			}, new Action1()
			{
				public void onError(Throwable throwable)
				{
					if (activity != null)
					{
						activity.dismissLoading();
					}
					Logger.log("绑定手机好失败：" + throwable.toString());
					ToastUtil.showToast(AppHelper.getString(R.string.live_bind_number_failed));
				}

				@Override
				public void call(Object o)
				{
					onError((Throwable) o);
				}
			});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		presenter = new DiscoveryApi();
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View inflate = inflater.inflate(R.layout.live_dialog_remind, container);
		ButterKnife.bind(this, inflate);
		mTvConfirm.setEnabled(false);
		return inflate;
	}

	@Override
	public void onStart()
	{
		try
		{
			super.onStart();
		}
		catch (Throwable throwable)
		{
		}
	}

	public interface OnBindSuccessListener
	{
		void onBindSuccess();
	}
}
