package tamil.video.status.videostatus.skystatuszone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videoserver.VideoServer;

/**
 * Runs the app under Robolectric against the video server of stubs/, on the address the build
 * gives native-lib.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDownloadManager.class)
public abstract class AppTest {

    private HttpServer server;

    @Before
    public void useOneExternalStorage() {
        // As on a device: one external storage for the whole run, Download/ in it, no clips yet.
        Path storage = Path.of("target/external-storage").toAbsolutePath();
        // Both directories point at one path, so the public Download directory sits inside the
        // external storage.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // listFiles returns null while the directory does not exist, and the loop allows for that.
        File[] clips = appDownloads().listFiles();
        for (int i = 0; clips != null && i < clips.length; i++) {
            clips[i].delete();
        }
        // The files go first, because File.delete does not remove a directory that still has
        // contents.
        appDownloads().delete();
    }

    protected void startServer() throws Exception {
        // Only the port is taken from the address, so the server listens where the app will call.
        server = VideoServer.start(new File("stubs/data"), URI.create(System.getProperty("video.server")).getPort());
    }

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    /** Runs the main looper until the condition holds, while answers arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms each, about 5 s, before the assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // The sleep lets other threads deliver answers, and idleFor runs the callbacks they
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Turns the main screen to a page, as a swipe does, and gives its fragment. */
    protected static Fragment page(MainActivity activity, int position) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        // Idling lets the fragment transaction and its resume run before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the current page is resumed, so this picks the page on screen.
            if (fragment.isResumed() && fragment.getView() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The names that a list's rows show, each row scrolled into view in turn. */
    protected static List<String> names(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** A list's row, scrolled into view. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        // A row off screen has no view holder until it is scrolled into view.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a list down from its top until its end comes into view, as a user does. */
    protected static void scrollDownToEnd(RecyclerView list) throws InterruptedException {
        row(list, 0);
        // 100000 px is far past the end of any list; being a positive dy, it also passes the
        // load-more scroll check.
        list.scrollBy(0, 100000);
    }

    /** The titles of the server's clips, in its order, of one category or of all (null). */
    protected static List<String> clipTitles(String category) throws Exception {
        List<String> titles = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/data/clips.tsv"))) {
            // Each line is title, tab, category; clip[0] is the title and clip[1] the category.
            String[] clip = line.split("\t");
            if (category == null || clip[1].equals(category)) {
                titles.add(clip[0]);
            }
        }
        return titles;
    }

    /** Download/<app_name>, where the player saves clips and the Download page looks. */
    protected static File appDownloads() {
        // The folder name must match the one the player saves into.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
    }
}
