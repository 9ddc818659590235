/*
 * Lets the user search a list of chat conversations supplied by the caller and open a chat from
 * the results. onCreate reads the full list from the "data" extra, then initViews attaches a
 * ConversationSearchPresenter to this activity. Pressing the keyboard's search key hides the
 * keyboard and asks the presenter to search, and setHistory rebuilds the adapter and toggles the
 * empty layout. Tapping a result opens ChatActivity and clears that item's unread count on screen,
 * and every finish returns result code 29.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.adapter.NewsFragmentAdapter;

import java.util.ArrayList;

import unnamed.ConversationSearchPresenter;
import unnamed.HistoryListView;
import unnamed.MessageSessionItem;

/**
 * Searches the conversations passed in through the "data" extra. getQuery returns the
 * current query text, getHistory the full list, and setHistory receives the matches.
 */
public class SearchImConversationActivity extends CoreActivity implements HistoryListView {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.search_bar_layout)
    RelativeLayout searchBarLayout;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.live_empty_layout)
    LinearLayout liveEmptyLayout;

    private NewsFragmentAdapter conversationAdapter;
    /**
     * getParcelableArrayListExtra gives null when the caller sent no "data" extra.
     */
    private ArrayList<MessageSessionItem> allConversations;
    /**
     * Null until the first setHistory; the item click listener reads positions from it, which line
     * up because the adapter is built on the same list.
     */
    private ArrayList<MessageSessionItem> matchedConversations;
    private ConversationSearchPresenter presenter;


    protected void initViews() {
        titleText.setText(R.string.live_search_im_conver_empty_txt);
        infoText.setVisibility(View.GONE);
        liveEmptyLayout.setVisibility(View.GONE);

        presenter = new ConversationSearchPresenter();
        presenter.attachView(this);
    }

    private void initListeners() {
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean result = false;
                // Only the search action is consumed; other editor actions return false so the
                // default handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    presenter.search();
                    result = true;
                }
                return result;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageSessionItem session = matchedConversations.get(position);
                if(session != null) {
                    ChatActivity.start(getContext(), session.peer, session.isGroup, session.isLowGroup, true, session.isDeleted);
                    // The count is zeroed only on the in-memory item, after the chat is started,
                    // and the adapter is redrawn to hide the badge.
                    session.unreadMessageNum = 0L;
                    conversationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setHistory(ArrayList<MessageSessionItem> history) {
        this.matchedConversations = history;
        conversationAdapter = new NewsFragmentAdapter(this, matchedConversations);
        listView.setAdapter(conversationAdapter);
        // A null or empty result swaps the list for the empty layout.
        if (matchedConversations == null || matchedConversations.size() == 0) {
            liveEmptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            liveEmptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getQuery() {
        return String.valueOf(mEt.getText());
    }

    @Override
    public ArrayList<MessageSessionItem> getHistory() {
        return allConversations;
    }

    public void hideKeyboard() {
        // Checked because the field is bound by ButterKnife and is null before binding or after
        // unbinding.
        if(mEt != null) {
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEt.getWindowToken(),0);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Only empties the box; the shown results stay until the next search.
                mEt.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_search_im_conversation_layout);
        ButterKnife.bind(this);

        // Read before initViews attaches the presenter, so getHistory already has the list when
        // the first search runs.
        allConversations = getIntent().getParcelableArrayListExtra("data");

        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if(presenter != null)
            presenter.detachView();
        super.onDestroy();

    }

    @Override
    public void finish() {
        // Overriding finish means every exit, the cancel button, back press or any other finish
        // call, returns result code 29 with an empty intent.
        setResult(29,new Intent());
        super.finish();
    }
}
