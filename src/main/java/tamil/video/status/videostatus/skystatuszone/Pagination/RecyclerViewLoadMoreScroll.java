package tamil.video.status.videostatus.skystatuszone.Pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the last rows come into view while scrolling down, then stays latched, so
 * no further load starts until setLoaded() is called.
 */
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {

    /**
     * With 12 items, a last visible index of 10 triggers a load (10 + 2 >= 12), while 9 does not
     * (11 < 12).
     */
    private final int visibleThreshold = 2;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final LinearLayoutManager mLayoutManager;

    public RecyclerViewLoadMoreScroll(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    /**
     * True while latched: a load was started and setLoaded() has not been called since.
     */
    public boolean getLoaded() {
        return isLoading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and passes with no vertical movement never trigger a load.
        if (dy <= 0) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            // The latch is set before the listener runs, so a listener that calls setLoaded at
            // once unlatches it again; with no listener it stays latched.
            isLoading = true;
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }
}
