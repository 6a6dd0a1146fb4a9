package tamil.video.status.videostatus.skystatuszone;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not one of the tests: starts the video server of stubs/, opens
 * MainActivity under Robolectric and prints what its first page shows.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The server must be up before the activity starts, because the first page requests its
        // list while being created.
        startServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        RecyclerView rows = page(activity, 0).getView().findViewById(R.id.rvList);
        // Rows arrive on a network thread; waitFor drives the main looper until the adapter
        // reports some.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);

        StringBuilder shown = new StringBuilder(activity.getTitle() + ", pages:");
        for (int i = 0; i < pages.getCount(); i++) {
            shown.append(" ").append(pages.getPageTitle(i));
        }
        // The build sets video.server, the same address the app reaches through native-lib.
        shown.append("\n").append(pages.getPageTitle(0)).append(" page, from ").append(System.getProperty("video.server"));
        for (String name : names(rows)) {
            shown.append("\n  ").append(name);
        }
        System.out.println(shown);
    }
}
