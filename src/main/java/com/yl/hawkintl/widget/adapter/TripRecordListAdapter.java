/*
 * Backs a paged list of trip records shown in a FrameTripRecordListView. fetchList requests
 * PAGE_SIZE orders per page, and its callback replaces the rows on page 1 or appends them on later
 * pages, writes the response's total distance into the view's header, and ends paging on a short
 * page. When page 1 comes back without an orders list while nothing is shown yet, the list view is
 * swapped out of its parent for an empty-state layout whose button returns to MainActivity.
 * onLoadingMore chains page requests through the shared isLoading, isPageFinished and
 * currentPageFetched fields. getView turns each record into date, distance, minutes, amount and
 * bike-number texts.
 */
package com.yl.hawkintl.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.network.data.other.TripRecordInfo;
import com.yl.hawkintl.network.data.response.TripRecordResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.DistanceFormatUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.TimeUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.view.FrameTripRecordListView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the trip record list.
 */
public class TripRecordListAdapter extends BaseAdapter {

    /**
     * Rows per request; a page with fewer rows than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * Optional listener; each call to it is guarded by a null check.
     */
    public IListAdapter delegate;
    private Context context;
    private FrameTripRecordListView listView;
    private List<TripRecordInfo> itemDatas;
    /**
     * Starts at 1, so the first onLoadingMore asks for page 2 after an explicit fetchList(1).
     */
    private int currentPageFetched = 1;
    private boolean isPageFinished = false;
    private boolean isLoading = false;
    private NetworkTask networkTask = new NetworkTask();

    public TripRecordListAdapter(Context context, FrameTripRecordListView listView) {
        this.context = context;
        this.listView = listView;
        // Item clicks are registered on the inner list view returned by getListView, not on the
        // frame view itself.
        this.listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }

