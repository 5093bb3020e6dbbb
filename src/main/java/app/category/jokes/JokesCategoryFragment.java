/*
 * Lists memes in a two-column grid and lets each one be favourited, downloaded or opened.
 * loadJokes asks JokesListLoader for the current page, and onJokesListLoaded appends the result.
 * The inner JokesAdapter reads the jokes list by position and calls loadMore when it binds the
 * last row. loadMore advances the page unless the last page has arrived or a request is still
 * pending. Favourites and downloads are kept in FavoriteDatabase tables keyed by jokes_id, and
 * downloads use the shared VideoDownloadManager client, with the downloading set allowing one
 * request per meme.
 */
package app.category.jokes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.ads.BannerAdManager;
import app.adapter.BaseDpAdapter;
import cz.msebera.android.httpclient.Header;
import videostatus.scratch.spin.wpstatus.R;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.MainAct;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.j_list.JokesListCallback;
import videostatus.scratch.spin.wpstatus.Newvideo.Activity_nv.j_list.JokesListLoader;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.AppUtils;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.FavoriteDatabase;
import videostatus.scratch.spin.wpstatus.Newvideo.Utilityyy.VideoDownloadManager;
import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesItem;
import videostatus.scratch.spin.wpstatus.Newvideo.model.JokesListModel.JokesListResponse;

/**
 * MEMES tab of the status hub: the memes in a grid of 2, 15 a page, the next page asked for when
 * the last one is shown. The heart keeps a meme in Favorite_Jokes; a tap downloads it (recorded in
 * Favorite_Jokes_Download) or, once downloaded, opens it.
 */
public class JokesCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, JokesListCallback {

    /**
     * Returned by getInstance, so one fragment object, with its page state and adapter, is reused
     * wherever the tab is requested.
     */
    static JokesCategoryFragment instance;
    RecyclerView recyclerView;
    LinearLayout loaderLayout, adLayout;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created once and reused for later views; it reads jokes directly instead of holding its own
     * copy.
     */
    JokesAdapter adapter;
    /**
     * Read by JokesAdapter by position; pages are appended, and only a new view or a refresh
     * empties it.
     */
    ArrayList<JokesItem> jokes = new ArrayList<>();
    /**
     * Opened again in each onCreateView and used for every favourite and download check.
     */
    private FavoriteDatabase favoriteDb;
    /**
     * Ids of the memes being downloaded, so a second tap does not start another download.
     */
    private final HashSet<String> downloading = new HashSet<>();
    /**
     * Page to request next; the first page is 1.
     */
    public int page = 1;
    /**
     * Set from each response; once it is true, loadMore stops asking for pages.
     */
    public boolean lastPage = false;

    public static JokesCategoryFragment getInstance() {
        if (instance == null) {
            instance = new JokesCategoryFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_videos, null);
        recyclerView = view.findViewById(R.id.data);
        adLayout = view.findViewById(R.id.ad_view);
        new BannerAdManager(getActivity(), adLayout);
        loaderLayout = view.findViewById(R.id.loader_layout);
        swipeRefresh = view.findViewById(R.id.refresh_layout);
        favoriteDb = new FavoriteDatabase(getActivity());

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (adapter == null) {
            adapter = new JokesAdapter();
        }
        recyclerView.setAdapter(adapter);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.colorAccent), ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        swipeRefresh.setOnRefreshListener(this);

