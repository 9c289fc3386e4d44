/*
 * Wraps the inherited swipe-refresh layout around a paging list fed by ConsumeDetailListAdapter.
 * initView makes this class the delegate of both the LoadMoreListView and the adapter, then starts
 * the first fetch. The list asks for more through onLoadingMore, and the adapter reports back
 * through onFetchListFinished and onPageFinished, which stop the refresh spinner and switch the
 * footer.
 */
package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.yl.hawkintl.R;
import com.yl.hawkintl.utility.ContextCompatUtility;
import com.yl.hawkintl.widget.adapter.ConsumeDetailListAdapter;

public class FrameConsumeDetailListView extends SwipeRefreshLoadMoreListView
        implements LoadMoreListView.ILoadMoreListView, ConsumeDetailListAdapter.IListAdapter {

    private LoadMoreListView mListView;
    private ConsumeDetailListAdapter mListAdapter;

    public FrameConsumeDetailListView(Context context) {
        super(context);
        initView(context);
    }

    public FrameConsumeDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // A child with id list must already exist once the superclass constructor returns.
        // Otherwise this is null and the next line throws.
        final LoadMoreListView listView = findViewById(R.id.list);
        listView.delegate = this;
        mListView = listView;
        mListView.showFooterLoadingView();
        listView.setDivider(new ColorDrawable(ContextCompatUtility
                .getColor(R.color.list_divider_transparent)));
        listView.setDividerHeight(0);
        mListAdapter = new ConsumeDetailListAdapter(context, listView);
        mListAdapter.delegate = this;
        listView.setAdapter(mListAdapter);
        // The delegates are set before this call so the adapter can report the result of the very
        // first fetch.
        fetchList();
    }

    private void fetchList() {
        mListAdapter.fetchList(1);
    }

    @Override
    public void onRefresh() {
        mListView.showFooterLoadingView();
        fetchList();
    }

    @Override
    public void onLoadingMore() {
        mListAdapter.onLoadingMore();
    }

    @Override
    public void onFetchListFinished(boolean isSucceeded) {
        // Stops the spinner whether or not the fetch succeeded.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageFinished() {
        mListView.showFooterFinishedView();
    }
}
