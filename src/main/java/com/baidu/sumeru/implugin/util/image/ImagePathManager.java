/*
 * Builds file locations on external storage for camera shots, saved pictures and the message media
 * cache, and finds the newest camera or screenshot image through MediaStore. Every path builder
 * first checks isExternalStorageAvaliable, creates a missing directory where it builds one, and
 * returns null when the check or the creation fails. genCompressFilePath and genAudioFilePath go
 * through genCacheFilePath and getCacheDir, falling back to a bare directory when no cache file
 * can be named. The two newest-image lookups differ: one reads all images and filters by path
 * text, the other filters by bucket ids derived from the Camera and Screenshots folder paths.
 */
package com.baidu.sumeru.implugin.util.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.PluginConstant;
import com.baidu.sumeru.implugin.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ImagePathManager {
    private static final String TAG = ImagePathManager.class.getSimpleName();


    /**
     * These folder suffixes are appended to the external storage root by getLastImage and
     * getScreenshotsPath.
     */
    public static final String CAMERA_PATH ="/DCIM/Camera";
    public static final String DCIM_SCREENSHOTS ="/DCIM/Screenshots";
    public static final String PICTURES_SCREENSHOTS ="/Pictures/Screenshots";
    /**
     * These codes choose the file name prefix in genCacheFilePath; any other value makes it return
     * null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;


    /**
     * @return null, none, else local uri
     */
    public static String localDcimMediaFileUri() {
        // Returns null when storage is not mounted or the DCIM/image folder cannot be created;
        // otherwise it returns only a path, and no file is created there.
        if (!isExternalStorageAvaliable()) {
            return null;
        }

        String msgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "image";
        File mediaStorageDir = new File(msgDir);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "fail to create directory !");
                return null;
            }
        }
        String imagePath = mediaStorageDir.getPath() + File.separator + nameForCameraPic();

        File mediaFile = new File(imagePath);
        return mediaFile.getAbsolutePath();
    }


    public static String nameForCameraPic() {
        // The name has one-second resolution, so two calls in the same second return the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        Date date = new Date();
        String time = dateFormat.format(date);
        return "IMG_" + time + ".jpg";
    }


    /**
     * Follows the same steps as localDcimMediaFileUri but uses the "bddl_" name and returns a
     * File, again without creating it.
     */
    public static File localDcimImageFile() {
        if (!isExternalStorageAvaliable()) {
            return null;
        }

        String msgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "image";
        File mediaStorageDir = new File(msgDir);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "fail to create directory !");
                return null;
            }
        }
        String imagePath = mediaStorageDir.getPath() + File.separator + nameForSavePic();

        return new File(imagePath);
    }


    public static String nameForSavePic() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        Date date = new Date();
        String time = dateFormat.format(date);
        return "bddl_" + time + ".jpg";
    }

    /**
     * 获取缓存的路径
     * 1. 优先下载到内卡
     * 2. 如果内卡都不能使用，返回null
     *
     * @param context Android上下文
     */
    public static File getCacheDir(Context context) {
        if (!isExternalStorageAvaliable()) {
            return null;
        }

        File mediaStorageDir;
        if (Utils.isAndroidQAndAbove()) {
            // On Android Q and above the app-specific "imcache" folder is used without mkdirs, and
            // whatever getExternalFilesDir returns, null included, is passed to the caller.
            mediaStorageDir = context.getExternalFilesDir("imcache");
        } else {
            String msgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + PluginConstant.PACKAGE_FILE_MSG_CACHE;
            mediaStorageDir = new File(msgDir);
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d(TAG, "fail to create directory !");
                    return null;
                }
            }
        }
        return mediaStorageDir;
    }

    /**
     * 生成输出文件
     *
     * @param context   Android上下文
     * @param mediaType 输出文件类型
     */
    private static File genCacheFilePath(Context context, int mediaType) {
        File mediaStorageDir = getCacheDir(context);
        if (mediaStorageDir == null) return null;

        // The millisecond stamp means names differ for calls at least 1 ms apart; no file
        // extension is added.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        File mediaFile;

        //根据类型去合成文件名
        if (mediaType == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp);
        } else if (mediaType == MEDIA_TYPE_AUDIO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "AUDIO_" + timeStamp);
        } else if (MEDIA_TYPE_VIDEO == mediaType) {//视频类型
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VIDEO_" + timeStamp);
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * 生成压缩的输出文件
     *
     * @param context Android上下文
     */
    public static File genCompressFilePath(Context context) {
        //生成输出文件
        File outputFile = genCacheFilePath(context, MEDIA_TYPE_IMAGE);
        // When no cache file can be named, the fallback is a directory rather than a file path, so
        // callers may receive a folder.
        if (outputFile != null) {
            return outputFile;
        }

        if (Utils.isAndroidQAndAbove()) {
            return context.getExternalFilesDir("imcache");
        } else {
            return Environment.getExternalStorageDirectory().getAbsoluteFile();
        }
    }

    /**
     * 生成音频的输出文件
     *
     * @param context Android上下文
     */
    public static File genAudioFilePath(Context context) {
        //生成输出文件
        File outputFile = genCacheFilePath(context, MEDIA_TYPE_AUDIO);
        if (outputFile != null) {
            return outputFile;
        }
        if (Utils.isAndroidQAndAbove()) {
            return context.getExternalFilesDir("imcache");
        } else {
            return Environment.getExternalStorageDirectory().getAbsoluteFile();
        }
    }

    /**
     * 判断内卡是否可用
     *
     * @return boolean
     */
    public static boolean isExternalStorageAvaliable() {
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts as available; any other state returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 获取最后一张图片
     *
     * @param context mContext
     */
    public static Pair<String, HashMap<String, Long>> getLastImageOnAndroidQAbove(Context context) {
        Pair<String, HashMap<String, Long>> result = null;
        Cursor cursor = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //要查询的列
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED};
        ContentResolver resolver = context.getContentResolver();
        // A null selection matches every image, and the descending DATE_MODIFIED order puts the
        // newest image in the first row.
        cursor = resolver.query(uri, projection, null//表中所有图片
                , null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        //最后一张图片
        if (cursor != null && cursor.moveToFirst()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));//数据路径
            Long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));//id
            Long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));//修改数据
            HashMap<String, Long> pathId = new HashMap<>();
            pathId.put("imageId", id);
            pathId.put("imageTime", dateModified);
            result = new Pair<>(path, pathId);
        }

        // The cursor is closed before filtering, since only the values copied from the first row
        // are used after this point.
        if (cursor != null) cursor.close();

        //只保留相机拍摄或截图的图片
        if (result != null && !TextUtils.isEmpty(result.first)
                && !result.first.contains("DCIM/Camera") && !result.first.contains("Screenshot")) {
            result = null;
        }

        LogcatUtil.d(TAG, "getLastImageOnAndroidQAbove.." + result);
        return result;
    }

    /**
     * Android Q 以下获取最后一张图片
     * @param context mContext
     */
    @NonNull
    public static Pair<Long, String> getLastImage(Context context) {
        // Each folder is turned into a bucket id by getImageId and matched against MediaStore's
        // BUCKET_ID column, so only images in those exact folders are found.
        String imagePath = Environment.getExternalStorageDirectory().toString() + CAMERA_PATH;
        String cameraImageId = getImageId(imagePath);
        String screenShotsPath = getScreenshotsPath();
        String screenShotsId = getImageId(screenShotsPath);
        String imageName = MediaStore.Images.Media.DATA;
        String timeName = MediaStore.Images.Media.DATE_MODIFIED;
        String[] projection = new String[]{imageName, timeName};

        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = cameraImageId;

        String[] selectionArgsForScreenshots = new String[1];
        selectionArgsForScreenshots[0] = screenShotsId;

        Pair<Long, String> cameraResult = null;
        Cursor cursor;
        // Only the first row, the most recently modified image in the camera bucket, is read.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, timeName + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                Long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cameraResult = new Pair<>(dateModified, path);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        Pair<Long, String> screenShotsResult = null;
        // The same BUCKET_ID selection is reused with the screenshot bucket id as its argument.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgsForScreenshots, timeName + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                screenShotsResult = new Pair<>(dateModified, path);
            }
        }

        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // The newer DATE_MODIFIED wins; on equal times the screenshot is returned.
        if (cameraResult != null && screenShotsResult != null) {
            if (cameraResult.first > screenShotsResult.first) {
                return cameraResult;
            } else {
                return screenShotsResult;
            }
        }
        if (cameraResult != null) {
            return cameraResult;
        } else if (screenShotsResult != null) {
            return screenShotsResult;
        } else {
            // When neither folder has an image, the pair (1L, "") is returned, so the result is
            // never null, as the @NonNull annotation states.
            return new Pair<>(1L, "");
        }
    }

    private static String getImageId(String imagePath) {
        // The path is lowercased before hashing, so paths that differ only in case give the same
        // id; a negative hash keeps its sign, as in "-123".
        return String.valueOf(imagePath.toLowerCase().hashCode());
    }

    private static String getScreenshotsPath() {
        String screenshotsPath = Environment.getExternalStorageDirectory().toString() + DCIM_SCREENSHOTS;
        File file = new File(screenshotsPath);
        // DCIM/Screenshots is used when it exists; otherwise Pictures/Screenshots is returned
        // without checking whether it exists.
        if (!file.exists()) {
            screenshotsPath = Environment.getExternalStorageDirectory().toString() + PICTURES_SCREENSHOTS;
        }
        return screenshotsPath;
    }
}
