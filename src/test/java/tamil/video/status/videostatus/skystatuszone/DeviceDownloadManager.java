package tamil.video.status.videostatus.skystatuszone;

import static android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR;
import static android.app.DownloadManager.COLUMN_STATUS;
import static android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager where it parts from a device's: a device numbers downloads from 1
 * (0 is what the player reads as none), and its query gives a snapshot whose byte counts read as
 * int too, while Robolectric's cursor reads live values and gives 0 for them as int.
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        // Id 0 is removed and the request enqueued again, so the player never gets an id it reads
        // as none.
        if (id == 0) {
            remove(id);
            id = super.enqueue(request);
        }
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor live = super.query(query);
        MatrixCursor snapshot = new MatrixCursor(new String[]{COLUMN_STATUS, COLUMN_TOTAL_SIZE_BYTES, COLUMN_BYTES_DOWNLOADED_SO_FAR});
        // This takes the class lock that complete holds, so a snapshot never shows size, bytes and
        // status half updated.
        synchronized (DeviceDownloadManager.class) {
            while (live.moveToNext()) {
                // MatrixCursor converts on read, so getInt on the byte columns returns the stored
                // value instead of 0.
                snapshot.addRow(new Object[]{live.getInt(live.getColumnIndex(COLUMN_STATUS)),
                        live.getLong(live.getColumnIndex(COLUMN_TOTAL_SIZE_BYTES)),
                        live.getLong(live.getColumnIndex(COLUMN_BYTES_DOWNLOADED_SO_FAR))});
            }
        }
        // The live cursor is closed once copied; callers get only the snapshot.
        live.close();
        return snapshot;
    }

    /** Reports a download done, all at once for any query, as a device's DownloadManager does. */
    public static synchronized void complete(DownloadManager.Request request, long size) {
        ShadowRequest shadow = Shadow.extract(request);
        // Size, bytes and status all change under the lock, so a query sees either none or all of
        // them.
        shadow.setTotalSize(size);
        shadow.setBytesSoFar(size);
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }
}
