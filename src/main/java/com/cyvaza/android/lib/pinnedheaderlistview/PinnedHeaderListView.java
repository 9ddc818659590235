/*
 * Registers itself as the list's scroll listener and forwards every callback to the one given to
 * setOnScrollListener. On each scroll it maps the first visible row to its section, asks the
 * adapter for that section's header view, and measures and lays it out at full width without
 * adding it as a child. It also works out how far the next header pushes it up, and dispatchDraw
 * paints it over the rows. Row positions exclude list header views, and a HeaderViewListAdapter is
 * unwrapped to reach the sectioned adapter.
 */
package com.cyvaza.android.lib.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，当前分组的标题固定在顶部，被下一组的标题推走。The adapter lays its sections out as
 * rows: each section's header row, then its items.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollListener scrollListener;
    private View pinnedHeader;
    /**
     * Decides whether the previous header view may be reused; -1 means none yet.
     */
    private int pinnedSection = -1;
    /**
     * Zero or negative: how far above the top the pinned header is drawn.
     */
    private float pinnedOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The overridden setOnScrollListener below only stores the caller's listener, so this call
        // on super is what makes onScroll run.
        super.setOnScrollListener(this);
    }

    private static PinnedSectionedHeaderAdapter sectioned(ListAdapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored instead of replacing this list as listener, so pinning keeps working.
        scrollListener = listener;
    }

    /**
     * The parameter is the nested OnItemClickListener, which shadows the inherited name here, so
     * this overload accepts only a section-aware listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        PinnedSectionedHeaderAdapter adapter = sectioned(getAdapter());
        int position = firstVisibleItem - getHeaderViewsCount();
        // No pinned header without a sectioned adapter, with nothing visible, or while the first
        // visible row is a list header or footer view, where position is below 0 or past the
        // count.
        if (adapter == null || position < 0 || position >= adapter.getCount() || visibleItemCount == 0) {
            pinnedHeader = null;
            return;
        }
        int section = adapter.getSectionForPosition(position);
        // The old view is offered for reuse only while the section stays the same; a new section
        // gets null.
        pinnedHeader = adapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
        pinnedSection = section;
        if (pinnedHeader.getLayoutParams() == null) {
            pinnedHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Never attached, the header is measured at the list's exact width with free height and
        // laid out at the origin by hand.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up.
        pinnedOffset = 0;
        // The second visible child is the row after position; when it is a header reaching into
        // the pinned one, the pinned one moves up by the overlap: height 60 and next top 40 give
        // -20.
        View next = getChildAt(1);
        if (next != null && position + 1 < adapter.getCount() && adapter.isSectionHeader(position + 1)
                && next.getTop() < pinnedHeader.getMeasuredHeight()) {
            pinnedOffset = next.getTop() - pinnedHeader.getMeasuredHeight();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the header covers them.
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            canvas.save();
            canvas.translate(0, pinnedOffset);
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getCount();
    }

    /**
     * Turns a row click into a click on a section header or on an item of a section.
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            PinnedSectionedHeaderAdapter adapter = sectioned((ListAdapter) parent.getAdapter());
            // Subtracting list header views gives the adapter's own position, as onScroll does.
            int position = rawPosition - ((ListView) parent).getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            // A header row reports only its section; an item row also reports its index within the
            // section.
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
