/*
 * Supplies the main screen's four pages to a ViewPager in a fixed order: main, find, news and
 * center.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.main.fragment.CenterFragmentV3;
import com.cyvaza.android.live.main.fragment.FindFragment;
import com.cyvaza.android.live.main.fragment.MainFragment;
import com.cyvaza.android.live.main.fragment.NewsFragment;

import java.util.ArrayList;

/**
 * <pre>
 * 描述：  主界面的PagerAdapter
 * </pre>
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * All four fragments are created once in the constructor. getItem returns these same
     * instances, and FragmentPagerAdapter only asks for a page whose fragment the FragmentManager
     * does not already hold.
     */
    private ArrayList<CoreFragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new MainFragment());
        fragments.add(new FindFragment());
        fragments.add(new NewsFragment());
        fragments.add(new CenterFragmentV3());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
