/*
 * Adapter for a multiple-choice list of labels that reuses the direction list's row view; each row
 * shows label_name and mirrors the entity's selected flag on the icon.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.center.model.GsonLabel;
import com.cyvaza.android.live.center.view.MultipleChoiceItemView;

public class LabelSelectedAdapter extends CoreListAdapter<GsonLabel.ContentEntity> {

    public LabelSelectedAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MultipleChoiceItemView(mContext);
        }

        MultipleChoiceItemView mciv = (MultipleChoiceItemView) convertView;
        GsonLabel.ContentEntity languageSelected = list.get(position);

        String label = languageSelected.getLabel_name();
        mciv.mTv.setText(label);
        // Written for every row, including false, so a reused view does not carry another label's
        // mark.
        mciv.mIv.setSelected(languageSelected.isSelected());

        return convertView;
    }

}
