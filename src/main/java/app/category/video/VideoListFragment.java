/*
 * Shows a three-column grid of video categories with a banner ad and opens ActivityVideoList for
 * the chosen category. onCreateView finds the views, configures the grid and the refresh gesture,
 * then calls loadCategories, which shows the loader and registers this fragment with
 * VideoCategoryLoader. The answer arrives in onCategoriesLoaded, which rebuilds items with an AD
 * placeholder after every nine categories and calls showCategories. Pulling to refresh clears the
 * grid and starts the load again.
 */
package app.category.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.ads.BannerAdManager;
import app.ads.FullScreenAdManager;
import app.adapter.CategoriesAdapter;
import app.category.callback.CategoryCallback;
import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.V_list.ActivityVideoList;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.CategoryModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.DataItem;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CategoryCallback {

    /**
     * Filled on the first getInstance call and never reset here, so every later call returns this
     * object.
     */
    static VideoListFragment instance;
    CategoriesAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    LinearLayout loaderLayout, adLayout;
    SwipeRefreshLayout swipeRefresh;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    /**
     * Holds the real categories and the AD placeholders in display order, so adapter positions map
     * directly to entries here.
     */
    ArrayList<DataItem> items = new ArrayList<>();
    private String categorySlug = "";

    public VideoListFragment() {
    }

    /**
     * Builds the fragment once and returns that same object on every later call.
     */
    public static VideoListFragment getInstance() {
        if (instance == null) {
            instance = new VideoListFragment();
        }
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_videos, null);
        recyclerView = view.findViewById(R.id.data);
        adLayout = view.findViewById(R.id.ad_view);
        new BannerAdManager(getActivity(), adLayout);
        swipeRefresh = view.findViewById(R.id.refresh_layout);
        loaderLayout = view.findViewById(R.id.loader_layout);
        // The views must already be found here, because setupRecyclerView needs recyclerView and
        // swipeRefresh and loadCategories shows loaderLayout.
        setupRecyclerView();
        loadCategories();
        return view;
    }

    public void loadCategories() {
        loaderLayout.setVisibility(View.VISIBLE);
        // The reply comes back asynchronously through onCategoriesLoaded, because this fragment is
        // the callback.
        VideoCategoryLoader.getInstance().load(this, categorySlug);
    }

    public void showCategories() {
        // Only the first call creates the adapter over items; later calls reattach it and install
        // a fresh click listener.
        if (adapter == null) {
            adapter = new CategoriesAdapter(items, getActivity());
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(adapter);
        }
        adapter.setOnCategoryClickListener(new CategoriesAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                Intent intent = new Intent(getActivity(), ActivityVideoList.class);
                // The position includes AD placeholders, so with an AD at 9, position 10 holds the
                // tenth category.
                intent.putExtra("CategoryId", items.get(position).getId());
                intent.putExtra("CategoryName", items.get(position).getName());
                // The intent goes to FullScreenAdManager rather than being started directly here.
                new FullScreenAdManager(getActivity(), intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setItemAnimator(itemAnimator);
        // There are three columns, so a span of 3 below takes the full width.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.colorAccent), ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 2:
                        // Type 2 items take one column, so three of them fit in a row.
                        return 1;
                    case 1:
                        // view type 1 fills the whole row
                        return 3;
                    default:
                        return -1;
                }
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(false);
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        // Clearing the list and notifying the adapter empties the grid before the reload starts.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadCategories();
    }

    @Override
    public void onCategoriesLoaded(CategoryModel categoryModel) {
        // The loader is hidden before any data is read, so it disappears whatever the reply
        // contains.
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }
        // Old entries are dropped so that a reload replaces the list instead of extending it.
        if (items != null && items.size() > 0) {
            items.clear();
        }

        // an "AD" placeholder item goes in before every ninth category
        for (int i = 0; i < categoryModel.getData().size(); i++) {
            // For 10 categories only i=9 qualifies, so the list becomes categories 0-8, then AD,
            // then category 9, which is 11 items.
            if (i % 9 == 0 && i != 0) {
                DataItem adItem = new DataItem();
                adItem.setName("AD");
                items.add(adItem);
            }
            items.add(categoryModel.getData().get(i));
        }
        showCategories();
    }
}
