package com.brivovan.Utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the list, grown since the last call, is scrolled to within
 * visibleThreshold items of its end; never on an empty list.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * With 2 and a list of 10, loading starts once the item at index 8 is the last one visible.
     */
    private int visibleThreshold = 2;
    /**
     * The page shown first counts as 1, so the first onLoadMore passes 2.
     */
    private int currentPage = 1;
    /**
     * The item count at the last call; if a load adds nothing, no further call comes until the
     * count changes.
     */
    private int previousTotal = 0;
    /**
     * GridLayoutManager extends LinearLayoutManager, so the two-column grids work with this too.
     */
    private LinearLayoutManager linearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = linearLayoutManager.getItemCount();
        // a list that shrank was loaded again from its first page
        if (totalItemCount < previousTotal) {
            previousTotal = 0;
            currentPage = 1;
        }
        if (totalItemCount > previousTotal
                && linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            previousTotal = totalItemCount;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, recyclerView);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
