/*
 * Pager adapter for learning-record tabs: each page is a fragment instantiated by class name from
 * the LiveTab at that position and titled from the same LiveTab.
 */
package com.cyvaza.android.live.center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvaza.android.core.util.AppUtils;
import unnamed.LiveTab;

import java.util.List;

public class LearningRecordPagerAdapter extends FragmentPagerAdapter {

    private List<LiveTab> list;

    public LearningRecordPagerAdapter(FragmentManager fm, List<LiveTab> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, and
        // each call creates a new instance.
        return Fragment.instantiate(AppUtils.getAppCtx(), list.get(position).getClazz().getName());
    }

    @Override
    public int getCount() {
        // The page count is fixed at 2, so the list must hold at least two tabs, and any further
        // tabs are not shown.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTitle();
    }
}
