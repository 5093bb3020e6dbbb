/*
 * Supplies four pages to a ViewPager, all built for the same videoType: positions 0 and 2 return
 * list fragments created once in the constructor, position 3 a fresh list fragment on each
 * request, and position 1 the categories fragment.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.categories.CategoriesFragment;
import app.categories.VideoListFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private VideoListFragment latestFragment;
    private VideoListFragment popularFragment;
    private CategoriesFragment categoriesFragment;
    private int videoType = 0;

    /**
     * videoType is passed on to every fragment that is created.
     */
    public MainPagerAdapter(FragmentManager fm, int videoType) {
        super(fm);
        this.videoType = videoType;
        latestFragment = VideoListFragment.newInstance(6, this.videoType);
        popularFragment = VideoListFragment.newInstance(7, this.videoType);
        categoriesFragment = CategoriesFragment.newInstance(this.videoType);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1, and any index outside 0 to 3, falls to the final branch and gets the
        // categories fragment.
        if (position == 0) {
            return latestFragment;
        } else if (position == 2) {
            return popularFragment;
        } else if (position == 3) {
            // This page gets a new fragment on every request
            return VideoListFragment.newInstance(9, this.videoType);
        } else {
            return categoriesFragment;
        }
    }

    /**
     * Acts on the instance made in the constructor, the one that position 0 returns.
     */
    public void refreshLatestFragment() {
        latestFragment.refresh();
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
