/*
 * Wraps the caller's adapter so that every row is a MenuRow: the adapter's view, plus a menu of
 * buttons placed just past the row's right edge. dispatchTouchEvent watches each gesture. A mostly
 * horizontal drag on a row with a non-empty menu is taken from the list, the row is scrolled to
 * bring its menu into view, and on release it settles fully open or fully shut. openRow holds the
 * row last left open; touching another row or clicking a menu button closes it. The menu creator
 * is consulted only when a MenuRow is built, so it must be set before the adapter makes rows, or
 * those rows get empty menus that cannot be swiped.
 */
package com.cyvaza.android.lib.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import unnamed.ItemGroup;
import unnamed.OnGroupSelectListener;
import unnamed.TabItem;

/**
 * 侧滑菜单列表。Swiping a row to the left shows the menu that the menu creator fills for the
 * row's view type (ItemGroup.getSelectedIndex). Each TabItem is one menu button: the title, the
 * icon, getSelectedIcon as its background, getOffsetX as its width in pixels, getWidth as the title
 * colour and getHeight as the title size in sp.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Fills the ItemGroup of each new row; when null the menu stays empty, its width is 0, and the
     * swipe check in dispatchTouchEvent never passes for that row.
     */
    private OnGroupSelectListener menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Horizontal travel in pixels that a drag must exceed before it counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Row under the finger at ACTION_DOWN; null when the touch hits no row, or hits a child that
     * is not a MenuRow.
     */
    private MenuRow touchedRow;
    /**
     * Row whose menu was left open by the last swipe, or null.
     */
    private MenuRow openRow;
    private float downX;
    private float downY;
    /**
     * Scroll offset of the touched row at ACTION_DOWN, so dragging a row that is already open
     * continues from its open position instead of jumping back to 0.
     */
    private int startScrollX;
    /**
     * Set once a gesture is claimed as a swipe; from then on the move and the release events go
     * only to the row and never reach the list.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Passing the list style attribute keeps the platform's default list look when no explicit
        // style is given.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(OnGroupSelectListener menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped so that the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives -1 when no row is hit, so the index is negative and
                // getChildAt returns null. Example: first visible position 10 and a touch on
                // position 12 gives child index 2.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
                // Any new touch that is not on the open row snaps that row shut at once, with no
                // animation.
                if (openRow != null && openRow != touchedRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                // Touches that hit no row start from 0; the value is then never read, because
                // swiping needs a touched row.
                startScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe needs a row with buttons, horizontal travel past the slop, and more
                // horizontal than vertical travel. Example: slop 16, dx -30, dy 10 starts a swipe;
                // dx -30, dy 40 leaves the gesture to the list.
                if (!swiping && touchedRow != null && touchedRow.menu.getWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The list and the row stop tracking this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel goes through super so the list drops any scroll or press it had
                    // begun; the rest of the gesture is then kept away from it.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A leftward drag (negative dx) raises the scroll, clamped to 0..menu width.
                    // Example with a 270 px menu: start 0, dx -100 gives 100; dx -400 gives 270;
                    // start 270, dx +50 gives 220.
                    int x = (int) Math.max(0, Math.min(touchedRow.menu.getWidth(), startScrollX - dx));
                    touchedRow.scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens only when more than half the menu shows. Example with a 270 px
                    // menu: half is 135, so a scroll of 136 opens and 135 closes.
                    boolean open = touchedRow.getScrollX() > touchedRow.menu.getWidth() / 2;
                    touchedRow.scrollTo(open ? touchedRow.menu.getWidth() : 0, 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        // Gestures that never become swipes reach the list unchanged, so row clicks, list
        // scrolling and taps on the buttons of an open menu still work.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * index is the button's place in the row's group and is handed back to the click listener.
     */
    private TextView createMenuButton(final MenuRow row, TabItem item, final int index) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(item.getTitle());
        button.setBackground(item.getSelectedIcon());
        button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        // The colour is read from getWidth; 0 leaves the default text colour, so a fully
        // transparent colour cannot be chosen here.
        if (item.getWidth() != 0) {
            button.setTextColor(item.getWidth());
        }
        if (item.getHeight() > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getHeight());
        }
        // An offset of 0 or less lets the button wrap its text and icon.
        int width = item.getOffsetX() > 0 ? item.getOffsetX() : ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItemClickListener != null) {
                    // row.position is read at click time, so a recycled row reports the item it
                    // currently shows.
                    menuItemClickListener.onMenuItemClick(row.position, row.group, index);
                }
                // Every click closes the row, with or without a listener.
                row.scrollTo(0, 0);
                if (openRow == row) {
                    openRow = null;
                }
            }
        });
        return button;
    }

    /**
     * One list row: the adapter's view, with the menu laid out just right of it.
     */
    private class MenuRow extends ViewGroup {
        final View content;
        final LinearLayout menu;
        final ItemGroup group;
        /**
         * Adapter position of the item this row shows; getView sets it on each bind.
         */
        int position;

        MenuRow(View content, ItemGroup group) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.group = group;
            menu = new LinearLayout(getContext());
            List<TabItem> items = group.getItems();
            for (int i = 0; i < items.size(); i++) {
                menu.addView(createMenuButton(this, items.get(i), i));
            }
            addView(content);
            addView(menu);
            // The list expects AbsListView.LayoutParams on its rows; the width fills the list and
            // the height follows the content.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams params = content.getLayoutParams();
            // The content keeps the height it asked for, while its width comes from the list.
            int height = params == null ? LayoutParams.WRAP_CONTENT : params.height;
            content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, height));
            // Unspecified width makes the menu as wide as its buttons together, and its height is
            // forced to the content's height.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            // Only the content sets the row's size; the menu lies outside the row's bounds until
            // the row is scrolled.
            setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The menu starts at the row's right edge; scrollTo with a positive x shifts both
            // children left, bringing the menu into view.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Wraps each row of the caller's adapter in a MenuRow; everything else is handed on.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the caller's adapter directly, so its data change
            // notices reach the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The caller's adapter gets the wrapped content of the recycled row to reuse.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new row, and with it a new menu, is built only when there is nothing to reuse or
            // the caller's adapter returned a different view.
            if (row == null || row.content != content) {
                ItemGroup group = new ItemGroup(getContext());
                // The menu creator picks its buttons by this view type; ListView hands back
                // recycled rows only of the same type, so a reused row's menu still fits.
                group.setSelectedIndex(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.onGroupSelected(group);
                }
                row = new MenuRow(content, group);
            }
            row.position = position;
            // A recycled row may have been scrolled open at another position; it is shown shut.
            row.scrollTo(0, 0);
            return row;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position, menu the row's group, and index the button's place in
         * that group.
         */
        void onMenuItemClick(int position, ItemGroup menu, int index);
    }
}
