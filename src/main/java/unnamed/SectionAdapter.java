/*
 * Flattens groups into one row index space in which each group takes its child count plus one
 * header row. getSectionForPosition and getPositionInSectionForPosition walk the groups,
 * subtracting each group's row count until the position falls inside one. The remaining list
 * methods route through these two to the abstract group and child methods. Every lookup is
 * recomputed from the counts and is linear in the number of groups.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvaza.android.lib.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Adapter of groups and their children for PinnedHeaderListView. Row by row, each group's header
 * comes first, then its children.
 */
public abstract class SectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getItem(int groupPosition, int childPosition);

    public abstract long getItemId(int groupPosition, int childPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            // The +1 is the header row, which a group keeps even with no children. For example,
            // child counts 2 and 0 give 3 + 1 = 4 rows.
            count += getChildrenCount(i) + 1;
        }
        return count;
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = getChildrenCount(i) + 1;
            if (position < rows) {
                return i;
            }
            position -= rows;
        }
        // A position past the end maps to the last group; with zero groups this returns -1.
        return getGroupCount() - 1;
    }

    /**
     * The header row of a group gives -1, its first child 0.
     */
    @Override
    public int getPositionInSectionForPosition(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = getChildrenCount(i) + 1;
            if (position < rows) {
                // Example with child counts 2 and 3: position 4 skips group 0's three rows,
                // leaving 1 in group 1, which returns 0, its first child. Position 3 leaves 0 and
                // returns -1, group 1's header.
                return position - 1;
            }
            position -= rows;
        }
        // Out-of-range positions also return -1, so isSectionHeader treats them as headers.
        return -1;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return getGroupView(section, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no item: null here, and -1 in getItemId.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns, 0 and 1.
        return 2;
    }

    /**
     * Headers and children never share a recycled view.
     */
    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            // getGroupView draws both these list rows and the pinned header, through
            // getSectionHeaderView.
            return getGroupView(section, convertView, parent);
        }
        return getChildView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
