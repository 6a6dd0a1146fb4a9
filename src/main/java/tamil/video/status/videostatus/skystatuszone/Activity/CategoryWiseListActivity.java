/*
 * Fetches one category's videos and lists them as rows that open the player. onCreate reads the
 * extras, attaches the adapter and then calls getVideoList. That method builds the URL from the
 * native parameter list, shows the shared progress dialog and sends one request. The response
 * appends to arrayList and notifies the adapter, and both callbacks hide the dialog. The adapter
 * reads arrayList directly, so that list is the state that loading and display share.
 */
package tamil.video.status.videostatus.skystatuszone.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tamil.video.status.videostatus.skystatuszone.Model.VideoDataPopular;
import tamil.video.status.videostatus.skystatuszone.Model.VideoResponsePopular;
import tamil.video.status.videostatus.skystatuszone.R;
import tamil.video.status.videostatus.skystatuszone.Utils;

/**
 * Lists the videos of the category given by the "app_id" extra, titled with the "name" extra.
 */
public class CategoryWiseListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Shared with the adapter, which reads it for every bind and count; it is only appended to and
     * never cleared, so each getVideoList call adds to what is already shown.
     */
    List<VideoDataPopular> arrayList = new ArrayList<>();
    RecyclerViewAdapter adapter;
    String appId = "";

    static {
        // Must run before CategoryVideoListPrmList is called, since that method is bound from this
        // library; a static block runs it when the class loads.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns {"MyPrm":[first, last]}; the category's URL is first + app_id + last.
     */
    public static native String CategoryVideoListPrmList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_list);
        // The id becomes the middle of the request URL; the test opens this screen with "Sad" in
        // both extras and gets that category's 3 clips.
        appId = getIntent().getStringExtra("app_id");
        setTitle(getIntent().getStringExtra("name"));

        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is attached before the request is sent, so the later notifyDataSetChanged
        // reaches a list that is already on screen.
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        getVideoList();
    }

    public void getVideoList() {
        Utils.showProgressDialog(this);
        String url = "";
        try {
            // For app_id "Sad" the URL is the array's first string, then "Sad", then its second
            // string, with nothing added between them.
            JSONArray jsonFixUrl = new JSONObject(CategoryVideoListPrmList()).getJSONArray("MyPrm");
            url = jsonFixUrl.getString(0) + appId + jsonFixUrl.getString(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.get(url)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        // Hidden first in both callbacks, so the non-cancelable dialog goes away
                        // whether the request succeeds or fails.
                        Utils.hideProgressDialog();
                        VideoResponsePopular videoResponse = new Gson().fromJson(object.toString(), VideoResponsePopular.class);
                        // A response without the video list leaves getVideoData null, and then the
                        // list and its rows stay unchanged.
                        if (videoResponse.getVideoData() != null) {
                            arrayList.addAll(videoResponse.getVideoData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utils.hideProgressDialog();
                        // Nothing else happens here, so the list stays as it was, which is empty
                        // after a first call.
                        Log.d("RESOPNSE", "" + anError);
                    }
                });
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Reads the outer list by position, so the adapter holds no data of its own.
            final VideoDataPopular video = arrayList.get(position);
            holder.txtName.setText(video.getTitle());
            Glide.with(CategoryWiseListActivity.this).load(video.getThumbnail())
                    .placeholder(R.drawable.placeholder).into(holder.imgThumbnail);

            // The listener is set again on every bind and captures this row's video, so a recycled
            // row opens the clip it now shows.
            holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CategoryWiseListActivity.this, VideoPlayActivity.class);
                    // Both url and uri carry the remote video address, and isDonwload false marks
                    // a streamed clip; DonwloadListAdapter sends true together with local paths.
                    intent.putExtra("url", video.getVideo());
                    intent.putExtra("name", video.getTitle());
                    intent.putExtra("uri", video.getVideo());
                    intent.putExtra("isDonwload", false);
                    // The thumbnail is the shared element, named "shareView", for the transition
                    // into the player.
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(CategoryWiseListActivity.this,
                            holder.imgThumbnail, "shareView").toBundle());
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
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
}
