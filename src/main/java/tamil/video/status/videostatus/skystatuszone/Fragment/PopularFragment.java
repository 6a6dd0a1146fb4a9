/*
 * Shows a vertically scrolling list of popular videos fetched page by page over HTTP, with
 * pull-to-refresh, a title search in the options menu and an ad container on every fifth row.
 * onCreateView builds the list and requests page 0. The scroll listener increments pageCount and
 * requests the next page, and refresh clears everything and restarts at page 0. Each response is
 * parsed with Gson, shuffled and appended to arrayList, which the adapter shares as its full list;
 * the adapter's filter swaps only the list it displays. Tapping a thumbnail opens
 * VideoPlayActivity with that video's URL and title.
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
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tamil.video.status.videostatus.skystatuszone.Activity.VideoPlayActivity;
import tamil.video.status.videostatus.skystatuszone.Model.VideoDataPopular;
import tamil.video.status.videostatus.skystatuszone.Pagination.OnLoadMoreListener;
import tamil.video.status.videostatus.skystatuszone.Pagination.RecyclerViewLoadMoreScroll;
import tamil.video.status.videostatus.skystatuszone.R;
import tamil.video.status.videostatus.skystatuszone.Utils;

@SuppressLint("ValidFragment")
public class PopularFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    LinearLayoutManager layoutManager;
    Activity activity;

    /**
     * Full list of loaded videos. The adapter holds this same object, so appending here and
     * calling notifyDataSetChanged is how new pages reach the screen.
     */
    List<VideoDataPopular> arrayList = new ArrayList<>();
    /**
     * Index of the last page requested: 0 is the first page, each load-more adds one, and refresh
     * resets it to 0.
     */
    int  pageCount=0;
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<VideoDataPopular> list = new ArrayList<VideoDataPopular>();
    /**
     * Scroll listener that calls for more data when we reach the bottom of the current list
     */
    private RecyclerViewLoadMoreScroll scrollListener;

    public PopularFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_popular, container, false);
        activity = getActivity();
        // Without this the fragment's onCreateOptionsMenu is never called, so the search box would
        // not be wired to the filter.
        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        arrayList = new ArrayList<>();
        adapter = new RecyclerViewAdapter(arrayList);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Must run before the first request, because onResponse dereferences scrollListener and it
        // has to exist by the time any page arrives.
        initEndlessList();
        getVideoList(pageCount,true);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list and starts again from the first page.
                arrayList.clear();
                adapter.notifyDataSetChanged();
                pageCount = 0;
                // Passes false so no progress dialog appears, and the swipe spinner is hidden
                // straight away rather than when the response arrives.
                getVideoList(pageCount,false);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates through the activity's inflater; the search item must expose a SearchView
        // action view, whose text changes feed the adapter filter.
        activity.getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        search(searchView);

    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself, since filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke so the list narrows live; clearing the text restores
                // the full list.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    private void initEndlessList() {
        scrollListener = new RecyclerViewLoadMoreScroll(layoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after pages 0 and 1 have loaded, reaching the bottom sets pageCount to
                // 2 and requests page 2 with a progress dialog.
                pageCount++;
                getVideoList(pageCount,true);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The pageCount parameter shadows the field, so the page requested is whatever the caller
     * passes.
     */
    public void getVideoList(int pageCount, boolean shouldShowProgress) {
        if(shouldShowProgress) {
            Utils.showProgressDialog(activity);
        }
        // The native library supplies the URL parts placed before and after the page number
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(VideoListPrmList());
            JSONArray jsonFixUrl = jsonObject.getJSONArray("MyPrm");
            String firstUrl = jsonFixUrl.getString(0);
            String lastUrl = jsonFixUrl.getString(1);
            // The page number is inserted between the two parts as decimal text, so page 3 yields
            // the first part, then "3", then the last part.
            url = firstUrl + pageCount + lastUrl;


        } catch (JSONException e) {
            e.printStackTrace();
        }


        AndroidNetworking.get(url)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideProgressDialog();
                Log.d("RESOPNSE",""+response);
                if (scrollListener.getLoaded()) {
                    scrollListener.setLoaded();
                }
                Type t = new TypeToken<List<VideoDataPopular>>() {
                }.getType();

                // The body must be a bare JSON array of video objects. Gson gives null for an
                // empty body, and the check below treats that like an empty page.
                List<VideoDataPopular> temp = new Gson().fromJson(response, t);
                if (temp != null && temp.size() > 0) {
                    // Only the new page is shuffled, so earlier pages keep their order and each
                    // page's items land in random order within their own block.
                    Collections.shuffle(temp);
                    arrayList.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ANError anError) {
                // On failure the list is left unchanged and only the dialog is closed.
                Utils.hideProgressDialog();
                Log.d("RESOPNSE",""+anError);
            }
        });
    }


    /**
     * Binds videos to rows and filters them by title. AdapterList is the full list shared with the
     * fragment; mFilteredList is what gets counted and bound.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> implements Filterable {
        private List<VideoDataPopular> AdapterList;
        private List<VideoDataPopular> mFilteredList;

        public int TYPE_AD = 0;
        public int TYPE_DATA = 1;
        /**
         * Spacing of ad rows: every position divisible by this value, except 0, is an ad row.
         */
        public int flagPos = 5;


        public RecyclerViewAdapter(List<VideoDataPopular> videoList) {
            this.AdapterList = videoList;
            // At construction this is the same object as videoList, so until a filter runs, the
            // shown list and the full list are one list.
            this.mFilteredList = arrayList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Positions index the shown list, so after a search they refer only to matching
            // videos.
            final VideoDataPopular video = mFilteredList.get(position);
            holder.txtName.setText(video.getTitle());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(com.bumptech.glide.Priority.IMMEDIATE);
            requestOptions.placeholder(R.drawable.placeholder);
            requestOptions.error(R.drawable.placeholder);
            Glide.with(activity).load(video.getThumbnail()).apply(requestOptions).into(holder.imgThumbnail);
            holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("url", video.getVideo());
                    intent.putExtra("name", video.getTitle());
                    intent.putExtra("uri", video.getVideo());
                    intent.putExtra("isDonwload", false);
                    // The thumbnail is the shared element for the transition, paired under the
                    // name "shareView". This call needs API 21, hence the annotation on onClick.
                    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity,
                            holder.imgThumbnail, "shareView").toBundle());

                }
            });

            // An ad row still shows the video's title and thumbnail bound above; it only reveals
            // the ad views and loads a native ad into linear_banner.
            if (getItemViewType(position) == TYPE_AD) {
                   holder.linear_banner.setVisibility(View.VISIBLE);
                    holder.cvAd.setVisibility(View.VISIBLE);
                Utils.loadNativeFb(activity,holder.linear_banner);
            } else {
                // Hiding is required because holders are recycled: a holder that showed an ad
                // earlier would otherwise keep the ad visible on a normal row.
                holder.linear_banner.setVisibility(View.GONE);
                holder.cvAd.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is excluded because 0 % 5 is 0. For example, positions 5, 10 and 15 are
            // ad rows and 7 is a data row.
            if (position == 0) {
                return TYPE_DATA;
            } else {
                return position % flagPos == 0 ? TYPE_AD : TYPE_DATA;
            }
        }

        @Override
        public Filter getFilter() {
            // Filtering runs on a worker thread, so it reads a copy taken here on the main thread,
            // and only publishResults swaps the shown list.
            final List<VideoDataPopular> source = new ArrayList<>(AdapterList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<VideoDataPopular> filtered;
                    if (charString.isEmpty()) {
                        // An empty query points back at the live full list rather than a copy, so
                        // pages appended later show up again.
                        filtered = AdapterList;
                    } else {
                        ArrayList<VideoDataPopular> filteredList = new ArrayList<>();
                        for (VideoDataPopular video : source) {
                            // Case-insensitive substring match on the title: the query "Love"
                            // matches "my love song".
                            if (video.getTitle().toLowerCase().contains(charString.toLowerCase())) {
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
                    // Runs on the main thread; getItemCount and onBindViewHolder read the new list
                    // once the notify triggers a rebind.
                    mFilteredList = (ArrayList<VideoDataPopular>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


        /**
         * Holds the row views; linear_banner and cvAd form the ad container that each position
         * shows or hides.
         */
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
    }

    static {
        // Runs when the class loads, so the native method below is bound before getVideoList first
        // calls it.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns JSON text whose "MyPrm" array holds the URL parts before and after the page number.
     */
    public native static  String VideoListPrmList();
}
