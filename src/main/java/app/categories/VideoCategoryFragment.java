package app.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.ui.MainPagerAdapter;
import videostatus.scratch.spin.wpstatus.R;

/**
 * The landscape hub's page: a tab strip over the four pages of MainPagerAdapter (newest,
 * categories, most downloaded, all by title). Its app bar is flat while the shown page is at its
 * top and raised once that page is scrolled.
 */
public class VideoCategoryFragment extends Fragment {

    private View rootView;
    private AppBarLayout appBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int videoType = 0;

    /**
     * The type is kept in a field, not in the arguments bundle, so a fragment the system
     * re-creates starts with type 0.
     */
    public static VideoCategoryFragment newInstance(int type) {
        VideoCategoryFragment fragment = new VideoCategoryFragment();
        fragment.videoType = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_category, container, false);
        initViews();

        // The child fragment manager makes the pages belong to this fragment's lifecycle.
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), videoType));
        tabLayout.setupWithViewPager(viewPager);
        // The pager gives no titles, so the tabs are named here.
        tabLayout.getTabAt(0).setText("Latest");
        tabLayout.getTabAt(1).setText(R.string.txt_categories);
        tabLayout.getTabAt(2).setText(R.string.txt_popular);
        tabLayout.getTabAt(3).setText(R.string.txt_all);
        return rootView;
    }

    /**
     * Finds the views and lays the app bar flat, the state for a page at its top.
     */
    public void initViews() {
        appBar = rootView.findViewById(R.id.appBar);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);
        appBar.setElevation(0f);
    }

    /**
     * Raises the app bar while the shown page is scrolled away from its top.
     */
    public void adjustToolbarVisibility() {
        // Only initViews sets the elevation back to 0.
        appBar.setElevation(16.0f);
    }

    /**
     * Shows the page at the given index.
     */
    public void update(int page) {
        // Calls made before onCreateView are ignored.
        if (viewPager != null)
            viewPager.setCurrentItem(page);
    }
}
