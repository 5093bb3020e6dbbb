package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;

/**
 * J37: the videos of one category (FindSAct) or language (FindS1Act), as the category tab opens
 * them, and their sort menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSActTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    private static <T extends Activity> T open(Class<T> type, int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aCategoryListsItsVideosInTheOrderPicked() {
        FindSAct sad = open(FindSAct.class, 2, "Sad");
        RecyclerView list = Hub.list(sad, "mRecyclerListViewVideo", 3);
        assertEquals(Arrays.asList("Sad Clip 11", "Sad Clip 6", "Sad Clip 1"), Hub.titles(list));

        Hub.sort(sad, "Ascending");
        Harness.waitFor(() -> Hub.titles(list).get(0).equals("Sad Clip 1"));
        assertEquals(Arrays.asList("Sad Clip 1", "Sad Clip 6", "Sad Clip 11"), Hub.titles(list));
        assertEquals("Ascending", Hub.text(sad, "_mTvShortBy"));

        Hub.sort(sad, "Most Viewed");
        Harness.waitFor(() -> Hub.titles(list).get(1).equals("Sad Clip 1"));
        assertEquals(Arrays.asList("Sad Clip 11", "Sad Clip 1", "Sad Clip 6"), Hub.titles(list));
    }

    @Test
    public void aLanguageListsTheVideosInThatLanguageAndOpensThePlayer() {
        FindS1Act tamil = open(FindS1Act.class, 3, "Tamil");
        RecyclerView list = Hub.list(tamil, "mRecyclerListViewVideo", 4);

        assertEquals(Arrays.asList("Dance Clip 14", "Romantic Clip 10", "Sad Clip 6", "Funny Clip 2"), Hub.titles(list));
        Hub.sort(tamil, "Most Viewed");
        Harness.waitFor(() -> Hub.titles(list).get(0).equals("Funny Clip 2"));
        assertEquals(Arrays.asList("Funny Clip 2", "Romantic Clip 10", "Sad Clip 6", "Dance Clip 14"), Hub.titles(list));

        Hub.row(list, 3, "mImageViewImageItemImage").performClick();
        Intent player = Harness.nextStarted(tamil);
        assertEquals(PortraitsVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals(3, player.getIntExtra("position", -1));
        assertEquals("Language", player.getStringExtra("FROM"));
    }
}
