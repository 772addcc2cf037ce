/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no package registry serves:
 * written from this app's calls, with only the members the app uses.
 * Pull down at the top to refresh, reach the last row to load more. No header or footer views.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    private static final float PULL_DISTANCE_DP = 30f;

    private LoadingListener loadingListener;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean inDispatch;
    private float pullStartY = -1;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * The style is only stored and never read in this stub, whereas the library passes it on to
     * the progress indicator of its pull-to-refresh header, which this stub does not have.
     */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /**
     * Likewise only stored here, whereas the library applies it to the progress indicator of its
     * loading footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public void destroy() {
        loadingListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackPull(ev);
        inDispatch = true;
        try {
            return super.dispatchTouchEvent(ev);
        } finally {
            inDispatch = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!inDispatch) {
            // called directly, not through dispatchTouchEvent
            trackPull(e);
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            // a scroll down by the user, not the layout pass
            checkLoadMore();
        }
    }

    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 || canScrollVertically(-1)) {
                    // the pull counts from where the list reached the top
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float pulled = pullStartY < 0 ? 0 : ev.getY() - pullStartY;
                pullStartY = -1;
                float minPull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (pulled > minPull && !canScrollVertically(-1) && !refreshing && loadingListener != null) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                break;
            default:
                break;
        }
    }

    private void checkLoadMore() {
        if (loadingListener == null || loadingMore || noMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int count = layoutManager.getItemCount();
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (count > 0 && last == count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
