/*
 * Fills a list view with a teacher's profile rows and keeps it in step with later events.
 * onViewCreated registers for EventBus, sets up the list and the label presenter, and then binds
 * whatever UserInfoEntity was stored earlier. bindTeacherInfo appends the fixed rows, builds the
 * adapter and asks the presenter to load labels. addTeachingDirection then appends a
 * teaching-direction row and, when a teacher is stored, a price row, while onAddSuperStudent edits
 * row 0 in place. When the host is a LiveUserInfoActivity it is shared, so list scrolling can
 * animate its call button.
 */
package com.cyvaza.android.live.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.adapter.UserIntroduceAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.HashTagFormatter;
import unnamed.IntHolderS;
import unnamed.LabelSpanPresenter;
import unnamed.SpanTransformer;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SuperStudentEntity;
import unnamed.SuperstudentNotice;
import unnamed.UserInfoEntity;

/**
 * Shows a teacher's profile as a list of SuperstudentNotice rows. bindTeacherInfo builds the fixed
 * rows, and the label presenter later appends more through addTeachingDirection.
 */
public class LiveUserInfoFragment extends CoreFragment implements SpanTransformer {
	/**
	 * Null when the host is any other activity type; both scroll callbacks check it before use.
	 */
	private LiveUserInfoActivity activity;
	@BindView(R.id.id_stickynavlayout_innerscrollview)
	AutoLoadListView mListView;
	private List<SuperstudentNotice> items;
	private UserIntroduceAdapter adapter;
	private UserInfoEntity teacherInfo;
	private String labelV3;
	private LabelSpanPresenter presenter;
	/**
	 * The simple class name, reported to MobclickAgent as page start in onResume and page end in
	 * onPause.
	 */
	private String pageName = LiveUserInfoFragment.class.getSimpleName();

	private void initViews() {
		// Guarded because onViewCreated can run again for a new view while the fragment is still
		// registered, and EventBus rejects a second registration of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (getActivity() instanceof LiveUserInfoActivity) {
			activity = (LiveUserInfoActivity) getActivity();
		}
		mListView.setLoadViewVisible(false);
		// The list exists only after onViewCreated; a user bound before then is kept and bound in
		// onViewCreated.
		items = new ArrayList<>();

