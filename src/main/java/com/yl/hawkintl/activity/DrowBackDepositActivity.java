/*
 * Shows the deposit passed in the "deposit" extra, with the money string appended. Two click
 * handlers are also offered: one opens DetailActivity, the other closes the screen.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;

public class DrowBackDepositActivity extends BaseActivity {

    private TextView tv_drow_deposit_num;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_drow_back_deposit;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_drow_deposit_num = findViewById(R.id.tv_drow_deposit_num);
        String deposit = getIntent().getStringExtra("deposit");
        // An empty extra leaves the text view as the layout defines it.
        if(StringUtility.isEmpty(deposit)){
            return;
        }
        String deposit_num = deposit + ResourcesUtility.getString(R.string.money);
        tv_drow_deposit_num.setText(deposit_num);
    }


    /**
     * Takes a View so it can be used as a click handler; the argument itself is unused.
     */
    public void  mingxi(View v){
       Intent intent = new Intent(this,DetailActivity.class);
        startActivity(intent);
    }

    /**
     * The View argument only fits the click handler form; it calls the no-argument finish.
     */
    public void finish(View v){
        finish();
    }

}
