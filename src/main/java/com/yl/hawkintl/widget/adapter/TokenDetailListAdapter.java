/*
 * Backs a paged list of consumption records. fetchList asks NetworkTask for one page of PAGE_SIZE
 * rows, and its callback either replaces or extends itemDatas, refreshes the list, and ends paging
 * when a page comes back short or without a data list. onLoadingMore requests the page after
 * currentPageFetched, unless a request is in flight or paging has ended. isLoading, isPageFinished
 * and currentPageFetched are shared between these two paths. The optional delegate hears when
 * paging ends and when a fetch succeeds.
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
import com.yl.hawkintl.enumeration.TokenConsumeRecordType;
import com.yl.hawkintl.enumeration.TokenPayChannel;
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

public class TokenDetailListAdapter extends BaseAdapter {

    /**
     * Rows asked for per request; a page with fewer rows than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Optional listener; every call to it is guarded by a null check.
     */
    public IListAdapter delegate;
    private Context context;
    private LoadMoreListView listView;
    private List<DetailDataInfo> itemDatas;
    /**
     * Starts at 1, so the first onLoadingMore asks for page 2; page 1 is expected to come from an
     * explicit fetchList(1).
     */
    private int currentPageFetched = 1;
    private boolean isPageFinished = false;
    private boolean isLoading = false;
    private NetworkTask networkTask = new NetworkTask();

    public TokenDetailListAdapter(Context context, LoadMoreListView listView) {
        this.context = context;
        this.listView = listView;
        setListItemClick();
    }

    public void setListItemDatas(List<DetailDataInfo> itemDatas) {
        this.itemDatas = itemDatas;
    }

    /**
     * When nothing is held yet, the passed list itself becomes the backing list, so later appends
     * modify the caller's list.
     */
    public void addListItemDatas(List<DetailDataInfo> addDatas) {
        if (itemDatas != null && itemDatas.size() > 0) {
            itemDatas.addAll(addDatas);
        } else {
            setListItemDatas(addDatas);
        }
    }
    public void updateList(){
    	notifyDataSetChanged();
    }
    /**
     * Page 1 replaces the rows and any other page appends them. currentPageFetched takes
     * pageNumber only once its rows are in, so a failed page is asked for again.
     */
    public void fetchList(final int pageNumber) {
        // A page-1 request restarts paging, so a refresh after the end was reached can load more
        // pages again.
        if(1 == pageNumber) {
            isPageFinished = false;
        }
        // Cleared in the callback whatever the result, so only one request runs at a time through
        // onLoadingMore.
        isLoading = true;
        networkTask.fetchTokenDetailList(pageNumber, PAGE_SIZE, null, new INetworkTaskResult<FetchConsumeDetailListResponseData>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, final FetchConsumeDetailListResponseData responseData) {
                isLoading = false;
                if(NetworkTaskResult.SUCCESS == result) {
                    if(responseData.isSuccessCode()) {
                        currentPageFetched = pageNumber;
						if (responseData instanceof FetchConsumeDetailListResponseData) {
                            boolean isTopEntity = pageNumber == 1;
                            if(responseData.obj.data!= null) {
                                // Rows are copied into a new ArrayList so the adapter owns a list
                                // it can append later pages to.
                                List<DetailDataInfo> datas = new ArrayList<DetailDataInfo>();
                                int size = responseData.obj.data.size();
                                for (int i = 0; i < size; i++) {
                                    datas.add(responseData.obj.data.get(i));
                                }
                                if (isTopEntity) {
                                    setListItemDatas(datas);
                                } else {
                                    addListItemDatas(datas);
                                }
                                notifyDataSetChanged();


                                // With PAGE_SIZE 10, a page of 7 rows ends paging; a full page of
                                // 10 allows one more request, which may come back empty.
                                if (size < PAGE_SIZE) {
                                    handlePageFinished();
                                }
                            } else {
                                // A null data list shows a toast and ends paging, but the delegate
                                // is still told the fetch succeeded.
                                ToastUtility.showTip(MainApplication.getContext().getResources().getString(R.string.no_more_data));
                                handlePageFinished();
                            }
						}
                        // Reached only with a success code; a network failure or error code never
                        // calls the delegate.
                        if(null != delegate) {
                            delegate.onFetchListFinished(true);
                        }
                    } else {
                        // An error code shows the server message and leaves currentPageFetched and
                        // isPageFinished unchanged.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailDataInfo data = (DetailDataInfo) getItem(position);
                if (data == null) {
                    return;
                }

            }
        });
    }
    @Override
    public int getCount() {
        return itemDatas != null ? itemDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end, which the click handler checks for.
        if(itemDatas != null && position < itemDatas.size()) {
            return itemDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they don't stay stable when rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so the view lookups run only once per
        // inflated row.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false);
            holder.tvDetailDate = convertView.findViewById(R.id.tv_detail_date);
            holder.tvDetailDescription = convertView.findViewById(R.id.tv_detail_description);
            holder.tvDetailNum = convertView.findViewById(R.id.tv_detail_num);
            holder.tvDetailPayChannel = convertView.findViewById(R.id.tv_detail_pay_channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions come from getCount, so they fall within itemDatas.
        DetailDataInfo info=itemDatas.get(position);
        holder.tvDetailNum.setText(StringUtility.convertToString(info.amount, 2)+ ResourcesUtility.getString(R.string.money));
        // The type and payChannel codes are mapped through their enums to display strings.
        holder.tvDetailDescription.setText(TokenConsumeRecordType.getEnum(info.type).getValueString());
        holder.tvDetailPayChannel.setText(TokenPayChannel.getEnum(info.payChannel).getValueString());
        // createTime is read as epoch milliseconds and shown as a date in the device's default
        // time zone.
        Date date=new Date(info.createTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        holder.tvDetailDate.setText(sdf.format(date));

        return convertView;
    }



    private class ViewHolder {

            private TextView tvDetailPayChannel,tvDetailNum,tvDetailDate,tvDetailDescription;


    }

    /**
     * Callbacks for the list's owner: onPageFinished when no more pages will load, and
     * onFetchListFinished after a successful response.
     */
    public static interface IListAdapter {
        void onPageFinished();
        void onFetchListFinished(boolean isSuccess);
    }

    /**
     * Sets the flag that makes onLoadingMore a no-op until fetchList(1) clears it.
     */
    private void handlePageFinished() {
        isPageFinished = true;
        if(null != delegate) {
            delegate.onPageFinished();
        }
    }

    /**
     * Called when the list reaches the end; for example, after page 3 loads, the next call
     * requests page 4.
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



}
