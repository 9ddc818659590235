/*
 * Runs a feedback form that shows how many of 400 characters are left and sends the text. init
 * builds the counter as prefix + number + suffix and highlights the number, and onTextChanged
 * rebuilds that string in the same builder on every edit, so init must run first. submitAdvice
 * sends non-empty text through UserCenterApi and closes the view on success.
 */
package unnamed;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cyvaza.android.live.R;
import rx.functions.Action1;

public class FeedbackPresenter {

	/**
	 * Used only for the counter display, which can go negative: 405 typed characters show -5.
	 */
	private int maxLength = 400;
	private ForegroundColorSpan highlightSpan;
	private int prefixLength;
	private String prefixText;
	private int suffixLength;
	private String suffixText;
	private SpannableStringBuilder text;
	private FeedbackView view;
	private UserCenterApi service;

	public void detach() {
		view = null;
	}

	public void onTextChanged(Editable editable) {
		int length = editable.toString().length();
		int leftLength = maxLength - length;
		// Clearing removes both the old text and its span, so the highlight is attached again
		// below after each edit.
		text.clear();
		text.append(prefixText + leftLength + suffixText);
		// The span covers only the number: with 150 characters typed the middle part is "250",
		// which runs from prefixLength to text.length() - suffixLength.
		text.setSpan(highlightSpan, prefixLength, text.length() - suffixLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setContent(text);
	}


	public void attach(FeedbackView view) {
		this.view = view;
		this.service = new UserCenterApi();
	}



	public void init() {
		prefixText = AppHelper.getString(R.string.live_not_over);
		suffixText = AppHelper.getString(R.string.live_words);
		prefixLength = prefixText.length();
		suffixLength = suffixText.length();
		text = new SpannableStringBuilder(prefixText + maxLength + suffixText);
		highlightSpan = new ForegroundColorSpan(AppHelper.getResources().getColor(R.color.colorOrange));
		text.setSpan(highlightSpan, prefixLength, text.length() - suffixLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setContent(text);
	}

	public void submitAdvice() {
		String advice = view.getContent();

		// Empty text is never sent; the user gets a toast instead.
		if (!TextUtils.isEmpty(advice)) {
			service.submitFeedback(advice)
					.compose(RxSchedulers.applySchedulers())
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							// The thank-you toast goes through ToastUtil rather than the view, so
							// it still appears after detach.
							ToastUtil.showToast(AppHelper.getString(R.string.live_thanks_advice));
							if (view != null) view.finish();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable e) {
							Logger.log("" + e.toString());
							if (view != null) view.showLongToast("");
						}
					});
		} else {
			view.showToast(AppHelper.getString(R.string.live_no_advice));
		}
	}


}
