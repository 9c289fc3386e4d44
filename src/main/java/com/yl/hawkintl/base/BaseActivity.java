/*
 * Base for the app's activities. onCreate inflates the subclass's layout from getLayoutResId,
 * binds annotated views with Butter Knife, then calls initView, so subclasses can use bound fields
 * inside initView. The overridden setContentView wires an optional toolbar with a separate title
 * TextView and tints the status bar. The class also offers one shared loading dialog and ties
 * location updates to the lifecycle: they start on resume and stop on pause unless an order is in
 * progress.
 */
package com.yl.hawkintl.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yl.hawkintl.R;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 上下文、Toolbar
     *
     */
    public Context context;
    public Toolbar toolbar;
    public TextView toolbarTitleTv;
    private ProgressDialog loadingDialog;

    /**
     * 系统栏工具
     *
     */
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before bind, because the binding looks up views in the inflated
        // layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.tb_toolbar);
        toolbarTitleTv = findViewById(R.id.tv_toolbar_title);
        context = this;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden, and onTitleChanged writes the title into
            // toolbarTitleTv instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isShowBackBtn());
        }

        /**
         * 设置系统栏工具
         */
        tintManager = new SystemBarTintManager(this);
        //设置需要更改系统状态栏颜色
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ContextCompat.getColor(context, android.R.color.darker_gray));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Layouts without the title view ignore title changes.
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes the activity, but the item still goes to super,
                // and super's return value is what gets reported.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract int getLayoutResId();

    public abstract void initView();

    protected boolean isShowBackBtn(){
        return true;
    }

    private void hideInput(Context context, View view){
    }

    /**
     * Turns off the gray status bar tint set in setContentView. It only works after a layout has
     * been set, since tintManager is created there.
     */
    public void translucentStatusBar(){
        tintManager.setStatusBarTintEnabled(false);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Created lazily as indeterminate and not cancelable by the user, so only
            // cancelLoadingDialog or dismisLoadingDialog close it.
            loadingDialog = ProgressDialog.show(this, "",
                    ResourcesUtility.getString(R.string.loading), true, false);
        } else {
            loadingDialog.show();
        }
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            // Dropping the reference makes the next showLoadingDialog build a new dialog, whereas
            // dismisLoadingDialog keeps the instance for reuse.
            loadingDialog = null;
        }
    }

    public void dismisLoadingDialog(){
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            cancelLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location requests restart on resume only if GpsInfoManager has already been initialized;
        // otherwise nothing happens here.
        if(GpsInfoManager.hasInitialized()){
            GpsInfoManager.getInstance(getApplicationContext()).startLocationRequest();
            YLLog.debug("csx", "onResume startLocationRequest");
            GpsInfoManager.getInstance(getApplicationContext()).flushLocationRequest();
            YLLog.debug("csx", "onResume flushLocationRequest");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While an order is in progress, location requests keep running after the screen pauses.
        if(!OrderManager.getInstance().isDoingOrder()) {
            GpsInfoManager.getInstance(getApplicationContext()).stopLocationRequest();
            YLLog.debug("csx", "onPause, removeLocationUpdate");
        }
    }

}
