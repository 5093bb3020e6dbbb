/*
 * Shows one sorted video list of the landscape hub and pages it in from VideoLoader 24 at a time.
 * loadVideos handles every fetch: it bumps pageNumber and picks the sort field and order from
 * listType. On success it appends the page with placeholder rows inserted; on failure it rolls
 * pageNumber back. Creating the view, pull to refresh, the retry card and reaching the bottom of
 * the list all call it. loadingMore and totalPages keep the scroll trigger from firing while a
 * page is pending or after the last page.
 */
package app.categories;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import core.app.video.status.landscape.adapter.VideoAdapter;
import core.app.video.status.landscape.data.SuggestionItem;
import core.app.video.status.landscape.data.VideoLoader;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l.Video_Player;
import videostatus.scratch.spin.wpstatus.Model_cls.AppController;
import videostatus.scratch.spin.wpstatus.R;

/**
 * One video list of the landscape hub: 6 the newest videos, 7 the most downloaded, 9 all videos
 * by title. Pages of 24 load as the list reaches its end, with an ad row after every five videos;
 * a video opens the player.
 */
public class VideoListFragment extends Fragment {

    private View rootView;

    /**
     * Shared with the adapter, which reads it by position; it holds the fetched videos plus the
     * inserted placeholder rows.
     */
    private ArrayList<SuggestionItem> videos = new ArrayList<>();

    private AVLoadingIndicatorView loadingIndicator;
    private TextView errorText;
    private CardView retryCard;
    private ImageView errorImage;

    /**
     * Chooses the sort: 7 sorts by downloads, 9 by title ascending, any other value by creation
     * time descending; it is also passed to the adapter and the loader.
     */
    private int listType = 6;
    private int videoType = 0;
    private RecyclerView videoRecycler;
    private VideoAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Number of the last page asked for; loadVideos increments it before the request and onError
     * decrements it, so once nothing is pending it equals the last page that arrived.
     */
    private int pageNumber = 0;
    /**
     * Starts at 1 so the scroll check allows a load before any response; each successful page
     * resets it from the server total.
     */
    private int totalPages = 1;
    /**
     * True from a request until its callback, so scrolling at the bottom does not start a second
     * request for the same page.
     */
    private boolean loadingMore = false;

    public static VideoListFragment newInstance(int listType, int videoType) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.listType = listType;
        fragment.videoType = videoType;
        return fragment;
    }

    /**
     * Loads the list again from its first page; does nothing before the view exists.
     */
    public void refresh() {
        // adapter is built in initViews, so a null adapter means onCreateView has not run and the
        // loading views do not exist yet.
        if (adapter == null)
            return;
        // Unlike pull to refresh, this empties the list at once, so the loading indicator shows
        // over an empty list.
        videos.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 0;
        loadVideos(true);
    }

    private void loadVideos(boolean showLoading) {
        if (showLoading) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        errorText.setVisibility(View.GONE);
        retryCard.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        loadingMore = true;
        // Incremented before the call: a fresh or refreshed list goes from 0 to 1, and a scroll
        // load goes from n to n+1.
        pageNumber++;

        // For example, listType 9 gives "title" with "asc", 7 gives "downloads" with "desc", and 6
        // gives "created_at" with "desc".
        String sortField = listType == 7 ? "downloads" : listType == 9 ? "title" : "created_at";
        String sortOrder = listType == 9 ? "asc" : "desc";
        VideoLoader.getInstance().load(videoType, listType, sortField, sortOrder, null, pageNumber, 24,
                new VideoLoader.LoadCallback<SuggestionItem>() {
                    @Override
                    public void onError(String message) {
                        // Rolls back the increment so the next retry or scroll asks for the same
                        // page again.
                        pageNumber--;
                        loadingMore = false;
                        loadingIndicator.setVisibility(View.GONE);
                        // The error views only appear over an empty list; with rows already on
                        // screen a failed page just stops the spinner, though the error text is
                        // still updated.
                        if (videos.size() <= 0) {
                            errorText.setVisibility(View.VISIBLE);
                            retryCard.setVisibility(View.VISIBLE);
                            errorImage.setVisibility(View.VISIBLE);
                        }
                        if (AppController.isNetworkAvailable()) {
                            errorText.setText(message);
                        } else {
                            errorText.setText("No internet");
                        }
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ArrayList<SuggestionItem> items, int total) {
                        // Rounded up so a partial last page counts: 50 videos give ceil(50 / 24) =
                        // 3 pages, and 48 give 2.
                        totalPages = (int) Math.ceil(total / 24f);
                        loadingIndicator.setVisibility(View.GONE);
                        // A first page replaces the list, so a refresh keeps the old rows until
                        // the new ones arrive.
                        if (pageNumber == 1) {
                            videos.clear();
                        }
                        // The loop bound is read again after each insert, so the placeholders
                        // count toward later positions: 24 videos get placeholders at 5, 10, 15,
                        // 20 and 25, giving 5 videos, then groups of 4, then 3, for 29 rows.
                        for (int i = 0; i < items.size(); i++)
                            if (i % 5 == 0 && i != 0) {
                                items.add(i, new SuggestionItem(4));
                            }
                        // Placeholder positions are counted from the start of this page, not from
                        // the start of the whole list.
                        videos.addAll(items);
                        adapter.notifyDataSetChanged();
                        loadingMore = false;
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    private void initViews() {
        videoRecycler = rootView.findViewById(R.id.recyclerCategories);
        videoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        videoRecycler.setItemAnimator(new DefaultItemAnimator());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The adapter gets both types and the screen width in pixels; the click callback indexes
        // the same videos list, so a position maps straight onto it.
        adapter = new VideoAdapter(videoType, displayMetrics.widthPixels, getActivity(), videos, listType,
                new VideoAdapter.OnVideoClickListener() {
                    @Override
                    public void onVideoClick(int position, boolean download) {
                        Intent intent = new Intent(getActivity(), Video_Player.class);
                        // Only the video, title and image of the tapped entry go to the player;
                        // the download flag is not used.
                        intent.putExtra("Video", videos.get(position).getVideo());
                        intent.putExtra("Title", videos.get(position).getTitle());
                        intent.putExtra("Image", videos.get(position).getImage());
                        startActivity(intent);
                    }
                });
        videoRecycler.setAdapter(adapter);

        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        loadingIndicator = rootView.findViewById(R.id.avLoadData);
        // Every status view starts hidden, and loadVideos decides which to show.
        loadingIndicator.setVisibility(View.GONE);
        errorText = rootView.findViewById(R.id.txtError);
        errorText.setVisibility(View.GONE);
        retryCard = rootView.findViewById(R.id.btnRetry);
        retryCard.setVisibility(View.GONE);
        errorImage = rootView.findViewById(R.id.imgError);
        errorImage.setVisibility(View.GONE);
    }

    /**
     * Uses the categories page's layout: a refreshable list with its loading and error views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        initViews();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so loadVideos requests page 1; the old rows stay until onSuccess clears
                // them.
                pageNumber = 0;
                loadVideos(false);
            }
        });
        retryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onError already rolled pageNumber back, so this asks again for the page that
                // failed.
                loadVideos(true);
            }
        });
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list; for example, after
                // page 2 of 3 this loads page 3, and after page 3 nothing more is requested.
                if (!recyclerView.canScrollVertically(1) && !loadingMore && totalPages > pageNumber) {
                    loadVideos(false);
                }
            }
        });

        // The first page is requested as soon as the view is built, with the loading indicator
        // shown.
        loadVideos(true);
        return rootView;
    }
}
