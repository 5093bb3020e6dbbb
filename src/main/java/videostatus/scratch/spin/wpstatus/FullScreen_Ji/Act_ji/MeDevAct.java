/*
 * Queues one Retrofit request for the app list in onCreate and builds the list's adapter only
 * inside the reply callback, so the screen shows an empty list until a usable answer arrives. The
 * parsed reply is kept in appData, which both the adapter and the click handler read. A failed
 * call shows a toast asking to check the connection, while an empty body or missing app list
 * leaves the list empty without any message.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.applist.ApiClient;
import app.applist.AppListAdapter;
import app.applist.AppListResponse;
import app.applist.AppListService;
import app.network.ItemClickListener;

import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.R;

/**
 * The developer's own apps: the list that app.applist fetches, shown with AppListAdapter; a tap
 * opens the app's store link.
 */
public class MeDevAct extends AppCompatActivity {
    /**
     * Assigned only in onResponse; the click handler looks up the tapped entry here by position,
     * so it must stay the same response the adapter was built from.
     */
    AppListResponse appData;
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        AppUtils.setupToolbar(this, "More Apps");
        recycler = findViewById(R.id.app_list);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The call runs asynchronously, so onCreate returns at once and the list is filled later
        // from onResponse.
        ApiClient.createRetrofit().create(AppListService.class).fetchApps().enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                appData = response.body();
                // Retrofit gives a null body for replies outside the 2xx range as well, so this
                // one check also stops error replies from reaching the adapter.
                if (appData == null || appData.getApps() == null) {
                    return;
                }
                recycler.setAdapter(new AppListAdapter(MeDevAct.this, appData, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A store link that no installed app can open throws
                        // ActivityNotFoundException, which becomes a short toast instead of a
                        // crash.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appData.getApps().get(position).getPlaystoreLink())));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MeDevAct.this, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                Toast.makeText(MeDevAct.this, R.string.check_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
