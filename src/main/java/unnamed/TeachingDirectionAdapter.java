/*
 * Feeds a sticky-header list of course labels and supports fast scrolling by section. Consecutive
 * labels that share a parent name form one section. The constructor scans the list once to record
 * where each run of equal parent names starts, and those start positions and names back the
 * SectionIndexer methods. Each row also lists its selected child labels. Header ids come from each
 * label's parent id, so headers and sections line up only when parent names and ids change
 * together.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.cyvaza.android.live.center.view.TeachingDirectionItemView;
import com.cyvaza.android.live.center.view.TeachingDirectionSectionView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeachingDirectionAdapter extends BaseAdapter implements
        SectionIndexer, StickyListHeadersAdapter {
    private Context          context;
    /**
     * Index of the first item in each section, in ascending order. For example, parent names A, A,
     * B, B, B, C give [0, 2, 5].
     */
    private int[]            sectionPositions;
    /**
     * Parent name of each section, matched by index to sectionPositions; the example above gives
     * [A, B, C].
     */
    private String[]         sectionNames;
    private List<CourseLabel> items;

    public TeachingDirectionAdapter(Context context, List<CourseLabel> items2) {
        this.context = context;
        items = items2;
        // Must run before buildSectionNames, which reads this.sectionPositions.
        sectionPositions = buildSectionPositions();
        sectionNames = buildSectionNames();
    }

    /**
     * A new section starts wherever an item's parent name differs from the one before it, so equal
     * names that are not adjacent form separate sections. An empty list yields no sections.
     */
    private int[] buildSectionPositions() {
        List<Integer> sectionPositions = new ArrayList<Integer>();
        if (items.isEmpty()) {
            return new int[0];
        }
        String parent_name = items.get(0).parent_name;
        sectionPositions.add(0);
        for (int i = 1; i < items.size(); i++) {
            String parent_name2 = items.get(i).parent_name;
            if (!parent_name2.equals(parent_name)) {
                sectionPositions.add(i);
                parent_name = parent_name2;
            }
        }
        int[] intArray = new int[sectionPositions.size()];
        for (int i = 0; i < sectionPositions.size(); i++) {
            intArray[i] = sectionPositions.get(i);
        }
        return intArray;
    }

    private String[] buildSectionNames() {
        String[] sectionNames = new String[this.sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionNames[i] = items.get(sectionPositions[i]).parent_name;
        }
        return sectionNames;
    }

    @Override
    public long getHeaderId(int position) {
        return Long.valueOf(items.get(position).parent_id);
    }

    @Override
    public View getHeaderView(int position, View convertView,
            ViewGroup parent) {
        // Reuses a recycled header view. The cast assumes any convertView passed in was created
        // here.
        if (convertView == null) {
            convertView = new TeachingDirectionSectionView(context);
        }
        TeachingDirectionSectionView headView = (TeachingDirectionSectionView) convertView;
        CourseLabel item = items.get(position);
        headView.mTvSection.setText(item.parent_name);
        return convertView;
    }

    public CourseLabel getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(items.get(position).label_id);
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last section. With [0, 2, 5], section
        // 7 returns 5 and section -1 returns 0.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start position that is greater than position. With
        // [0, 2, 5], position 3 stops at 5 and gives 1, while position 6 passes every start and
        // gives 2.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionNames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TeachingDirectionItemView(context);
        }
        TeachingDirectionItemView holder = (TeachingDirectionItemView) convertView;

        CourseLabel item = getItemAt(position);
        holder.mTvTitle.setText(item.label_name);
        // The names of selected child labels are joined, each followed by a comma. For example,
        // selected x and y build "x,y,", and the trailing comma is cut before hashtag splitting.
        ArrayList<CourseLabel> childLabels = item.childLabels;
        if (childLabels != null && childLabels.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < childLabels.size(); j++) {
                CourseLabel labelItem = childLabels.get(j);
                if (labelItem.isSelected) {
                    sb.append(labelItem.label_name + ",");
                }
            }
            String labels = sb.toString();
            // No trailing comma means no child was selected, so the labels text is cleared.
            if (labels.endsWith(",")) {
                labels = labels.substring(0, labels.length() - 1);
                holder.mTvLabels
                        .setText(CurrentUser.splitToHashTags(labels));
            } else {
                holder.mTvLabels.setText(null);
            }
        } else {
            // recycled views must not keep the previous item's labels
            holder.mTvLabels.setText(null);
        }
        return convertView;
    }

}