		// The presenter gets this fragment as its view before any loadLabels call, and loadLabels
		// is called only from bindTeacherInfo.
		presenter = new LabelSpanPresenter();
		presenter.setView(this);
	}

	private void initListeners() {
		// Scroll direction drives the host's call-teacher button: 1 is passed on scroll up and 2
		// on scroll down, but only while the activity is set, has the button and reports it
		// visible; idle does nothing.
		mListView.setOnScrollDicrectionListener(new AutoLoadListView.OnScrollDirectionListener() {
			@Override
			public void onScrollUp() {
				if (activity != null && activity.callTeacherBtn != null
						&& activity.callTeacherVisible) {
					activity.callTeacherBtn.setMenuAnim(1);
				}
			}

			@Override
			public void onScrollDown() {
				if (activity != null && activity.callTeacherBtn != null
						&& activity.callTeacherVisible) {
					activity.callTeacherBtn.setMenuAnim(2);
				}
			}

			@Override
			public void onScrollIdle() {

			}
		});
	}


	@Override
	public int getLabelType() {
		// Fixed label type returned to the SpanTransformer caller.
		return 3;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.live_fragment_user_info_layout, container, false);
	}


	@Override
	public void addTeachingDirection(SpannableStringBuilder builder1, SpannableStringBuilder builder2) {
		// A type 5 row carrying both builders as given, appended after the rows bindTeacherInfo
		// added.
		SuperstudentNotice notice = new SuperstudentNotice();
		notice.type = 5;
		notice.title = AppHelper.getString(R.string.live_teaching_direction);
		notice.builder1 = builder1;

		notice.builder2 = builder2;
		items.add(notice);

		if (teacherInfo != null) {
			// Integer division drops the remainder: a stored 250 gives 2 and the plural per-minute
			// string, 150 gives 1 and the singular one, and anything under 100 gives 0, which also
			// takes the singular string.
			int unit_price = teacherInfo.getSinglelive_unit_price() / 100;
			String price = "1 on 1(" + unit_price + (unit_price > 1 ? AppHelper.getString(R.string.live_coins_per_min) : AppHelper.getString(R.string.live_coin_per_min)) + ")";
			items.add(new SuperstudentNotice(-1L, 1, AppHelper.getString(R.string.live_learning_info_coin), price));
		}

		// One refresh covers both new rows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends rows without clearing the list, so a second call adds a second set. A null userInfo,
	 * or a call before the view exists, only stores the field: no adapter is made and no labels load.
	 */
	public void bindTeacherInfo(UserInfoEntity userInfo) {
		this.teacherInfo = userInfo;
		if (userInfo != null && items != null) {
			// The super-student row, type 4, is added first and only when the qualify flag is
			// exactly 1; its title shows the count in brackets, so a count of 7 gives "(7)".
			if (userInfo.getHad_superstudent_qualify() == 1) {
				items.add(new SuperstudentNotice(userInfo.getSuperstudent_count(), userInfo.getIs_thisTeacher_superstudent(), userInfo.getUid(), userInfo.getNickname(), 4, AppHelper.getString(R.string.live_vip_student) + "(" + userInfo.getSuperstudent_count() + ")", userInfo.getSuperstudentList()));
			}
			// The video row, type 2, is added for every non-null user.
			items.add(new SuperstudentNotice(userInfo.getUid(), 2, AppHelper.getString(R.string.live_video_introduction_txt), userInfo.getIdentify_video()));

			String good_topic = userInfo.getGood_topic();
			// TextUtils.isEmpty is true for null as well as "", so a missing topic also gets the
			// placeholder and the row always has text.
			if (TextUtils.isEmpty(good_topic)) {
				good_topic = AppHelper.getString(R.string.live_teacher_say_nothing);
			}

			items.add(new SuperstudentNotice(userInfo.getUid(), 1, AppHelper.getString(R.string.live_most_skilled_topic), good_topic));

			String introduce_v3 = userInfo.getIntroduce_v3();
			if (TextUtils.isEmpty(introduce_v3)) {
				introduce_v3 = AppHelper.getString(R.string.live_user_info_has_no_info_txt);
			}

			items.add(new SuperstudentNotice(userInfo.getUid(), 3, AppHelper.getString(R.string.live_self_introduction), introduce_v3));

			String hot_tag = userInfo.getHot_tag();
			// The tags are formatted first, so the fallback applies when the formatted result is
			// empty.
			hot_tag = HashTagFormatter.toHashTags(hot_tag);
			if (TextUtils.isEmpty(hot_tag)) {
				hot_tag = AppHelper.getString(R.string.live_user_info_has_no_label_txt);
			}
			items.add(new SuperstudentNotice(userInfo.getUid(), 1, AppHelper.getString(R.string.live_rating), hot_tag));

			// Assigned before loadLabels below, so getDirections already returns it once loading
			// starts.
			labelV3 = userInfo.getLabelV3_0_2();

			// A new adapter over the same list is made on each call with a non-null user.
			adapter = new UserIntroduceAdapter(getContext(), items);
			mListView.setAdapter(adapter);

			presenter.loadLabels();
		}
	}

	@Override
	public String getDirections() {
		// Null until bindTeacherInfo runs with a non-null user.
		return labelV3;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Order matters: initViews creates the list and presenter that bindTeacherInfo needs, so a
		// user stored before the view existed is bound last.
		initViews();
		initListeners();
		bindTeacherInfo(teacherInfo);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddSuperStudent(IntHolderS holder) {
		// Acts only on an event whose value is 0, and only once an adapter exists. Row 0 is marked
		// as the viewer's super-student row. Its bracketed count is one more than its stored
		// count, so 5 shows "(6)". The current user is inserted at the front of its list.
		if (holder != null && holder.value == 0 && adapter != null) {
			SuperstudentNotice item = adapter.getItem(0);

			item.is_thisTeacher_superstudent = 1;
			item.title = AppHelper.getString(R.string.live_vip_student) + "(" + (item.superstudent_count + 1) + ")";
			// A null list is replaced so the new entry can be inserted.
			if (item.list == null) {
				item.list = new ArrayList<>();
			}
			SuperStudentEntity superStudentEntity = new SuperStudentEntity();
			superStudentEntity.uid = CurrentUser.getLoginUid();
			superStudentEntity.avatar = CurrentUser.getAvatar();
			superStudentEntity.user_type = CurrentUser.getUserType();
			superStudentEntity.vip_status = CurrentUser.getVipStatus();
			item.list.add(0, superStudentEntity);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters whether or not initViews ever ran.
		EventBus.getDefault().unregister(this);
		if (presenter != null) {
			presenter.detachView();
		}
		super.onDestroy();

		// The text line cache is cleared after super.onDestroy.
		AppHelper.clearTextLineCache();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}
}
