/*
 * Binds a list of downloaded VideoItem records to rows that show the name and a thumbnail loaded
 * by Glide. A tap starts the player with the item's own url and uri, and with isDonwload set to
 * true. The adapter keeps the list it is given and reads it for each bind and for the count.
 */
package tamil.video.status.videostatus.skystatuszone.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tamil.video.status.videostatus.skystatuszone.Activity.VideoPlayActivity;
import tamil.video.status.videostatus.skystatuszone.Model.VideoItem;
import tamil.video.status.videostatus.skystatuszone.R;

/**
 * One row per downloaded file, with its name and a thumbnail drawn from the file; a tap plays the
 * local file.
 */
public class DonwloadListAdapter extends RecyclerView.Adapter<DonwloadListAdapter.MyViewHolder> {
    private ArrayList<VideoItem> videoItems;
    private Activity activity;

    public DonwloadListAdapter(ArrayList<VideoItem> videoItems, Activity activity) {
        this.videoItems = videoItems;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VideoItem item = videoItems.get(position);
        holder.txtName.setText(item.name);
        // Glide is tied to the activity passed in, and the placeholder shows until the thumbnail
        // source has loaded.
        Glide.with(activity).load(item.thumbnail).placeholder(R.drawable.placeholder).into(holder.imgThumbnail);

        // The whole row takes the tap here, while the category list uses only the thumbnail; the
        // listener is set again on each bind so it captures this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("url", item.url);
                intent.putExtra("uri", item.uri);
                intent.putExtra("name", item.name);
                // The page test checks that uri is the file's URI under Download/VideoStatus and
                // that this flag is true.
                intent.putExtra("isDonwload", true);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public ImageView imgThumbnail;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            imgThumbnail = view.findViewById(R.id.imgThumbnail);
        }
    }
}
