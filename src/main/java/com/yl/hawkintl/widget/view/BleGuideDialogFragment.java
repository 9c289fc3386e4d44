/*
 * Runs a full-screen, five-page swipeable guide inside a dialog, with each page showing a picture,
 * a step number image, a title and a message, plus a button that opens the country selection
 * screen. onCreate keeps the activity and loads the title and message string arrays.
 * onCreateDialog then builds the pager with the inner adapter, a one-time layout listener that
 * places the page indicator, and a page listener that checks the matching radio button. The
 * adapter records the page the pager marks as primary, which the layout listener reads.
 */
package com.yl.hawkintl.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.utility.BitmapUtility;

public class BleGuideDialogFragment extends DialogFragment {
    private Activity bleActivity;

    /**
     * The length of this array sets the page count. The number, title and message arrays are
     * indexed by the same position, so each must hold at least as many entries or building a page
     * throws.
     */
    private final int[] guideImgResArr = new int[]{
            R.mipmap.ic_ble_guide_01,
            R.mipmap.ic_ble_guide_02,
            R.mipmap.ic_ble_guide_03,
            R.mipmap.ic_ble_guide_04,
            R.mipmap.ic_ble_guide_05,
    };

    private final int[] guideNumberResArr = new int[]{
            R.mipmap.ic_ble_guide_number01,
            R.mipmap.ic_ble_guide_number02,
            R.mipmap.ic_ble_guide_number03,
            R.mipmap.ic_ble_guide_number04,
            R.mipmap.ic_ble_guide_number05,
    };

    private String[] guideTitleStringArr;

    private String[] guideMessageStringArr;

    public static BleGuideDialogFragment newInstance() {
        Bundle args = new Bundle();
        BleGuideDialogFragment fragment = new BleGuideDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bleActivity = getActivity();
        // Read once here so instantiateItem can index them per page. onCreate runs before
        // onCreateDialog, so the arrays are ready when pages are built.
        guideTitleStringArr = getResources().getStringArray(R.array.BleGuideTitleArray);
        guideMessageStringArr = getResources().getStringArray(R.array.BleGuideMessageArray);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(bleActivity);
        // 得到一个布局构造器
        View view = inflater.inflate(R.layout.dialog_ble_guide, null);
        //通过构造器去到一个布局
        final ViewPager bleGuideVp = view.findViewById(R.id.vp_ble_guide);
        final RadioGroup bleGuideIndicatorRg = view.findViewById(R.id.rg_indicator);
        final LinearLayout bleGuideIndicatorLl = view.findViewById(R.id.ll_indicator);
        Button btnLogin = view.findViewById(R.id.btn_login);

        bleGuideVp.setAdapter(new BleGuidePagerAdapter());

        final BleGuidePagerAdapter adapter = (BleGuidePagerAdapter) bleGuideVp.getAdapter();

        bleGuideVp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the positioning run only on the first layout
                // pass. Later layouts and page changes leave the indicator where it is.
                bleGuideVp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This is the view the adapter stored in setPrimaryItem. The cast and
                // getChildAt(1) need that page's root to be a RelativeLayout with at least two
                // children.
                RelativeLayout relativeLayout = (RelativeLayout) adapter.getCurrentView();
                // The indicator's top goes at the bottom of the page's second child plus the
                // length12 dimension in pixels. For example, a bottom of 400 px and a 24 px
                // dimension put it at y = 424.
                bleGuideIndicatorLl.setY(
                        relativeLayout.getChildAt(1).getBottom()
                        + bleActivity.getResources().getDimension(R.dimen.length12));
            }
        });

        bleGuideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The radio button id is looked up by name, so page 2 checks rb_indicator_2. The
                // indicator layout therefore needs ids rb_indicator_0 through rb_indicator_4 in
                // this package.
                bleGuideIndicatorRg.check(
                        getResources().getIdentifier(
                                "rb_indicator_" + position,
                                "id",
                                bleActivity.getPackageName()
                        )
                );
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {//展开登录页面
            @Override
            public void onClick(View v) {
                Intent countrySelectIntent = new Intent(bleActivity,CountrySelectActivity.class);
                // Starts the country selection screen before dismissing, while the fragment is
                // still attached to its activity.
                startActivity(countrySelectIntent);
                dismiss();
            }
        });
        Dialog dialog = new Dialog(bleActivity, R.style.transcutestyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//不允许对话框以外的touch事件
        // Both dimensions are MATCH_PARENT, so the dialog window fills the screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //设置对话框的宽高
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    /**
     * Inflates one page per position on demand and uses the page's root view as its key object.
     * That is why isViewFromObject compares by identity and destroyItem casts the key back to a
     * View.
     */
    private class BleGuidePagerAdapter extends PagerAdapter {

        /**
         * The page last passed to setPrimaryItem, which is null until the pager first makes a page
         * primary.
         */
        private View currentView;

        @Override
        public int getCount() {
            return guideImgResArr.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(bleActivity);
            // Inflated without a parent and then added to the container below, because the pager
            // expects instantiateItem to add the view itself.
            View view = inflater.inflate(R.layout.item_dialog_ble_guide, null);
            ImageView ivGuide = view.findViewById(R.id.iv_ble_guide);
            ImageView ivNumner = view.findViewById(R.id.iv_guide_number);
            TextView tvTitle = view.findViewById(R.id.tv_guide_title);
            TextView tvMessage = view.findViewById(R.id.tv_guide_message);
            ImageButton ibClose = view.findViewById(R.id.ib_ble_close);
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            ivGuide.setImageBitmap(BitmapUtility.decodeBitmapFromRes(bleActivity, guideImgResArr[position]));
            ivNumner.setImageDrawable(ContextCompat.getDrawable(bleActivity, guideNumberResArr[position]));
            tvTitle.setText(guideTitleStringArr[position]);
            tvMessage.setText(guideMessageStringArr[position]);
            // The fourth page (position 3) gets 11 sp message text, and the others get 12 sp.
            if (3 == position) {
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this with the page it treats as current. Storing it lets the layout
            // listener in onCreateDialog find the visible page.
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }
    }

}
