package kz.lanlenex.kazpost.view;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Calls onLoadMore once the last item is within five rows of being visible, then waits until the
 * adapter count grows before allowing another call.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int lastPage = 0;

    public EndlessScrollListener() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        totalItemCount -= ((ListView) view).getHeaderViewsCount();
        // A smaller count means the list was reset. Paging restarts from lastPage, and an empty
        // list is treated as still loading.
        if (totalItemCount < previousTotal) {
            currentPage = lastPage;
            previousTotal = totalItemCount;

            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // If it’s still loading, we check to see if the dataset count has changed, if so we conclude it has finished loading and update the current page number and total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if we have hit the threshold and need to reload more data.
        // If it does need to reload some more data, it executes onLoadMore
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
