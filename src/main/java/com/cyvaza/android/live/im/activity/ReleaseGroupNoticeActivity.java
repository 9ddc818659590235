/*
 * Lets the user edit a group's notice and submit it, acting as the CounterView for a
 * GroupOperationPresenter. launch puts a GroupBO under the "data" extra; onCreate reads it in
 * initData, shows its notification in initViews, then wires the title bar button, the input filter
 * and a text watcher in initListeners. submitNotice checks the text and either closes the screen,
 * or shows a loading dialog and calls presenter.submitRequest. The getters expose the group id,
 * owner uid and current text, onSubmitSuccess and onSubmitFailed end the loading state, and
 * onDestroy detaches the presenter and clears the filter callback.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.CounterView;
import unnamed.GroupBO;
import unnamed.GroupOperationPresenter;
import unnamed.IndexedText;
import unnamed.LengthLimitFilter;
import unnamed.Logger;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class ReleaseGroupNoticeActivity extends CoreActivity implements CounterView{

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.exceed_num_text_view)
	TextView exceedNumTextView;
	@BindView(R.id.group_notice_view)
	EditText groupNoticeView;


	/**
	 * Notice text at launch, compared in submitNotice so that unchanged text closes the screen
	 * without a request; it stays null when no GroupBO was passed.
	 */
	private String originalNotice;
	private GroupBO groupInfo;
	private   GroupOperationPresenter presenter;
	// the length listener is attached on the first text change only
	private boolean firstTextChange = true;
	/**
	 * This instance is both the one placed in inputFilters and the one given a callback later, so
	 * setCallback on this field reaches the filter installed on the EditText.
	 */
	private LengthLimitFilter lengthFilter = new LengthLimitFilter(140);
	private InputFilter[] inputFilters = new InputFilter[]{lengthFilter,};

	public static void launch(Context context, GroupBO groupInfo){
		Intent intent = new Intent(context, ReleaseGroupNoticeActivity.class);
		intent.putExtra("data", groupInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_release_group_notice_layout);
		ButterKnife.bind(this);
		// Order matters: initViews shows originalNotice, which initData sets. initListeners runs
		// after setText, so the filters and the watcher are attached only after the pre-filled
		// text is in place and that text does not fire the watcher.
		initData();
		initViews();
		initListeners();
	}

	protected void initData(){
		presenter = new GroupOperationPresenter();
		presenter.setView(this);
		// This is null when the activity starts without the extra; getGroupId, getOwnerUid and
		// submitNotice each check for that.
		groupInfo = getIntent().getParcelableExtra("data");
		if(groupInfo != null){
			originalNotice = groupInfo.notification;
		}
	}

	protected void initViews(){
		groupNoticeView.setText(originalNotice);
		exceedNumTextView.setText(Html.fromHtml(getString(R.string.live_no_exceed_txt,
				"<font color='#F2AD2E'>" + 70 + "</font>")));
		Editable etable = groupNoticeView.getText();
		// Places the cursor after the last character of the pre-filled notice.
		Selection.setSelection(etable, etable.length());
	}

	private void initListeners(){
		groupNoticeView.setFilters(inputFilters);
		titleBar.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
			@Override
			public void onRightEventClick() {
				ReleaseGroupNoticeActivity.this.submitNotice();
			}
		});
		groupNoticeView.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length callback is registered on the first edit the watcher sees and never
				// again after that.
				if(firstTextChange){
					firstTextChange = false;
					lengthFilter.setCallback(new LengthLimitFilter.LengthListener() {
						@Override
						public void onRemainingChanged(int length) {
							Logger.log(" *** length = " + length);
						}

						@Override
						public void onLimitReached() {
							showToast(R.string.live_text_area_length_max);
							Logger.log(" *** isFull() *** ");
						}
					});
				}
			}
		});
	}

	@Override
	public String getGroupId() {
		return groupInfo != null ? groupInfo.group_id : null;
	}

	@Override
	public long getOwnerUid() {
		return groupInfo != null ? groupInfo.uid : 0;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onSubmitSuccess() {
		// Posts the submitted text with index 1 on the default EventBus before closing, so
		// subscribers get the new notice.
		EventBus.getDefault().post(new IndexedText(1, groupNoticeView.getText().toString()));
		dismissLoading();
		finish();
	}

	@Override
	public void onSubmitFailed() {
		dismissLoading();
	}

	@Override
	public String getNotice() {
		return groupNoticeView.getText().toString();
	}

	public void submitNotice() {
		// Null, empty and whitespace-only text such as "   " are all rejected with a toast.
		if(!TextUtils.isEmpty(getNotice()) && !getNotice().trim().isEmpty()){
			// Unchanged text finishes at once, with no loading dialog and no request.
			if(getNotice().equals(originalNotice)){
				finish();
			}else{
				// Loading is shown before the group check, which is why the branch without a group
				// has to dismiss it again.
				showNonCancelableLoading(getString(R.string.live_dealing));
				if (groupInfo != null) {
					presenter.submitRequest();
				}else{
					dismissLoading();
				}
			}
		}else {
			ToastUtil.showResToast(R.string.live_group_notice_no_null_txt);
		}
	}

	@Override
	protected void onDestroy() {
		if (presenter != null) {
			presenter.detachView();
		}
		if(lengthFilter != null){
			// Clearing the callback drops the listener that refers to this activity.
			lengthFilter.setCallback(null);
		}
		super.onDestroy();
	}
}
