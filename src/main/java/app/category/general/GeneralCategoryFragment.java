/*
 * Shows the general categories in a three-column grid and opens a category's DP list on tap.
 * loadCategories shows the loader and asks this fragment's own VideoCategoryLoader, which answers
 * through onCategoriesLoaded. That method rebuilds items with "AD" placeholder entries and hands
 * them to CategoriesAdapter through showCategories. The grid's span lookup gives placeholder rows
 * the full width. Pull to refresh clears the list and runs the same load again while the network
 * is up.
 */
package app.category.general;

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
import app.category.video.VideoCategoryLoader;
import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.dp_list.ActivityDpList;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.CategoryModel;
import videostatus.scratch.spin.wpstatus.Newvideo.model.category_model.DataItem;

/**
 * DP tab of the status hub: the general categories in a grid of 3 with an ad row before every
 * ninth; a tap opens that category's DP list.
 */
public class GeneralCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CategoryCallback {

    /**
     * Returned by getInstance, so one fragment object, with its items and adapter, is reused
     * wherever the tab is requested.
     */
    static GeneralCategoryFragment instance;
    CategoriesAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    LinearLayout loaderLayout, adLayout;
    SwipeRefreshLayout swipeRefresh;
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    /**
     * Shared by reference with the adapter; it is cleared and refilled in place, so the adapter
     * always reads the current list.
     */
    ArrayList<DataItem> items = new ArrayList<>();
    /**
     * Passed unchanged with every load; nothing in this class assigns it.
     */
    private String categorySlug = "";
    /**
     * Its own loader rather than VideoCategoryLoader's shared instance: the VIDEOS tab loads at the
     * same time, and a shared loader would hand both answers to whichever tab asked last.
     */
    private final VideoCategoryLoader loader = new VideoCategoryLoader();

    public static GeneralCategoryFragment getInstance() {
        if (instance == null) {
            instance = new GeneralCategoryFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container, so no container layout params are applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_list_videos, null);
        recyclerView = view.findViewById(R.id.data);
        adLayout = view.findViewById(R.id.ad_view);
        new BannerAdManager(getActivity(), adLayout);
        loaderLayout = view.findViewById(R.id.loader_layout);
        swipeRefresh = view.findViewById(R.id.refresh_layout);
        setupRecyclerView();
        // Every new view starts a fresh load, even when the reused adapter already holds items.
        loadCategories();
        return view;
    }

    public void loadCategories() {
        loaderLayout.setVisibility(View.VISIBLE);
        // The answer comes back through onCategoriesLoaded, because this fragment is passed as the
        // callback.
        loader.load(this, categorySlug);
    }

    public void showCategories() {
        // The adapter is created once and keeps the items list; later loads only refill that list.
        if (adapter == null) {
            adapter = new CategoriesAdapter(items, getActivity());
        }
        // Set again on each load, which makes the grid rebind from the refilled list.
        recyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener(new CategoriesAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                Intent intent = new Intent(getActivity(), ActivityDpList.class);
                // The id and name of the tapped entry go into the intent, which is handed to
                // FullScreenAdManager together with the activity.
                intent.putExtra("CategoryId", items.get(position).getId());
                intent.putExtra("CategoryName", items.get(position).getName());
                new FullScreenAdManager(getActivity(), intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(itemAnimator);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.colorAccent), ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);

        // The span comes from adapter's view type, and showCategories is what sets adapter; type 1
        // rows take all 3 columns, and every other row takes one.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // an ad row fills the whole row
                return adapter.getItemViewType(position) == 1 ? 3 : 1;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The pull spinner stops at once, and the loader layout shows progress instead; when
        // offline the current list is left as it is.
        swipeRefresh.setRefreshing(false);
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        // Emptied before the request, so the grid is blank while the new list loads.
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadCategories();
    }

    @Override
    public void onCategoriesLoaded(CategoryModel categoryModel) {
        // The loader is hidden whether or not the answer has any categories.
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }
        // Cleared again because items may still hold an earlier load when no refresh ran, for
        // example when a new view is created.
        items.clear();

        // an "AD" placeholder item goes in before every ninth category
        for (int i = 0; i < categoryModel.getData().size(); i++) {
            // Trace: 20 categories give 9 categories, a placeholder, 9 more, a placeholder and the
            // last 2, for 22 entries in all.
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
