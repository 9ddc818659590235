/*
 * Searches groups by keyword and lets the user open a result's detail screen. Pressing the
 * keyboard's search action searches at once. Each text change also schedules a search one second
 * later and toggles the clear icon. Results and footer status arrive from the presenter through
 * the view callbacks; scrolling to the end and stopping asks the presenter for more. onCreate must
 * bind the views before initAdapter, and initAdapter must run before initListeners, because the
 * listeners dereference presenter and adapter. Destroying the screen detaches the presenter and
 * posts a ConversationClearEvent.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.adapter.AddLowGroupAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import unnamed.ConversationClearEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.LowGroupSearchItem;
import unnamed.GroupListPresenter;
import unnamed.LowGroupSearchView;
import unnamed.SimpleTextWatcher;

/**
 * Description: 加入小队
 */

public class AddLowGroupActivity extends CoreActivity implements LowGroupSearchView {

    /**
     * Search screen for joining a group. The presenter pushes paged results back through the
     * LowGroupSearchView callbacks.
     */
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Visible only while the input has text, as set in afterTextChanged.
     */
    @BindView(R.id.iv_clear)
    ImageView mIvClear;

    @BindView(R.id.et)
    EditText mEt;

    @BindView(R.id.slhlv)
    StickyListHeadersListView mSlhlv;

    private AddLowGroupAdapter adapter;
    private TextView footerView;
    private GroupListPresenter presenter;


    private void initAdapter() {
        presenter = new GroupListPresenter();
        presenter.attachView(this);
        adapter = new AddLowGroupAdapter(this);
        // The footer is the list's last row, so the click handler can recognise it by position ==
        // adapter.getCount().
        footerView = (TextView) LayoutInflater.from(this).inflate(R.layout.live_footer, null);
        mSlhlv.addFooterView(footerView);
        mSlhlv.setAdapter(adapter);
    }

    private void initListeners() {
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // 3 is EditorInfo.IME_ACTION_SEARCH; other actions return false and fall through
                // to the default handling.
                if (actionId == 3) {
                    // 点击了搜索按钮
                    hideKeyboard();
                    String key = mEt.getText().toString();
                    // Unlike the delayed path, this one also searches an empty key.
                    presenter.search(key);
                    result = true;
                }
                return result;
            }
        });
        mEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke starts its own one-second timer, and earlier timers are never
                // cancelled. Typing "abc" quickly therefore fires three searches, each reading the
                // text as it is when its timer fires, so all of them may search "abc".
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long sec) {
                                // The timer can fire later than the text change, so the fields are
                                // checked before use.
                                if (mEt == null || presenter == null) {
                                    return;
                                }
                                String key = mEt.getText().toString();
                                // An empty input, for example after the clear icon is tapped,
                                // starts no search.
                                if (!TextUtils.isEmpty(key)) {
                                    presenter.search(key);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                // The clear icon updates immediately and does not wait for the timer.
                if (!TextUtils.isEmpty(editable)) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        mSlhlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count is the footer row, which has no group.
                if (position == adapter.getCount()) {
                    return;
                }
                LowGroupSearchItem group = adapter.getGroupAt(position);
                LowGroupDataActivity.start(getContext(), group.group_id, -1, -1, true);
            }
        });
        mSlhlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atEnd;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // atEnd is true when the last visible row is the last row, footer included; for
                // example first 10 plus 8 visible equals a total of 18.
                atEnd = firstVisibleItem + visibleItemCount == totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // More is requested only when scrolling settles at the end, so a single fling
                // produces one request.
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    presenter.loadMore();
                }
            }
        });
    }

    @Override
    public void setItems(List<LowGroupSearchItem> items) {
        // Appends rows for paging. clearItems() is the only place rows are cleared.
        adapter.addItems(items);
    }

    @Override
    public void setFooterVisibility(int visibility) {
        footerView.setVisibility(visibility);
    }

    @Override
    public void setFooterText(String text) {
        footerView.setText(text);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void clearItems() {
        adapter.clearItems();
    }

    @Override
    public int getCount() {
        // Counts adapter rows only; the footer lives in the list view, not in the adapter.
        return adapter.getCount();
    }

    /**
     * The input field is also bound here but falls through to default and does nothing.
     */
    @OnClick({R.id.tv_cancel, R.id.iv_clear, R.id.et})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides the icon and starts a
                // timer that skips the now-empty key.
                mEt.setText(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_add_low_group);
        ButterKnife.bind(this);
        initAdapter();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        // Posted on every destroy, whether or not a search ran.
        EventBus.getDefault().post(new ConversationClearEvent());
        super.onDestroy();
    }
}
