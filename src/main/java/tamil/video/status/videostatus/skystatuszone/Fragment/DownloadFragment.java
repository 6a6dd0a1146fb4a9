/*
 * Lists the files found in the app's folder under the shared Download directory as VideoItem rows,
 * or shows a not-found message when there are none. onCreateView stores the views, the item list
 * and the adapter in static fields and then calls fetchItems, which rebuilds the list from disk.
 * Because these fields are static, fetchItems works on whichever view was created last. It needs
 * onCreateView to have set them first.
 */
package tamil.video.status.videostatus.skystatuszone.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import tamil.video.status.videostatus.skystatuszone.Adapter.DonwloadListAdapter;
import tamil.video.status.videostatus.skystatuszone.Model.VideoItem;
import tamil.video.status.videostatus.skystatuszone.R;

public class DownloadFragment extends Fragment {

    /**
     * Static state shared by every instance and by the static fetchItems; each onCreateView
     * overwrites it.
     */
    static Activity activity;
    static RecyclerView recyclerView;
    static TextView txtFound;
    static DonwloadListAdapter videoListAdapter;
    static ArrayList<VideoItem> videoItems;
    String name = "";
    static String CATEGORY = "new";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_download, container, false);
        activity = getActivity();
        setHasOptionsMenu(false);

        videoItems = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerview);
        txtFound = view.findViewById(R.id.txtFound);

        // The adapter holds videoItems, which fetchItems clears and refills in place before
        // notifying the adapter.
        videoListAdapter = new DonwloadListAdapter(videoItems, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        // Passing true removes and recycles any views left over from a previous adapter.
        recyclerView.swapAdapter(videoListAdapter, true);
        fetchItems();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Scans the folder synchronously on the calling thread; any exception thrown during the scan
     * is caught and only printed.
     */
    public static void fetchItems()
    {

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Loading...");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Cleared before scanning so that repeated calls do not duplicate rows.
        videoItems.clear();

        progressDialog.dismiss();


        try {
            String path = Environment.getExternalStorageDirectory().toString()+"/Download/"+activity.getString(R.string.app_name);
            Log.d("Files", "Path: " + path);
            File directory = new File(path);
            // listFiles returns null when the path is missing or is not a directory, and the next
            // check treats that like an empty folder.
            File[] files = directory.listFiles();


            // When the folder is empty or missing, the message is shown, the list is hidden and
            // the method stops here.
            if (files == null || files.length <= 0) {
                txtFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            } else {
                txtFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            Log.d("Files", "Size: " + files.length);
            for (int i = 0; i < files.length; i++) {
                Log.d("Files", "FileName:" + files[i].getName());

                URI uri = files[i].toURI();
                String title = "";

                String name = files[i].getName();
                // The title is the text before the first dot, and only when that dot is not the
                // first character. For example, "song.part.mp4" gives "song", while "video" or
                // ".nomedia" keep an empty title.
                if (name.indexOf(".") > 0) {
                    title = name.split("\\.")[0];
                }

                // The file URI string fills three of the item's fields and the other two are left
                // empty.
                videoItems.add(
                        new VideoItem(
                                title,
                                uri.toString(),
                                uri.toString(),
                                "",
                                "",
                                uri.toString()
                        ));
            }
            // One notify after the loop refreshes the whole list at once.
            videoListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
