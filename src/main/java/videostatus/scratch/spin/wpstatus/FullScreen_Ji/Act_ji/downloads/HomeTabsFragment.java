/*
 * Hosts the home screen's five pages in a ViewPager with a TabLayout whose tabs get icons,
 * creating the trending, popular, category, favorites and downloads fragments as child fragments.
 * onCreateView builds the pager from the arguments set by newInstance, then jumps to the requested
 * start page. Each page change is reported to the host activity, which must be FirstAct, as a
 * title string and the selected index. While resumed, a broadcast receiver listens for one update
 * action and forwards it as a different broadcast depending on which page is showing.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.adapter.LanguageItemViewHolder;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.LangSelectAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;

public class HomeTabsFragment extends BaseFragment implements LanguageItemViewHolder.OnLanguageClickListener {
    private View rootView;
    /**
     * Icons in page order; setupTabIcons reads indexes 0 to 4, so the array must have at least as
     * many entries as getCount returns.
     */
    private int[] tabIcons = {
            R.drawable.ic_main1,
            R.drawable.ic_main2,
            R.drawable.ic_main3,
            R.drawable.ic_main4,
            R.drawable.ic_main5
    };

    private TabsPagerAdapter pagerAdapter;

    public String orientation;

    public ViewPager viewPager;
    TabLayout tabLayout;

    public HomeTabsFragment() {
    }

    public static HomeTabsFragment newInstance(String orientation, int position) {
        HomeTabsFragment fragment = new HomeTabsFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads orientation and position from the arguments, so the fragment must come from
     * newInstance.
     */
    private void setupViewPager() {
        orientation = getArguments().getString("orientation");

        viewPager = rootView.findViewById(R.id.vp_horizontal);
        // The child fragment manager nests the pages in this fragment, so they go away along with
        // it.
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        final int position = getArguments().getInt("position");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 0 to 4 match getItem's order; the cast throws ClassCastException
                // unless the host is FirstAct.
                if (position == 0) {
                    ((FirstAct)activity).onMessage(activity.getString(R.string.txt_trending_status));
                }else if (position == 1) {
                    ((FirstAct)activity).onMessage(activity.getString(R.string.txt_popular));
                } else if (position == 2) {
                    ((FirstAct)activity).onMessage(activity.getString(R.string.txt_categories));
                } else if (position == 3) {
                    ((FirstAct)activity).onMessage(activity.getString(R.string.txt_favorites));
                } else if (position == 4) {
                    ((FirstAct)activity).onMessage(activity.getString(R.string.txt_downloads));
                }

                ((FirstAct) activity).setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String[] defaultPreview = getResources().getStringArray(R.array.default_preview);

        tabLayout =  rootView.findViewById(R.id.ntb_horizontal);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager rebuilds the tabs from the adapter, so icons are set only afterwards;
        // set earlier, they would be lost.
        setupTabIcons();

        // Done after the listener is added, so a start page other than the first goes through
        // onPageSelected and reaches the host.
        viewPager.setCurrentItem(position);
    }


    class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        String title;

        @Override
        public CharSequence getPageTitle(int position) {

            return title;

        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; every
         * page gets the same orientation string, and any position past 4 falls back to the
         * trending page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return TrendingFragment.newInstance(orientation);
            } else if (position == 1) {
                return PopularVideosFragment.newInstance(orientation);
            } else if (position == 2) {
                return CategoryFragment.newInstance(orientation);
            } else if (position == 3) {
                return FavoritesFragment.newInstance(orientation);
            } else if (position == 4) {
                return DownloadsFragment.newInstance(orientation);
            }
            return TrendingFragment.newInstance(orientation);
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * getTabAt returns null past the tab count, so this depends on the adapter reporting five
     * pages.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);

        tabLayout.getTabAt(1).setIcon(tabIcons[1]);

        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

        tabLayout.getTabAt(4).setIcon(tabIcons[4]);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the instance made in the matching onResume; each resume creates a new
        // receiver, so the pair always refers to the same object.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        receiver = new UpdateReceiver();

        getActivity().registerReceiver(receiver, new IntentFilter("UpDateBroadCastMain"));
    }

    UpdateReceiver receiver;

    public Handler handler;

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent mainIntent) {

            // The work is posted with no delay, so it runs after onReceive returns; viewPager is
            // set in onCreateView, before onResume registers the receiver.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // An intent with the right action but no extra of the same name is dropped.
                    if (!mainIntent.hasExtra("UpDateBroadCastMain")) {
                        return;
                    }

                    // the first two tabs get the plain update broadcast, the others the activity one
                    if (viewPager.getCurrentItem() == 0 ||
                            viewPager.getCurrentItem() == 1) {

                        // Each forwarded intent carries an extra named like its action, matching
                        // the kind of check made above.
                        final Intent intent = new Intent("UpDateBroadCast");
                        intent.putExtra("UpDateBroadCast", "UpDateBroadCast");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendBroadcast(intent);
                            }
                        }, 0);

                    } else {
                        final Intent intent = new Intent("UpDateBroadCastActivity");
                        intent.putExtra("UpDateBroadCastActivity", "UpDateBroadCastActivity");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendBroadcast(intent);
                            }
                        }, 0);
                    }
                }
            }, 0);


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After LangSelectAct is opened, the item is still passed to super, and its return value
        // decides whether the item counts as handled.
        if (item.getItemId() == R.id.action_language) {
            Intent intent = new Intent(activity, LangSelectAct.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_first_all, container, false);
        // The language item of the host's options menu is handled in onOptionsItemSelected.
        setHasOptionsMenu(true);
        // setupViewPager looks up views in rootView, so it must follow the inflate.
        setupViewPager();
        return rootView;
    }

    @Override
    public void onLanguageClick(Language language) {

    }
}
