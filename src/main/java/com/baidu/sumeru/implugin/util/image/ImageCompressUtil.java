package com.baidu.sumeru.implugin.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.baidu.sumeru.implugin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images scaled down for display and writes bitmaps to files as JPEG.
 */
public class ImageCompressUtil {

    /**
     * Decodes the image at path (a file path or a content:// uri) with a power-of-two sample size
     * so that its longer side is at most maxSide pixels. Returns null when it can't be read.
     */
    public static Bitmap getBitmapFromPath(Context context, String path, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(context, path, options);
    }

    private static Bitmap decode(Context context, String path, BitmapFactory.Options options) throws IOException {
        if (!Utils.isMediaUri(path)) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Writes the bitmap to file as JPEG (quality 90) and returns the file's path; null when the
     * bitmap is null or the write fails.
     */
    public static String bitmap2File(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getAbsolutePath() : null;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
