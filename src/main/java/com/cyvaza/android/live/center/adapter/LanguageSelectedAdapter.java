/*
 * Adapter for a language picker: each row shows the language text and a check mark that is visible
 * only for selected items.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import unnamed.LanguageItem;
import com.cyvaza.android.live.center.view.MultiLanguageItemView;

public class LanguageSelectedAdapter extends CoreListAdapter<LanguageItem> {

    public LanguageSelectedAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MultiLanguageItemView(mContext);
        }

        MultiLanguageItemView mliv = (MultiLanguageItemView) convertView;
        LanguageItem languageSelected = list.get(position);

        mliv.mTvLanguage.setText(languageSelected.getLanguage());

        // INVISIBLE rather than GONE keeps the check mark's space, so the text stays in place
        // whether or not the row is selected.
        mliv.mIvCheck.setVisibility(languageSelected.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
