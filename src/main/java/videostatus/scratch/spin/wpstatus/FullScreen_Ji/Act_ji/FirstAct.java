package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads.HomeTabsFragment;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads.MoreOptionFragment;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SettingsStore;
import videostatus.scratch.spin.wpstatus.Model_cls.PrefStore;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Screen of the full-screen video hub: the five tabs of HomeTabsFragment or the more-options page
 * in one frame, under a toolbar that shows the page title and carries the search and the language
 * menu.
 */
public class FirstAct extends AppCompatActivity {

    private Toolbar toolbar;
    private PrefStore prefs;
    /**
     * Tab the user is on; the tabs open on it again when coming back from the more-options page.
     */
    private int selectedIndex = 0;
    /**
     * True while the more-options page fills the frame; back then returns to the tabs instead of
     * closing the screen.
     */
    private boolean moreShown = false;
    /**
     * LANGUAGE_DEFAULT as it was when this screen was left, compared on return.
     */
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_act);

        // The application context is used, so the store does not hold on to this activity.
        prefs = new PrefStore(getApplicationContext());
        toolbar = findViewById(R.id._mToolbar);
        setSupportActionBar(toolbar);

        showHome();
    }

    /**
     * The orientation setting picks the lists' layouts and the player their items open.
     */
    public void showHome() {
        moreShown = false;
        // The first tab raises no page-change event, so its title is set here.
        onMessage(getString(R.string.txt_trending_status));
        // replace() keeps one page in the frame, and nothing goes on the back stack; back is
        // handled in onBackPressed instead. selectedIndex reopens the tab last reported through
        // setSelectedIndex.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mFrameLayout, HomeTabsFragment.newInstance(SettingsStore.getOrientation(), selectedIndex))
                .commit();
    }

    public void showMore(String title) {
        moreShown = true;
        onMessage(title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mFrameLayout, new MoreOptionFragment())
                .commit();
    }

    /**
     * Shows the title of the page now in view.
     */
    public void onMessage(String title) {
        setTitle(title);
    }

    /**
     * Only remembered here; it takes effect the next time showHome builds the tabs.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_first_act, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search field is the action view of the search item, so it exists only after the menu
        // is inflated.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            /**
             * The typed text is both the search list's query and its title; the field closes.
             */
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(FirstAct.this, FindVAct.class);
                intent.putExtra("query", query);
                intent.putExtra("title", query);
                intent.putExtra("SearchFrom", "Search");
                startActivity(intent);
                // Collapsing hands the toolbar back to the page title when the user returns from
                // the search list.
                searchItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Nothing is searched while typing; false leaves the default handling to
                // SearchView.
                return false;
            }
        });
        return true;
    }

    /**
     * The language item goes on to HomeTabsFragment, which opens LangSelectAct.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showMore(item.getTitle().toString());
            return true;
        }
        // Items not handled here, such as the language item, go through super so the fragments get
        // their turn.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (moreShown) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read on every pause, so the value from before any language change is the one compared on
        // return.
        language = prefs.getString("LANGUAGE_DEFAULT");
    }

    /**
     * A language picked in LangSelectAct reaches the lists through HomeTabsFragment's relay, whose
     * receiver is registered again once the fragments have resumed.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // language is null until the first pause, so the first resume sends nothing; only a
        // changed value sends the broadcast.
        if (language != null && !language.equals(prefs.getString("LANGUAGE_DEFAULT"))) {
            // The action name is what the broadcast is matched on; the extra carries the same
            // text.
            Intent intent = new Intent("UpDateBroadCastMain");
            intent.putExtra("UpDateBroadCastMain", "UpDateBroadCastMain");
            sendBroadcast(intent);
        }
    }
}
