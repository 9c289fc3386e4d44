/*
 * Backs a load-more list of consumption details that the server sends in pages of PAGE_SIZE rows.
 * fetchList(1) replaces the rows and reopens paging; onLoadingMore asks for the page after
 * currentPageFetched unless a fetch is running or paging has ended. The network callback stores
 * the rows, refreshes the list, and ends paging when a page comes back short or without data,
 * telling the delegate through onPageFinished. A successful business code also reports
 * onFetchListFinished(true). getView shows each row's date, type, amount and pay channel.
 */
package com.yl.hawkintl.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.enumeration.ConsumeRecordType;
import com.yl.hawkintl.enumeration.PayChannel;
import com.yl.hawkintl.network.data.other.DetailDataInfo;
import com.yl.hawkintl.network.data.response.FetchConsumeDetailListResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.widget.view.LoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsumeDetailListAdapter extends BaseAdapter {
    /**
     * Rows asked for per page; a reply with fewer rows ends paging.
     */
    public static final int PAGE_SIZE = 10;
    private List<DetailDataInfo> itemDatas;                  //所有的item.
    /**
     * Page number of the last page whose rows loaded; a failed page is asked for again.
     */
    private int currentPageFetched = 1;                             //当前已经加载的数据页.
    /**
     * Set by handlePageFinished and cleared only by a fetch of page 1.
     */
    private boolean isPageFinished = false;                         //是否已经全部加载.
    private boolean isLoading = false;                              //正在加载.
    private Context context;
    private LoadMoreListView listView;
    /**
     * One task object serves every page request of this adapter.
     */
    private NetworkTask networkTask = new NetworkTask();
    /**
     * Optional listener: every call to it is null-checked, so it may stay unset.
     */
    public IListAdapter delegate;
    public interface IListAdapter {
        void onFetchListFinished(boolean success);
        void onPageFinished();
    }

    //初始化.
    public ConsumeDetailListAdapter(Context context, LoadMoreListView listView) {
        this.context = context;
        this.listView = listView;
        setListItemClick();
    }

    /**
     * 设置数据源.
     *
     * @param itemDatas 数据源.
     */
    public void setListItemDatas(List<DetailDataInfo> itemDatas) {
        this.itemDatas = itemDatas;
    }

    /**
     * 增加数据源.
     *
     * @param addItemDatas 数据源.
     */
    public void addListItemDatas(List<DetailDataInfo> addItemDatas) {
        // With rows present the new ones are appended in place. With null or empty data the passed
        // list itself becomes the store, so later appends go into that list.
        if (itemDatas != null && itemDatas.size() > 0) {
            itemDatas.addAll(addItemDatas);
        } else {
            setListItemDatas(addItemDatas);
        }
    }

    /**
     * 刷新列表.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    /**
     * 从服务器加载列表
     */
    public void fetchList(int pageIndex) {
        // Only a first-page request clears the finished flag, so a refresh can page again after
        // the end was reached.
        if (1 == pageIndex) {
            isPageFinished = false;
        }
        // Set before the request so onLoadingMore sends no second request until the callback
        // clears it.
        isLoading = true;
        networkTask.fetchConsumeDetailList(pageIndex, PAGE_SIZE, null, new INetworkTaskResult<FetchConsumeDetailListResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult networkTaskResult, FetchConsumeDetailListResponseData responseData) {
                // Cleared on every callback, success or not, so the next onLoadingMore can retry a
                // failed page.
                isLoading = false;
                if (NetworkTaskResult.SUCCESS == networkTaskResult) {
                    if (responseData.isSuccessCode()) {
                        currentPageFetched = pageIndex;
                        if (responseData instanceof FetchConsumeDetailListResponseData) {
                            // Page 1 replaces the rows; any other page is appended.
                            boolean isFetchListStartWithFirstItem = (1 == pageIndex) ? true : false;
                            if (responseData.obj.data != null) {
                                // Rows are copied into a new list, so the adapter holds its own
                                // list and later appends don't go into the response's list.
                                List<DetailDataInfo> itemList = new ArrayList<DetailDataInfo>();
                                int size = responseData.obj.data.size();
                                for(int i = 0; i < size; i++) {
                                    itemList.add(responseData.obj.data.get(i));
                                }
                                if (isFetchListStartWithFirstItem) {
                                    //第一页
                                    setListItemDatas(itemList);
                                } else {
                                    //非第一页
                                    addListItemDatas(itemList);
                                }
                                notifyDataSetChanged();
                                // A short page ends paging: 7 rows with PAGE_SIZE 10 means no page
                                // follows. A full page of exactly 10 lets one more request run,
                                // which then ends paging with fewer or no rows.
                                if (size < PAGE_SIZE) {
                                    handlePageFinished();
                                }
                            } else {
                                // A null data list is taken as the end: a toast says there is no
                                // more data and paging stops.
                                ToastUtility.showTip(MainApplication.getContext().getResources().getString(R.string.no_more_data));
                                handlePageFinished();
                            }
                        }

                        //将成功信息传给调用方.
                        if(null != delegate){
                            delegate.onFetchListFinished(true);
                        }
                    } else {
                        ToastUtility.showTip(responseData.getMsg());
                    }
                }
            }
            @Override
            public Class responseType() {
                return FetchConsumeDetailListResponseData.class;
            }
            });
    }

    private void setListItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                DetailDataInfo item = (DetailDataInfo) getItem(position);
                if (item == null) {
                    return;
                }
            }
        });
    }

    /**
     * 当前Item条数.
     */
    public int getCount() {
        // Zero until the first page is stored.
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
        DetailDataInfo retData = null;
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
        View view = oldView;
        // itemDatas is read with no bounds check, so this relies on being asked only for positions
        // below getCount.
        final DetailDataInfo info = itemDatas.get(position);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false);
            holder.tvDetailDate = view.findViewById(R.id.tv_detail_date);
            holder.tvDetailDescription = view.findViewById(R.id.tv_detail_description);
            holder.tvDetailNum = view.findViewById(R.id.tv_detail_num);
            holder.tvDetailPayChannel = view.findViewById(R.id.tv_detail_pay_channel);
            view.setTag(holder);
        } else {
            // A recycled row carries its ViewHolder as its tag, so the findViewById lookups are
            // skipped.
            holder = (ViewHolder) oldView.getTag();
        }

        // The amount gets two decimals and then the money string: 12.5 becomes "12.50" followed by
        // that string.
        holder.tvDetailNum.setText(StringUtility.convertToString(info.amount,2) + ResourcesUtility.getString(R.string.money));
        // The type and pay-channel codes become display text through their enums' getEnum.
        holder.tvDetailDescription.setText(ConsumeRecordType.getEnum(info.type).getValueString());
        holder.tvDetailPayChannel.setText(PayChannel.getEnum(info.payChannel).getValueString());
        // createTime is read as epoch milliseconds and shown as yyyy-MM-dd in the device's time
        // zone.
        Date date = new Date(info.createTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.tvDetailDate.setText(sdf.format(date));
        return view;
    }

    private class ViewHolder {
        private TextView tvDetailDate;
        private TextView tvDetailDescription;
        private TextView tvDetailNum;
        private TextView tvDetailPayChannel;

    }
    /**
     * Sets the flag that makes onLoadingMore stop, then tells the delegate if one is set.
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
        // A finished list ignores the call, and so does a list whose fetch is still running.
        if (isPageFinished) {
            return;
        } else if (!isLoading) {
            // The request is for the page after the last one loaded.
            fetchList(currentPageFetched + 1);
        }
    }

}
