/*
 * Scroll listener for RecyclerView paging. It counts items on each scroll and calls the subclass's
 * onLoadMore with the next page number once the last items come within a threshold of the visible
 * window. It then blocks further requests until the adapter's item count grows past the count seen
 * before. resetState must be called when the list is replaced so that paging restarts at page 1.
 */
package app.log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int previousTotal = 0;
    /**
     * Starts true so no request fires until the first page has populated the adapter.
     */
    public boolean loading = true;

    public int currentPage = 1;
    public int lastDx;
    public int lastDy;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastDx = dx;
        lastDy = dy;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = getFirstVisibleItem(layoutManager);

        // Only a larger item count ends the loading state. If a page request adds nothing, loading
        // stays true and no further pages are requested.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Request the next page once the end of the list comes within the threshold
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + getVisibleThreshold(layoutManager))) {
            onLoadMore(++currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);

    public final int getFirstVisibleItem(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager is a subclass of LinearLayoutManager, so grids are handled here too.
        // Other layout managers report 0, which makes the load trigger only when the list nearly
        // fits on screen.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    public final int getVisibleThreshold(RecyclerView.LayoutManager layoutManager) {
        return (layoutManager instanceof GridLayoutManager) ? 2 : 5;
    }

    public void resetState() {
        previousTotal = 0;
        currentPage = 1;
        loading = true;
    }
}
