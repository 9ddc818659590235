/*
 * Builds each tab page by instantiating its LiveTab's fragment class by name, and titles the page
 * from the same entry.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LiveTabsAdapter extends FragmentPagerAdapter {
	private List<LiveTab> tabs;
	
	public LiveTabsAdapter(FragmentManager fm, List<LiveTab> tabs) {
		super(fm);
		this.tabs = tabs;
	}
    @Override
    public int getCount() {
        // The count is fixed at two pages, so tabs must hold at least two entries.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(AppHelper.getContext(), this.tabs.get(position).getClazz().getName());
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return this.tabs.get(position).getTitle();
	}
}
