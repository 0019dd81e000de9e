/*
 * Scans the device's external image store for JPEG and PNG entries and groups them into ImageGroup
 * objects by bucket display name, one group per distinct folder. The list built in doInBackground
 * is the same object stored in the inherited result field, so this grouping is what the task
 * reports. Any exception makes the run return false. Either constructor works, and the second one
 * also registers a result listener.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.util.ArrayList;

public class ImageLoadTask extends BaseTask {

    public String mTAG = getClass().getSimpleName();

    private ArrayList<ImageGroup> imageGroups;
    private Context context = null;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public ImageLoadTask(Context context){
        super();

        this.imageGroups = new ArrayList<ImageGroup>();
        this.context = context;
        // Stores a reference, not a copy, so images added to imageGroups later are visible through
        // result.
        this.result = this.imageGroups;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public ImageLoadTask(Context context, OnTaskResultListener onTaskStatusListener){
        super();

        this.imageGroups = new ArrayList<ImageGroup>();
        this.context = context;
        this.result = this.imageGroups;
        setOnResultListener(onTaskStatusListener);
    }

    protected Boolean doInBackground(Void... params) {

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver resolver = context.getContentResolver();

        // The two placeholders are filled in order by mSelectionArgs, so a row matches when its
        // MIME type is either value.
        String mSelection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or " + MediaStore.Images.Media.MIME_TYPE + "=?";

        String[] mSelectionArgs = { "image/jpeg", "image/png"};
        // No direction is given, so rows come back in ascending modification order.
        String mSortOrder = MediaStore.MediaColumns.DATE_MODIFIED;


        Cursor imageCursor = null;
        try{
            imageCursor = resolver.query(imageUri, null, mSelection.toString(), mSelectionArgs, mSortOrder);

            // An empty query skips the loop, and the method still returns true with an empty list.
            if(imageCursor.getCount() > 0){
                imageCursor.moveToFirst();

                do{
                    String dirName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    int _id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String localPath = "";
                    // From API 24 an image is addressed by a content URI built from its row id, so
                    // id 42 gives the external images URI ending in /42. Earlier versions use the
                    // file path in the DATA column.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // API 24
                        localPath = ContentUris.withAppendedId(imageUri, _id).toString();
                    }else{
                        localPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    ImageGroup group = new ImageGroup();
                    group.setDirName(dirName);
                    group.setDir(localPath);
                    // Matching relies on ImageGroup.equals. The first row of a folder creates the
                    // group, and later rows only add images to it, so the group's dir stays the
                    // localPath of that first row.
                    int index = this.imageGroups.indexOf(group);
                    if(index >= 0){
                        ImageGroup tmp = this.imageGroups.get(index);
                        tmp.addImage(new ImageGroup.ImageStruct(localPath, _id, ""));
                    }else{
                        group.addImage(new ImageGroup.ImageStruct(localPath, _id, ""));
                        this.imageGroups.add(group);
                    }
                }while(imageCursor.moveToNext());
            }
        }catch(Exception e){
            // A failure while reading rows logs and returns false, and the finally block still
            // closes the cursor.
            LogcatUtil.e(mTAG, e.getMessage());
            return false;
        }finally{
            if(null != imageCursor && !imageCursor.isClosed()){
                imageCursor.close();
            }
        }

        return true;
    }
}
