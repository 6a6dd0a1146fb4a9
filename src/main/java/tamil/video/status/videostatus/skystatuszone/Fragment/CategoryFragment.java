/*
 * Shows a fixed set of 28 category entries in a two-column grid and opens CategoryWiseListActivity
 * for the tapped entry. onCreateView inflates the layout, keeps the host activity and then calls
 * setAdapter, which builds the list and attaches the inner RecyclerViewAdapter. The adapter reads
 * the activity field for the launch intent, the transition and the screen width that sizes each
 * card. That field must therefore be set before the first row is bound.
 */
package tamil.video.status.videostatus.skystatuszone.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tamil.video.status.videostatus.skystatuszone.Activity.CategoryWiseListActivity;
import tamil.video.status.videostatus.skystatuszone.Model.ModelLanguage;
import tamil.video.status.videostatus.skystatuszone.R;

@SuppressLint("ValidFragment")
public class CategoryFragment extends Fragment {
    /**
     * Host activity captured in onCreateView; the adapter uses it for intents, scene transitions
     * and display metrics.
     */
    Activity activity;
    RecyclerView recyclerView;
    /**
     * Entries shown by the grid; setAdapter replaces this with a fresh list each time it runs.
     */
    List<ModelLanguage> arrayList = new ArrayList<>();
    RecyclerViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        activity = getActivity();
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.rvList);
        setAdapter();
        return view;
    }

    /**
     * Rebuilds the category list from scratch and attaches a new adapter, so running it again
     * gives the same 28 entries rather than duplicates. The adapter shows each entry's name field
     * and sends both name and appId on when the entry is tapped.
     */
    private void setAdapter() {
        arrayList = new ArrayList<>();
        arrayList.add(new ModelLanguage("MIX", "MIX"));
        arrayList.add(new ModelLanguage("New Status", "NEWSTATUS"));
        arrayList.add(new ModelLanguage("Sad", "Sad"));
        arrayList.add(new ModelLanguage("Love", "LOVE"));
        arrayList.add(new ModelLanguage("Full Screen", "fullscreen"));
        arrayList.add(new ModelLanguage("Comedy", "Comedy"));
        arrayList.add(new ModelLanguage("Motivation", "Motivation"));
        arrayList.add(new ModelLanguage("Dialog", "Dialog"));
        arrayList.add(new ModelLanguage("Ajith", "Ajith"));
        arrayList.add(new ModelLanguage("Vijay", "Vijay"));
        arrayList.add(new ModelLanguage("Rajini", "Rajini"));
        arrayList.add(new ModelLanguage("Kamal", "Kamal"));
        arrayList.add(new ModelLanguage("Surya", "Surya"));
        arrayList.add(new ModelLanguage("Dhanush", "Dhanush"));
        arrayList.add(new ModelLanguage("Simbu", "Simbu"));
        arrayList.add(new ModelLanguage("Vijaysethupathi", "Vijaysethupathi"));
        arrayList.add(new ModelLanguage("Sivakarthikeyan", "Sivakarthikeyan"));
        arrayList.add(new ModelLanguage("Rahman", "Rahman"));
        arrayList.add(new ModelLanguage("Anirudh", "Anirudh"));
        arrayList.add(new ModelLanguage("Gvprakash", "Gvprakash"));
        arrayList.add(new ModelLanguage("Harris", "Harris"));
        arrayList.add(new ModelLanguage("Hiphop", "Hiphop"));
        arrayList.add(new ModelLanguage("Imman", "Imman"));
        arrayList.add(new ModelLanguage("Vijayantony", "Vijayantony"));
        arrayList.add(new ModelLanguage("Yuvan", "Yuvan"));
        arrayList.add(new ModelLanguage("Old", "Old"));
        arrayList.add(new ModelLanguage("Dubsmash", "Dubsmash"));
        arrayList.add(new ModelLanguage("Devotional", "Devotional"));
        // Two columns, so the 28 entries fill 14 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecyclerViewAdapter(arrayList);
        recyclerView.setAdapter(adapter);
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
        private List<ModelLanguage> AdapterList;
        public int TYPE_AD = 0;
        public int TYPE_DATA = 1;
        public int flagPos = 5;

        /**
         * Keeps the given list itself rather than a copy; binding and getItemCount read it
         * directly.
         */
        public RecyclerViewAdapter(List<ModelLanguage> AdapterList) {
            this.AdapterList = AdapterList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Every row inflates the same cell layout, whatever viewType is passed in.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ModelLanguage category = AdapterList.get(position);

            holder.txtName.setText(category.name);

            // A new listener is set on each bind so the click always uses the category bound at
            // this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // makeSceneTransitionAnimation needs API 21, hence the annotation on the click
                // handler.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CategoryWiseListActivity.class);
                    intent.putExtra("app_id", category.appId);
                    intent.putExtra("name", category.name);
                    // The tapped row is the shared element named shareView, so the next screen can
                    // animate from it if it declares the same transition name.
                    activity.startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(activity, holder.itemView, "shareView")
                            .toBundle());
                }
            });


            // Sizes each card from the screen width: half the width across and a quarter of it
            // tall. For example, a 1080 px wide display gives 540 × 270 px cards, two per grid
            // row.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            holder.card.getLayoutParams().height = width / 4;
            holder.card.getLayoutParams().width = width / 2;
        }

        @Override
        public int getItemCount() {
            return AdapterList.size();
        }

        /**
         * Returns the position itself, so each row reports its own view type and a holder is
         * reused only for the same position; onCreateViewHolder ignores the value.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtName;
            public CardView card;

            public MyViewHolder(View view) {
                super(view);

                txtName = view.findViewById(R.id.txtName);
                card = view.findViewById(R.id.card);

            }
        }
    }
}
