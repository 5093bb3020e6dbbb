package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.categories.CategoriesFragment;
import app.categories.VideoListFragment;

/**
 * There are four pages. Index 1 and any index not handled below fall through to the categories
 * fragment.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private VideoListFragment firstFragment;
    private VideoListFragment secondFragment;
    private CategoriesFragment thirdFragment;
    private int position = 0;

    /**
     * position is passed on to every fragment that is created.
     */
    public MainPagerAdapter(FragmentManager fm, int position) {
        super(fm);
        this.position = position;
        firstFragment = VideoListFragment.newInstance(6, this.position);
        secondFragment = VideoListFragment.newInstance(7, this.position);
        thirdFragment = CategoriesFragment.newInstance(this.position);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return firstFragment;
        } else if (position == 2) {
            return secondFragment;
        } else if (position == 3) {
            // This page gets a new fragment on every request
            return VideoListFragment.newInstance(9, this.position);
        } else {
            return thirdFragment;
        }
    }

    /**
     * Refreshes only the fragment cached for page 0.
     */
    public void refreshFirstFragment() {
        firstFragment.refresh();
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
