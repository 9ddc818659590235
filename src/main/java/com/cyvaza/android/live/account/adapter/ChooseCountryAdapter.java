/*
 * Binds each country entry from the inherited list into a reusable ChooseCountryItemView row that
 * shows a name or code and a dialing prefix.
 */
package com.cyvaza.android.live.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.live.account.view.ChooseCountryItemView;
import com.cyvaza.android.live.common.model.GsonCountryInfo;

public class ChooseCountryAdapter extends CoreListAdapter<GsonCountryInfo> {

    public ChooseCountryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is. The cast below relies on this adapter only ever
        // creating ChooseCountryItemView rows.
        if (null == convertView) {
            convertView = new ChooseCountryItemView(mContext);
        }
        ChooseCountryItemView cciv = (ChooseCountryItemView) convertView;
        GsonCountryInfo info = list.get(position);
        // When AppUtils.isZh() is true the country name is shown, otherwise its code. The area
        // number gets a plus sign, so 86 becomes +86.
        cciv.mTvCountry.setText(AppUtils.isZh() ? info.getName() : info.getCode());
        cciv.mTvCode.setText("+" + info.getAreanumber());
        return convertView;
    }
}
