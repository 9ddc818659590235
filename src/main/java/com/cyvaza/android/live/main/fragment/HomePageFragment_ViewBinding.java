/*
 * Connects HomePageFragment to its inflated layout. The constructor stores sixteen views in target
 * fields and gives six views a debouncing listener that forwards to target.onClick; five of those
 * six also have a target field. The binder keeps its own reference to each of the six, so unbind
 * can null the fragment's fields first and still detach every listener afterwards. target remains
 * set until unbind's last step, which makes a repeated unbind throw.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.NoScrollListView;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.BottomScrollView;
import com.cyvaza.android.live.main.view.FloatButton;
import com.cyvaza.android.live.main.view.FloatButtonMenu;

import butterknife.internal.Utils;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {

    /**
     * Non-null from construction until unbind's final step; a repeated unbind sees null and
     * throws.
     */
    protected T target;

    /**
     * Same objects as the target fields where one exists; this binder writes no target field for
     * the view at empty_search_btn, so viewEmptySearchBtn is the only way unbind reaches it.
     */
    private View viewBgView;
    private View viewPhoto;
    private View viewOneVsOne;
    private View viewLive;
    private View viewMyOwnLayout;
    private View viewEmptySearchBtn;

    /**
     * The first missing or mistyped id throws IllegalStateException; target fields already
     * assigned stay assigned.
     */
    @UiThread
    public HomePageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the id is missing or has the
        // wrong type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        // NoScrollListView, BottomScrollView, FloatButtonMenu and FloatButton are cast to as
        // named, so each id must hold that class or a subclass.
        target.mainListView = Utils.findRequiredViewAsType(source, R.id.main_list_view, "field 'mainListView'", NoScrollListView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.userTime = Utils.findRequiredViewAsType(source, R.id.user_time, "field 'userTime'", TextView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.userTrends = Utils.findRequiredViewAsType(source, R.id.user_trends, "field 'userTrends'", TextView.class);
        // SwipeRefreshLayout is the support-library class, so the layout must use that package's
        // widget or a subclass here.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", BottomScrollView.class);
        view = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onClick'");
        // bgView is declared as a plain View, so no cast is needed.
        target.bgView = view;
        viewBgView = view;
        // The debouncing listener drops a second click that arrives before the first is handled, so
        // onClick does not run twice on a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // onClick gets the clicked view as its only indication of which of the six sources
                // fired.
                target.onClick(clickedView);
            }
        });
        // The menu container gets no listener; only the three FloatButton ids after it forward
        // clicks.
        target.floatBtnMenuView = Utils.findRequiredViewAsType(source, R.id.float_btn_menu_view, "field 'floatBtnMenuView'", FloatButtonMenu.class);
        view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
        target.photo = Utils.castView(view, R.id.photo, "field 'photo'", FloatButton.class);
        viewPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.one_vs_one, "field 'oneVsOne' and method 'onClick'");
        target.oneVsOne = Utils.castView(view, R.id.one_vs_one, "field 'oneVsOne'", FloatButton.class);
        viewOneVsOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.live, "field 'live' and method 'onClick'");
        target.live = Utils.castView(view, R.id.live, "field 'live'", FloatButton.class);
        viewLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_own_layout, "field 'myOwnLayout' and method 'onClick'");
        target.myOwnLayout = Utils.castView(view, R.id.my_own_layout, "field 'myOwnLayout'", LinearLayout.class);
        viewMyOwnLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // search_you_love_btn gets a field but no click listener, while empty_search_btn below gets
        // only a listener.
        target.searchYouLoveBtn = Utils.findRequiredViewAsType(source, R.id.search_you_love_btn, "field 'searchYouLoveBtn'", TextView.class);
        // The description names only the method, so an error for a missing id here mentions
        // onClick and no field.
        view = Utils.findRequiredView(source, R.id.empty_search_btn, "method 'onClick'");
        viewEmptySearchBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local so the check and the clears use one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Target fields go first; the listeners are reached afterwards through the binder's own
        // fields.
        target.titleBar = null;
        target.infoText = null;
        target.mainListView = null;
        target.userIcon = null;
        target.userTime = null;
        target.nickName = null;
        target.userTrends = null;
        target.swipeRefreshLayout = null;
        target.scrollView = null;
        target.bgView = null;
        target.floatBtnMenuView = null;
        target.photo = null;
        target.oneVsOne = null;
        target.live = null;
        target.myOwnLayout = null;
        target.searchYouLoveBtn = null;

        // Removing each listener drops the view's hold on the fragment captured in it.
        viewBgView.setOnClickListener(null);
        viewBgView = null;
        viewPhoto.setOnClickListener(null);
        viewPhoto = null;
        viewOneVsOne.setOnClickListener(null);
        viewOneVsOne = null;
        viewLive.setOnClickListener(null);
        viewLive = null;
        viewMyOwnLayout.setOnClickListener(null);
        viewMyOwnLayout = null;
        viewEmptySearchBtn.setOnClickListener(null);
        viewEmptySearchBtn = null;

        // Set last, so any later unbind fails the guard above.
        this.target = null;
    }
}

