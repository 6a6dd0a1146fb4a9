/*
 * Drives VideoPlayActivity under Robolectric against the local test server, opening it with the
 * same intent that a tap on the first clip of MainActivity's first page starts. That intent is
 * kept in `opened`, so `openFirstClip` must run before `name`, `clickDownload` or any reopen.
 * Download tests click the button and find the enqueued request by the id stored under the clip's
 * name. They then write the clip file and report completion, or set a running, failed or removed
 * status, and check the button text and progress bar. Other tests cover sharing, rotation, back
 * and looped playback.
 */
package tamil.video.status.videostatus.skystatuszone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import tamil.video.status.videostatus.skystatuszone.Activity.VideoPlayActivity;

public class VideoPlayTest extends AppTest {

    /**
     * Set by openFirstClip and null until then; reopening the player with this same intent hands
     * the new activity the same "name" and "url" extras.
     */
    private Intent opened;

    /** Opens the player as a tap on the Latest page's first clip does. */
    private VideoPlayActivity openFirstClip() throws Exception {
        startServer();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = page(main, 0).getView().findViewById(R.id.rvList);
        // The list is filled only after the server answers, so the click waits for at least one
        // row.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).findViewById(R.id.imgThumbnail).performClick();
        // Robolectric records the started intent instead of launching it, and the next line builds
        // the player from that intent.
        opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayActivity.class, opened).setup().get();
    }

    private String name() {
        return opened.getStringExtra("name");
    }

    private static ShadowDownloadManager downloads(Activity activity) {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private DownloadManager.Request clickDownload(VideoPlayActivity player) {
        // Storage permission is granted before every click, so the tests always expect the click
        // to enqueue a request.
        shadowOf(player.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.download_layout).performClick();
        // The request is looked up by the download id the activity saved through Utils under the
        // clip's name, so a request enqueued under another id is not found here.
        return downloads(player).getRequest(Utils.getLong(name(), player));
    }

    /** Writes the clip where DownloadManager saves it. */
    private File saveClip() throws Exception {
        File clip = new File(appDownloads(), name() + ".mp4");
        clip.getParentFile().mkdirs();
        // The content does not matter: 28 zero bytes give finishDownload a known size of 28 to
        // report.
        Files.write(clip.toPath(), new byte[28]);
        return clip;
    }

    /** Reports the download done, as DownloadManager does once the file is written. */
    private void finishDownload(DownloadManager.Request request) throws Exception {
        DeviceDownloadManager.complete(request, saveClip().length());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadEnqueuesClipThenShowsDownloaded() throws Exception {
        VideoPlayActivity player = openFirstClip();
        DownloadManager.Request request = clickDownload(player);
        assertEquals(opened.getStringExtra("url"), shadowOf(request).getUri().toString());
        // The destination must be "<name>.mp4" in the app's downloads folder, the same path
        // saveClip writes to.
        assertEquals(new File(appDownloads(), name() + ".mp4").getPath(), shadowOf(request).getDestination().getPath());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progresslinearlayout).getVisibility());

        finishDownload(request);
        // Waits because the button text changes after the status is read, not during the click.
        waitFor(() -> text(player, R.id.txt_download).equals("Downloaded"));
        assertEquals(View.GONE, player.findViewById(R.id.progresslinearlayout).getVisibility());
    }

    @Test
    public void reopenedPlayerShowsEarlierDownload() throws Exception {
        VideoPlayActivity player = openFirstClip();
        finishDownload(clickDownload(player));

        // A new activity from the same intent must show the finished download on its own, without
        // a new click.
        VideoPlayActivity reopened = Robolectric.buildActivity(VideoPlayActivity.class, opened).setup().get();
        assertEquals("Downloaded", text(reopened, R.id.txt_download));
        assertEquals(View.GONE, reopened.findViewById(R.id.progresslinearlayout).getVisibility());
    }

    @Test
    public void cancelRemovesRunningDownloadAndResetsButton() throws Exception {
        VideoPlayActivity player = openFirstClip();
        // A running status is set so that cancel acts on a download still in progress.
        shadowOf(clickDownload(player)).setStatus(DownloadManager.STATUS_RUNNING);
        player.findViewById(R.id.btn_cancel_download).performClick();

        assertEquals(0, downloads(player).getRequestCount());
        // Cancel must clear the saved id to 0 as well as remove the request, so a reopened player
        // offers "Download" again.
        assertEquals(0, Utils.getLong(name(), player));
        assertEquals("Download", text(player, R.id.txt_download));
        assertEquals(View.GONE, player.findViewById(R.id.progresslinearlayout).getVisibility());
    }

    @Test
    public void failedOrRemovedDownloadEndsPollingAndCancelKeepsPlayer() throws Exception {
        VideoPlayActivity player = openFirstClip();
        shadowOf(clickDownload(player)).setStatus(DownloadManager.STATUS_FAILED);
        // A failed download must stop the polling thread.
        waitFor(() -> !polling());

        VideoPlayActivity reopened = Robolectric.buildActivity(VideoPlayActivity.class, opened).setup().get();
        clickDownload(reopened);
        ((DownloadManager) reopened.getSystemService(Context.DOWNLOAD_SERVICE)).remove(Utils.getLong(name(), reopened));
        waitFor(() -> !polling());
        reopened.findViewById(R.id.btn_cancel_download).performClick();
        // A cancel after the download has gone must leave the player open.
        assertFalse(reopened.isFinishing());
    }

    /** Whether a player's download polling thread is still running. */
    private static boolean polling() {
        // Finds the poller by its inner class name. If that class is renamed, this always returns
        // false, and the waits that expect polling to stop pass at once.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(VideoPlayActivity.class.getName() + "$downloadThread")));
    }

    @Test
    public void startedInLandscapeTurnsToPortrait() throws Exception {
        // The qualifier is set before the activity is built, so the player is created in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        VideoPlayActivity player = openFirstClip();
        View video = player.findViewById(R.id.videoView);
        int height = video.getLayoutParams().height;
        Configuration portrait = new Configuration(player.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        player.onConfigurationChanged(portrait);
        // The video's height set at a landscape start must stay the same after the switch to
        // portrait.
        assertEquals(height, video.getLayoutParams().height);
    }

    @Test
    public void shareSendsDownloadedClipToChosenAppOrAny() throws Exception {
        VideoPlayActivity player = openFirstClip();
        // Only the file is written and no download is started, so sharing depends just on the file
        // being present.
        saveClip();
        player.findViewById(R.id.whatsapp_share).performClick();
        Intent whatsapp = shadowOf(player).getNextStartedActivity();
        player.findViewById(R.id.share_other).performClick();
        Intent other = shadowOf(player).getNextStartedActivity();

        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Uri stream = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        // Built from the FileProvider authority, the "downloads" root and the VideoStatus folder,
        // with the name encoded: a clip named "My Song" ends in "My%20Song.mp4".
        assertEquals("content://" + player.getPackageName() + ".fileprovider/downloads/VideoStatus/" + Uri.encode(name() + ".mp4"),
                stream.toString());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith(name() + "\n"));
        assertEquals(Intent.ACTION_SEND, other.getAction());
        // No package is set, so any app that accepts ACTION_SEND can take the share.
        assertNull(other.getPackage());
        assertEquals(stream, other.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareBeforeDownloadSaysNotYetDownloaded() throws Exception {
        VideoPlayActivity player = openFirstClip();
        player.findViewById(R.id.whatsapp_share).performClick();
        assertEquals("Video Not Yet Downloaded", ShadowToast.getTextOfLatestToast());
        // Without the file a toast is shown instead of starting a share.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void backLeavesThePlayer() throws Exception {
        VideoPlayActivity player = openFirstClip();
        player.onBackPressed();
        // Waits rather than asserting at once, so the test also passes if finishing happens after
        // onBackPressed returns.
        waitFor(player::isFinishing);
    }

    @Test
    public void playsClipAndPlaysAgainAtTheEnd() throws Exception {
        VideoPlayActivity player = openFirstClip();
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView playback = shadowOf(video);
        assertEquals(name(), text(player, R.id.txtName));
        assertEquals(opened.getStringExtra("url"), playback.getVideoURIString());

        // The listeners registered by the activity are called directly; null stands for the
        // MediaPlayer, which the exomedia wrapper drops.
        playback.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, playback.getCurrentVideoState());
        video.seekTo(3000);
        video.pause();
        playback.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, playback.getCurrentVideoState());
        // After seeking to 3000 and pausing, completion must start playback again from position 0.
        assertEquals(0, video.getCurrentPosition());
    }
}
