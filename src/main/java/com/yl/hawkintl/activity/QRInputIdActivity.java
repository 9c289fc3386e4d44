/*
 * Screen for typing an 11-character frame number by hand, with a torch toggle in its menu. The
 * torch state arrives in the "isFlashlightOpen" intent extra and is applied only once the menu
 * exists. Every change is mirrored into MainApplication.isFlashlightOpen. confirm returns the
 * number under "carId" with RESULT_OK. open() opens the camera on first use and reuses it, close()
 * only stops the light, and onDestroy releases the camera.
 */
package com.yl.hawkintl.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.utility.CustomEditTextUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.widget.view.NumberInputViewQR;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入车架编号
 */

public class QRInputIdActivity extends BaseActivity {

    /**
     * Filled by the view binding; confirm reads the typed number from it.
     */
    @BindView(R.id.niv_input_bike_id)
    NumberInputViewQR nivInputBikeId;
    private MenuItem lightMenuItem;
    /**
     * Local torch flag toggled from the menu and kept in step with
     * MainApplication.isFlashlightOpen.
     */
    private boolean isFlashlightOpen;
    /**
     * Opened by the first open() and reused after that until onDestroy releases it.
     */
    private Camera myCamera;//手电筒
    private SurfaceTexture previewTexture;//手电筒预览的输出
    private List<EditText> editTextList = new ArrayList<>();
    private LinearLayout llBikeNum;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_qrinputid;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatusBar();
        llBikeNum = findViewById(R.id.ll_bike_num);
    }

    //保存输入的车架号，返回给扫描界面结束Activity
    public void confirm(View view) {
        // Only a value of exactly 11 characters passes; with 10 characters the toast shows and the
        // screen stays open.
        if (!StringUtility.isEmpty(nivInputBikeId.getCurrentNumber()) && nivInputBikeId.getCurrentNumber().length() == 11) {
            Intent intent = new Intent();
            intent.putExtra("carId", nivInputBikeId.getCurrentNumber());
            // Passes the torch state back through the shared application flag before the light is
            // put out.
            MainApplication.isFlashlightOpen = isFlashlightOpen;
            setResult(RESULT_OK, intent);
            // close() only turns the light off, so the flag copied above still holds the state the
            // user left.
            close();
            finish();
        } else {
            Toast.makeText(this, "请输入正确的编号格式", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing screen only puts the light out, so the torch state it handed back stays.
        // lightMenuItem stays null until the menu is built, and updateFlashLight needs it.
        if (isFinishing()) {
            close();
        } else if (null != lightMenuItem) {
            updateFlashLight(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomEditTextUtility.num = "";
        // Stops the preview and releases the camera so it can be opened again, then drops the
        // reference.
        if (myCamera != null) {
            myCamera.stopPreview();
            myCamera.release();
            myCamera = null;
        }
        // Freed after the camera that used it as preview output.
        if (previewTexture != null) {
            previewTexture.release();
        }
    }

    //打开关闭手电筒
    private void updateFlashLight(boolean isOpen) {
        // Both flags are set before open(), which resets them to false if the torch fails to
        // start.
        MainApplication.isFlashlightOpen = isOpen;
        this.isFlashlightOpen = isOpen;
        if (isFlashlightOpen) {
            open();
            // A torch that failed to start was reported off by open().
            lightMenuItem.setIcon(isFlashlightOpen ? R.mipmap.ic_action_scan_light_open : R.mipmap.ic_action_scan_light_closed);
        } else {
            close();
            lightMenuItem.setIcon(R.mipmap.ic_action_scan_light_closed);
        }
    }

    //打开手电筒
    private void open() {
        try {
            if (myCamera == null) {
                // Opened only once; later toggles reuse the same camera object.
                myCamera = Camera.open();
            }
            Camera.Parameters parameters = myCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            // A texture, made once, gives the preview an output so startPreview can run; the torch
            // stays lit only while the preview runs.
            if (previewTexture == null) {
                previewTexture = new SurfaceTexture(0);
            }
            myCamera.setPreviewTexture(previewTexture);
            myCamera.setParameters(parameters);
            myCamera.startPreview();
        } catch (Exception e) {
            YLLog.error("", "" + e.toString());
            // Marks the torch off in both places so the icon and the returned state show the
            // failure.
            MainApplication.isFlashlightOpen = isFlashlightOpen = false;
        }
    }

    //关闭手电筒
    private void close() {
        try {
            // With no camera opened yet, this throws and is caught below, so callers such as
            // confirm and onPause need not check first.
            Camera.Parameters parameters = myCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            myCamera.setParameters(parameters);
            myCamera.stopPreview();
        } catch (Exception e) {
            String msg = e.getMessage();
            // Only non-empty messages are logged.
            if (!StringUtility.isEmpty(msg)) {
                YLLog.error(msg);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.qr_input_id, menu);
        // From here on lightMenuItem is non-null, which updateFlashLight needs for the icon.
        lightMenuItem = menu.findItem(R.id.action_light);
        //将扫描界面的手电筒状态带到输入界面
        if (getIntent().getBooleanExtra("isFlashlightOpen", false)) {
            // Restores the torch the previous screen had lit, now that the icon can be set.
            updateFlashLight(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //切换手电筒状态
        if (R.id.action_light == item.getItemId()) {
            // Flips the current state, for example off to on, turning the camera light on and
            // swapping the icon.
            updateFlashLight(!isFlashlightOpen);
        }
        return super.onOptionsItemSelected(item);
    }
}
