/*
 * Edits a group's notice text, with GroupNoticePresenter handling load and save. onCreate binds
 * views, creates the presenter, lets it prefill the field from the launch Intent and shows a
 * locale-dependent limit label. Only then does it install a LengthLimitFilter built with 300, the
 * save action and a text watcher. Because the filter and watcher are added after the prefill, the
 * initial notice is neither passed through the filter nor counted as the first edit.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.AppHelper;
import unnamed.GroupNoticePresenter;
import unnamed.LengthLimitFilter;
import unnamed.Logger;
import unnamed.SelectorScreen;
import unnamed.SimpleTextWatcher;

/**
 * 群聊介绍
 */
public class LowGroupNoticeActivity extends CoreActivity implements SelectorScreen {

    @BindView(R.id.tb) TitleBar mTb;
    @BindView(R.id.tv_exceed_num) TextView mTvExceedNum;
    @BindView(R.id.et) EditText mEt;

    private GroupNoticePresenter presenter;
    /**
     * Stays true until the first text change after bindListeners, so the filter's callback is
     * attached exactly once.
     */
    private boolean firstChange = true;
    /**
     * Kept as a field, besides sitting in filters, so the watcher can set the callback on the same
     * instance the EditText uses.
     */
    private LengthLimitFilter lengthFilter = new LengthLimitFilter(300);
    private InputFilter[] filters = {lengthFilter};

    private void initPresenter() {
        presenter = new GroupNoticePresenter();
        presenter.attachView(this);
    }

    private void loadIntentAndShowLimit() {
        presenter.init(getIntent());
        // Picks the number shown in the label: locale code "en" shows 300, and any other code
        // shows 150. The filter is built with 300 either way.
        String num = "<font color='#F2AD2E'>150</font>";
        switch (AppHelper.getLocaleCode()) {
            case "en": num = "<font color='#F2AD2E'>300</font>"; break;
            default: break;
        }
        // fromHtml renders the font tag, so the number appears colored inside the formatted
        // string.
        mTvExceedNum.setText(Html.fromHtml(getString(R.string.live_no_exceed_txt, num)));
    }

    private void bindListeners() {
        // Set after presenter.init has prefilled the field, so only later edits pass through the
        // filter.
        mEt.setFilters(filters);
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.save();
            }
        });
        mEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the length callback is attached once, on the first edit
                if (firstChange) {
                    firstChange = false;
                    lengthFilter.setCallback(new LengthLimitFilter.LengthListener() {
                        @Override
                        public void onLimitReached() {
                            showToast(R.string.live_text_area_length_max);
                            Logger.log(" *** isFull() *** ");
                        }
                        @Override
                        public void onRemainingChanged(int remaining) {
                            // Each remaining-count update is only logged; nothing on screen
                            // reflects it.
                            Logger.log(" *** length = " + remaining);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_low_group_introduce);
        ButterKnife.bind(this);
        initPresenter();
        loadIntentAndShowLimit();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        AppHelper.clearTextLineCache();
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void setSelection(int length) {
        mEt.setSelection(length);
    }

    @Override
    public void setNotice(String notice) {
        mEt.setText(notice);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getNotice() {
        // Trims surrounding whitespace, so a notice of only spaces is returned as an empty string.
        return mEt.getText().toString().trim();
    }
}
