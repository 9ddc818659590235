/*
 * Defines the four bottom tabs of the main screen, each pairing a numeric id with the fragment
 * class to show and a drawable selector for its icon.
 */
package com.cyvaza.android.live.main.model;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.fragment.CenterFragment;
import com.cyvaza.android.live.main.fragment.FindFragment;
import com.cyvaza.android.live.main.fragment.HomePageFragment;
import com.cyvaza.android.live.main.fragment.NewsFragment;

public enum MainTab {
    /**
     * Ids run 1 to 4 in declaration order, so each id equals ordinal() plus one.
     */
    HomePage(1, HomePageFragment.class, R.drawable.live_main_tab_home_page_selector),
    Explore(2, FindFragment.class, R.drawable.live_main_tab_search_selector),
    News(3, NewsFragment.class, R.drawable.live_main_tab_news_selector),
    Center(4, CenterFragment.class, R.drawable.live_main_tab_center_selector);

    private int mId;
    private Class mFragmentClazz;
    private int mDrawaleSelector;


    MainTab(int id, Class fragmentClazz, int drawaleSelector) {
        mId = id;
        mFragmentClazz = fragmentClazz;
        mDrawaleSelector = drawaleSelector;
    }

    public int getId() {
        return mId;
    }

    /**
     * Enum constants are single shared instances, so these setters change the tab for every user
     * of MainTab for the rest of the process.
     */
    public void setId(int id) {
        mId = id;
    }

    public Class getFragmentClazz() {
        return mFragmentClazz;
    }

    public void setFragmentClazz(Class fragmentClazz) {
        mFragmentClazz = fragmentClazz;
    }

    public int getDrawaleSelector() {
        return mDrawaleSelector;
    }

    public void setDrawaleSelector(int drawaleSelector) {
        mDrawaleSelector = drawaleSelector;
    }
}
