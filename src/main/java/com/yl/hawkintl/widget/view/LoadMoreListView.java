package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yl.hawkintl.R;

/**
 * ListView with a footer that reads "loading" while more pages may come and "no more data" once
 * the last page is in. Scrolling to the end asks delegate for the next page once; the request is
 * armed again when the adapter's rows change or the footer is reset to loading, so a request the
 * adapter ignored while it was still loading is made again once its rows are in.
 */
public class LoadMoreListView extends ListView {

    public interface ILoadMoreListView {
        void onLoadingMore();
    }

    public ILoadMoreListView delegate;

    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;
    private boolean isFooterLoading = true;
    /**
     * Row count at the last request, or -1 while armed.
     */
    private int requestedAtCount = -1;

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, this, false);
        footerProgressBar = footerView.findViewById(R.id.pb_load_more);
        footerTextView = footerView.findViewById(R.id.tv_load_more);
        // Added before any adapter is set, and not selectable, so it takes no item clicks.
        addFooterView(footerView, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachedEnd();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    requestedAtCount = -1;
                }
            });
        }
    }

    /**
     * Shows the spinner and "loading", and arms the next request.
     */
    public void showFooterLoadingView() {
        isFooterLoading = true;
        requestedAtCount = -1;
        footerProgressBar.setVisibility(View.VISIBLE);
        footerTextView.setText(R.string.load_more_loading);
    }

    /**
     * Shows "no more data"; no further pages are asked for until showFooterLoadingView.
     */
    public void showFooterFinishedView() {
        isFooterLoading = false;
        footerProgressBar.setVisibility(View.GONE);
        footerTextView.setText(R.string.load_more_finished);
    }

    private void onReachedEnd() {
        if (!isFooterLoading || delegate == null) {
            return;
        }
        int rowCount = getRowCount();
        // The first page is fetched by the owner; load-more starts once some rows are shown.
        if (rowCount == 0 || rowCount == requestedAtCount) {
            return;
        }
        requestedAtCount = rowCount;
        delegate.onLoadingMore();
    }

    /**
     * Rows of the adapter, without headers and footers.
     */
    private int getRowCount() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }
}
