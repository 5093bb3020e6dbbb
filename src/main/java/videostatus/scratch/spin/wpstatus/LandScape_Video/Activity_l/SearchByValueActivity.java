/*
 * Shows a paged list of videos for a search value or identifier taken from the launching intent,
 * with a search box and suggestions for most identifiers and a sort filter panel for identifiers
 * 12 and 13. Pages of 24 come from VideoLoader through loadVideos, which raises pageNumber before
 * each request and lowers it again on error. Results are appended to the videos list that
 * VideoAdapter renders and VideoCache also receives. Changing the sort, submitting a query or
 * picking a suggestion clears the list, resets pageNumber to zero and loads again. Suggestions
 * come from the local VideoDatabase on a background AsyncTask, while the filter panel slides in
 * and out above an overlay that also closes search.
 */
package videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import app.ui.SuggestionAdapter;
import core.app.video.status.landscape.adapter.VideoAdapter;
import core.app.video.status.landscape.data.SuggestionItem;
import core.app.video.status.landscape.data.VideoCache;
import core.app.video.status.landscape.data.VideoLoader;
import core.app.video.status.landscape.database.VideoDatabase;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.RecyclerUtils;
import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.VideoTypes;
import videostatus.scratch.spin.wpstatus.R;

public class SearchByValueActivity extends AppCompatActivity {
    private AppBarLayout appBar;
    private ImageView scrollToTopImage;
    private View searchDisableView;
    private MaterialSearchView searchView;
    private Toolbar toolbar;
    /**
     * Created in onCreate and read both by the sync calls there and by the background suggestion
     * task.
     */
    protected VideoDatabase database;
    private String searchValue;
    /**
     * Stays -1 unless the intent supplies one; it goes with every load request and to the adapter,
     * and it decides whether search or the filter is offered. Submitting a query sets it to 10 and
     * picking a suggestion sets it to 17.
     */
    private int identifier;
    private TextView titleText;
    private String searchedImageTitle;
    private RecyclerView videoRecycler;
    private VideoAdapter videoAdapter;
    private RecyclerView suggestionRecycler;
    private SuggestionAdapter suggestionAdapter;
    private ConstraintLayout filterLayout;
    private View newToOldView;
    private View mostPopularView;
    private AppCompatRadioButton newToOldRadio;
    private AppCompatRadioButton mostPopularRadio;
    /**
     * Negative measured height of the filter panel, so translating by it moves the panel up by its
     * full height; it stays 0 until the first layout pass sets it.
     */
    private int filterOffset;
    /**
     * Passed by reference to VideoAdapter, so positions here are adapter positions, including the
     * loading placeholder and the view-type-4 items inserted between results.
     */
    private ArrayList<SuggestionItem> videos = new ArrayList<>();
    private ArrayList<SuggestionItem> suggestions = new ArrayList<>();
    private TextView errorText;
    private boolean filterOpen;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Set when reaching the bottom starts a page load and cleared by either callback, so a second
     * scroll-triggered load cannot start while one is running.
     */
    private boolean loadingMore;
    /**
     * A single reused instance, so contains and indexOf find the exact footer to remove later.
     */
    private SuggestionItem loadingItem;
    /**
     * Kept so that a newer keystroke can cancel a lookup that has not finished.
     */
    private AsyncTask suggestTask;
    private String sortField;
    /**
     * Nothing in this class changes it; only sortField switches between the two filter options.
     */
    private String sortOrder;
    /**
     * Running sum of vertical scroll deltas; any value above 0 raises the app bar.
     */
    private int scrollY;
    private int pageNumber;
    /**
     * Starts at 1, so the bottom-of-list check can pass before the first response arrives.
     */
    private int totalPages;
    private int videoType;

    public SearchByValueActivity() {
        this.identifier = -1;
        this.filterOpen = false;
        this.loadingMore = false;
        this.loadingItem = new SuggestionItem(5);
        this.sortField = "created_at";
        this.sortOrder = "desc";
        this.scrollY = 0;
        this.pageNumber = 0;
        this.totalPages = 1;
        new SuggestionItem(16);
        this.videoType = 0;
    }

