/*
 * Lets the user pick one child label from the list loaded from the server and, when a group id was
 * passed in, stores that label on the group before returning it. init fetches and flattens the
 * labels into mList, marking the previously chosen one; selectLabel then updates the selection and
 * either finishes directly or after the modify request succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class LabelSelectPresenter {
	private PickerView mView;
	private List<CourseLabel> mList;
	private LowGroupApi mService;
	private String mOldLabelId;
	private int mGroupId;
	private String mExtraText;
	
	public void detachView(){
		mView = null;
	}
	
	public void attachView(PickerView view){
		mView = view;
		mService = new LowGroupApi();
	}

	public void init(Intent intent) {
		mView.showDefaultLoading(true);
		mOldLabelId = intent.getStringExtra("data");
		mGroupId = intent.getIntExtra("data2", -1);
		mExtraText = intent.getStringExtra("data3");
		// A missing old id becomes empty so the equals checks below never hit null.
		if(mOldLabelId == null){
			mOldLabelId = "";
		}
		mService.loadLabelList(2).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1() {

			public void onLabelsLoaded(List<CourseLabel> courseLabels) {
				if(mView != null){
					mView.dismissLoading();
					if(courseLabels != null){
						// Only second-level labels are kept: each top-level label contributes its
						// children in order, e.g. parents with 3 and 2 children yield 5 items.
						List<CourseLabel> list = new ArrayList<CourseLabel>();
						for(int i = 0; i < courseLabels.size(); i++){
							ArrayList<CourseLabel> children = courseLabels.get(i).childLabels;
							for(int j = 0; j < children.size(); j++){
								CourseLabel child = children.get(j);
								if(mOldLabelId.equals(child.label_id)){
									child.isSelected = true;
								}
								list.add(child);
							}
						}
						// Kept so selectLabel can clear every item's flag; selectLabel relies on
						// this list having been loaded.
						mList = list;
						mView.setItems(list);
					}
				}
				
			}

			@Override
			public void call(Object o) {
				onLabelsLoaded((List) o);
			}
		}, new Action1() {

			public void onError(Throwable e) {
				if(mView != null){
					mView.dismissLoading();
					Logger.error("获取群类型标签失败：" + e.toString());
					if(e instanceof IOException){
						mView.showToast(R.string.live_network_error_check);
					}
				}
			}

			@Override
			public void call(Object o) {
				onError((Throwable) o);
			}
		});
	}
	
	private void finishWithLabel(CourseLabel label){
		Intent data = new Intent();
		data.putExtra("data", label);
		mView.setResult(Activity.RESULT_OK, data);
		mView.finish();
	}
	
	/**
	 * Clears all flags and marks the tapped label before refreshing, so exactly one item shows
	 * selected while the request runs.
	 */
	public void selectLabel(CourseLabel label){
		for(int i = 0; i < mList.size(); i++){
			mList.get(i).isSelected = false;
		}
		label.isSelected = true;
		mView.refreshItems();
		if(mGroupId == -1){//无群id，直接返回
			finishWithLabel(label);
		}else{
			// Picking the current label finishes with no result, so the caller keeps its old
			// value.
			if(mOldLabelId.equals(label.label_id)){//相同，直接返回
				mView.finish();
			}else{//修改群标签Id
				mView.showDefaultLoading(true);
				mService.modifyLabel(mGroupId, label.label_id)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					
					public void onSuccess(Void t) {
						if(mView != null){
							finishWithLabel(label);
						}
					}

					@Override
					public void call(Object o) {
						onSuccess((Void) o);
					}
				}, new Action1() {
					
					public void onError(Throwable e) {
						if(mView != null){
							mView.dismissLoading();
							Logger.error("修改群类型失败：" + e.toString());
							if(e instanceof IOException){
								mView.showToast(R.string.live_network_error_check);
							}
						}
					}

					@Override
					public void call(Object o) {
						onError((Throwable) o);
					}
				});
			}
		}
	}
}
