/*
 * Shows a shuffled, growing feed of videos fetched from a URL, with search, pull-to-refresh and an
 * ad slot on every fifth row. The URL comes from a native method's string, parsed as JSON, and
 * getVideoList requests it and appends the parsed VideoDataLatest items to arrayList. The
 * endless-scroll listener and the swipe refresh both call getVideoList. The inner adapter shows
 * either that same list or a filtered copy chosen by the search box, and tapping a thumbnail opens
 * VideoPlayActivity with the video's address.
 */
package tamil.video.status.videostatus.skystatuszone.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tamil.video.status.videostatus.skystatuszone.Activity.VideoPlayActivity;
import tamil.video.status.videostatus.skystatuszone.Model.VideoDataLatest;
import tamil.video.status.videostatus.skystatuszone.Model.VideoResponseLatest;
import tamil.video.status.videostatus.skystatuszone.Pagination.OnLoadMoreListener;
import tamil.video.status.videostatus.skystatuszone.Pagination.RecyclerViewLoadMoreScroll;
import tamil.video.status.videostatus.skystatuszone.R;
import tamil.video.status.videostatus.skystatuszone.Utils;

@SuppressLint("ValidFragment")
public class LatestFragment extends Fragment {
    Activity activity;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String mainUrl = "";
    /**
     * Backing list that the adapter shows when no filter is active; a refresh clears it and every
     * successful response appends to it.
     */
    List<VideoDataLatest> arrayList = new ArrayList<>();
    RecyclerViewAdapter adapter;
    LinearLayoutManager layoutManager;
    private RecyclerViewLoadMoreScroll scrollListener;
    int pageCount = 0;