    /**
     * An open filter panel is closed first, and only a second back press leaves the activity.
     */
    public void onBackPressed() {
        if (filterOpen)
            hideFilter();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_value);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Without extras, identifier stays -1, searchValue and searchedImageTitle stay null
            // and videoType stays 0.
            identifier = bundle.getInt("extra_identifyer", -1);
            searchValue = bundle.getString("extra_search_value");
            searchedImageTitle = bundle.getString("extra_searched_image_title", null);
            videoType = bundle.getInt("extra_video_indentifyer");
        }

        database = new VideoDatabase(this);

        // When stored videos exist, each of the two video types is synced from its stored version;
        // otherwise the database is prepared instead.
        if (database.hasVideos()) {
            new VideoLoader().sync(database, VideoTypes.gridType, database.getVersion(VideoTypes.gridType));
            new VideoLoader().sync(database, VideoTypes.listType, database.getVersion(VideoTypes.listType));
        } else
            database.prepare();

        // Must run before anything below, since the title, listeners and adapter all use views it
        // assigns.
        initViews();
        if (searchedImageTitle != null && searchedImageTitle.length() > 0)
            titleText.setText(searchedImageTitle);

        ViewTreeObserver viewTreeObserver = filterLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive())
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Removed at once so the panel height is measured on the first layout only.
                    filterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    filterOffset = filterLayout.getMeasuredHeight() * -1;
                }
            });


        newToOldView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the option that is already checked does nothing. Otherwise pageNumber is
                // reset to 0 before loadVideos, so the first request asks for page 1 under the new
                // sortField.
                if (!newToOldRadio.isChecked()) {
                    sortField = "created_at";
                    videos.clear();
                    pageNumber = 0;
                    videoAdapter.notifyDataSetChanged();
                    loadVideos(true);
                    newToOldRadio.setChecked(true);
                    mostPopularRadio.setChecked(false);
                    hideFilter();
                }
            }
        });
        mostPopularView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!mostPopularRadio.isChecked()) {
                    sortField = "downloads";
                    videos.clear();
                    pageNumber = 0;
                    videoAdapter.notifyDataSetChanged();
                    loadVideos(true);
                    newToOldRadio.setChecked(false);
                    mostPopularRadio.setChecked(true);
                    hideFilter();
                }
            }
        });
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only at the bottom, with no load running and pages left. Example: total 50
                // gives totalPages 3, so after page 3 pageNumber equals totalPages and no further
                // request is made.
                if (!recyclerView.canScrollVertically(1) && !loadingMore && totalPages > pageNumber) {
                    loadingMore = true;
                    // The placeholder is added once, even if a previous one was never removed.
                    if (!videos.contains(loadingItem)) {
                        videos.add(loadingItem);
                        int addIndex = videos.indexOf(loadingItem);
                        videoAdapter.notifyItemInserted(addIndex);
                        videoAdapter.notifyItemRangeChanged(addIndex, videos.size());
                    }
                    // Jumps to the last position so the placeholder footer is on screen while the
                    // page loads.
                    recyclerView.scrollToPosition(videoAdapter.getItemCount() - 1);
                    loadVideos(false);
                }
            }
        });
        searchDisableView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (searchView != null && searchView.isSearchOpen())
                    searchView.closeSearch();
                else if (filterOpen)
                    hideFilter();
                searchDisableView.setVisibility(View.GONE);
            }
        });
        // Both branches load the first page; only the second attaches the query and search-view
        // listeners, matching the search item that onCreateOptionsMenu shows.
        if (identifier == 12 || identifier == 13)
            loadVideos(true);
        else {
            loadVideos(true);
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String query) {
                    try {
                        // Failures while fetching suggestions are printed and swallowed so typing
                        // continues; returning false leaves default handling to the search view.
                        loadSuggestions(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                public boolean onQueryTextSubmit(String query) {
                    // A submitted query replaces the current results: list cleared, title set to
                    // the query, paging restarted from page 1.
                    videos.clear();
                    videoAdapter.notifyDataSetChanged();
                    searchValue = query;
                    searchedImageTitle = null;
                    identifier = 10;
                    titleText.setText(searchValue);
                    pageNumber = 0;
                    loadVideos(true);
                    return false;
                }
            });
            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                public void onSearchViewShown() {
                    toolbar.setVisibility(View.INVISIBLE);
                    // White backdrop under the suggestions, unlike the translucent one showFilter
                    // uses.
                    searchDisableView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    searchDisableView.setVisibility(View.VISIBLE);
                    suggestionRecycler.setVisibility(View.VISIBLE);
                }

                public void onSearchViewClosed() {
                    toolbar.setVisibility(View.VISIBLE);
                    searchDisableView.setVisibility(View.GONE);
                    suggestionRecycler.setVisibility(View.GONE);
                }
            });
        }
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds for both layouts set in initViews, since GridLayoutManager
                // extends LinearLayoutManager.
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // The scroll-to-top button appears once the last fully visible position reaches 20.
                // A position of -1 leaves its visibility unchanged.
                if (lastVisiblePosition != -1 && lastVisiblePosition >= 20)
                    scrollToTopImage.setVisibility(View.VISIBLE);
                else if (lastVisiblePosition != -1)
                    scrollToTopImage.setVisibility(View.GONE);
                scrollY += dy;
                updateToolbarElevation();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // One scroller is created and reused for every tap of the scroll-to-top button.
        final RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(this) {
        };
        scrollToTopImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                scroller.setTargetPosition(0);
                videoRecycler.getLayoutManager().startSmoothScroll(scroller);
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchItem);

        MenuItem filterItem = menu.findItem(R.id.menu_filter);

        // Identifiers 12 and 13 get the filter item and no search; every other identifier gets
        // search and no filter.
        if (identifier == 12 || identifier == 13) {
            searchItem.setVisible(false);
            filterItem.setVisible(true);
        } else {
            searchItem.setVisible(true);
            filterItem.setVisible(false);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The filter item toggles the panel and then still falls through to the superclass.
        if (item.getItemId() == R.id.menu_filter)
            if (filterOpen)
                hideFilter();
            else
                showFilter();
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
        if (videoRecycler != null)
            updateToolbarElevation();
    }

    private void hideFilter() {
        filterOpen = false;
        // The panel stays VISIBLE and is only moved up by its own height; while filterOffset is
        // still 0 it does not move.
        ObjectAnimator anim = ObjectAnimator.ofFloat(filterLayout, "translationY", 0, filterOffset);
        anim.setDuration(200);
        anim.start();
        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(100);
        searchDisableView.setAnimation(animation);
        // GONE is posted after the same 100 ms as the fade so the overlay finishes fading before
        // it disappears.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchDisableView.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void initViews() {
        appBar = findViewById(R.id.appBar);
        // The app bar starts flat; updateToolbarElevation raises it once the list scrolls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBar.setElevation(0f);
        filterLayout = findViewById(R.id.clFillter);
        titleText = findViewById(R.id.txtTitle);
        searchView = findViewById(R.id.search_view);
        scrollToTopImage = findViewById(R.id.imgTotheTop);
        videoRecycler = findViewById(R.id.recyclerSearchedVideo);
        // Only gridType gets a two-column grid; every other type gets a single-column list.
        if (videoType == VideoTypes.gridType) {
            videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
            // View types 16, 5 and 1 span the full row; everything else takes one column
            ((GridLayoutManager) videoRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    int viewType = videoAdapter.getItemViewType(position);
                    if (viewType == 4)
                        return 1;
                    if (viewType == 16 || viewType == 5)
                        return 2;
                    if (viewType == 0 || viewType != 1)
                        return 1;
                    return 2;
                }
            });
        } else
            videoRecycler.setLayoutManager(new LinearLayoutManager(this));
        videoRecycler.setItemAnimator(new DefaultItemAnimator());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The adapter gets the screen width in pixels along with the same videos list this
        // activity fills.
        videoAdapter = new VideoAdapter(videoType, displayMetrics.widthPixels, this,
                videos, identifier, new VideoAdapter.OnVideoClickListener() {
            public void onLoadMore() {
            }

            public void onVideoClick(int position, boolean download) {
                Intent intent = new Intent(SearchByValueActivity.this, Video_Player.class);
                // The clicked position indexes videos directly, so the adapter and this list must
                // stay in step.
                intent.putExtra("Video", videos.get(position).getVideo());
                intent.putExtra("Title", videos.get(position).getTitle());
                intent.putExtra("Image", videos.get(position).getImage());
                startActivity(intent);
            }
        });

        videoRecycler.setAdapter(videoAdapter);
        mostPopularView = findViewById(R.id.viewMostPopular);
        newToOldView = findViewById(R.id.viewNewToOld);
        newToOldRadio = findViewById(R.id.rbNewToOld);
        mostPopularRadio = findViewById(R.id.rbMostPopular);
        toolbar = findViewById(R.id.toolbar);
        // Kept above the other views in the layout.
        toolbar.bringToFront();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingIndicator = findViewById(R.id.avLoadData);
        loadingIndicator.setVisibility(View.GONE);
        errorText = findViewById(R.id.txtError);
        searchDisableView = findViewById(R.id.viewSearchDisable);
        // Hidden until search or the filter panel opens.
        searchDisableView.setVisibility(View.GONE);
        suggestionRecycler = findViewById(R.id.recyclerSuggestion);
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(this));
        suggestionRecycler.setItemAnimator(new DefaultItemAnimator());
        suggestionAdapter = new SuggestionAdapter(this, suggestions, new SuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(SuggestionItem item) {
                videos.clear();
                videoAdapter.notifyDataSetChanged();
                searchView.closeSearch();
                searchValue = item.getTitle();
                searchedImageTitle = null;
                titleText.setText(searchValue);
                // Paging restarts from page 1 for the chosen suggestion title.
                identifier = 17;
                pageNumber = 0;
                loadVideos(true);
            }
        });
        suggestionRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change in the suggestion list hides the keyboard.
                RecyclerUtils.hideKeyboard(suggestionRecycler, SearchByValueActivity.this);
            }
        });
        suggestionRecycler.setAdapter(suggestionAdapter);
    }

    private void removeLoadingItem() {
        if (videos.contains(loadingItem)) {
            // The index is taken before removal so notifyItemRemoved reports the placeholder's old
            // position.
            int index = videos.indexOf(loadingItem);
            videos.remove(loadingItem);
            videoAdapter.notifyItemRemoved(index);
            videoAdapter.notifyItemRangeChanged(index, videos.size());
        }
    }

    /**
     * Any positive scroll raises the bar to 16; only a return to exactly 0 flattens it again.
     * Below Lollipop nothing changes.
     */
    private void updateToolbarElevation() {
        if (scrollY > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBar.setElevation(16.0f);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBar.setElevation(0f);
            }
        }
    }

    private void showFilter() {
        filterOpen = true;
        filterLayout.setVisibility(View.VISIBLE);
        // Slides the panel from its hidden offset back to its laid-out position over 200 ms, while
        // the overlay fades in over 100 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(filterLayout, "translationY", filterOffset, 0);
        anim.setDuration(200);
        anim.start();
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(100);
        searchDisableView.setBackgroundColor(Color.parseColor("#88000000"));
        searchDisableView.setVisibility(View.VISIBLE);
        searchDisableView.setAnimation(animation);
    }

    private void loadSuggestions(final String query) {
        // An empty query clears the list and does not update the adapter's query.
        if (TextUtils.isEmpty(query)) {
            suggestions.clear();
            suggestionAdapter.notifyDataSetChanged();
        } else {
            suggestionAdapter.setQuery(query);

            // A pending or running lookup is cancelled so it does not deliver results after the
            // newer one; cancel(true) also interrupts its worker thread.
            if (suggestTask != null && (suggestTask.getStatus() == AsyncTask.Status.RUNNING || suggestTask.getStatus() == AsyncTask.Status.PENDING)) {
                suggestTask.cancel(true);
            }
            suggestTask = new AsyncTask<Void, Void, ArrayList<SuggestionItem>>() {
                @Override
                protected ArrayList<SuggestionItem> doInBackground(Void... voids) {
                    ArrayList<SuggestionItem> results = null;
                    try {
                        // An exception leaves results null, and onPostExecute then keeps the
                        // previous suggestions.
                        results = database.searchVideos(query, videoType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return results;
                }

                @Override
                protected void onPostExecute(ArrayList<SuggestionItem> results) {
                    super.onPostExecute(results);
                    if (results != null) {
                        suggestions.clear();
                        suggestions.addAll(results);
                        suggestionAdapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    private void loadVideos(boolean showLoader) {
        // Scroll-triggered loads pass false and rely on the footer placeholder instead of the
        // central indicator.
        if (showLoader)
            loadingIndicator.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        // The page is counted before the request. Example: after a reset to 0 the request asks for
        // page 1 with 24 items per page.
        pageNumber++;
        VideoLoader.getInstance().load(videoType, identifier, sortField, sortOrder,
                searchValue, pageNumber, 24, new VideoLoader.LoadCallback<SuggestionItem>() {

                    @Override
                    public void onError(String message) {
                        removeLoadingItem();
                        loadingIndicator.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(message);
                        loadingMore = false;
                        // Undoes the increment so the next attempt requests the same page again.
                        pageNumber--;
                    }

                    @Override
                    public void onSuccess(ArrayList<SuggestionItem> videos, int total) {
                        removeLoadingItem();
                        // Rounds up. Example: total 50 gives 50 / 24 = 2.08, so totalPages is 3.
                        totalPages = (int) Math.ceil(Float.parseFloat(String.valueOf(total)) /
                                Float.parseFloat(String.valueOf(24)));

                        loadingIndicator.setVisibility(View.GONE);
                        // Insert a view-type-4 item after every five entries
                        for (int i = 0; i < videos.size(); i++)
                            if (i % 5 == 0 && i != 0) {
                                SuggestionItem suggestionItem = new SuggestionItem();
                                suggestionItem.setViewType(4);
                                videos.add(i, suggestionItem);
                            }
                        // The parameter named videos shadows the field, so the field is reached
                        // through the activity reference.
                        SearchByValueActivity.this.videos.addAll(videos);
                        // The cache is handed the whole accumulated list, not only the page just
                        // received.
                        VideoCache.getInstance().setVideos(SearchByValueActivity.this.videos);
                        videoAdapter.notifyDataSetChanged();
                        loadingMore = false;
                    }
                });
    }
}
