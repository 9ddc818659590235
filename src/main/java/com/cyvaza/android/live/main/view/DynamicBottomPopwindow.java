/*
 * A full-width popup window anchored to the bottom of the screen that lists caller-supplied
 * strings and animates its inner layout in and out. Callers set the items with setMenuItem,
 * register listeners, then call show. Tapping a row only records and reports its position; the
 * menu stays open. The cancel button, a tap on the root view, or hide() start the slide-out
 * animation, and only its end dismisses the window and passes the recorded position to
 * OnAnimOutFinishListener.
 */
package com.cyvaza.android.live.main.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.List;

public class DynamicBottomPopwindow extends PopupWindow {
    private Activity mActivity;
    private View mMenuView = null;
    private TextView cancel_btn = null;
    private ListView list_view = null;
    /**
     * -1 means no row has been tapped; the value is never reset, so a later cancel reports the
     * previously tapped row.
     */
    private int mPosition = -1;
    private View pop_menu_layout;
    private Animation animOut, animIn;

    private OnPopMenuItemListener mOnPopMenuItemListener;
    private OnAnimOutFinishListener mOnAnimOutFinishListener;


    public DynamicBottomPopwindow(Activity activity) {

        mActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        mMenuView = inflater.inflate(R.layout.live_pop_dynamic_bottom_layout, null);
        pop_menu_layout = mMenuView.findViewById(R.id.pop_menu_layout);
        cancel_btn = (TextView) mMenuView.findViewById(R.id.cancel_btn);
        list_view = (ListView) mMenuView.findViewById(R.id.list_view);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        this.setBackgroundDrawable(dw);

        animOut = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
        // Dismissal waits for the animation to end; dismissing first would remove the window
        // before the slide-out could be seen.
        animOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
                if (mOnAnimOutFinishListener != null) {
                    mOnAnimOutFinishListener.onFinish(mPosition);
                }
            }
        });
        animIn = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop_menu_layout.startAnimation(animOut);
            }
        });
        // Taps on the root view that no child consumes, such as the dimmed area, close the menu
        // the same way as the cancel button.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop_menu_layout.startAnimation(animOut);
            }
        });
    }

    public void show(View parent) {
        // Bottom gravity with zero offsets pins the window to the screen bottom; only
        // pop_menu_layout slides in, so the backdrop appears at once.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop_menu_layout.startAnimation(animIn);
    }

    public void hide() {
        pop_menu_layout.startAnimation(animOut);
    }

    public void setOnItemClickListener(final OnPopMenuItemListener onPopMenuItemListener) {
        mOnPopMenuItemListener = onPopMenuItemListener;
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnPopMenuItemListener != null) {
                    // The position is stored before the callback so that onFinish, fired after a
                    // later slide-out, can report which row was chosen.
                    mPosition = position;
                    mOnPopMenuItemListener.onItemClick(position);
                }
            }
        });
    }

    public void setMenuItem(List<String> stringList) {
        // Each call builds a new adapter around the given list; a null list shows no rows because
        // getCount returns 0.
        BottomMenuAdapter menuAdapter = new BottomMenuAdapter(stringList);
        list_view.setAdapter(menuAdapter);
    }

    public void setOnAnimOutFinishListener(OnAnimOutFinishListener onAnimOutFinishListener) {
        mOnAnimOutFinishListener = onAnimOutFinishListener;
    }

    public interface OnPopMenuItemListener {
        void onItemClick(int position);
    }

    public interface OnAnimOutFinishListener {
        void onFinish(int position);
    }

    class BottomMenuAdapter extends BaseAdapter {

        List<String> mList;

        public BottomMenuAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Rows are inflated only when no recycled view is offered; recycled rows reuse the
            // TextView cached in their tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.live_pop_dynamic_bottom_item_layout, null);
                mViewHolder.menuItem = (TextView) convertView.findViewById(R.id.menu_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            String item = mList.get(position);
            mViewHolder.menuItem.setText(item);
            return convertView;
        }

        class ViewHolder {
            TextView menuItem;
        }
    }
}
