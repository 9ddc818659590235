/*
 * Hosts a two-page tabbed screen whose pages come from the parallel title and fragment-class
 * arrays, and relays title-bar edit, finish and cancel taps to those pages over the default
 * EventBus. Each posted event carries currentPosition, which onPageSelected keeps equal to the
 * pager's selected page. recordVisible records whether edit mode was entered, so switching pages
 * while it is set first calls resetEditState on the title bar. onCreate must bind views before
 * setupViewPager and bindListeners, because both use the bound fields.
 */
package com.cyvaza.android.live.center.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.fragment.MultiLiveFragment;
import com.cyvaza.android.live.center.fragment.SingleLiveFragment;
import com.cyvaza.android.live.common.view.TitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.EditFinishEvent;
import unnamed.EditStartEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntEvent;
import unnamed.LiveTab;
import unnamed.LiveTabsAdapter;
import unnamed.PageSelectedEvent;

/**
 * 学习记录列表
 */

public class LearningRecordActivity extends CoreActivity implements ViewPager.OnPageChangeListener, TitleBar.OnRightEventClickListener2, TitleBar.OnRightEventClickListener, TitleBar.OnLeftEventClickListener {
	@BindView(R.id.learning_record_stl)
	SmartTabLayout mStl;
	@BindView(R.id.learning_record_vp)
	ViewPager mVp;
	@BindView(R.id.learning_record_tb)
	public TitleBar mTb;

	private List<LiveTab> pageItems;
	private int currentPosition;
	private boolean recordVisible;
	/**
	 * tabTitles and tabFragments are parallel: index i of each forms tab i, and setupViewPager
	 * loops over tabTitles.length, so both arrays must keep the same length. Titles are resolved
	 * when the field is initialised, using AppHelper's context rather than this activity.
	 */
	private String[] tabTitles = new String[]{
			AppHelper.getContext().getString(R.string.live_singlelive),
			AppHelper.getContext().getString(R.string.live_lesson)};
	private Class[] tabFragments = new Class[]{SingleLiveFragment.class,
			MultiLiveFragment.class};

	private void setupViewPager() {
		pageItems = new ArrayList<>();
		for (int i = 0; i < tabTitles.length; i++) {
			// For example, i = 0 pairs the live_singlelive title with SingleLiveFragment, and i =
			// 1 pairs live_lesson with MultiLiveFragment.
			pageItems.add(new LiveTab(tabTitles[i], tabFragments[i]));
		}
		mVp.setAdapter(new LiveTabsAdapter(getSupportFragmentManager(), pageItems));

		// The tab strip builds its tabs from the pager, so the adapter has to be set on the pager
		// first.
		mStl.setViewPager(mVp);
	}

	/**
	 * 编辑按钮事件
	 */
	@Override
	public void onRightEventClick() {
		//当前列表的是一节课还是一个单独的live
		EventBus.getDefault().post(new EditStartEvent(currentPosition));
		// Set so that a later page switch knows it must reset the title bar's edit state.
		recordVisible = true;
	}

	/**
	 * 完成按钮事件
	 */
	@Override
	public void onRightEventClick2() {
		//当前列表的是一节课还是一个单独的live
		EventBus.getDefault().post(new EditFinishEvent(currentPosition));
		recordVisible = false;
	}

	/**
	 * 取消按钮
	 */
	@Override
	public void onLeftEventClick() {
		// Cancel posts a plain IntEvent carrying the page position rather than an edit-finish
		// event.
		EventBus.getDefault().post(new IntEvent(currentPosition));
		recordVisible = false;
	}

	private void bindListeners() {
		mTb.setOnRightEventClickListener(this);
		mTb.setOnRightEventClickListener2(this);
		mTb.setOnLeftEventClickListener(this);
		mVp.addOnPageChangeListener(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_learning_record);
		ButterKnife.bind(this);

		setupViewPager();
		bindListeners();

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Leaving a page while editing resets the title bar before the new page is recorded.
		if (recordVisible) {
			mTb.resetEditState();
		}
		// Updated before posting, so title-bar events that follow are tagged with the newly shown
		// page.
		currentPosition = position;
		EventBus.getDefault().post(new PageSelectedEvent(position));
	}
}
