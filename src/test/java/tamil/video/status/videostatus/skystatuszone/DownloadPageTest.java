/*
 * Checks the Download page against files written into the app's download folder. It tests that the
 * page lists the files by name, that a tap starts the player on the local file with isDonwload
 * true, and that the player shares that file. It also tests that with no files the page shows the
 * not-found text instead of the list.
 */
package tamil.video.status.videostatus.skystatuszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import tamil.video.status.videostatus.skystatuszone.Activity.VideoPlayActivity;

public class DownloadPageTest extends AppTest {

    @Test
    public void listsDownloadedClipsAndPlaysAndSharesOne() throws Exception {
        // The base class deletes this folder before each test, so it has to be made again here.
        appDownloads().mkdirs();
        for (String name : List.of("Love Song", "Dream Big")) {
            Files.write(new File(appDownloads(), name + ".mp4").toPath(), new byte[28]);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = page(activity, 3).getView().findViewById(R.id.recyclerview);
        List<String> names = names(rows);
        // Compared as sets, because the test does not fix the order in which the page lists the
        // files.
        assertEquals(new TreeSet<>(List.of("Love Song", "Dream Big")), new TreeSet<>(names));

        row(rows, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The expected uri is built from whichever name showed first, so the check holds for
        // either order.
        String fileUri = new File(appDownloads(), names.get(0) + ".mp4").toURI().toString();
        assertEquals(fileUri, play.getStringExtra("uri"));
        assertEquals(names.get(0), play.getStringExtra("name"));
        assertTrue(play.getBooleanExtra("isDonwload", false));

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals(fileUri, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        player.findViewById(R.id.share_other).performClick();
        Uri stream = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // Uri.encode turns the space in "Love Song.mp4" into %20, so the shared path ends in the
        // encoded file name.
        assertTrue(stream.toString().endsWith("/VideoStatus/" + Uri.encode(names.get(0) + ".mp4")));
    }

    @Test
    public void showsNotFoundWithoutDownloads() throws Exception {
        View page = page(Robolectric.setupActivity(MainActivity.class), 3).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtFound).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recyclerview).getVisibility());
    }
}
