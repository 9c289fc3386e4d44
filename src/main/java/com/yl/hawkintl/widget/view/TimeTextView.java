/*
 * Shows a seconds count-down on a text view, then turns it into a clickable retry button.
 * startTime draws the start number, stores it in time and posts timeRunnable one second later.
 * Each run lowers time, redraws the text through timeHandler and reposts itself. When time is
 * already zero it calls the listener and switches to the retry style instead. Detaching from the
 * window removes the pending runnable.
 */
package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.utility.ResourcesUtility;

public class TimeTextView extends TextView {

    public TimeTextView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.time_tv_normal);
        setTextColor(getResources().getColor(R.color.progress_line_gray));
    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.time_tv_normal);
        setTextColor(getResources().getColor(R.color.progress_line_gray));

    }

    public TimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.time_tv_normal);
        setTextColor(getResources().getColor(R.color.progress_line_gray));
    }


    private int time;

    private TimeListener listener;

    /**
     * timeRunnable calls handleMessage directly rather than sending a message, so the text changes
     * at once; the handler's queue only holds the delayed runnable.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                setTime(msg.arg1);
            }
        }
    };

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: startTime(3, l) shows 3, then 2, 1 and 0 after one, two and three seconds.
            // The fourth run finds zero, calls timeFinish and shows retry without reposting, which
            // ends the chain.
            if (time == 0) {
                listener.timeFinish();
                setRetryUI();
            } else {
                time--;
                Message message = new Message();
                message.arg1 = time;
                timeHandler.handleMessage(message);
                timeHandler.postDelayed(this, 1000);
            }
        }
    };


    private void setRetryUI() {
        setText(ResourcesUtility.getString(R.string.send_again));
        setClickable(true);
        setBackgroundResource(R.drawable.time_tv_retry);
        setTextColor(getResources().getColor(R.color.white));
    }

    public void startTime(int count, TimeListener listener) {
        setBackgroundResource(R.drawable.time_tv_normal);
        setTextColor(getResources().getColor(R.color.progress_line_gray));
        setClickable(false);
        setTime(count);
        time = count;
        timeHandler.postDelayed(timeRunnable, 1000);
        // The listener is stored after posting; the runnable first reads it one second later.
        this.listener = listener;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone: the count-down stops and its listener is not called.
        timeHandler.removeCallbacks(timeRunnable);
    }

    private void setTime(int count) {
        setText(ResourcesUtility.getString(R.string.send_back) + count + ResourcesUtility.getString(R.string.s));
    }


    public interface TimeListener {
        void timeFinish();

        void retry();
    }

}
