/*
 * Plays one video passed in by intent extras, from its remote url or, when the "isDonwload" extra
 * is set, from a given local uri, and lets the user save it through the system download manager
 * and share the saved file. The download id is stored under the video's name through Utils, so
 * check_isDownload can restore the downloaded or in-progress state when the screen opens again. A
 * background downloadThread polls the manager for that id and posts progress to the UI thread, and
 * cancel_Download stops it by resetting the shared volatile id to 0. Download, share and delete
 * all resolve the same file, Downloads/<app name>/<name>.mp4, so they agree only while name is
 * unchanged.
 */
package tamil.video.status.videostatus.skystatuszone.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.io.File;

import tamil.video.status.videostatus.skystatuszone.R;
import tamil.video.status.videostatus.skystatuszone.Utils;

public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Remote address of the video. Once spaces are encoded, it is both the stream source and the
     * download source.
     */
    String url = "";
    /**
     * Local video location, played instead of url when isDonwload is true.
     */
    String uri = "";
    /**
     * Display name, also used as the preferences key for the saved download id and as the base of
     * the .mp4 file name, so two videos with the same name share one id and one file.
     */
    String name = "";
    private int position = 0;
    /**
     * Download manager id of this video, with 0 meaning none. It is volatile because
     * downloadThread reads it on its own thread while cancel_Download writes it on the UI thread;
     * setting it to 0 is what ends the polling loop.
     */
    volatile long video_download_id = 0;

    TextView txtDownload, txtName, txtProgress;
    ImageView btnDownload;
    DownloadManager downloadManager;
    LinearLayout progresslinearlayout;
    ProgressBar downloadProgress;

    /**
     * Read from the intent; picks the local uri over the remote url in setupVideoView.
     */
    boolean isDonwload = false;

    LinearLayout llBanner;

    VideoView videoView;

    private MediaController mediaControls;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide() runs before setContentView so the window has immersive flags from the start. It
        // also records currentApiVersion, which onWindowFocusChanged checks.
        hide();
        setContentView(R.layout.activity_video_play);

        llBanner = findViewById(R.id.llBanner);
        txtName = findViewById(R.id.txtName);
        videoView = findViewById(R.id.videoView);
        btnDownload = findViewById(R.id.btn_download);
        txtDownload = findViewById(R.id.txt_download);
        progresslinearlayout = findViewById(R.id.progresslinearlayout);
        txtProgress = findViewById(R.id.txt_progress);
        downloadProgress = findViewById(R.id.download_progress);

        Utils.loadNativeFb(this, llBanner);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // Without extras nothing is loaded: no video source is set and no download state is
        // checked.
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("url");
            uri = getIntent().getStringExtra("uri");
            name = getIntent().getStringExtra("name");

            isDonwload = getIntent().getBooleanExtra("isDonwload", false);

            Log.e("url", url);

            // Spaces become %20 so Uri.parse and the download request get a usable address, e.g.
            // "my clip.mp4" becomes "my%20clip.mp4"; every later step uses this encoded url.
            url = url.replace(" ", "%20");

            // Must follow reading name, since the stored id is looked up by name. It may start the
            // progress thread at once if a download is still running or paused.
            check_isDownload();

            txtName.setText(name);

            setupVideoView();
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is released only while the video is playing. The default back handling is not
        // invoked here, so this method does not itself finish the activity.
        if (videoView != null && videoView.isPlaying()) {
            videoView.release();
        }

        Utils.ShowFullscreenFb(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The portrait layout params are saved here and put back when the screen returns to
            // portrait. A screen started in landscape has none saved and keeps its params.
            paramsNotFullscreen = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // The copy keeps the old params' rules, then full size, no margins and centering are
            // added on top.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paramsNotFullscreen);
            params.setMargins(0, 0, 0, 0);
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Changes the height and width to fullscreen
            videoView.setLayoutParams(params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && paramsNotFullscreen != null) {
            videoView.setLayoutParams(paramsNotFullscreen);
        }
    }

    /**
     * Listeners are attached before the source is set, so they are in place when the video becomes
     * ready.
     */
    private void setupVideoView() {

        videoView.showControls();
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // On completion the video is rewound and played again, giving a loop, with the
                // controls hidden for the replay.
                videoView.pause();
                videoView.getVideoControls().hide();
                videoView.seekTo(0);
                videoView.restart();
            }
        });

        if (isDonwload) {
            videoView.setVideoURI(Uri.parse(uri));
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    /**
     * Dispatches on the clicked view's id. Each app share button passes a target package name to
     * set_Status_All, while share_other leaves the choice of app to the system.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.download_layout:
                // The permission is checked here and again in download_Video. When it is missing,
                // the request is made and download_Video runs later from
                // onRequestPermissionsResult if it is granted.
                if (check_write_Permission()) {
                    download_Video();
                }
                break;

            case R.id.btn_cancel_download:
                cancel_Download();
                break;

            case R.id.whatsapp_share:
                set_Status_All("com.whatsapp");
                break;

            case R.id.instagram_share:
                set_Status_All("com.instagram.android");
                break;

            case R.id.hike_share:
                set_Status_All("com.bsb.hike");
                break;

            case R.id.twiter_share:
                set_Status_All("com.twitter.android");
                break;

            case R.id.face_share:
                set_Status_All("com.facebook.katana");
                break;

            case R.id.share_other:
                share_all();
                break;


        }
    }

    void download_Video() {

        if (!check_write_Permission()) {
            return;
        }

        // Same path as the download destination below. An existing file means the video was saved
        // before, whatever the stored id says.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getString(R.string.app_name) + "/" + name + ".mp4");

        if (file.exists()) {

            Toast.makeText(this, "This Video Already Downloaded", Toast.LENGTH_SHORT).show();

        } else {

            try {

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                request.setDescription(name);

                request.setTitle(name);

                // Only the Downloads folder itself is created here, not the app-name subfolder
                // used in the destination.
                File direct = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).toString());

                if (!direct.exists()) {
                    direct.mkdirs();
                }

                // This relative path must match the one built in check_isDownload, DeleteFile and
                // both share methods, or their existence checks will miss the file.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + "/" + name + ".mp4");

                // get download service and enqueue file
                request.allowScanningByMediaScanner();

                // enqueue returns the new id, which is saved under name so a later visit can find
                // this download.
                video_download_id = downloadManager.enqueue(request);

                Utils.putLong(name, video_download_id, this);

                start_Download_Progress();

            } catch (Exception e) {
                // Any exception while building, enqueuing or tracking the request only shows this
                // toast.
                Toast.makeText(this, "Not able to download", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Swaps the download button for the progress bar and starts a new polling thread. Each call
     * starts another thread, so two calls poll the same id twice.
     */
    void start_Download_Progress() {
        btnDownload.setVisibility(View.GONE);
        txtDownload.setVisibility(View.GONE);
        progresslinearlayout.setVisibility(View.VISIBLE);
        Thread downloadThread = new Thread(new downloadThread());
        downloadThread.start();
    }

    boolean check_write_Permission() {

        // Before API 23 the permission is granted at install, so true is returned. Otherwise a
        // missing permission triggers request code 1 and returns false, and callers must stop
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                return true;
            }
        else
            return true;
    }

    private void check_isDownload() {

        video_download_id = Utils.getLong(name, this);

        // Only a stored id above 0 is looked up; 0 is the value cancel_Download writes.
        if (video_download_id > 0) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(video_download_id);
            Cursor cursor = downloadManager.query(q);
            // The result of moveToFirst is not checked. For an empty cursor getInt throws, the
            // catch below absorbs it, and the views stay as laid out.
            cursor.moveToFirst();

            try {
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getString(R.string.app_name) + "/" + name + ".mp4");

                    // A successful status alone is not enough. The file must still exist, so a
                    // file removed by DeleteFile or by the user leaves the download button as laid
                    // out.
                    if (file.exists()) {
                        btnDownload.setImageResource(R.mipmap.ic_downloaded);
                        btnDownload.setVisibility(View.VISIBLE);
                        txtDownload.setText("Downloaded");
                        txtDownload.setVisibility(View.VISIBLE);
                        progresslinearlayout.setVisibility(View.GONE);
                    }
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_RUNNING ||
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PAUSED) {

                    // An unfinished download resumes its progress display by polling the same id.
                    start_Download_Progress();
                }
            } catch (Exception e) {

            }
            cursor.close();
        }

    }

    /**
     * Polls the download manager on a separate thread, reading the shared id on every pass.
     */
    class downloadThread implements Runnable {

        @Override
        public void run() {
            boolean downloading = true;

            // The loop ends when the status reads successful or failed, the id is reset to 0, or
            // the query returns no cursor or an empty one (a download the system removed).
            while (downloading) {

                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(video_download_id);

                Cursor cursor = downloadManager.query(q);

                // Checked after each query. Once cancel_Download sets the id to 0, the thread
                // stops without touching the UI.
                if (video_download_id == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }

                if (cursor == null) {
                    break;
                }
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    break;
                }

                try {
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // The loop ends after this pass, but the progress below is still posted one
                    // last time.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }

                    // Long arithmetic keeps bytes times 100 from overflowing int: 52,428,800 of
                    // 104,857,600 bytes gives 5,242,880,000 / 104,857,600 = 50. With a total of 0
                    // the division throws, and the catch skips this pass.
                    final int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);

                    // Views may only be changed on the UI thread, so the values are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress.setProgress(dl_progress);

                            txtProgress.setText(dl_progress + " %");

                            // At 100 percent the finished state replaces the progress bar, using
                            // the same views check_isDownload sets for a completed file.
                            if (dl_progress >= 100) {
                                btnDownload.setImageResource(R.mipmap.ic_downloaded);
                                btnDownload.setVisibility(View.VISIBLE);
                                txtDownload.setText("Downloaded");
                                txtDownload.setVisibility(View.VISIBLE);
                                progresslinearlayout.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (Exception e) {

                }

                // Each pass opens a fresh cursor, so each one is closed before the next query.
                cursor.close();
            }

        }
    }

    /**
     * With a live id, a running or paused download is removed and the stored id reset to 0. A
     * finished one, or one the manager no longer knows, is left alone. With no id, the downloaded
     * file itself is deleted.
     */
    void cancel_Download() {

        if (video_download_id > 0) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(video_download_id);
            Cursor cursor = downloadManager.query(q);
            // An id the download manager no longer knows gives an empty cursor, read as no status.
            int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
            cursor.close();
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Toast.makeText(this, "Sry Video Downloaded", Toast.LENGTH_SHORT).show();
                return;
            }
            if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED) {

                // The id is copied and cleared before remove, so the polling thread sees 0 on its
                // next pass and exits instead of querying a removed download.
                long ref = video_download_id;

                video_download_id = 0;

                // Writing 0 under the name makes check_isDownload skip the lookup on the next
                // visit.
                Utils.putLong(name, 0, this);

                downloadManager.remove(ref);

                Toast.makeText(this, "Video Download Canceled", Toast.LENGTH_SHORT).show();

                btnDownload.setImageResource(R.mipmap.ic_download);
                txtDownload.setText("Download");
                btnDownload.setVisibility(View.VISIBLE);
                txtDownload.setVisibility(View.VISIBLE);
                progresslinearlayout.setVisibility(View.GONE);
            }
        } else {
            DeleteFile();
        }
    }

    /**
     * Deletes the saved file for name if it exists. The stored id is not changed, and the result
     * of delete is ignored.
     */
    void DeleteFile() {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getString(R.string.app_name) + "/" + name + ".mp4");

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sends the saved file to one app chosen by package name, with the name (underscores turned to
     * spaces) and a store link as text. Without a downloaded file nothing is sent.
     */
    void set_Status_All(String package_name) {

        String text = "Download and Share Unlimited Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();

        final File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getString(R.string.app_name) + "/" + name + ".mp4");

        if (file.exists()) {

            // Above API 21 a content uri comes from FileProvider with authority
            // "<package>.fileprovider", which must match the provider declared in the manifest.
            // API 21 and lower get a plain file uri.
            Uri uri = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(package_name);
            intent.putExtra(Intent.EXTRA_TEXT, name.replace("_", " ") + "\n" + "\n" + text);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            // The read grant lets the receiving app open the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // If the target package is not installed, startActivity throws and the toast is shown
            // instead.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(
                        this,
                        "Please make sure the shared app is installed or not?",
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Video Not Yet Downloaded", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the same payload as set_Status_All but names no package, so the system picks a
     * handler. If none exists, the exception is ignored without a message.
     */
    void share_all() {

        String text = "Download and Share Unlimited Video Status from this url: https://play.google.com/store/apps/details?id=" + getPackageName();

        final File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getString(R.string.app_name) + "/" + name + ".mp4");

        if (file.exists()) {

            Uri uri = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, name.replace("_", " ") + "\n" + "\n" + text);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            Toast.makeText(this, "Video Not yet Downloaded", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Portrait layout params saved by onConfigurationChanged; null until the first switch to
     * landscape.
     */
    private RelativeLayout.LayoutParams paramsNotFullscreen;
    /**
     * SDK level recorded by hide(). It stays 0 if hide never ran, which turns off the focus
     * handler.
     */
    private int currentApiVersion;

    /**
     * Sets sticky immersive flags that hide the status and navigation bars while the layout still
     * extends under them.
     */
    public void hide() {
        // This work only for android 4.4+
        currentApiVersion = Build.VERSION.SDK_INT;

        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {

            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(flags);

            // Re-apply the immersive flags whenever the system bars become visible again
            final View decorView = getWindow().getDecorView();

            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // The listener fires when the bars reappear. A cleared fullscreen bit
                            // means they are showing, so the flags are set again.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(flags);
                            }
                        }
                    });
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, such as after a dialog or on returning to the app, can clear the flags,
        // so they are reapplied.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen while the video plays frees the player and finishes the activity. A
        // paused video keeps the activity alive.
        if (videoView != null && videoView.isPlaying()) {
            videoView.release();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one check_write_Permission uses. A grant resumes the download, and
        // a denial asks again at once. An empty result does nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download_Video();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }
}
