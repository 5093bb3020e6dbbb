package videostatus.scratch.spin.wpstatus.LandScape_Video.Activity_l;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ui.LandscapePagerAdapter;

import videostatus.scratch.spin.wpstatus.LandScape_Video.Util_l.VideoTypes;
import videostatus.scratch.spin.wpstatus.R;

/**
 * The landscape hub, opened from the home screen's trending tile. Its pager holds the
 * recommended-videos page (newest, categories, most downloaded, all); the toolbar's search
 * item opens the search screen for the same videos.
 */
public class Screen_Selact extends AppCompatActivity {

    private ViewPager viewPager;
    private LandscapePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_selact);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here only because setSupportActionBar ran just before.
        getSupportActionBar().setTitle(R.string.txt_trending_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.vp_horizontal);
        // Uses the activity's support fragment manager, so the pager's pages live in this
        // activity.
        pagerAdapter = new LandscapePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Uses the search screen's menu with only its search item shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_menu, menu);
        menu.findItem(R.id.menu_filter).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchByValueActivity.class);
            // RECOMMEND_VIDEOS equals VideoTypes.listType, so the search covers the same videos as
            // this hub. The extra key is passed exactly as spelled here.
            intent.putExtra("extra_video_indentifyer", VideoTypes.RECOMMEND_VIDEOS);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
