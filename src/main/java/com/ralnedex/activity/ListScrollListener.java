/*
 * Turns a scroll that stops on the last row into a request for the next page, and leaves the page
 * bounds to the activity.
 */
package com.ralnedex.activity;

import android.widget.AbsListView;

/**
 * Loads the next page when the list comes to rest on its last row, once the first page has
 * loaded. loadNextPage fetches nothing past pageCount.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final SearchListActivity activity;

    ListScrollListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 15 rows loaded, getCount() - 1 is 14, so only coming to rest with row 14 visible
        // fires; loaded stops a scroll that ends before the first page arrives from asking for
        // page 2.
        if (scrollState == SCROLL_STATE_IDLE && activity.loaded
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.currentPage++;
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
