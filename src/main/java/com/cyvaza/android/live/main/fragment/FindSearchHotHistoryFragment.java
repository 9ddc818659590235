/*
 * Shows the search landing page: a list header with tappable tags for recent searches and hot
 * words, and below it a list of hot teachers. onActivityCreated builds a SearchHistoryPresenter,
 * attaches this fragment as its view, adds the header and sets the list click handler. It then
 * sets the adapter and asks the presenter for hot words, history and teachers, which return
 * through showHotWords, showHistory and showHotTeachers. Tapping a tag passes the word to the host
 * FindSearchActivity and records it via SearchTracker, and addSearchHistory keeps stored history
 * newest first, trimming to ten when a new word is added.
 */
package com.cyvaza.android.live.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.FindSearchActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.adapter.FindSearchHotTeacherAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DaoManager;
import unnamed.SearchHistoryWordEntity;
import unnamed.SearchHistoryPresenter;
import unnamed.SearchHotView;
import unnamed.SearchTracker;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.TeacherEntity;
import unnamed.AppHelper;
import unnamed.CurrentUser;

public class FindSearchHotHistoryFragment extends CoreFragment implements SearchHotView {

    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Backs the teacher adapter; showHotTeachers appends to this same list instance, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private List<TeacherEntity> teachers = new ArrayList<>();
    private FindSearchHotTeacherAdapter teacherAdapter;

    private SearchHistoryPresenter historyManager;

    /**
     * Hot words and search history are the lists the tag adapters were built from, so tag
     * positions index straight into them.
     */
    private List<String> hotWords;
    private List<SearchHistoryWordEntity> searchHistory;
    private HearderViewHolder headerHolder;
    /**
     * Set only in onAttach when the host is a FindSearchActivity; otherwise tag taps start no
     * search.
     */
    private FindSearchActivity searchActivity;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_find_search_item_hot_history_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created and attached before initAdapter asks it to load data, and the
        // header is built first because the show callbacks write to headerHolder without a null
        // check.
        historyManager = new SearchHistoryPresenter();
        historyManager.attachView(this);

