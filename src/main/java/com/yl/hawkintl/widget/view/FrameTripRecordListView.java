/*
 * A pull-to-refresh paging list of trip records, with a hidden header that can show the total
 * distance. initView wires the LoadMoreListView and TripRecordListAdapter to this class as
 * delegates, adds the header and starts the first fetch. setHeaderView later reveals the header
 * with formatted distance text. getListView exposes the inner list, and the adapter, which
 * receives this frame, reports through onFetchListFinished and onPageFinished.
 */
package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.utility.ContextCompatUtility;
import com.yl.hawkintl.utility.DistanceFormatUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.widget.adapter.TripRecordListAdapter;

public class FrameTripRecordListView extends SwipeRefreshLoadMoreListView
        implements LoadMoreListView.ILoadMoreListView, TripRecordListAdapter.IListAdapter {

    private LoadMoreListView mListView;

    public LoadMoreListView getListView() {
        return mListView;
    }

    private TripRecordListAdapter mListAdapter;
    private View headerView;
    private TextView totalDistanceTv;

    public FrameTripRecordListView(Context context) {
        super(context);
        initView(context);
    }

    public FrameTripRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        final LoadMoreListView listView = findViewById(R.id.list);
        listView.delegate = this;
        mListView = listView;
        mListView.showFooterLoadingView();
        listView.setDivider(new ColorDrawable(ContextCompatUtility
                .getColor(R.color.list_divider_transparent)));
        listView.setDividerHeight(0);
        headerView = LayoutInflater.from(context).inflate(R.layout.header_trip_record, null);
        totalDistanceTv = headerView.findViewById(R.id.tv_total_distance);
        // With header dividers off, no divider is drawn under the header row.
        listView.setHeaderDividersEnabled(false);
        // This second divider setting replaces the transparent one above. With height 0, neither
        // takes any space.
        listView.setDivider(ContextCompat.getDrawable(context, R.color.red_paper_text));
        listView.setDividerHeight(0);
        // The header is added before setAdapter, because on older platform versions ListView
        // rejects headers added after an adapter is set.
        listView.addHeaderView(headerView);
        // Hidden until setHeaderView is called.
        headerView.setVisibility(View.GONE);
        mListAdapter = new TripRecordListAdapter(context, this);
        mListAdapter.delegate = this;
        listView.setAdapter(mListAdapter);
        fetchList();
    }

    public void setHeaderView(double distance) {
        headerView.setVisibility(View.VISIBLE);
        // Builds the label, a space, the distance formatted by DistanceFormatUtility, a space and
        // the km unit.
        String strText = ResourcesUtility.getString(R.string.accumulating_mileage) + " " + DistanceFormatUtility.getDistance(distance) + " " + ResourcesUtility.getString(R.string.km);
        SpannableString ss = new SpannableString(strText);
        // The span covers the whole string, so label, number and unit are all drawn at 1.5 times
        // the view's text size. For example, 14 sp text shows at 21 sp.
        ss.setSpan(new RelativeSizeSpan(1.5f), 0, strText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        totalDistanceTv.setText(ss);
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
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageFinished() {
        mListView.showFooterFinishedView();
    }
}
