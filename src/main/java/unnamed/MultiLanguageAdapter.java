/*
 * Shows each LanguageItem as a reused row with its language name and a check mark on the selected
 * entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.live.center.view.MultiLanguageItemView;

public class MultiLanguageAdapter extends ItemListAdapter<LanguageItem> {

    public MultiLanguageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            MultiLanguageItemView itemView = new MultiLanguageItemView(context);
            view = itemView;
        } else {
            view = convertView;
        }
        MultiLanguageItemView itemView = (MultiLanguageItemView) view;
        LanguageItem lgItem = items.get(position);
        itemView.mTvLanguage.setText(lgItem.getLanguage());
        // INVISIBLE rather than GONE keeps the check mark's space, so the row's layout does not
        // shift when the selection changes.
        itemView.mIvCheck.setVisibility(lgItem.isSelected()? View.VISIBLE :View.INVISIBLE);
        return view;
    }
}
