/*
 * Connects RemindDialog's annotated fields and handlers to the views of its inflated layout, and
 * later undoes that wiring. The constructor looks up each required view by id, casts it into the
 * matching target field, and keeps the view so that unbind can detach its listener. Clicks on the
 * code label, the arrow and the confirm button all route to target.onClick through debouncing
 * listeners. Each text change in the number field is forwarded to target.afterTextChanged.
 */
package com.cyvaza.android.live.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemindDialog_ViewBinding<T extends RemindDialog> implements Unbinder
{
	protected T	target;

	private View	tvCodeView;
	private View	ivUnwindView;
	private TextWatcher numberTextWatcher;
	private View etNumberView;
	private View	tvConfirmView;

	@UiThread
	public RemindDialog_ViewBinding(final T target, View source)
	{
		// Held until unbind so that the listeners can reach the dialog.
		this.target = target;

		View view;
		// findRequiredView fails with the given description if the id is absent from the layout,
		// so each of the four views must exist.
		view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'onClick'");
		target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
		tvCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_unwind, "field 'mIvUnwind' and method 'onClick'");
		target.mIvUnwind = Utils.castView(view, R.id.iv_unwind, "field 'mIvUnwind'", ImageView.class);
		ivUnwindView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.et_number, "field 'mEtNumber' and method 'afterTextChanged'");
		target.mEtNumber = Utils.castView(view, R.id.et_number, "field 'mEtNumber'", EditText.class);
		etNumberView = view;
		numberTextWatcher = new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The change is forwarded from onTextChanged, not from afterTextChanged, and the
				// CharSequence is cast to the Editable that the target method takes.
				target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};
		((TextView) view).addTextChangedListener(numberTextWatcher);
		view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
		target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
		tvConfirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind()
	{
		T target = this.target;
		// A second unbind throws, because target is cleared at the end of the first.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.mTvCode = null;
		target.mIvUnwind = null;
		target.mEtNumber = null;
		target.mTvConfirm = null;

		tvCodeView.setOnClickListener(null);
		tvCodeView = null;
		ivUnwindView.setOnClickListener(null);
		ivUnwindView = null;
		((TextView) etNumberView).removeTextChangedListener(numberTextWatcher);
		numberTextWatcher = null;
		etNumberView = null;
		tvConfirmView.setOnClickListener(null);
		tvConfirmView = null;

		this.target = null;
	}
}
