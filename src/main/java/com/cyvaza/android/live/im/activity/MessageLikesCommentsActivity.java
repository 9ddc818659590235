/*
 * Shows the user's like and comment messages in a pull-to-refresh list and opens the related post
 * when a row is tapped. A presenter created in initView does the fetching. loadData asks it for
 * the latest page, a pull-down asks for a refresh and the list's auto-load asks for more. The
 * presenter answers through setFeed, appendFeed and prependFeed, and all three write into the one
 * items list that backs the adapter. getLastCreateTime and getPageSize expose the last row's
 * create_time and a fixed page size of 20.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LikeCommentMessage;
import unnamed.FeedView;
import unnamed.LikeCommentsAdapter;
import unnamed.MessageLikesCommentsPresenter;

public class MessageLikesCommentsActivity extends CoreActivity implements FeedView {

    @BindView(R.id.message_likes_comments_list)
    AutoLoadListView listView;
    @BindView(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;

    /**
     * setFeed and appendFeed build a new instance each time. prependFeed reuses whichever one is
     * current, so it expects one of the other two to have run first.
     */
    LikeCommentsAdapter adapter;
    /**
     * Every feed callback writes to this one list, and the last element's create_time is what
     * getLastCreateTime reports.
     */
    private List<LikeCommentMessage> items = new ArrayList<LikeCommentMessage>();
    private MessageLikesCommentsPresenter presenter;

    private void initView() {
        // The presenter must exist before loadData runs, which is why onCreate calls initView
        // first.
        presenter = new MessageLikesCommentsPresenter();
        presenter.setView(this);

        liveEmptyLayout.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        titleText.setText(R.string.live_no_evaluate_txt);
    }

    private void loadData() {
        presenter.loadLatest();
    }

    private void initListeners() {
        listView.setOnLoadListener(new AutoLoadListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Puts the list into its loading state before the presenter is asked for the next
                // page.
                listView.setStateLoading();
                presenter.loadMore();
            }
        });

        // Pull-up is switched off, so paging comes only from the list's own auto-load. If
        // onLoadMore below still fires, it just ends the pull-up at once with SUCCEED.
        pullRefreshLayout.setPullUpEnable(false);
        pullRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
                                                @Override
                                                public void onRefresh(PullToRefreshLayout mPullToRefreshLayout) {
                                                    presenter.refresh();
                                                }

                                                @Override
                                                public void onLoadMore(PullToRefreshLayout mPullToRefreshLayout) {
                                                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                                }
                                            }
        );

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes items directly, and a null entry opens nothing.
                LikeCommentMessage likeCommentMessage = items.get(position);
                if (likeCommentMessage != null) {
                    Intent intent = new Intent(getContext(), DynamicCommentActivity.class);
                    // DynamicCommentActivity receives dynamic_id under "data" and to_uid under
                    // "data_user_id".
                    intent.putExtra("data", likeCommentMessage.dynamic_id);
                    intent.putExtra("data_user_id", likeCommentMessage.to_uid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setFeed(List<LikeCommentMessage> likeCommentMessages) {
        // Replaces the whole list after resetting the list state and closing the pull-down
        // spinner. An empty or null page marks the list finished. A null page leaves the old rows
        // in place, while an empty one clears them through clear followed by addAll.
        listView.resetState();
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (likeCommentMessages == null || likeCommentMessages.size() == 0) {
            listView.setStateFinished();
        }
        if (likeCommentMessages != null) {
            items.clear();
            items.addAll(likeCommentMessages);
        }
        adapter = new LikeCommentsAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void appendFeed(List<LikeCommentMessage> likeCommentMessages) {
        // Adds a page at the end without resetting the list state. An empty or null page marks the
        // list finished and shows the empty layout, and any non-empty page hides that layout
        // again.
        pullRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (likeCommentMessages == null || likeCommentMessages.size() == 0) {
            listView.setStateFinished();
            liveEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            liveEmptyLayout.setVisibility(View.GONE);
        }
        if (likeCommentMessages != null) {
            items.addAll(likeCommentMessages);
        }
        adapter = new LikeCommentsAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void prependFeed(List<LikeCommentMessage> likeCommentMessages) {
        // The rows go after the existing ones, because addAll appends. The current adapter is only
        // notified rather than rebuilt, and an empty or null page marks the list finished.
        listView.resetState();
        if (likeCommentMessages == null || likeCommentMessages.size() == 0) {
            listView.setStateFinished();
        }
        if (likeCommentMessages != null) {
            items.addAll(likeCommentMessages);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return MessageLikesCommentsActivity.this;
    }

    @Override
    public long getLastCreateTime() {
        // Returns the last row's create_time, so rows stamped 300, 200 and 150 give 150. With no
        // rows it returns -1.
        if (items != null && items.size() > 0) {
            return items.get(items.size() - 1).create_time;
        }

        return -1;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_message_like_comments);
        // Views must be bound before initView touches them, and initView must create the presenter
        // before loadData uses it. The listeners are attached last.
        ButterKnife.bind(this);
        initView();
        loadData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pullRefreshLayout != null) {
            pullRefreshLayout.release();
        }
        if (presenter != null) {
            presenter.detachView();
        }

        // The adapter is only set once a feed callback has run, so it can still be null here, and
        // each release step is checked.
        if (adapter != null) {
            adapter.stopActivePlayback();
        }
    }

}
