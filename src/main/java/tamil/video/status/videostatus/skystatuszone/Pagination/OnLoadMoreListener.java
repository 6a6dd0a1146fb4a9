package tamil.video.status.videostatus.skystatuszone.Pagination;

/**
 * Called when a list has been scrolled to its end and should load more items.
 */
public interface OnLoadMoreListener {
    /**
     * This is called on a scroll, and the implementer must call setLoaded when done, or no further
     * load starts.
     */
    void onLoadMore();
}
