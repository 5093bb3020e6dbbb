package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.VideoListAdapter;
import server.ApiServer;
import videostatus.scratch.spin.wpstatus.Activityy.OneActivity;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.model.Video;
import videostatus.scratch.spin.wpstatus.Harness;

/**
 * What the video hub's tests share: the hub as OneActivity's tile opens it, its tabs, its lists'
 * rows, the pull to refresh and the sort menu.
 */
public final class Hub {

    private Hub() {
    }

    /**
     * OneActivity's popular tile, then FirstAct built with the Intent it started; the lists set
     * themselves up 400 ms after their views.
     */
    public static ActivityController<FirstAct> open() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        Harness.click(one, "iv_popular");
        Harness.advance(100);
        ActivityController<FirstAct> hub = Robolectric.buildActivity(FirstAct.class, Harness.nextStarted(one)).setup();
        Harness.advance(500);
        return hub;
    }

    public static void tab(Activity hub, int index) {
        ((TabLayout) Harness.view(hub, "ntb_horizontal")).getTabAt(index).select();
        Harness.advance(500);
    }

    /**
     * The list with the given id once it holds at least the given number of rows.
     */
    public static RecyclerView list(Activity activity, String id, int rows) {
        RecyclerView list = (RecyclerView) Harness.view(activity, id);
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        Harness.advance(20);
        return list;
    }

    /**
     * The titles of a video list's rows, "-" for a row that is no video.
     */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Video video : ((VideoListAdapter) list.getAdapter()).videos) {
            titles.add(video.getViewType() == 2 ? video.getTitle() : "-");
        }
        return titles;
    }

    /**
     * A view of the row at the given position, scrolled into sight.
     */
    public static View row(RecyclerView list, int position, String id) {
        list.scrollToPosition(position);
        Harness.advance(20);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == null ? row : row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    /**
     * The started Intent, built as the next screen.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Harness.nextStarted(from);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        T next = Robolectric.buildActivity(type, intent).setup().get();
        Harness.advance(20);
        return next;
    }

    /**
     * What a pull on the list does: the refresh layout's listener runs.
     */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Harness.drain();
    }

    /**
     * Opens the sort menu under the label and picks the item with the given title.
     */
    public static void sort(Activity activity, String title) {
        Harness.click(activity, "mLinShorting");
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                Harness.drain();
                return;
            }
        }
        throw new AssertionError("no sort item " + title);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, String id) {
        return ((TextView) Harness.view(activity, id)).getText().toString();
    }

    /**
     * The stored item with the given id in a list of the server's data, to read or change.
     */
    public static JsonObject item(ApiServer server, String list, int id) {
        for (JsonElement item : server.data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " " + id);
    }

    public static JsonObject video(ApiServer server, int id) {
        return item(server, "hubVideos", id);
    }
}
