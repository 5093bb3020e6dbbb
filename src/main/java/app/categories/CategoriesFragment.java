/*
 * Shows a two-column grid of video categories for one video type, fetched from CategoryRepository,
 * with a loading indicator, an error panel with retry, and pull-to-refresh. Every load path goes
 * through loadCategories, which refills the shared categories list in place and inserts one
 * full-width ad entry. Scrolling accumulates a vertical offset that decides which toolbar method
 * the parent VideoCategoryFragment gets called.
 */
package app.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import app.data.CategoryItem;
import app.data.CategoryRepository;
import app.ui.CategoryAdapter;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.R;

public class CategoriesFragment extends Fragment {


    private View rootView;

    /**
     * The adapter is built from this list and the span lookup reads it, so loads change its
     * contents with clear and addAll rather than assigning a new list.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    private AVLoadingIndicatorView loadingIndicator;
    private TextView errorText;
    private CardView retryCard;
    private ImageView errorImage;

    /**
     * Passed both to the repository fetch and to the adapter.
     */
    private int videoType = 0;
    private RecyclerView categoriesRecycler;
    private CategoryAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Running total of vertical scroll since the last refresh; a positive value means the grid has
     * moved down from its start.
     */
    private int scrollDistance = 0;

    /**
     * initViews must have run first, since every view field used here is null until then; a
     * pull-to-refresh passes false because the refresh spinner already shows progress.
     */
    private void loadCategories(boolean showLoading) {
        if (showLoading) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        errorText.setVisibility(View.GONE);
        retryCard.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        CategoryRepository.getInstance().fetch(videoType, new CategoryRepository.CategoryCallback() {
            @Override
            public void onError(String message) {
                // The error panel is shown only when nothing is displayed yet, so a failed refresh
                // keeps the old grid visible.
                if (categories.size() <= 0) {
                    errorText.setVisibility(View.VISIBLE);
                    retryCard.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.VISIBLE);
                }
                // The repository's message is shown only when a network is available; otherwise
                // the generic offline text replaces it.
                if (AppController.isNetworkAvailable()) {
                    errorText.setText(message);
                } else {
                    errorText.setText("No internet");
                }
                loadingIndicator.setVisibility(View.GONE);
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(final ArrayList items) {
                // The list change and the adapter notification are queued on the RecyclerView's
                // main-thread queue together, so the grid never sees the list half rebuilt.
                categoriesRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.setVisibility(View.GONE);
                        categories.clear();
                        categories.addAll(items);
                        // With ten fetched items the list becomes eleven entries, with the ad at
                        // index 6, right after the first three rows of two; six or fewer items get
                        // no ad.
                        if (categories.size() > 6) {
                            // ad slot spanning the full row
                            CategoryItem adItem = new CategoryItem();
                            adItem.setType(CategoryAdapter.AD_TYPE);
                            categories.add(6, adItem);
                        }

                        adapter.notifyDataSetChanged();
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    private void initViews() {
        categoriesRecycler = rootView.findViewById(R.id.recyclerCategories);
        adapter = new CategoryAdapter(videoType,getContext(),categories);
        // Two spans per row; the span lookup below makes an ad entry take both.
        categoriesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        categoriesRecycler.setHasFixedSize(true);
        categoriesRecycler.setAdapter(adapter);

        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        ((GridLayoutManager)categoriesRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the same categories list as the adapter, so a position is only valid while
                // the two stay in step through notifyDataSetChanged.
                return categories.get(position).getType() == CategoryAdapter.AD_TYPE ? 2 : 1;
            }
        });

        loadingIndicator = rootView.findViewById(R.id.avLoadData);
        loadingIndicator.setVisibility(View.GONE);
        errorText = rootView.findViewById(R.id.txtError);
        errorText.setVisibility(View.GONE);
        retryCard = rootView.findViewById(R.id.btnRetry);
        retryCard.setVisibility(View.GONE);
        errorImage = rootView.findViewById(R.id.imgError);
        errorImage.setVisibility(View.GONE);
    }

    public static CategoriesFragment newInstance(int videoType) {
        CategoriesFragment fragment = new CategoriesFragment();
        // The type is set on the field directly, not put in arguments, so it returns to 0 if the
        // system recreates the fragment.
        fragment.videoType = videoType;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Runs before the listeners and the first load because both use the fields it assigns.
        initViews();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset restarts from zero on refresh, so the next scroll is measured from
                // the top again.
                scrollDistance = 0;
                loadCategories(false);
            }
        });

        loadCategories(true);


        retryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories(true);
            }
        });

        categoriesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDistance += dy;
                adjustToolbarVisibility();
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        return rootView;
    }

    private void adjustToolbarVisibility() {
        try {
            // If the parent is missing or of another type, the cast or the call throws and the
            // exception is only printed, so the toolbar is left unchanged.
            VideoCategoryFragment videoFragment = (VideoCategoryFragment) getParentFragment();
            // A net downward offset calls the parent's adjustToolbarVisibility; back at the top or
            // above it, the parent's initViews runs instead.
            if(scrollDistance > 0){
                videoFragment.adjustToolbarVisibility();
            } else {
                videoFragment.initViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
