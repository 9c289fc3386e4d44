/*
 * Shows recharge card rules as selectable cards, each with a container 50 dp high. getView binds
 * each card's price, caption and days text and adds every newly inflated container to
 * mConvertViewList. A click first calls back into the hosting RechargeActivityNew with the card's
 * id and amount. It then walks that list to give the clicked container the selected background and
 * every other one the plain background. The context passed in must be a RechargeActivityNew,
 * because the click handler casts it.
 */
package com.yl.hawkintl.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.RechargeActivityNew;
import com.yl.hawkintl.network.data.other.CardRuleInfo;
import com.yl.hawkintl.utility.UiTools;

import java.util.ArrayList;
import java.util.List;

public class RechargeCardViewAdapter extends BaseAdapter {

    private Context mContext;

    private List<CardRuleInfo> mData;

    /**
     * Holds each container inflated so far. Rows are recycled, so it includes the containers on
     * screen and lets one click reset all the others.
     */
    private List<View> mConvertViewList = new ArrayList<>();

    public RechargeCardViewAdapter(Context context, List<CardRuleInfo> data) {

        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only for a null or empty list; on a non-empty list an out-of-range position still
        // throws.
        return mData != null && mData.size() > 0 ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用convertView
        ViewHolder holder;
        if (convertView == null) {
            // 创建一个ViewHolder
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_riding_card, null);
            holder = new ViewHolder(convertView);
            // 设置标签convertView.setTag（Object ）
            convertView.setTag(holder);
            // Added only when a view is first inflated; recycled views are already in the list.
            if (!mConvertViewList.contains(holder.rlContainer)) {
                mConvertViewList.add(holder.rlContainer);
            }
        } else {
            // 取出ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        final CardRuleInfo bean = mData.get(position);
        // A null entry leaves the row as it was last bound, or unfilled if it was just inflated.
        if(bean == null) {
            return convertView;
        }

        holder.tvCardPrice.setText(bean.display);
        holder.tvCardCaption.setText(bean.description);
        String days = bean.days;
        if (!TextUtils.isEmpty(days)) {
            SpannableString text = new SpannableString(days);
            // Only the last character is drawn at 75% size: for "365x" just "x" shrinks.
            text.setSpan(new RelativeSizeSpan(0.75f), days.length() - 1, days.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvCardSymbol.setText(text);
            holder.tvCardSymbol.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the symbol's space in the layout, unlike GONE.
            holder.tvCardSymbol.setVisibility(View.INVISIBLE);
        }

        // Each bind resets the background to unselected, so a recycled container doesn't keep the
        // selected background.
        holder.rlContainer.setBackgroundResource(R.drawable.recharge_shape);
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargeActivityNew)mContext).resetViewsWhenCardOnClicked();
                ((RechargeActivityNew)mContext).setCardViewWhenOnClicked(bean.id,bean.amount.floatValue(),bean.amount.floatValue());
                // Compared by identity: the listener is set on rlContainer, so v is the clicked
                // card's own container.
                for (int i = 0, size = mConvertViewList.size(); i < size; i++) {
                    if (v != mConvertViewList.get(i)) {
                        mConvertViewList.get(i).setBackgroundResource(R.drawable.recharge_shape);
                    } else {
                        mConvertViewList.get(i).setBackgroundResource(R.drawable.recharge_shape_selected);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout rlContainer;
        public TextView tvCardCaption;
        public TextView tvCardPrice;
        public TextView tvCardSymbol;

        public ViewHolder(View convertView) {
            tvCardCaption = convertView.findViewById(R.id.tv_annual_card_caption);
            tvCardPrice = convertView.findViewById(R.id.tv_annual_card_price);
            tvCardSymbol = convertView.findViewById(R.id.tv_annual_card_symbol);
            rlContainer = convertView.findViewById(R.id.rl_riding_card);

            // Width matches the parent and height is 50 dp in pixels; these replace the
            // container's params from XML.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiTools.dip2px(mContext, 50.0f));
            rlContainer.setLayoutParams(layoutParams);
        }
    }
}
