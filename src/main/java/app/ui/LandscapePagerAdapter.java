package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.categories.VideoCategoryFragment;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.VideoTypes;

/**
 * Holds a single page that is always backed by one recommended-videos fragment.
 */
public class LandscapePagerAdapter extends FragmentPagerAdapter {
    private VideoCategoryFragment fragment = null;

    public LandscapePagerAdapter(FragmentManager fm) {
        super(fm);
        fragment = VideoCategoryFragment.newInstance(VideoTypes.RECOMMEND_VIDEOS);
    }

    /**
     * The update is forwarded only when videoType equals VideoTypes.CURRENT_TYPE; any other
     * type is ignored.
     */
    public void updateItem(int videoType, int page) {
        if (videoType == VideoTypes.CURRENT_TYPE) {
            if (fragment != null) {
                fragment.update(page);
            }
        }
    }

    /**
     * Returns the same instance for every index; getCount() reports one page.
     */
    @Override
    public Fragment getItem(int position) {
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
