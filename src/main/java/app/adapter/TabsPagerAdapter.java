/*
 * Pager adapter for the four home tabs, mapping positions 0 to 3 to the video, status, DP and
 * memes fragments, each taken from its getInstance.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.category.general.GeneralCategoryFragment;
import app.category.jokes.JokesCategoryFragment;
import app.category.list.CategoryListFragment;
import app.category.video.VideoListFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order must match getItem: index 0 titles the fragment returned for position 0, and so
     * on.
     */
    String[] titles = {"VIDEOS","STATUS","DP", "MEMES"};
    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return VideoListFragment.getInstance();
        }

        if (position == 1) {
            return CategoryListFragment.getInstance();
        }
        if (position == 2) {
            return GeneralCategoryFragment.getInstance();
        }
        if (position == 3) {
            return JokesCategoryFragment.getInstance();
        }


        // Reached only for positions outside 0 to 3, which the pager does not request while
        // getCount returns 4.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
