/*
 * Checks a group name typed into the view and either returns it directly or, when a group id came
 * with the intent, saves it on the server first. Callers run attachView, init, then save;
 * detachView drops the view so late callbacks skip it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;

import java.io.IOException;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class GroupNamePresenter {
	private SelectorView mView;
	private LowGroupApi mService;
	private int mGroupId;
	private String mOldGroupName;
	private String mExtraText;
	
	public void attachView(SelectorView view){
		mView = view;
		mService = new LowGroupApi();
	}

	public void init(Intent intent) {
		mOldGroupName = intent.getStringExtra("data");
		// A missing id becomes -1, which makes save return the name without any request.
		mGroupId = intent.getIntExtra("data2", -1);
		mExtraText = intent.getStringExtra("data3");
		if(!TextUtils.isEmpty(mOldGroupName)){
			mView.setGroupName(mOldGroupName);
			mView.setSelection(mOldGroupName.length());
		}
	}
	
	public void save(){
		final String name = mView.getGroupName();
		if(TextUtils.isEmpty(name)){
			mView.showToast(R.string.live_group_name_can_not_be_empty);
		}else if(name.replaceAll("[^\\x00-\\xff]", "**").length() > 20){// 非单字节字符按两个长度计算
			mView.showToast(R.string.live_over_max_length);
		}else if(mGroupId == -1){
			onNameSaved(name);
		}else if(name.equals(mOldGroupName)){
			mView.finish();
		}else{
			mView.showDefaultLoading(true);
			mService.modifyGroupName(mGroupId, name)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					onNameSaved(name);
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					if (mView != null) {
						mView.dismissLoading();
						Logger.error("修改群名失败：" + e.toString());
						if (e instanceof IOException) {
							mView.showToast(R.string.live_network_error_check);
						}
						mView.showLongToast("修改群名失败：" + e.toString());
					}
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}

	/**
	 * Posts the name on the EventBus and returns it as extra "data" with RESULT_OK.
	 */
	private void onNameSaved(String newValue) {
		EventBus.getDefault().post(new IndexedText(2, newValue));
		Intent data = new Intent();
		data.putExtra("data", newValue);
		if (mView != null) {
			mView.setResult(Activity.RESULT_OK, data);
			mView.finish();
		}
	}
	
	public void detachView(){
		mView = null;
	}
}
