/*
 * Adapter for a multiple-choice list of teaching directions: each row shows the entity name and
 * marks its icon as selected when the entity's selected flag is set.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.center.model.GsonTeachingDirection;
import com.cyvaza.android.live.center.view.MultipleChoiceItemView;

public class DirectionSelectedAdapter extends CoreListAdapter<GsonTeachingDirection.ContentEntity> {

    public DirectionSelectedAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MultipleChoiceItemView(mContext);
        }

        MultipleChoiceItemView mciv = (MultipleChoiceItemView) convertView;
        GsonTeachingDirection.ContentEntity languageSelected = list.get(position);

        String direction = languageSelected.getName();
        mciv.mTv.setText(direction);
        // Set on every bind, to true or false, since a recycled row would otherwise keep the
        // previous item's selection.
        mciv.mIv.setSelected(languageSelected.isSelected());

        return convertView;
    }
}
