// Stand-in for the lifeng scanner library's CaptureActivity: the library is not served. No camera and
// no scanning here: the content view is the subclass's layout (getContentViewID), whose
// btn_input_bike_id button asks to type the code in (showDialog), and a decoded text
// reaches the subclass only when a run hands it in through handleDecodedText, as the scanner would.
// "Scanning" is only a state: on while resumed, off after stop() until resetCode(). The flashlight is
// only a flag too (isFlashlightOpen).
package com.lifeng.android.scanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class CaptureActivity extends AppCompatActivity {
    /** The source type a scanned code is handed on with (a typed-in code is the subclass's business). */
    public static final int SOURCE_SCAN = 1;

    public boolean isFlashlightOpen;
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        // The library's own "type it in" button: the subclass's layout names it btn_input_bike_id.
        View input = findViewById(getResources().getIdentifier("btn_input_bike_id", "id", getPackageName()));
        if (input != null) {
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
    }

    @Override
    protected void onPause() {
        scanning = false;
        super.onPause();
    }

    /** The layout to show. */
    protected abstract int getContentViewID();

    /** Called with the text of each code read while scanning, and SOURCE_SCAN. */
    public abstract void turnToUnlock(String text, int sourceType);

    /** Called when the user asks to type the code in instead of scanning it. */
    protected abstract void showDialog();

    /** Records the flashlight state (there is no torch to switch here). */
    public void updateLightStatus(boolean isOpened, boolean isFromActivity) {
        isFlashlightOpen = isOpened;
    }

    /** Stops scanning until resetCode(). */
    public void stop() {
        scanning = false;
    }

    /** Scans again. */
    public void resetCode() {
        scanning = true;
    }

    // ---- Stand-in only: for a run or a test ----

    public boolean isScanning() {
        return scanning;
    }

    /**
     * A code was read: while scanning, its text goes to turnToUnlock (true returned); otherwise it is
     * ignored, as a stopped scanner reads nothing (false returned).
     */
    public boolean handleDecodedText(String text) {
        if (!scanning) {
            return false;
        }
        turnToUnlock(text, SOURCE_SCAN);
        return true;
    }

    /** The user taps the scanner's "type it in" choice. */
    public void requestManualInput() {
        showDialog();
    }
}
