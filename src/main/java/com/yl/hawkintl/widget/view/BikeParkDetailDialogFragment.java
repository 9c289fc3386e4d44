/*
 * Shows a bike parking spot's details in a fixed-width dialog: its name, address, available bike
 * count, cost, parking rule and an optional picture. A caller fills the fragment's arguments under
 * the FLAG_ keys, and onCreate keeps the host activity. onCreateDialog then reads the arguments
 * into the fields, binds them to the inflated layout and builds the dialog. The close icon
 * dismisses it, while touches outside it do not.
 */
package com.yl.hawkintl.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yl.hawkintl.R;
import com.yl.hawkintl.utility.UiTools;

public class BikeParkDetailDialogFragment extends DialogFragment {
    /**
     * Host activity captured in onCreate. The framework calls onCreate before onCreateDialog, so
     * this is set by the time the layout is inflated and Glide is started.
     */
    private Activity mActivity;


    private ImageView ivDetail;
    private TextView tvParkName;
    private TextView tvParkAddress;
    private TextView tvAvailableBikes;
    private TextView tvCost;
    private TextView tvParkRule;

    //停车点名称
    private String mName;
    //详细地址
    private String mAddress;
    //可用单车数
    private int mBikeNum;
    //单车费用
    private Double mPrice;
    //单车停放效果图URL
    private String mUrl;
    //停车规定
    private String mParkRule;

    /**
     * Argument keys read by onCreateDialog. A caller must put values under these keys into
     * getArguments() before the dialog is shown.
     */
    public static final String FLAG_NAME = "name";
    public static final String FLAG_ADDRESS = "address";
    public static final String FLAG_PRICE = "price";
    public static final String FLAG_URL = "url";
    public static final String FLAG_BIKE_NUM = "bikeNum";
    public static final String FLAG_RULE = "rule";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // newInstance always supplies a bundle, so this branch runs. Any key left unset yields
        // null strings, 0 bikes and a price of 0.0.
        if (null != bundle) {
            mName = bundle.getString(FLAG_NAME);
            mAddress = bundle.getString(FLAG_ADDRESS);
            mPrice = bundle.getDouble(FLAG_PRICE);
            mUrl = bundle.getString(FLAG_URL);
            mBikeNum = bundle.getInt(FLAG_BIKE_NUM);
            mParkRule = bundle.getString(FLAG_RULE);

        }

        LayoutInflater inflater = LayoutInflater.from(mActivity);//得到一个布局构造器
        View view = inflater.inflate(R.layout.item_dialog_bike_park_detail, null);//通过构造器去到一个布局
        ivDetail = view.findViewById(R.id.iv_bike_park_detail);
        ImageView ivClose = view.findViewById(R.id.iv_bike_park_close);
        tvParkName = view.findViewById(R.id.tv_park_name);
        tvParkName.setText(mName);
        tvParkAddress = view.findViewById(R.id.tv_park_address);
        tvParkAddress.setText(mAddress);
        tvAvailableBikes = view.findViewById(R.id.tv_park_detail_available);
        // Appending an empty string passes a String. The int overload of setText would treat the
        // number as a string resource id. A count of 3 shows as "3".
        tvAvailableBikes.setText(mBikeNum + "");
        tvCost = view.findViewById(R.id.tv_park_detail_cost);
        // The Double prints in Java's default form, so 2.5 shows as "2.5" and an unset price as
        // "0.0".
        tvCost.setText(mPrice + "");
        tvParkRule = view.findViewById(R.id.tv_park_rule);
        tvParkRule.setText(mParkRule);
        // With no URL, the image view keeps what the layout gives it. Otherwise Glide shows the
        // placeholder until the picture is loaded and fitted.
        if (!TextUtils.isEmpty(mUrl)) {
            Glide.with(mActivity)
                    .load(mUrl)
                    .asBitmap()
                    .fitCenter()
                    .placeholder(R.mipmap.icon_park_detail_default)//占位图
                    .into(ivDetail);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {//对话框中的关闭按钮
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = new Dialog(mActivity, R.style.transcutestyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//不允许对话框以外的touch事件
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 300 dp converted to pixels for the device density, and the height follows
        // the content.
        lp.width = UiTools.dip2px(mActivity, 300);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    public static BikeParkDetailDialogFragment newInstance() {
        Bundle args = new Bundle();
        BikeParkDetailDialogFragment fragment = new BikeParkDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
