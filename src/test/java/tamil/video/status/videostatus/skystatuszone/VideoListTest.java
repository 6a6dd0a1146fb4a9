/*
 * Drives the list pages against the stub video server and compares what the rows show with the
 * clips in stubs/data/clips.tsv. It covers the latest page and its load-more, the popular page's
 * paging and pull-to-refresh, search on both pages, the category grid, one category's list with
 * its player intent, and the case where no server runs. Most checks compare sets of titles; only
 * the category list is compared in the server's order.
 */
package tamil.video.status.videostatus.skystatuszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import tamil.video.status.videostatus.skystatuszone.Activity.CategoryWiseListActivity;
import tamil.video.status.videostatus.skystatuszone.Activity.VideoPlayActivity;

public class VideoListTest extends AppTest {

    @Test
    public void latestShowsServerClipsAndAppendsOnLoadMore() throws Exception {
        startServer();
        RecyclerView rows = page(Robolectric.setupActivity(MainActivity.class), 0).getView().findViewById(R.id.rvList);
        // The first answer fills 12 rows, whose titles taken as a set are all of the server's
        // clips.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        List<String> first = names(rows);
        assertEquals(new TreeSet<>(clipTitles(null)), new TreeSet<>(first));

        scrollDownToEnd(rows);
        // Reaching the end asks again and appends a second 12 rows, and the first 12 keep their
        // places at the top.
        waitFor(() -> rows.getAdapter().getItemCount() == 24);
        assertEquals(first, names(rows).subList(0, 12));
    }

    @Test
    public void popularAsksPageAfterPageAtTheEnd() throws Exception {
        startServer();
        RecyclerView rows = page(Robolectric.setupActivity(MainActivity.class), 1).getView().findViewById(R.id.rvList);
        // Popular gives five clips a page, so the 12 clips arrive as 5, then 5, then the last 2,
        // which makes the counts 5, 10 and 12.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals(new TreeSet<>(clipTitles(null).subList(0, 5)), new TreeSet<>(names(rows)));

        scrollDownToEnd(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        scrollDownToEnd(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals(new TreeSet<>(clipTitles(null)), new TreeSet<>(names(rows)));

        // A pull to refresh starts again from the first page.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(rows.getParent(), "mListener");
        // The listener is read from the SwipeRefreshLayout's field and called the way a pull calls
        // it.
        pull.onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // The list holds the first five again, not 12 plus five, so a refresh replaces the rows
        // rather than appending to them.
        assertEquals(new TreeSet<>(clipTitles(null).subList(0, 5)), new TreeSet<>(names(rows)));
    }

    @Test
    public void searchFiltersLatestAndPopularByName() throws Exception {
        startServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int position = 0; position < 2; position++) {
            RecyclerView rows = page(activity, position).getView().findViewById(R.id.rvList);
            // Latest shows 12 rows, while Popular shows its first page of 5.
            int all = position == 0 ? 12 : 5;
            waitFor(() -> rows.getAdapter().getItemCount() == all);
            SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().findItem(R.id.search));

            // Robolectric filters on the calling thread: the worker's step alone leaves the shown
            // list, which only the main thread's publishResults swaps.
            Filter filter = ((Filterable) rows.getAdapter()).getFilter();
            ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "LOVE"));
            assertEquals(all, rows.getAdapter().getItemCount());

            search.setQuery("LOVE", false);
            // The query "LOVE" leaves 3 rows, and their titles equal those of the clips tagged
            // LOVE in clips.tsv.
            waitFor(() -> rows.getAdapter().getItemCount() == 3);
            assertEquals(new TreeSet<>(clipTitles("LOVE")), new TreeSet<>(names(rows)));
            search.setQuery("", false);
            // An empty query brings back every row, so the next page in the loop starts from its
            // full list.
            waitFor(() -> rows.getAdapter().getItemCount() == all);
        }
    }

    @Test
    public void categoryTapOpensItsList() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = page(activity, 2).getView().findViewById(R.id.rvList);
        // The grid holds 28 categories; the one at position 3 sends the id "LOVE" with the shown
        // name "Love".
        assertEquals(28, grid.getAdapter().getItemCount());
        row(grid, 3).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWiseListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("LOVE", intent.getStringExtra("app_id"));
        assertEquals("Love", intent.getStringExtra("name"));
    }

    @Test
    public void categoryListShowsOnlyItsClipsAndOpensPlayer() throws Exception {
        startServer();
        Intent intent = new Intent().putExtra("app_id", "Sad").putExtra("name", "Sad");
        CategoryWiseListActivity activity = Robolectric.buildActivity(CategoryWiseListActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvList);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        List<String> names = names(rows);
        // Compared as a list, because this page keeps the server's order of the Sad clips.
        assertEquals(clipTitles("Sad"), names);
        assertEquals("Sad", activity.getTitle().toString());

        row(rows, 0).findViewById(R.id.imgThumbnail).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(names.get(0), play.getStringExtra("name"));
        // The url comes from the server's answer, so it starts with the video.server address.
        assertEquals(System.getProperty("video.server") + "/files/sad.mp4", play.getStringExtra("url"));
        // The default here is true, so the check passes only if the extra was set to false.
        assertFalse(play.getBooleanExtra("isDonwload", true));
    }

    @Test
    public void serverDownLeavesListsEmptyWithoutProgress() throws Exception {
        // No server is started, so every request fails.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits until the shared progress dialog shown for the failed requests has been dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<Integer> counts = new ArrayList<>();
        for (int position = 0; position < 2; position++) {
            RecyclerView rows = page(activity, position).getView().findViewById(R.id.rvList);
            counts.add(rows.getAdapter().getItemCount());
        }
        assertEquals(List.of(0, 0), counts);
        // The window is still shown, so a failed load leaves the activity open.
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
