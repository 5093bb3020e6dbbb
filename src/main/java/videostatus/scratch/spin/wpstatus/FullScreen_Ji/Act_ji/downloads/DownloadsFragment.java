/*
 * Shows the saved downloads in a grid, keeping only entries whose local file still exists.
 * onCreateView reads the orientation argument and, after a 400 ms delay, builds the views, wires
 * swipe-to-refresh and loads the list. setupViews must run before any load, because loadDownloads
 * and the callbacks use the adapter and views it creates. The adapter, the tap and delete
 * callbacks and each reload all share the one videos list. A tap opens a player with request code
 * 555, and its result reloads the list and bumps one view count.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import app.network.ApiClient;
import app.network.ItemClickListener;
import app.network.PositionCallback;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;
import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.AppUtils;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.DownloadListStore;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;

public class DownloadsFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The adapter holds this single list instance, so loads clear and refill it in place rather
     * than replacing it.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoListAdapter adapter;
    private GridLayoutManager layoutManager;
    private PeekAndPop popupView;

    /**
     * Read from the fragment arguments in onCreateView, it chooses which player intent a tap
     * builds. The store chooses its key from SettingsStore instead.
     */
    String orientation;

    public DownloadsFragment() {
    }

    public void setupViews() {

        RelativeLayout downloadsLayout = rootView.findViewById(R.id.activityDownloads);
        recyclerView  = rootView.findViewById(R.id.mRecycleViewDownload);
        refreshLayout = rootView.findViewById(R.id._mSwipeAndRefresh);
        emptyView     = rootView.findViewById(R.id.mEmptyDownload);

        layoutManager = AppUtils.createGridLayoutManager(activity);

        recyclerView = rootView.findViewById(R.id.mRecycleViewDownload);
        refreshLayout = rootView.findViewById(R.id._mSwipeAndRefresh);

        // The preview uses app_pop_view and names the recycler as the parent whose touch events
        // are held back while a preview is open.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(activity);

        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupView = builder.build();

        adapter = new VideoListAdapter(videos, activity, popupView, false, true, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only "landscape" or "portrait", in any case, opens a player; any other value
                // does nothing. Both paths pass the whole current list plus the tapped index and
                // mark the intent with FromDownload. Request code 555 is matched in
                // onActivityResult.
                if(orientation.equalsIgnoreCase("landscape")){
                    Intent intent = ApiClient.createLandscapeIntent(getActivity(),videos,position);
                    intent.putExtra("FromDownload", "Yes");
                    startActivityForResult(intent, 555);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }else if(orientation.equalsIgnoreCase("portrait")){
                    Intent intent = ApiClient.createPortraitIntent(getContext(),videos,position);
                    intent.putExtra("FromDownload", "Yes");
                    startActivityForResult(intent, 555);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }

            }
        }, new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                // Drops the item at the given index from the shared list and animates just that
                // row; once the last item goes, the empty view replaces the grid. Only the
                // in-memory list changes here.
                videos.remove(position);
                adapter.notifyItemRemoved(position);
                if(videos.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });


        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }


    /**
     * A swipe simply reruns loadDownloads, which shows and hides the spinner itself.
     */
    public void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDownloads();
            }
        });
    }

    private void refreshDownloads() {
        loadDownloads();
    }

    // Keeps only downloads whose file still exists and stores the pruned list again
    public void loadDownloads(){

        // The reload runs synchronously on the calling thread, so the spinner is cleared again
        // before this method returns.
        refreshLayout.setRefreshing(true);
        DownloadListStore store = new DownloadListStore(activity);
        List<Video> storedDownloads = store.loadDownloads();

        // The store yields null when nothing has been saved yet for the current orientation, since
        // Gson maps a null string to null.
        if(storedDownloads == null)
            storedDownloads = new ArrayList<>();

        // Clearing in place keeps the adapter's reference valid. Kept entries stay in stored
        // order: three stored videos whose second file was deleted leave two, and those two are
        // written back below.
        videos.clear();

        for (int i = 0; i < storedDownloads.size(); i++){

            File file = new File(storedDownloads.get(i).getLocal());

            if (file.exists()) {
                Video video = storedDownloads.get(i);
                videos.add(video);
            }
        }

        // saveDownloads takes an ArrayList, so the kept entries are copied into one before saving.
        ArrayList<Video> prunedDownloads = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++) {
            prunedDownloads.add(videos.get(i));
        }

        store.saveDownloads(prunedDownloads);

        // The adapter is notified only when something remains; an empty result hides the grid and
        // shows the empty view instead.
        if(videos.size() != 0){

            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }else{
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshing(false);

    }


    /**
     * The orientation travels in the arguments bundle, which Android restores when it recreates
     * the fragment, so onCreateView can read it back.
     */
    public static DownloadsFragment newInstance(String orientation) {
        DownloadsFragment fragment = new DownloadsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_downloads_save, container, false);
        new PrefStore(activity);
        Bundle bundle = getArguments();
        orientation = bundle.getString("orientation");


        // Views are set up 400 ms after onCreateView returns. Until then recyclerView, adapter and
        // refreshLayout are null, so nothing that touches them may run earlier.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                setupViews();
                setupRefreshListener();
                refreshDownloads();
            }
        }, 400);
        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the request code used by both player launches in setupViews.
        if (requestCode == 555) {
            // A missing "position" defaults to 0. It indexes the list
            // the player was given, so the video is found again by its id in the reloaded list,
            // which lacks the downloads whose files are gone.
            if (resultCode == Activity.RESULT_OK) {
                if(data != null){
                    int position = data.getIntExtra("position", 0);
                    // The index is read before loadDownloads rebuilds the list; an index past the
                    // current list gives -1 as the id to look for.
                    int playedId = position < videos.size() ? videos.get(position).getId() : -1;
                    loadDownloads();
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getId() == playedId) {
                            // Each matching row gets one more view counted locally and is redrawn
                            // on its own; the count is not written to the store here.
                            videos.get(i).setViews(videos.get(i).getViews() + 1);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }

            }
        }
    }


}
