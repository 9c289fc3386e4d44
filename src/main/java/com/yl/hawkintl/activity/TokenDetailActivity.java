/*
 * Supplies the activity_token_detail layout to BaseActivity and adds no view setup of its own.
 */
package com.yl.hawkintl.activity;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;

public class TokenDetailActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_token_detail;
    }

    @Override
    public void initView() {

    }
}
