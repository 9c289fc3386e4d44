/*
 * Manages local cache files. It deletes the POI search history kept in the application cache
 * directory, writes a Bitmap as a JPEG file into a given directory, and reads an image file back
 * into a Bitmap. All methods are static and share no state beyond the fixed history file name.
 */
package com.yl.hawkintl.manager.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.log.YLLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存管理类，用于管理客户端相关的缓存文件
 */

public class CacheManager {

    /** poi搜索历史记录文件名，存放在应用的CacheDir路径下 */
    public static final String POI_SEARCH_HISTORY_DATA_FILE_NAME = "poi_search_history";

    /**
     * Deletes only regular files: a directory at the path is left in place, and a missing file is
     * only logged, so callers get no result either way.
     */
    private static void deleteFile(File file) {
        if (file == null) {
            return;
        }

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        } else {
            YLLog.debug("cache", "deleteFile file is not existed");
        }
    }

    /**
     * 删除本地的所有缓存数据
     */
    public static void removeAllCache() {
        removeSearchHistoryData();
    }




    /**
     * 删除本地的Poi 搜索历史记录
     */
    public static void removeSearchHistoryData() {
        // The path is rebuilt from the application context's cache directory on each call.
        File poiSearchHistoryDataFile = new File(MainApplication.getContext().getCacheDir(), POI_SEARCH_HISTORY_DATA_FILE_NAME);
        deleteFile(poiSearchHistoryDataFile);
    }

    /**      * 保存方法      */
    public static File saveImage(Bitmap bmp, String dirPath, String fileName) {       // 首先保存图片
        File imagefile = null;
        // Missing parent directories are created first; if that fails, opening the stream throws
        // and null is returned.
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        imagefile = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagefile);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null result means the file could not be written; the stream is still closed in
            // finally.
            imagefile = null;
        } catch (IOException e) {
            e.printStackTrace();
            imagefile = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagefile;
    }

    /**
     * 根据文件的路径转换成bitmap
     * @param url
     * @return
     */
    public static Bitmap getLocalBitmap(String url, String filename) {
        // Joined with a slash; for example, "/sdcard/img" and "a.jpg" give "/sdcard/img/a.jpg".
        String pathname = url+"/"+filename;
        if (pathname != null) {

            FileInputStream fis = null;
            Bitmap bitmap = null;

            try {
                fis = new FileInputStream(pathname);
                /**根据文件流转换文件*/
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Null when the file is missing or its data cannot be decoded as an image.
            return bitmap;
        }
        return null;
    }
}
