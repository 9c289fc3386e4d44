/*
 * Fills the coupon list from the user-coupons request and puts an empty-coupon layout in the list
 * view's place when there are none. fetchList sends one request with no paging; its callback
 * stores the coupons (page 1 replaces, later pages append), refreshes the list and marks paging
 * finished. An empty first page instead moves the empty layout into the list's slot in its parent,
 * and emptyView records this so a later reply with coupons can undo it. The delegate hears of the
 * end of paging and of each successful business code, and getView shows each CouponInfo row.
 */
package com.yl.hawkintl.widget.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.network.data.other.CouponInfo;
import com.yl.hawkintl.network.data.response.CouponListResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.TimeUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.view.FrameCouponListListView;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    /**
     * Not used for paging: the request is not paged, so its one answer holds every coupon.
     */
    public static final int PAGE_SIZE = 15;
    private List<CouponInfo> itemDatas;                  //所有的item.
    /**
     * Page last asked for. fetchList writes it and onLoadingMore advances it.
     */
    private int currentPageFetched = 1;                             //当前已经加载的数据页.
    /**
     * Set by handlePageFinished, which every reply with coupons triggers; cleared only by a page-1
     * fetch.
     */
    private boolean isPageFinished = false;                         //是否已经全部加载.
    /**
     * True from the start of a request until its callback runs; onLoadingMore checks it.
     */
    private boolean isLoading = false;                              //正在加载.
    private Context context;
    private FrameCouponListListView listView;
    /** The empty view shown in the list's place, or null while the list is shown. */
    private View emptyView;
    /**
     * Optional listener, null-checked before each call.
     */
    public IListAdapter delegate;
    public interface IListAdapter {
        void onFetchListFinished(boolean success);
        void onPageFinished();
    }

    //初始化.
    public CouponListAdapter(Context context, FrameCouponListListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * 设置数据源.
     *
     * @param itemDatas 数据源.
     */
    public void setListItemDatas(List<CouponInfo> itemDatas) {
        this.itemDatas = itemDatas;
    }

    /**
     * 增加数据源.
     *
     * @param addItemDatas 数据源.
     */
    public void addListItemDatas(List<CouponInfo> addItemDatas) {
        // Appends in place when rows exist; otherwise the passed list itself becomes the store.
        if (itemDatas != null && itemDatas.size() > 0) {
            itemDatas.addAll(addItemDatas);
        } else {
            setListItemDatas(addItemDatas);
        }
    }

    /**
     * 从服务器加载列表
     */

    public void fetchList(int pageIndex) {
        // Only page 1 reopens paging.
        if (1 == pageIndex) {
            isPageFinished = false;
        }
        // Stored before the request, so it holds the asked-for page even if the request fails.
        // onLoadingMore already pre-increments the field and passes the result, so both writes
        // agree.
        currentPageFetched = pageIndex;
        isLoading = true;
        // A new NetworkTask is made for each fetch.
        NetworkTask networkTask = new NetworkTask();
        networkTask.fetchUserCoupons(null, new INetworkTaskResult<CouponListResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, CouponListResponseData responseData) {
                // Cleared on every callback so onLoadingMore is not blocked after a failure.
                isLoading = false;
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        if (responseData instanceof CouponListResponseData) {

                            boolean isFetchListStartWithFirstItem = (1 == pageIndex) ? true : false;
                            // A list with coupons takes this branch; an empty one shows the empty
                            // view on page 1.
                            if (responseData.obj != null && responseData.obj.size() > 0)  {
                                if (emptyView != null) {
                                    // Coupons again: the list goes back in the empty view's place.
                                    ViewGroup parent = (ViewGroup) emptyView.getParent();
                                    parent.removeView(emptyView);
                                    // The list goes back at child index 1 with match-parent
                                    // LinearLayout params, the same slot and params the empty view
                                    // was given.
                                    parent.addView(listView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    emptyView = null;
                                }
                                // Coupons are copied into a new list that the adapter holds.
                                List<CouponInfo> itemList = new ArrayList<CouponInfo>();
                                int size = responseData.obj.size();
                                for(int i = 0; i < size; i++) {
                                    itemList.add(responseData.obj.get(i));
                                }
                                if (isFetchListStartWithFirstItem) {
                                    //第一页
                                    setListItemDatas(itemList);
                                } else {
                                    //非第一页
                                    addListItemDatas(itemList);
                                }
                                notifyDataSetChanged();
                                // The request is not paged: this answer is the whole list.
                                handlePageFinished();
                            } else if ((responseData.obj == null || responseData.obj.size() == 0) && pageIndex == 1) {
                                // 没有优惠券时用空视图替换列表
                                View v = LayoutInflater.from(context).inflate(R.layout.empty_coupon_list, null);
                                // Kept so a later reply with coupons can find the empty view's
                                // parent and remove it.
                                emptyView = v;
                                // Reached with a null or empty list on page 1. The list view is taken
                                // out of its parent and the empty-coupon layout takes its place
                                // until a fetch brings coupons.
                                ViewGroup parent = (ViewGroup) listView.getParent();
                                parent.removeView(listView);
                                // Added at child index 1 with match-parent LinearLayout params;
                                // the list goes back to that index when coupons arrive.
                                parent.addView(v, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                TextView tv_you_have_no_coupon = v.findViewById(R.id.tv_you_have_no_coupon);
                                // The empty message is set here from a string resource.
                                tv_you_have_no_coupon.setText(ResourcesUtility.getString(R.string.you_have_no_coupon_yet));
                            } else {
                                // A null or empty list on a later page just ends paging.
                                handlePageFinished();
                            }

                        }

                        //将成功信息传给调用方.
                        if(null != delegate){
                            // Sent for every success code, including the empty-first-page case,
                            // which does not call onPageFinished.
                            delegate.onFetchListFinished(true);
                        }
                    } else {
                        // A failing business code shows the server's message. A non-SUCCESS
                        // network result shows no toast and calls no delegate.
                        ToastUtility.showTip(responseData.getMsg());
                    }
                }
            }
            @Override
            public Class responseType() {
                return CouponListResponseData.class;
            }
        });

    }

    /**
     * 当前Item条数.
     */
    public int getCount() {
        int retCount = 0;
        if (itemDatas != null) {
            retCount = itemDatas.size();
        }
        return retCount;
    }
    /**
     * 返回当前Item.
     */
    public Object getItem(int position) {
        CouponInfo retData = null;
        // A position past the end gives null instead of throwing.
        if (itemDatas != null && position < itemDatas.size()) {
            retData = itemDatas.get(position);
        }
        return retData;
    }

    /**
     * 返回当前Item ID.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回当前Item的渲染View.
     */
    public View getView(final int position, View oldView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (oldView == null) {
            // Inflating against the parent without attaching keeps the parent's layout params for
            // the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false);
            holder = new ViewHolder();
            holder.tvCouponName = view.findViewById(R.id.tv_coupon_name);
            holder.tvCouponSummary = view.findViewById(R.id.tv_coupon_summary);
            holder.tvCouponBenefit = view.findViewById(R.id.tv_coupon_benefit);
            holder.tvCouponUnit = view.findViewById(R.id.tv_coupon_unit);
            holder.tvCouponDate = view.findViewById(R.id.tv_coupon_date);
            holder.viewCouponLine = view.findViewById(R.id.rl_coupon_list);
            holder.tvCouponLoc = view.findViewById(R.id.tv_coupon_loc);
            view.setTag(holder);
        } else {
            view = oldView;
            holder = (ViewHolder)view.getTag();
        }

        // itemDatas is read with no bounds check, so position must be below getCount.
        CouponInfo data = itemDatas.get(position);
        holder.tvCouponLoc.setText(data.validLocation);
        holder.tvCouponName.setText(data.title);
        holder.tvCouponSummary.setText(data.subTitle);
        // Shows the "valid" label, a space, then expiryDate in MMM d, yyyy with English month
        // names.
        holder.tvCouponDate.setText(ResourcesUtility.getString(R.string.valid) + " " + TimeUtility.formatTime(data.expiryDate, TimeUtility.FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_E));
        holder.tvCouponUnit.setText(data.currency);
        // The value gets two decimals, so 5 shows as "5.00"; String.valueOf on that String just
        // returns it.
        holder.tvCouponBenefit.setText(String.valueOf(StringUtility.convertToString(data.value,2)));
        // The colour is set on every bind, so recycled rows get it too.
        holder.tvCouponBenefit.setTextColor(ContextCompat.getColor(context, R.color.appointment_bg));
        return view;
    }

    private class ViewHolder {
        private TextView tvCouponName;
        private TextView tvCouponSummary;
        private TextView tvCouponBenefit;
        private TextView tvCouponUnit;
        private TextView tvCouponDate;
        private TextView tvCouponLoc;
        private View viewCouponLine;

    }

    /**
     * Sets the flag that onLoadingMore checks, then tells the delegate if one is set.
     */
    private void handlePageFinished() {
        isPageFinished = true;

        if (null != delegate) {
            delegate.onPageFinished();
        }
    }

    /**
     * 当自动加载更多的时候被回调.
     */
    public void onLoadingMore() {
        if (isPageFinished) {
            return;
        } else if (!isLoading) {

            // The pre-increment advances the counter before the call: after page 1 this asks for
            // page 2, and fetchList stores the same 2.
            fetchList(++currentPageFetched);
        }
    }
}