                if (itemDatas == null || position - 1 == itemDatas.size()) {
                    return;
                }

            }
        });
    }

    public void setListItemDatas(List<TripRecordInfo> itemDatas) {
        this.itemDatas = itemDatas;
    }

    /**
     * When nothing is held yet, the passed list becomes the backing list itself, so later appends
     * modify it.
     */
    public void addListItemDatas(List<TripRecordInfo> addDatas) {
        if (itemDatas != null && itemDatas.size() > 0) {
            itemDatas.addAll(addDatas);
        } else {
            setListItemDatas(addDatas);
        }
    }

    /**
     * Page 1 replaces the rows and reopens paging, and later pages append. currentPageFetched is
     * set only once the page's rows are in, so a failed page is asked for again.
     */
    public void fetchList(final int pageIndex) {
        if(1 == pageIndex) {
            isPageFinished = false;
        }
        // Cleared in the callback on every result, so onLoadingMore never starts a second request
        // while one is running.
        isLoading = true;
        networkTask.fetchTripRecord(pageIndex, PAGE_SIZE, null, new INetworkTaskResult<TripRecordResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, final TripRecordResponseData responseData) {
                isLoading = false;
                if(NetworkTaskResult.SUCCESS == result) {
                    if(responseData.isSuccessCode()) {
                        currentPageFetched = pageIndex;
						if (responseData instanceof TripRecordResponseData) {
                            boolean isTopEntity = pageIndex == 1;
                            if(responseData.obj.orders!= null) {
                                // Copied into a fresh ArrayList so later pages can be appended to
                                // a list the adapter owns.
                                List<TripRecordInfo> datas = new ArrayList<TripRecordInfo>();
                                int size = responseData.obj.orders.size();
                                for (int i = 0; i < size; i++) {
                                    datas.add(responseData.obj.orders.get(i));
                                }
                                if (isTopEntity) {
                                    setListItemDatas(datas);
                                } else {
                                    addListItemDatas(datas);
                                }

                                // The total distance is rounded up to one decimal, so 3.21 shows
                                // 3.3. The header is refreshed on every successful page. A NaN or
                                // infinite distance makes BigDecimal.valueOf throw.
                                BigDecimal distanceBigDecimal =BigDecimal.valueOf(responseData.obj.distance).setScale(1, RoundingMode.UP);
                                listView.setHeaderView(distanceBigDecimal.doubleValue());
                                notifyDataSetChanged();

                                // With PAGE_SIZE 15, a page of 9 rows ends paging, while a full
                                // page of 15 allows another request.
                                if (size < PAGE_SIZE) {
                                    handlePageFinished();
                                }
                            } else if (getCount() == 0 && pageIndex == 1) {
                                // Inflated without a parent; its layout params come from the
                                // addView call below.
                                View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_trip_record, null);
                                emptyView.findViewById(R.id.btn_user_bike).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, MainActivity.class);
                                        // With CLEAR_TOP and SINGLE_TOP together, an existing
                                        // MainActivity in the task has the activities above it
                                        // finished and receives the intent in onNewIntent instead
                                        // of being recreated.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                                // The parent must be a ViewGroup that still has at least one child
                                // after the list is removed, because addView at index 1 throws
                                // when the index is greater than the child count; the LinearLayout
                                // params assume a LinearLayout parent.
                                ViewGroup parent = (ViewGroup) listView.getParent();
                                parent.removeView(listView);
                                parent.addView(emptyView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            } else {
                                // A null orders list on a later page, or on page 1 while rows are
                                // already shown, ends paging.
                                handlePageFinished();
                            }
						}
                        // Called only with a success code; network failures and error codes skip
                        // it.
                        if(null != delegate) {
                            delegate.onFetchListFinished(true);
                        }
                    } else {
                        // An error code shows the server message and leaves the paging state
                        // unchanged.
                        ToastUtility.showTip(responseData.getMsg());
                    }
                }
            }

            @Override
            public Class responseType() {
                return TripRecordResponseData.class;
            }
        });
    }

    @Override
    public int getCount() {
        // Drives the row count; it is also used above to decide whether page 1 came back empty.
        return itemDatas != null ? itemDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if(itemDatas != null && position < itemDatas.size()) {
            return itemDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_record, parent, false);
            holder = new ViewHolder();
            holder.tvTripDate = convertView.findViewById(R.id.tv_trip_date);
            holder.tvTripDistance = convertView.findViewById(R.id.tv_trip_distance);
            holder.tvTripTime = convertView.findViewById(R.id.tv_trip_time);
            holder.tvTripFee = convertView.findViewById(R.id.tv_trip_fee);
            holder.tvTripNumber = convertView.findViewById(R.id.tv_trip_number);
            holder.indicator = convertView.findViewById(R.id.v_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions come from getCount, so they fall within itemDatas.
        TripRecordInfo tripRecordInfo = itemDatas.get(position);
        holder.tvTripDate.setText(TimeUtility.formatTime(tripRecordInfo.createTime, "yyyy-MM-dd HH:mm"));

        BigDecimal distanceBigDecimal = new BigDecimal(tripRecordInfo.distance);
        distanceBigDecimal = distanceBigDecimal.setScale(1, RoundingMode.UP);
        double distance = distanceBigDecimal.doubleValue();


        String distanceStr=String.format("%1$s"+ResourcesUtility.getString(R.string.km )+"\n"+ ResourcesUtility.getString(R.string.order_detail_distance),distance);


        double maintainedTime = tripRecordInfo.time;

        // Negative times are clamped to 0 and the rest rounded up to whole units, so 3.2 shows 4
        // and -1 shows 0. A NaN time passes the check and makes the BigDecimal constructor throw.
        BigDecimal maintainedTimeBigDecimal = new BigDecimal(!(maintainedTime < 0) ? maintainedTime : 0);
        maintainedTimeBigDecimal = maintainedTimeBigDecimal.setScale(0, RoundingMode.UP);
        int maintainedMinutes = maintainedTimeBigDecimal.intValue();

        String timeStr=String.format("%1$s"+ResourcesUtility.getString(R.string.minute )+"\n"+ ResourcesUtility.getString(R.string.order_detail_use_time),maintainedMinutes);
        // %1$s prints the amount in its default string form, followed by the money label and a
        // caption on a second line.
        String amountStr=String.format("%1$s"+ResourcesUtility.getString(R.string.money )+"\n"+ ResourcesUtility.getString(R.string.order_detail_amount),tripRecordInfo.amount);
        // The distance text uses the record's raw distance formatted by DistanceFormatUtility,
        // followed by the km label and a caption line.
        holder.tvTripDistance.setText(DistanceFormatUtility.getDistance(tripRecordInfo.distance)+ResourcesUtility.getString(R.string.km )+"\n"+ ResourcesUtility.getString(R.string.order_detail_distance));
        holder.tvTripTime.setText(timeStr);
        holder.tvTripFee.setText(amountStr);

        // The label "Bike ID" is a fixed string, not a resource; the number is passed through
        // StringUtility.formBikeNumber.
        holder.tvTripNumber.setText(String.format("Bike ID %1$s",StringUtility.formBikeNumber(tripRecordInfo.bikeNumber)));
        // The divider is hidden only on the last row; with 3 rows, position 2 hides it and
        // positions 0 and 1 show it.
        holder.indicator.setVisibility(position == itemDatas.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTripDate,tvTripDistance,tvTripTime,tvTripFee,tvTripNumber;
        private View indicator;
    }

    /**
     * Callbacks for the owner: onPageFinished when paging stops, and onFetchListFinished after a
     * success-code response.
     */
    public static interface IListAdapter {
        void onPageFinished();
        void onFetchListFinished(boolean isSuccess);
    }

    /**
     * Sets the flag that turns onLoadingMore into a no-op until fetchList(1) clears it.
     */
    private void handlePageFinished() {
        isPageFinished = true;
        if(null != delegate) {
            delegate.onPageFinished();
        }
    }

    /**
     * Skips when paging ended or a request is running; for example, after page 2 loads it requests
     * page 3.
     */
    public void onLoadingMore() {
        if(isPageFinished) {
            return;
        }
        if(!isLoading) {
            int nextPage = currentPageFetched + 1;
            fetchList(nextPage);
        }
    }

    private SpannableString formatText(String str, int colorId, int start1, int end1, int start2, int end2,
                                       int start3, int end3) {
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font16)), start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font10)), start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.font12)), start3, end3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
