/*
 * A screen that only shows the activity_detail layout; initView does no setup.
 */
package com.yl.hawkintl.activity;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;

public class DetailActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initView() {

    }
}
