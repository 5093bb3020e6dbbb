/*
 * Shows a two-column grid of video categories and a horizontal strip of languages, both fetched
 * from the server through Retrofit. onCreateView inflates the layout and, 400 ms later, binds the
 * views, attaches the refresh and retry listeners and calls loadData, which sends the category and
 * language requests side by side. Each answer either hands its list to showCategories or
 * showLanguages or hides its view, and only the category path switches to the error layout. Both
 * paths share one SwipeRefreshLayout spinner, and tapping a language opens FindS1Act with that
 * language's id and title.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.ResponseParser;
import app.network.VideoApi;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.LanguageAdapter;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindS1Act;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Category;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Language;

public class CategoryFragment extends BaseFragment  {
    private View rootView;
    private Button retryButton;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    /**
     * Replaced on each load and then refilled with placeholders by showCategories; the adapter is
     * built on this same list object.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Language> languages = new ArrayList<>();
    LanguageAdapter languageAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyErrorLayout;
    RecyclerView languageRecycler;

    /**
     * Must run before setupListeners and loadData, which use these fields; until the delayed start
     * in onCreateView runs, they are all null.
     */
    private void bindViews() {
        languageRecycler = rootView.findViewById(R.id.mRecyclerViewLanguage);
        retryButton = rootView.findViewById(R.id.btn_try_again);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshCateFragment);
        emptyErrorLayout = rootView.findViewById(R.id.lin_page_error);

        categoryRecycler = rootView.findViewById(R.id.mRecyclerViewCateFragment);
    }


    /**
     * Swipe and retry do the same thing: call both AppUtils save helpers with null under the
     * category and language keys, then send both requests again.
     */
    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppUtils.saveCategories(activity, null, "CategoryCategory");
                AppUtils.saveLanguages2(activity, null, "CategoryLanguage");
                loadData();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveCategories(activity, null, "CategoryCategory");
                AppUtils.saveLanguages2(activity, null, "CategoryLanguage");
                loadData();
            }
        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadData() {

        swipeRefresh.setRefreshing(true);

        // A new list before the request, so a reload never shows old items mixed with new ones;
        // the shown adapter keeps its own list until the answer replaces it.
        categories = new ArrayList<>();

        VideoApi service = ApiClient.getRetrofit().create(VideoApi.class);
        service.getAllCategories().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                categoryRecycler.setVisibility(View.GONE);
                emptyErrorLayout.setVisibility(View.VISIBLE);
                // Whichever of the two requests ends first turns the spinner off, so it may stop
                // while the other is still loading.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                JsonObject apiBody = response.body();

                // An unsuccessful result is treated like an empty list: the grid is hidden and the
                // error layout shown.
                if (ResponseParser.parseResponse(apiBody).isSuccess()) {
                    categories.clear();
                    categories = ResponseParser.parseCategories(apiBody.getAsJsonObject());
                    // A non-empty list goes to showCategories, which then applies its own stricter
                    // check of more than one item.
                    if (categories.size() != 0) {
                        showCategories();
                    } else {
                        categoryRecycler.setVisibility(View.GONE);
                        emptyErrorLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    categoryRecycler.setVisibility(View.GONE);
                    emptyErrorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        languages = new ArrayList<>();
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        // A failed or empty language answer only hides the strip; it never shows the error layout,
        // which belongs to the category grid.
        videoApi.getAllLanguages().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                languageRecycler.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject apiBody = response.body();
                if (ResponseParser.parseResponse(apiBody).isSuccess()) {

                    languages = ResponseParser.parseLanguages(apiBody.getAsJsonObject());

                    if (languages.size() != 0) {
                        languageRecycler.setVisibility(View.VISIBLE);
                        showLanguages();
                    } else {
                        languageRecycler.setVisibility(View.GONE);
                    }

                } else {
                    languageRecycler.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Needs more than one category; with exactly one, the grid is hidden and the error layout
     * shown, even though loadData saw a non-empty list.
     */
    public void showCategories() {
        if (categories.size() > 1) {

            // insert a placeholder entry at index 2 and then before every sixth item
            List<Category> tempCategories = new ArrayList<>();
            // Trace with 10 categories: placeholders go in before original items 2 and 8, giving
            // 12 entries with placeholders at positions 2 and 9, since the first insert shifts the
            // later items by one.
            int adCount = 2;
            int i = 0;
            while (i < categories.size()) {
                if (adCount == i) {
                    Category adCat = new Category();
                    // The placeholder is a Category with only this fixed title set.
                    adCat.setTitle("com.facebook.katana");

                    adCount = adCount + 6;
                    tempCategories.add(adCat);
                    tempCategories.add(categories.get(i));
                } else {
                    tempCategories.add(categories.get(i));
                }
                i++;
            }

            // The merged list is copied back into the same object, so the categories field and the
            // adapter built next share it.
            categories.clear();
            categories.addAll(tempCategories);


            categoryAdapter = new CategoryAdapter(categories, activity);

            // Two columns; the lookup is asked for each position and reads the adapter field,
            // which each reload replaces together with this layout manager.
            GridLayoutManager layoutMgr = new GridLayoutManager(activity, 2);
            layoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // view type 1 spans the full row
                    return categoryAdapter.getItemViewType(position) == 1 ? 2 : 1;
                }
            });
            categoryRecycler.setLayoutManager(layoutMgr);

            categoryRecycler.setAdapter(categoryAdapter);
            categoryRecycler.setVisibility(View.VISIBLE);
            emptyErrorLayout.setVisibility(View.GONE);
        } else {
            categoryRecycler.setVisibility(View.GONE);
            emptyErrorLayout.setVisibility(View.VISIBLE);
        }
        swipeRefresh.setRefreshing(false);
    }
        /**
         * Also needs more than one language. The list captured in shown, not the field, backs both
         * the adapter and the click handler.
         */
        public void showLanguages() {
            if (languages.size() > 1) {
                final List<Language> shown = languages;
                languageAdapter = new LanguageAdapter(activity, shown, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getContext(), FindS1Act.class);
                        // Position indexes the list the strip shows, which a later reload leaves
                        // as it is.
                        intent.putExtra("id", shown.get(position).getId());
                        intent.putExtra("title", shown.get(position).getLanguage());
                        startActivity(intent);
                        // Custom enter and exit animations replace the default activity
                        // transition.
                        activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                    }
                });
                languageRecycler.setVisibility(View.VISIBLE);
                languageRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                languageRecycler.setItemAnimator(new DefaultItemAnimator());
                languageRecycler.setAdapter(languageAdapter);
                swipeRefresh.setRefreshing(false);
            } else {
                languageRecycler.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Stores the orientation in the arguments, which onCreateView reads back; a fragment made any
     * other way has null arguments and fails there.
     */
    public static CategoryFragment newInstance(String orientation) {
        CategoryFragment cateFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        cateFragment.setArguments(args);
        return cateFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_cate_app, container, false);

        String orientation = getArguments().getString("orientation");

        // The 400 ms wait delays the first load; any use of the view fields before this runnable
        // runs would find them null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindViews();
                setupListeners();
                loadData();
            }
        }, 400);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled here, so the host or other fragments
        // may handle it.
        return false;
    }




}
