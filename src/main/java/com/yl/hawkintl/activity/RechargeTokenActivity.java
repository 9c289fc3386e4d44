/*
 * Shows the user's deposit address as text and as a QR code, and lets the user copy the address or
 * save the QR image. initView reads the address from UserManager and renders both. The two public
 * click methods reuse the text shown and the bitmap already in the ImageView, so they depend on
 * initView having run. Saving writes a JPEG into the camera folder on external storage, adds it to
 * the media store and requests a media scan.
 */
package com.yl.hawkintl.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseActivity;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.utility.QRCodeUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ToastUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ================================================
 * Description：充币界面
 * ================================================
 */
public class RechargeTokenActivity extends BaseActivity {

    @BindView(R.id.tv_recharge_token)
    TextView tvRechargeToken;
    @BindView(R.id.iv_recharge_address_qr_code)
    ImageView ivQrCode;

    @Override
    public void initView() {
        String address = UserManager.getInstance().getUchainAccountRechargeAddrss();
        tvRechargeToken.setText(address);
        // Renders a 500-pixel code in UTF-8 with error correction level H, the highest QR level,
        // as black modules on white.
        Bitmap bitmap = QRCodeUtility.createQRCodeBitmap(address, 500, "UTF-8", ErrorCorrectionLevel.H, 0, Color.BLACK, Color.WHITE, null);
        ivQrCode.setImageBitmap(bitmap);
    }

    public void onClickRechargeAddressCopy(View view) {
        // Copies the text currently shown rather than reading UserManager again. The toast appears
        // only when copying did not throw.
        if (copyToClipboard(tvRechargeToken.getText().toString())) {
            ToastUtility.showTip(RechargeTokenActivity.this, ResourcesUtility.getString(R.string.recharge_address_copied));
        }
    }

    public void onClickSaveQrCode(View view) {
        saveImageToGallery();
    }

    /**
     * 复制到剪贴板
     */
    @SuppressWarnings("deprecation")
    private boolean copyToClipboard(String message) {
        try {
            // Below API 11 only the older android.text.ClipboardManager exists. From API 11 the
            // clip is set with a label taken from resources.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(message);
            } else {
                android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText(context.getResources().getString(R.string.recharge_address_label), message));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 复制二维码到相册,上传相册成功后，可从该目录查看
     */
    private void saveImageToGallery() {
    /* 在SD卡上创建文件夹 */
        File sdDir;
        // Targets DCIM/Camera on primary external storage. mkdir creates only the last folder
        // level; if it fails, the FileOutputStream below throws FileNotFoundException, which is an
        // IOException and ends in the fail toast.
        sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera");
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }
        // A millisecond timestamp keeps file names apart between saves.
        String picName = System.currentTimeMillis() + ".jpg";
        File file = new File(sdDir, picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The cast expects the BitmapDrawable that setImageBitmap placed in initView. Another
            // drawable type would raise ClassCastException, which the IOException catch below does
            // not cover.
            BitmapDrawable drawable = (BitmapDrawable) ivQrCode.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            // Written as JPEG at quality 60 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();

            // insertImage adds a copy of the file to the media store. The broadcast then asks the
            // media scanner to index the original file path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), picName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastUtility.showTip(this, String.format(ResourcesUtility.getString(R.string.save_qr_code_success), file.getAbsolutePath()));
        } catch (IOException e) {
            // On failure the stream is closed if it was opened. A close error is ignored, so the
            // fail toast is still shown.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            YLLog.debug(e.getMessage());
            e.printStackTrace();
            ToastUtility.showTip(this, ResourcesUtility.getString(R.string.save_qr_code_fail));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recharge_token;
    }

}
