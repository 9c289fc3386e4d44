package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.yl.hawkintl.R;

/**
 * Base of the Frame*ListView lists: a SwipeRefreshLayout around a LoadMoreListView (id list),
 * both in place when the constructor returns. A pull calls onRefresh, which each subclass
 * implements; subclasses stop the spinner through swipeLayout.
 */
public abstract class SwipeRefreshLoadMoreListView extends FrameLayout
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout swipeLayout;

    public SwipeRefreshLoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeRefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_swipe_refresh_load_more_list, this, true);
        swipeLayout = findViewById(R.id.swipe_refresh_load_more_layout);
        swipeLayout.setOnRefreshListener(this);
    }
}