        initHeader();
        initListView();
        initAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FindSearchActivity) {
            this.searchActivity = (FindSearchActivity) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyManager != null) {
            historyManager.detachView();
        }
    }

    private void initHeader() {
        // Inflated with no parent and added to the list before initAdapter sets the adapter, which
        // puts the header at list position 0.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_find_search_item_hot_history_header_layout, null);
        headerHolder = new HearderViewHolder(view);
        listView.addHeaderView(view);
    }

    private void searchWord(String word) {
        if (searchActivity != null) {
            searchActivity.doSearch(word);
        }
    }

    /**
     * Hides the history block and deletes the shown entries from storage in one call. It then
     * empties the in-memory list and passes it to showHistory, whose empty branch hides the block
     * again.
     */
    private void clearHistory() {
        if (headerHolder != null) {
            headerHolder.historyLayout.setVisibility(View.GONE);
            headerHolder.searchTypeLine1.setVisibility(View.GONE);
            DaoManager.getInstance().getSearchHistoryDao().deleteInTx(searchHistory);
            searchHistory.clear();
            showHistory(searchHistory);
        }
    }

    class HearderViewHolder {

        @BindView(R.id.search_type_line1)
        View searchTypeLine1;
        @BindView(R.id.search_history_text_view)
        TextView searchHistoryTextView;
        @BindView(R.id.detele_history_text_view)
        TextView deteleHistoryTextView;
        @BindView(R.id.history_tag_flow_layout)
        TagFlowLayout historyTagFlowLayout;
        @BindView(R.id.history_layout)
        RelativeLayout historyLayout;
        @BindView(R.id.search_hot_text_view)
        TextView searchHotTextView;
        @BindView(R.id.hot_tag_flow_layout)
        TagFlowLayout hotTagFlowLayout;
        @BindView(R.id.hot_layout)
        RelativeLayout hotLayout;

        public HearderViewHolder(View view) {
            // Fills the annotated fields from the header view; the listeners below rely on them
            // being set first.
            ButterKnife.bind(this, view);
            deteleHistoryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                }
            });
            historyTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // position is the tag's index in the adapter built from searchHistory in
                    // showHistory, which also reassigns this field, so the two stay in step.
                    SearchHistoryWordEntity searchHistoryItem = searchHistory.get(position);
                    if (searchHistoryItem != null) {
                        String word = searchHistoryItem.word;
                        searchWord(word);
                        SearchTracker.recordSearch(word);
                    }
                    // Returning true marks the tap as handled.
                    return true;
                }
            });
            hotTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Hot word tags are built from hotWords in showHotWords, so position maps
                    // directly to the word.
                    String word = hotWords.get(position);
                    searchWord(word);
                    SearchTracker.recordSearch(word);
                    return true;
                }
            });
        }
    }

    protected void initListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list row n maps to teachers[n - 1].
                if (position > 0) {
                    TeacherEntity teacherItem = teachers.get(position - 1);
                    if (teacherItem != null) {
                        // Tapping the logged-in user's own entry opens their center page instead
                        // of the public profile.
                        if (teacherItem.uid == CurrentUser.getLoginUid()) {
                            CenterActivityV3.startCenterActivity(getContext());
                        } else {
                            LiveUserInfoActivity.open(getContext(), teacherItem.uid);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showHotWords(List<String> hotItems) {
        // The list is stored even when null or empty, so isHotWord and tag taps see the latest
        // data.
        hotWords = hotItems;
        if (hotWords != null && hotWords.size() != 0) {
            headerHolder.hotLayout.setVisibility(View.VISIBLE);
            headerHolder.hotTagFlowLayout.setAdapter(new TagAdapter<String>(hotWords) {
                @Override
                public View getView(FlowLayout parent, int position, String teacherItem) {
                    // Each tag is a plain TextView built in code; setPadding takes pixels, so the
                    // top 12 and right 30 space the tags apart.
                    TextView tv = new TextView(getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 0, 0, 0);
                    tv.setLayoutParams(layoutParams);
                    tv.setPadding(0, 12, 30, 0);
                    tv.setTextColor(AppHelper.getResources().getColor(R.color.colorF2AD2E));
                    tv.setText(teacherItem);
                    return tv;
                }
            });
        } else {
            headerHolder.hotLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHistory(List<SearchHistoryWordEntity> items) {
        // A null or empty history hides both the block and its divider line; otherwise both are
        // shown and the tags are rebuilt from the new list.
        searchHistory = items;
        if (searchHistory != null && searchHistory.size() != 0) {
            headerHolder.historyLayout.setVisibility(View.VISIBLE);
            headerHolder.searchTypeLine1.setVisibility(View.VISIBLE);
            headerHolder.historyTagFlowLayout.setAdapter(new TagAdapter<SearchHistoryWordEntity>(searchHistory) {
                @Override
                public View getView(FlowLayout parent, int position, SearchHistoryWordEntity teacherItem) {
                    TextView tv = new TextView(getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(0, 0, 0, 0);
                    tv.setLayoutParams(layoutParams);
                    tv.setPadding(0, 12, 30, 0);
                    tv.setTextColor(AppHelper.getResources().getColor(R.color.color66));
                    // Only the word is shown; the whole entity stays in the list for the tap and
                    // delete paths.
                    tv.setText(teacherItem.word);
                    return tv;
                }
            });
        } else {
            headerHolder.historyLayout.setVisibility(View.GONE);
            headerHolder.searchTypeLine1.setVisibility(View.GONE);
        }
    }

    protected void initAdapter() {
        teacherAdapter = new FindSearchHotTeacherAdapter(getContext(), teachers);
        listView.setAdapter(teacherAdapter);
        // The three loads are requested in this order, and results arrive through the show
        // callbacks.
        historyManager.loadHotWords();
        historyManager.loadHistory();
        historyManager.loadHotTeachers();
    }

    @Override
    public void showHotTeachers(List<TeacherEntity> results) {
        // Results are appended rather than replacing existing rows, and a null result changes
        // nothing.
        if (teachers == null) {
            teachers = new ArrayList<>();
        }
        if (results != null) {
            teachers.addAll(results);
            if (teacherAdapter != null) {
                teacherAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Exact, case-sensitive match against the current hot words; a null or empty word, or no hot
     * words yet, gives false.
     */
    public boolean isHotWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        if (hotWords != null && hotWords.size() != 0) {
            for (String searchHotItem : hotWords) {
                if (word.equals(searchHotItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addSearchHistory(String word) {
        // Any Throwable raised inside is caught and not rethrown, so callers never see a failure.
        try {
            if (!TextUtils.isEmpty(word)) {
                if (searchHistory == null) {
                    searchHistory = new ArrayList<>();
                }
                // For a word the presenter already holds, every in-memory entry with that word is
                // removed from the list and from storage. A fresh entry with the current time is
                // then saved and put at the front, so the word moves to the top.
                if (historyManager.containsHistory(word)) {
                    List<SearchHistoryWordEntity> oldData = new ArrayList<>();
                    for (int i = 0; i < searchHistory.size(); i++) {
                        if (i >= 0 && i < searchHistory.size()) {
                            SearchHistoryWordEntity searchHistoryItem = searchHistory.get(i);
                            if (word.equals(searchHistoryItem.word)) {
                                oldData.add(searchHistoryItem);
                            }
                        }
                    }
                    searchHistory.removeAll(oldData);
                    DaoManager.getInstance().getSearchHistoryDao().deleteInTx(oldData);

                    SearchHistoryWordEntity history = new SearchHistoryWordEntity();
                    history.create_time = System.currentTimeMillis();
                    history.own_uid = CurrentUser.getLoginUid();
                    history.word = word;
                    historyManager.saveHistory(history);
                    searchHistory.add(0, history);
                } else {
                    SearchHistoryWordEntity history = new SearchHistoryWordEntity();
                    history.create_time = System.currentTimeMillis();
                    history.own_uid = CurrentUser.getLoginUid();
                    history.word = word;
                    historyManager.saveHistory(history);
                    searchHistory.add(0, history);
                    // The cap is applied only on this path: with ten entries, the new word goes in
                    // at index 0 and the old entry now at index 10, the oldest, is removed from
                    // the list and deleted from storage.
                    if (searchHistory.size() > 10) {
                        List<SearchHistoryWordEntity> oldList = new ArrayList<>();
                        for (int i = 10; i < searchHistory.size(); ++i) {
                            oldList.add(searchHistory.get(i));
                        }
                        searchHistory.removeAll(oldList);
                        DaoManager.getInstance().getSearchHistoryDao().deleteInTx(oldList);
                    }
                }
                // Rebuilds the header tags from the updated list.
                showHistory(searchHistory);
            }
        } catch (Throwable e) {
        }
    }
}
