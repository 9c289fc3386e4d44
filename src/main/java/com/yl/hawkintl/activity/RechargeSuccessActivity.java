/*
 * Shows a success note, counts down three seconds and then opens the main screen. A Timer thread
 * decrements time once per second and posts an empty message to the Handler. The Handler rewrites
 * the note on the main thread and navigates when time reaches 0. useBike navigates at once without
 * waiting.
 */
package com.yl.hawkintl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.manager.activity.YLActivityManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ================================================
 * Description：充值成功
 * ================================================
 */
public class RechargeSuccessActivity extends BaseActivity {

    private TextView tvRechargeSuccessNote;
    /**
     * Seconds left. It is written on the timer thread and read by the handler on the main thread.
     */
    private int time = 3;
    private float amount = 0F;
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getIntent().getFloatExtra("amount", 0);
        tvRechargeSuccessNote = findViewById(R.id.tv_recharge_success_note);
        tvRechargeSuccessNote.setText("————  Return after" + time + "seconds  ————");
        timer = new Timer();
        // The first tick comes after 1000 ms, then one every 1000 ms, so time goes 3, 2, 1, 0 and
        // navigation happens about three seconds after creation.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    // Cancelling inside run stops later ticks, but this run still posts its
                    // message, so the handler sees time == 0 once.
                    timer.cancel();
                }
                handler.sendMessage(new Message());
            }
        }, 1000, 1000);
    }

    @Override
    public void initView() {

    }

    /**
     * Created as a field while the activity is built on the main thread, so it uses the main
     * looper and handleMessage may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvRechargeSuccessNote.setText("————  Return after" + "，" + time + "seconds  ————");
            if (time == 0) {
                YLActivityManager.goToMainActivity(RechargeSuccessActivity.this, false);
            }
        }

    };

    public void useBike(View view) {
        YLActivityManager.goToMainActivity(RechargeSuccessActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving early stops the count-down, so it does not open the main screen again.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recharge_success;
    }


}
