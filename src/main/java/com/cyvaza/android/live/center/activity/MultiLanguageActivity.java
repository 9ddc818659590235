/*
 * Lists languages in a MultiLanguageAdapter and passes a tapped position to LanguagePresenter. The
 * presenter fills the list through showLanguages, reads it back through getLanguages and asks for
 * a redraw through notifyDataChanged, so the position and the list refer to the same adapter
 * items.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.List;

import unnamed.LanguageItem;
import unnamed.LanguagePresenter;
import unnamed.LanguageView;
import unnamed.MultiLanguageAdapter;

/**
 * Picks the app language. The list comes from the server's setting; a tap saves the choice and
 * closes the screen (LanguagePresenter).
 */
public class MultiLanguageActivity extends CoreActivity implements LanguageView {
    TitleBar mTb;
    ListView mLv;

    private LanguagePresenter presenter;
    private MultiLanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_multi_language);
        ButterKnife.bind(this);
        adapter = new MultiLanguageAdapter(this);
        mLv.setAdapter(adapter);
        presenter = new LanguagePresenter();
        presenter.attachView(this);
        // The list stays empty until showLanguages is called with the loaded languages.
        presenter.loadLanguages();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed; it indexes the list that getLanguages returns.
        presenter.selectLanguage(position);
    }

    @Override
    public List<LanguageItem> getLanguages() {
        return adapter.getItems();
    }

    @Override
    public void showLanguages(List<LanguageItem> languages) {
        // Replaces, rather than adds to, any languages already shown.
        adapter.replaceItems(languages);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
