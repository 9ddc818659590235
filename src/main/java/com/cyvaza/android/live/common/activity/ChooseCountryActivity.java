/*
 * Acts as the view side of a CountrySelectPresenter. onCreate binds the views, wires list taps and
 * the letter bar, then gives the presenter this view and the intent and starts loading behind the
 * default loading indicator. showCountries builds the adapter from the first non-empty list, and
 * setCountries later swaps that adapter's items. The remaining callbacks toggle the clear button,
 * the letter bar, the list and the no-result text between normal and search display. onDestroy
 * releases the presenter before the activity itself is torn down.
 */
package com.cyvaza.android.live.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SideBar;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.Country;
import unnamed.CountryAdapter;
import unnamed.CountrySelectPresenter;
import unnamed.TeachingDirectionView;

/**
 * 选择国家：按字母分组的国家列表，可搜索，侧边字母条跳转。The chosen Country is returned as "data".
 */
public class ChooseCountryActivity extends CoreActivity implements TeachingDirectionView {

    @BindView(R.id.slhlv)
    StickyListHeadersListView mSlhlv;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.iv_remove)
    ImageView mIvRemove;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    @BindView(R.id.side_bar)
    SideBar mSideBar;

    private CountrySelectPresenter presenter;
    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_choose_country);
        ButterKnife.bind(this);
        // Hidden because the search field starts empty. showSearchMode shows it again.
        mIvRemove.setVisibility(View.GONE);
        mSlhlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the country at the tapped position is passed on; the presenter decides what
                // follows.
                presenter.onCountrySelected(adapter.getItemAt(position));
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Before the first list arrives the adapter is null, so the letter maps to -1. Any
                // negative position leaves the list where it is.
                int position = adapter == null ? -1 : adapter.getPositionForLetter(letter);
                if (position >= 0) {
                    mSlhlv.setSelection(position);
                }
            }
        });
        // setView runs before readIntent and loadCountries, so the presenter has a view to call
        // back from the start.
        presenter = new CountrySelectPresenter();
        presenter.setView(this);
        presenter.readIntent(getIntent());
        showDefaultLoading();
        presenter.loadCountries();
    }

    @OnTextChanged(R.id.et)
    void afterTextChanged(CharSequence text) {
        presenter.onSearchTextChanged(mEt.getText());
    }

    @OnClick(R.id.iv_remove)
    void onClick(View view) {
        // Clearing the text fires the text-change handler above, so the presenter also sees the
        // empty search.
        mEt.setText(null);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released while the views are still bound.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A search is under way: the clear button shows and the letter bar hides.
     */
    @Override
    public void showSearchMode(int state) {
        mIvRemove.setVisibility(View.VISIBLE);
        mSideBar.setVisibility(View.GONE);
    }

    /**
     * The first, full list. CountryAdapter needs at least one country.
     */
    @Override
    public void showCountries(List<Country> countries) {
        // A null or empty list leaves adapter null. In that case setCountries, the letter bar and
        // list taps find no items.
        if (countries != null && !countries.isEmpty()) {
            adapter = new CountryAdapter(this, countries);
            mSlhlv.setAdapter(adapter);
        }
    }

    @Override
    public void setCountries(List<Country> countries) {
        if (adapter != null) {
            // Items sent before showCountries has built an adapter are dropped.
            adapter.setItems(countries);
        }
    }

    /**
     * Called from the loading thread when there is no history; the list simply has no history
     * section, so there is nothing to change.
     */
    @Override
    public void onNoHistory() {
    }

    /**
     * The search matched nothing.
     */
    @Override
    public void showNoResult() {
        mTvNoResult.setVisibility(View.VISIBLE);
        mSlhlv.setVisibility(View.GONE);
    }

    /**
     * The search text was cleared.
     */
    @Override
    public void exitSearchMode() {
        mIvRemove.setVisibility(View.GONE);
        mSideBar.setVisibility(View.VISIBLE);
        // Leaving search mode also hides the no-result text and brings back the list through
        // showResultList.
        showResultList();
    }

    /**
     * The search matched countries.
     */
    @Override
    public void showResultList() {
        mTvNoResult.setVisibility(View.GONE);
        mSlhlv.setVisibility(View.VISIBLE);
    }
}
