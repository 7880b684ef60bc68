package com.branotra.koton.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last rows come into view, and only again after the list has
 * grown. Also reports the scroll direction: down after a run of downward scrolling, up on any
 * upward scroll.
 */
public abstract class EndlessGridRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 4;
    private static final int SCROLL_DOWN_THRESHOLD = 50;

    private GridLayoutManager gridLayoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int scrollDownCounter = 0;

    public EndlessGridRecyclerOnScrollListener(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = gridLayoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount > 0
                && gridLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            onLoadMore();
        }
        if (dy > 0) {
            scrollDownCounter += dy;
            if (scrollDownCounter > SCROLL_DOWN_THRESHOLD) {
                onScrollDown();
            }
        } else if (dy < 0) {
            onScrollUp();
        }
    }

    public void reset() {
        previousTotal = 0;
        loading = true;
    }

    public void resetScrollDownCounter() {
        scrollDownCounter = 0;
    }

    public abstract void onLoadMore();

    public abstract void onScrollDown();

    public abstract void onScrollUp();
}
