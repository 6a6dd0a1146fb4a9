/*
 * Starts the app with the video server up and checks that the action bar shows. It then turns to
 * each of the four pages in turn and checks that each has the expected title and fragment class.
 */
package tamil.video.status.videostatus.skystatuszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithActionBarAndFourPages() throws Exception {
        startServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportActionBar().isShowing());

        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            // Each entry pairs a page title with the class of the fragment resumed after turning
            // to that page, for example "Latest:LatestFragment".
            shown.add(pages.getPageTitle(i) + ":" + page(activity, i).getClass().getSimpleName());
        }
        assertEquals("[Latest:LatestFragment, Popular:PopularFragment, Category:CategoryFragment, Download:DownloadFragment]",
                shown.toString());
    }
}
