/*
 * Shows the stored favourite videos in a grid, in reverse of the store's order, and opens a tapped
 * one in a landscape or portrait player. onCreateView inflates the layout and reads the
 * orientation argument, then 400 ms later builds the views, attaches swipe-to-refresh and loads
 * the list. loadFavorites copies the store's list into the shared videos list that the adapter was
 * built with. A player started with request code 444 that returns RESULT_OK with data triggers a
 * reload. The adapter's position callback removes items in place and switches to the empty layout
 * once none are left.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.PositionCallback;

import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.FavoriteVideoStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

public class FavoritesFragment extends BaseFragment {


    String orientation;
    private GridLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private PeekAndPop popupHelper;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The same list object is passed to the adapter and is only cleared and refilled, never
     * reassigned.
     */
    private List<Video> videos = new ArrayList();
    private View rootView;

    private void loadFavorites() {
        swipeRefresh.setRefreshing(true);
        // A null result from the store is turned into an empty list, so it falls through to the
        // empty-state branch.
        List favorites = new FavoriteVideoStore(activity).getFavorites();
        if (favorites == null) {
            favorites = new ArrayList();
        }
        if (favorites.size() != 0) {
            videos.clear();
            for (int i = 0; i < favorites.size(); i++) {
                videos.add((Video) favorites.get(i));
            }
            // The order is reversed after copying: a store holding A, B, C is shown as C, B, A.
            Collections.reverse(videos);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The store read is synchronous, so the spinner can be switched off right after the list
        // is rebuilt.
        swipeRefresh.setRefreshing(false);
    }

    private void reloadFavorites() {
        loadFavorites();
    }

    /**
     * Needs rootView to be inflated already. The peek-and-pop helper gets the recycler as the
     * parent whose touch events it blocks while a preview is open.
     */
    public void initViews() {
        PrefStore appPrefs = new PrefStore(activity);
        recyclerView = rootView.findViewById(R.id.mRecycleView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshFavorite);
        emptyLayout = rootView.findViewById(R.id.mRelEmptyFavorite);
        layoutManager = AppUtils.createGridLayoutManager(activity);
        recyclerView = rootView.findViewById(R.id.mRecycleView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshFavorite);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupHelper = builder.build();
        adapter = new VideoListAdapter(videos, activity, popupHelper, true, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // If orientation is neither "landscape" nor "portrait", a tap does nothing.
                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent playerIntent = ApiClient.createLandscapeIntent(getActivity(), videos, position);
                    playerIntent.putExtra("FromFav", "Yes");
                    playerIntent.putExtra("Video", videos.get(position));
                    // Request code 444 is the one onActivityResult checks before reloading.
                    startActivityForResult(playerIntent, 444);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    Intent playerIntent = ApiClient.createPortraitIntent(getContext(), videos, position);
                    playerIntent.putExtra("FromFav", "Yes");
                    playerIntent.putExtra("Video", videos.get(position));
                    startActivityForResult(playerIntent, 444);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        }, new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Removes the item at the reported position and animates only that row; the empty
                // layout is shown once the list reaches size 0.
                videos.remove(position);
                adapter.notifyItemRemoved(position);
                if (videos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFavorites();
            }
        });
    }

    /**
     * The orientation travels in the arguments Bundle, which onCreateView reads, so the fragment
     * needs to be created through this method.
     */
    public static FavoritesFragment newInstance(String orientation) {
        FavoritesFragment myFragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        myFragment.setArguments(args);
        return myFragment;
    }

    public FavoritesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_like, container, false);
        orientation = getArguments().getString("orientation");
        // initViews, setListeners and the first load run 400 ms later; until then the view fields
        // and the adapter are still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                setListeners();
                reloadFavorites();
            }
        }, 400L);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only for request 444, RESULT_OK and non-null data; any other result
        // leaves it as it is.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK && data != null) {
            loadFavorites();
        }
    }
}