    static {
        // Loads the native library before LatestVideoListPrmList, which is bound to it, can be
        // called.
        System.loadLibrary("native-lib");
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public LatestFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_popular, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.rvList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        arrayList = new ArrayList<>();
        // The adapter is built after arrayList is reassigned, because its constructor also reads
        // the arrayList field for its shown list.
        adapter = new RecyclerViewAdapter(arrayList);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        initEndlessList();
        // First load, with the progress dialog, made once the scroll listener is attached.
        getVideoList(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows before reloading so the new response replaces the feed instead
                // of extending it. The refresh spinner is stopped at once, and the progress dialog
                // covers the wait.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                getVideoList(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Each load-more event requests the same URL again; the new response is shuffled and appended
     * after the existing rows.
     */
    private void initEndlessList() {

        scrollListener = new RecyclerViewLoadMoreScroll(layoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getVideoList(true);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns a JSON text whose MyPrm array holds the feed URL as its first element.
     */
    public static native String LatestVideoListPrmList();

    List<VideoDataLatest> list = new ArrayList<>();

    /**
     * Shows the progress dialog when asked, reads the URL and sends an asynchronous GET. Both
     * callbacks hide the dialog, and only a non-empty result changes the list.
     */
    public void getVideoList(boolean shouldShowProgress) {
        if (shouldShowProgress)
            Utils.showProgressDialog(activity);
        String url = "";
        try {
            JSONObject json = new JSONObject(LatestVideoListPrmList());
            JSONArray jdata = json.getJSONArray("MyPrm");
            url = jdata.getString(0);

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
                        Utils.hideProgressDialog();
                        // Gson maps the whole JSON object onto VideoResponseLatest, whose getArray
                        // supplies the items.
                        VideoResponseLatest videoResponse = new Gson().fromJson(object.toString(), VideoResponseLatest.class);
                        list = videoResponse.getArray();
                        if (scrollListener.getLoaded()) {
                            scrollListener.setLoaded();
                        }
                        if (list != null && list.size() > 0) {
                            // Shuffling before appending means each load adds its items in a new
                            // random order; for example, a response of A, B, C may be appended as
                            // C, A, B.
                            Collections.shuffle(list);
                            arrayList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Utils.hideProgressDialog();
                        // Errors are only logged, and the list stays as it was.
                        Log.d("RESOPNSE", "" + anError);

                    }
                });


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the search menu through the activity's inflater; this callback runs because
        // onCreateView calls setHasOptionsMenu(true).
        activity.getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        search(searchView);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling, since filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke runs a fresh filter, which takes its own snapshot of the list.
                adapter.getFilter().filter(newText);

                return true;
            }
        });
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> implements Filterable {
        private List<VideoDataLatest> AdapterList;
        private List<VideoDataLatest> mFilteredList;
        public int TYPE_AD = 0;
        public int TYPE_DATA = 1;
        public int flagPos = 5;


        /**
         * AdapterList and mFilteredList start as the same list object, so items appended to
         * arrayList appear until a non-empty search replaces mFilteredList.
         */
        public RecyclerViewAdapter(List<VideoDataLatest> AdapterList) {
            this.AdapterList = AdapterList;
            mFilteredList = arrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Binds from mFilteredList, the list currently shown, not from AdapterList.
            final VideoDataLatest video = mFilteredList.get(position);

            holder.txtName.setText(video.getName());

            // Thumbnails are cached on disk in all forms and requested at immediate priority. The
            // placeholder shows both while loading and on failure.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(com.bumptech.glide.Priority.IMMEDIATE);
            requestOptions.placeholder(R.drawable.placeholder);
            requestOptions.error(R.drawable.placeholder);

            Glide.with(activity)
                    .load(video.getImage())
                    .apply(requestOptions)
                    .into(holder.imgThumbnail);

            holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    // Passes the video address under both url and uri, along with the name, and
                    // sets isDonwload to false.
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("url", video.getVideo());
                    intent.putExtra("name", video.getName());
                    intent.putExtra("uri", video.getVideo());
                    intent.putExtra("isDonwload", false);
                    activity.startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(activity, holder.imgThumbnail, "shareView")
                            .toBundle());
                }
            });

            // Ad rows still show their video. They also reveal the banner and card, and load a
            // native ad into linear_banner on every bind.
            if (getItemViewType(position) == TYPE_AD) {
                holder.linear_banner.setVisibility(View.VISIBLE);
                holder.cvAd.setVisibility(View.VISIBLE);
                Utils.loadNativeFb(activity, holder.linear_banner);
            } else {
                holder.linear_banner.setVisibility(View.GONE);
                holder.cvAd.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        /**
         * Row 0 is always data. After it, every position divisible by flagPos (5) is an ad row,
         * e.g. 5, 10 and 15, while 7 or 12 are plain data.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_DATA;
            } else {
                return (position % flagPos == 0 ? TYPE_AD : TYPE_DATA);
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName;
            public ImageView imgThumbnail;
            public LinearLayout linear_banner;
            public CardView cvAd;

            public MyViewHolder(View view) {
                super(view);
                txtName = view.findViewById(R.id.txtName);
                imgThumbnail = view.findViewById(R.id.imgThumbnail);
                linear_banner = view.findViewById(R.id.linear_banner);
                cvAd = view.findViewById(R.id.cvAd);


            }
        }

        @Override
        public Filter getFilter() {
            // Filtering runs on a worker thread, so it reads a copy taken here on the main thread,
            // and only publishResults swaps the shown list.
            final List<VideoDataLatest> source = new ArrayList<>(AdapterList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<VideoDataLatest> filtered;
                    // An empty query restores AdapterList itself, not the snapshot, so items
                    // appended to the feed later show again.
                    if (charString.isEmpty()) {
                        filtered = AdapterList;
                    } else {
                        ArrayList<VideoDataLatest> filteredList = new ArrayList<>();
                        for (VideoDataLatest video : source) {
                            // Case-insensitive substring match on the name; for example, the query
                            // "Love" matches "my love song".
                            if (video.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(video);
                            }
                        }
                        filtered = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filtered;
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps the shown list on the main thread and redraws it. The cast holds
                    // because both branches produce an ArrayList.
                    mFilteredList = (ArrayList<VideoDataLatest>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
