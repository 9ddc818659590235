/*
 * Edits the user's best-topic text. The intent's handle decides what submit does: "modify" saves
 * the text through UserCenterApi and returns it after success, and "identify" returns it at once
 * without a request. readIntent must run after attach, because it fills the view, and before
 * submit, which throws if handle is missing or unknown. A topic is rejected when it is empty or
 * longer than 40 in weighted length.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;
import rx.functions.Action1;

public class GoodTopicPresenter {


	private UserCenterApi service;
	private GoodTopicView view;
	private String handle;

	public void detach() {
		view = null;
	}

	public void readIntent(Intent intent) {
		handle = intent.getStringExtra("handle");
		String topic = intent.getStringExtra("good_topic");
		if (!TextUtils.isEmpty(topic)) {
			view.setTopic(topic);
			// Puts the cursor after the prefilled topic.
			view.setCursorPosition(topic.length());
		}
	}


	public void attach(GoodTopicView view) {
		this.view = view;
		this.service = new UserCenterApi();
	}

	public void submit() {
		final String topic = view.getTopic();
		if (TextUtils.isEmpty(topic)) {
			view.showToast(R.string.live_good_topic_not_null);
		// A non-Latin character counts twice: 20 characters or 40 letters, as the hint says.
		} else if (topic.replaceAll("[^\\x00-\\xff]", "**").length() > 40) {
			view.showToast(R.string.live_over_max_length);
		} else {
			// A missing handle comes from the calling screen, not from the user, and is treated as
			// an error by throwing.
			if (TextUtils.isEmpty(handle)) {
				throw new RuntimeException("\u5fc5\u987b\u6307\u5b9a\u5904\u7406\u65b9\u5f0fhandle");
			}
			if (handle.equals("modify")) {
				view.showDefaultLoading();
				service.setGoodTopic(topic)
						.compose(RxSchedulers.applySchedulers())
						.subscribe(new Action1<Void>() {
							@Override
							public void call(Void o) {
								// Stored before the view check, so CurrentUser keeps the new topic
								// even after detach.
								CurrentUser.setGoodTopic(topic);
								if (view == null) return;
								Intent data = new Intent();
								data.putExtra("good_topic", topic);
								view.setResult(Activity.RESULT_OK, data);
								view.finish();
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// On failure the loading indicator is dismissed and the screen
								// stays open with its text.
								if (view != null) view.dismissLoading();
								Logger.log("\u4e0a\u4f20\u6700\u64c5\u957f\u7684\u8bdd\u9898\u5931\u8d25\uff1a" + throwable.toString());
							}
						});
			} else if (handle.equals("identify")) {
				Intent data = new Intent();
				data.putExtra("good_topic", topic);
				view.setResult(Activity.RESULT_OK, data);
				view.finish();
			} else {
				throw new RuntimeException("\u6ca1\u6709\u8fd9\u79cd\u5904\u7406\u65b9\u5f0f\uff0chandle\u5f02\u5e38\uff01");
			}
		}
	}

}
