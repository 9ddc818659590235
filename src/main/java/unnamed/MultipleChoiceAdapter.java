package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.android.live.center.view.MultipleChoiceItemView;

import java.util.List;

/**
 * Rows of course labels. Selection lives in each CourseLabel, not in the row view.
 */
public class MultipleChoiceAdapter extends ItemListAdapter<CourseLabel> {
    public MultipleChoiceAdapter(Context context, List<CourseLabel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new MultipleChoiceItemView(context);
        } else {
            view = convertView;
        }
        final MultipleChoiceItemView itemView = (MultipleChoiceItemView) view;
        //标签
        CourseLabel label = items.get(position);
        String name = label.label_name;
        itemView.mTv.setText(name);
        // This is set on every bind, so a recycled row never keeps the previous label's state.
        itemView.mIv.setSelected(label.isSelected);
        return view;
    }
}
