/*
 * Shows a list of ChatRecord comments, acting as the ListingView for a MessageListPresenter.
 * onCreate asks for a refresh, then wires item clicks, pull-down and the list's auto-load.
 * setListings and appendListings replace the list and the adapter. prependListings extends the
 * current list in place. getLastCreateTime reports the create_time of the last record, and a click
 * opens GetStarCommentDetailActivity with the chosen record.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.im.adapter.StarCommentAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatRecord;
import unnamed.ListingView;
import unnamed.MessageListPresenter;

public class StarCommentActivity extends CoreActivity implements ListingView {

	@BindView(R.id.list_view)
	AutoLoadListView listView;
	@BindView(R.id.pull_refresh_layout)
	PullToRefreshLayout pullRefreshLayout;

	private MessageListPresenter presenter;
	private StarCommentAdapter adapter;
	/**
	 * Held by the adapter as well, so adding to it in prependListings shows up after
	 * notifyDataSetChanged. It stays null until the first callback.
	 */
	private List<ChatRecord> comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_activity_star_comment_layout);
		ButterKnife.bind(this);
		initPresenter();
		// The refresh is requested before the listeners are attached.
		loadData();
		initListeners();
	}

	private void initPresenter() {
		presenter = new MessageListPresenter();
		presenter.setView(this);
	}

	private void loadData() {
		presenter.refresh();
	}

	private void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes straight into comments.
				ChatRecord comment = comments.get(position);
				if (comment != null) {
					Intent intent = new Intent(getContext(), GetStarCommentDetailActivity.class);
					intent.putExtra("data", comment);
					startActivity(intent);
				}
			}
		});
		// Pull-up is turned off, so onLoadMore only ends the refresh state. Loading further pages
		// goes through the list's onLoad.
		pullRefreshLayout.setPullUpEnable(false);
		pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				presenter.loadOlder();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullToRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
			}
		});
		listView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Loading state is set before the request. appendListings and prependListings
				// clear it with resetState.
				listView.setStateLoading();
				presenter.loadUserMessages();
			}
		});
	}


	@Override
	public void setListings(List<ChatRecord> mc) {
		pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
		comments = mc;
		adapter = new StarCommentAdapter(this, comments);
		listView.setAdapter(adapter);
		// A null list or one with fewer than 20 records, e.g. 12, marks the list finished and
		// stops auto-load. Exactly 20 keeps it going.
		if (comments == null || comments.size() < 20) {
			listView.setStateFinished();
		}
	}

	@Override
	public void appendListings(List<ChatRecord> mc) {
		listView.resetState();
		pullRefreshLayout.finishRefresh(PullToRefreshLayout.SUCCEED);
		// The incoming list replaces the old one and gets a new adapter, so only mc is shown
		// afterwards.
		comments = mc;
		adapter = new StarCommentAdapter(this, comments);
		listView.setAdapter(adapter);
		if (comments == null || comments.size() < 20) {
			listView.setStateFinished();
		}
	}

	@Override
	public void prependListings(List<ChatRecord> mc) {
		listView.resetState();
		if (mc != null) {
			// Adds to the end of the current list and redraws in place, keeping the same adapter once a list exists.
			if (comments == null) {
				comments = new ArrayList<>();
				adapter = new StarCommentAdapter(this, comments);
				listView.setAdapter(adapter);
			}
			comments.addAll(mc);
		}
		// Runs even when mc is null, so it needs an adapter set by an earlier callback.
		adapter.notifyDataSetChanged();
		// Finished is judged by the size of this page, not by the total list.
		if (mc == null || mc.size() < 20) {
			listView.setStateFinished();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public long getLastCreateTime() {
		// Returns -1 for a null or empty list. Otherwise it takes the last element, e.g. index 2
		// of 3 records.
		return (comments != null && comments.size() > 0) ? comments.get(comments.size() - 1).create_time : -1;
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, then the pull layout is released and the presenter detached.
		super.onDestroy();
		if(pullRefreshLayout != null){
			pullRefreshLayout.release();
		}
		if (presenter != null) {
			presenter.detachView();
		}
	}

}
