/*
 * Supplies the activity_trip_record layout to BaseActivity. onCreate only defers to the superclass
 * and initView sets up nothing, so this screen adds no behaviour of its own.
 */
package com.yl.hawkintl.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;

public class TripRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_trip_record;
    }

    @Override
    public void initView() {

    }
}
