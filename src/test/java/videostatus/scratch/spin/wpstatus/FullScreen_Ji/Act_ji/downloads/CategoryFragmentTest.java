package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.downloads;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindS1Act;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FindSAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.FirstAct;
import videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji.Hub;
import videostatus.scratch.spin.wpstatus.Harness;

import static org.junit.Assert.assertEquals;

/**
 * J36: the categories (an ad slot third) and the language strip; each opens its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Before
    public void setUp() {
        Harness.prepare();
    }

    @Test
    public void aCategoryOpensItsListAndALanguageItsOwn() {
        FirstAct hub = Hub.open().get();
        Hub.tab(hub, 2);
        RecyclerView categories = Hub.list(hub, "mRecyclerViewCateFragment", 6);
        RecyclerView languages = Hub.list(hub, "mRecyclerViewLanguage", 4);

        assertEquals(1, categories.getAdapter().getItemViewType(2));
        assertEquals("Funny", ((TextView) Hub.row(categories, 3, "text_view_item_category")).getText().toString());
        Hub.row(categories, 3, "iv_category").performClick();
        Intent category = Harness.nextStarted(hub);
        assertEquals(FindSAct.class.getName(), category.getComponent().getClassName());
        assertEquals(3, category.getIntExtra("id", -1));
        assertEquals("Funny", category.getStringExtra("title"));

        Hub.row(languages, 2, null).performClick();
        Intent language = Harness.nextStarted(hub);
        assertEquals(FindS1Act.class.getName(), language.getComponent().getClassName());
        assertEquals(3, language.getIntExtra("id", -1));
        assertEquals("Tamil", language.getStringExtra("title"));
    }
}
