/*
 * Renders text as a square QR code Bitmap with ZXing. The short overload fixes UTF-8, error
 * correction level H, a margin of 4, and black on white with no logo. The full overload passes
 * only the non-null hints to QRCodeWriter and encodes straight at the target size. It then copies
 * the matrix into an ARGB pixel array: set modules take colorBlack, or the logo's pixel at the
 * same spot when a logo is given, and unset ones take colorWhite. Empty content, a size of zero or
 * less, or an encoding failure give null.
 */
package com.yl.hawkintl.utility;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yl.hawkintl.log.YLLog;

import java.util.Hashtable;

public class QRCodeUtility {


    /**
     * 生成一个二维码Bitmap
     * @param content content
     * @param sideSize sideSize in pixel
     * @return result
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(@Nullable String content, int sideSize) {
        return createQRCodeBitmap(content, sideSize,
                "UTF-8",
                ErrorCorrectionLevel.H,
                4,
                Color.BLACK,
                Color.WHITE,
                null);
    }



    /**
     * 生成一个二维码Bitmap
     * @param content content
     * @param sideSize sideSize in pixel
     * @param characterSet characterSet
     * @param errorCorrectionLevel errorCorrectionLevel
     * @param margin margin
     * @param colorBlack colorBlack
     * @param colorWhite colorWhite
     * @param logoBitmap logoBitmap
     * @return result
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(@Nullable String content, int sideSize, @Nullable String characterSet, @Nullable ErrorCorrectionLevel errorCorrectionLevel, @Nullable Integer margin, @ColorInt int colorBlack, @ColorInt int colorWhite, @Nullable Bitmap logoBitmap) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 宽和高>=0
        if (sideSize <= 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // A null or empty character set leaves the hint out, and ZXing falls back to its own
            // default.
            if (!TextUtils.isEmpty(characterSet)) {
                // 字符转码格式设置
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }

            if (errorCorrectionLevel != null) {
                // 容错级别设置
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (margin != null) {
                // 空白边距设置
                hints.put(EncodeHintType.MARGIN, margin);
            }

            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sideSize, sideSize, hints);

            // The logo is stretched to exactly sideSize by sideSize rather than shrunk to a patch.
            // Its pixels line up one to one with the matrix and show through every dark module.
            if (logoBitmap != null) {
                // 缩小logoBitmap
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, sideSize, sideSize, false);
            }
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[sideSize * sideSize];
            // Rows are laid out one after another: pixel (x, y) goes to index y * sideSize + x, so
            // with sideSize 200, (5, 2) goes to 405.
            for (int y = 0; y < sideSize; y++) {
                for (int x = 0; x < sideSize; x++) {
                    if (matrix.get(x, y)) {
                        if (logoBitmap != null) {
                            pixels[y * sideSize + x] = logoBitmap.getPixel(x, y);
                        } else {
                            pixels[y * sideSize + x] = colorBlack;
                        }
                    } else {
                        pixels[y * sideSize + x] = colorWhite;
                    }
                }
            }
            // ARGB_8888 keeps full color values, including any alpha from the logo.
            Bitmap bitmap = Bitmap.createBitmap(sideSize, sideSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, sideSize, 0, 0, sideSize, sideSize);
            return bitmap;
        } catch (WriterException e) {
            YLLog.debug(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