        // A new view always starts over from page 1 with an empty list, even when the reused
        // adapter already existed.
        page = 1;
        jokes.clear();
        loadJokes();
        return view;
    }

    /**
     * Asks for the current page with no keyword, language or category filter.
     */
    public void loadJokes() {
        loaderLayout.setVisibility(View.VISIBLE);
        // The page size 15 here has to match the 15 that onJokesListLoaded uses to detect the last
        // page; the answer arrives in that method.
        JokesListLoader.getInstance().load(this, page, "", "", 15, "");
    }

    public void loadMore() {
        // The last row is bound again while scrolling, so a page already on its way is not asked
        // for twice.
        if (!lastPage && loaderLayout.getVisibility() != View.VISIBLE) {
            // Incremented only when a request is actually sent, so page always names the page
            // being loaded or the one last loaded.
            page++;
            loadJokes();
        }
    }

    @Override
    public void onRefresh() {
        // The pull spinner stops at once; when offline the current list is kept as it is.
        swipeRefresh.setRefreshing(false);
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        page = 1;
        // Cleared before loading so the page 1 answer is not appended behind the old rows.
        jokes.clear();
        adapter.notifyDataSetChanged();
        loadJokes();
    }

    @Override
    public void onJokesListLoaded(JokesListResponse response) {
        // Hiding the loader also lets loadMore request the next page again.
        loaderLayout.setVisibility(View.GONE);
        // a page with fewer than 15 memes is the last one
        lastPage = response.getData() == null || response.getData().size() < 15;
        // Trace: a page 1 with 15 memes leaves lastPage false, so binding row 14 asks for page 2;
        // if that brings 7, rows 15 to 21 are added and no further page is requested.
        if (response.getData() != null) {
            jokes.addAll(response.getData());
        }
        // Notifies the whole list, so every row rebinds and reads its heart state again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips the meme's row in Favorite_Jokes: a present row is deleted and an absent one is added.
     */
    public void toggleFavorite(JokesItem joke) {
        String id = String.valueOf(joke.getId());
        if (favoriteDb.hasRow(id, "Favorite_Jokes", "jokes_id")) {
            favoriteDb.deleteRow(id, "Favorite_Jokes", "jokes_id");
        } else {
            favoriteDb.addFavoriteJokes(joke);
        }
    }

    /**
     * A meme counts as downloaded when its file exists and Favorite_Jokes_Download has its row,
     * as DPs do; it is then opened, otherwise downloaded once storage may be written.
     */
    public void openOrDownload(final JokesItem joke) {
        final Activity activity = getActivity();
        final String id = String.valueOf(joke.getId());
        final File file = AppUtils.getDownloadFile(joke);
        // Both have to hold: a file without its table row, or a row without its file, leads to a
        // new download.
        if (file.exists() && favoriteDb.hasRow(id, "Favorite_Jokes_Download", "jokes_id")) {
            AppUtils.handleBroadcastAction(activity, 0, joke);
            return;
        }
        // Stops when this meme is already downloading or storage permission is not granted; the
        // activity has to be a MainAct for this cast.
        if (downloading.contains(id) || !((MainAct) activity).checkStoragePermission()) {
            return;
        }
        // Marked before the request, so taps during the download are ignored until a callback
        // removes the id.
        downloading.add(id);
        AppUtils.prepareDownload(activity);
        // The response body is written to file, the same path checked above, so a finished
        // download is found on the next tap.
        VideoDownloadManager.httpClient.get(joke.getImage(), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                downloading.remove(id);
                // The row is added only after the file is complete, so both conditions of the
                // check above become true together.
                favoriteDb.addJokesDownload(joke);
                AppUtils.handleDownloadedFile(activity, file);
                Toast.makeText(activity, "Download complete", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                downloading.remove(id);
                // A partial file is removed so it is not taken for a finished one; no table row
                // was added for it.
                if (file.exists()) {
                    file.delete();
                }
                Toast.makeText(activity, "Failed Download", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Meme tiles in the DP row layout, showing the title and download count that the DP grid
     * hides.
     */
    class JokesAdapter extends RecyclerView.Adapter<JokeViewHolder> {

        @Override
        public JokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the DP row layout, in which JokeViewHolder makes the heart visible.
            return new JokeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_dp, parent, false));
        }

        @Override
        public void onBindViewHolder(final JokeViewHolder holder, final int position) {
            final JokesItem joke = jokes.get(position);
            BaseDpAdapter.loadThumb(joke.getImage(), holder.thumb, holder.loader);
            holder.title.setText(joke.getName());
            holder.downloadCount.setText(joke.getDownloadCounter() + " " + getString(R.string.views));
            // Read again on every bind, because holders are recycled across memes.
            holder.favIcon.setImageResource(favoriteDb.hasRow(String.valueOf(joke.getId()), "Favorite_Jokes", "jokes_id")
                    ? R.drawable.ic_heart_red : R.drawable.like_gray);

            holder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(joke);
                    // Rebinds only this row, so its heart shows the table state after the toggle.
                    notifyItemChanged(position);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrDownload(joke);
                }
            });
            // Binding the last row asks for the next page; loadMore's own checks keep repeated
            // binds from sending duplicate requests.
            if (position == jokes.size() - 1) {
                loadMore();
            }
        }

        @Override
        public int getItemCount() {
            return jokes.size();
        }
    }

    static class JokeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb, favIcon;
        TextView title, downloadCount;
        LinearLayout favButton, loader;

        JokeViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.imgThumbDp);
            title = view.findViewById(R.id.txtDpTitle);
            downloadCount = view.findViewById(R.id.txtDownloadCount);
            favButton = view.findViewById(R.id.btnFav);
            favIcon = view.findViewById(R.id.imgFav);
            loader = view.findViewById(R.id.loader_layout);
            // the row layout hides the heart, which only the DP grid goes without
            favButton.setVisibility(View.VISIBLE);
        }
    }
}
