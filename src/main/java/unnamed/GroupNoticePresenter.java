/*
 * Checks a group notice typed into the view and either returns it directly or, when a group id
 * came with the intent, sends it to the server before returning it. It follows the same steps as
 * the name screen with a larger limit: attachView, init and save run in that order, and detachView
 * nulls the view so callbacks arriving later do nothing.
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

public class GroupNoticePresenter {
	private SelectorScreen mView;
	private LowGroupApi mService;
	private int mGroupId;
	private String mOldNotice;
	private String mExtraText;
	
	public void attachView(SelectorScreen view){
		mView = view;
		mService = new LowGroupApi();
	}

	public void init(Intent intent) {
		mOldNotice = intent.getStringExtra("data");
		// Without "data2" the id is -1 and save skips the server.
		mGroupId = intent.getIntExtra("data2", -1);
		mExtraText = intent.getStringExtra("data3");
		if(!TextUtils.isEmpty(mOldNotice)){
			mView.setNotice(mOldNotice);
			mView.setSelection(mOldNotice.length());
		}
	}
	
	public void save(){
		final String notice = mView.getNotice();
		if(TextUtils.isEmpty(notice)){
			mView.showToast(R.string.live_group_notice_can_not_be_empty);
		}else if(notice.replaceAll("[^\\x00-\\xff]", "**").length() > 300){// 非单字节字符按两个长度计算
			mView.showToast(R.string.live_over_max_length);
		}else if(mGroupId == -1){
			onNoticeSaved(notice);
		}else if(notice.equals(mOldNotice)){
			mView.finish();
		}else{
			mView.showDefaultLoading(true);
			mService.modifyNotification(mGroupId, notice)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					// Skipped after detachView, since onNoticeSaved uses the view without checking
					// it.
					if(mView != null){
						onNoticeSaved(notice);
					}
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					if (mView != null) {
						mView.dismissLoading();
						Logger.error("修改群公告失败：" + e.toString());
						if (e instanceof IOException) {
							mView.showToast(R.string.live_network_error_check);
						}
						mView.showLongToast("修改公告失败：" + e.toString());
					}
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}

	private void onNoticeSaved(String newValue) {
		// Returns the notice under extra "data", which the group screen reads in onNoticeChanged.
		EventBus.getDefault().post(new IndexedText(3, newValue));
		Intent data = new Intent();
		data.putExtra("data", newValue);
		mView.setResult(Activity.RESULT_OK, data);
		mView.finish();
	}
	
	public void detachView(){
		mView = null;
	}
}
