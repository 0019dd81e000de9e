/*
 * Full-screen image previewer: it reads a list of image paths and a start index from the launching
 * Intent and shows each path as a zoomable PhotoView page in a ViewPager, loaded through Universal
 * Image Loader. For the page that was opened first, load progress drives a percentage overlay. A
 * tap closes the screen, and a long press on a fully loaded image offers a save dialog. Saving
 * runs as a TaskManager task: on Android Q and above it writes a JPEG through MediaStore,
 * otherwise it writes a DCIM file. The task then posts message 1 to MyHandler, which shows a
 * success or failure toast. mIndex, mIsComplete and the shared overlay views are state used by
 * every page's callbacks.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.manager.TaskManager;
import com.baidu.sumeru.implugin.ui.material.app.IMCenterDialog;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.material.util.AnimationUtil;
import com.baidu.sumeru.implugin.ui.material.widget.photoview.PhotoView;
import com.baidu.sumeru.implugin.ui.material.widget.photoview.PhotoViewAttacher;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.Utils;
import com.baidu.sumeru.implugin.util.image.ImageCompressUtil;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ActivityImage extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra key for the ArrayList<String> of image paths or URIs that are handed directly
     * to ImageLoader.
     */
    public static final String IMG_FILE_PATH = "com.baidu.implugin.img_file_path";
    /**
     * Intent extra key for the page to open first; initData falls back to 0 when it is absent.
     */
    public static final String IMG_FILE_INDEX = "com.baidu.implugin.index";
    private ArrayList<String> mFilePaths = null;
    /**
     * Currently selected page, kept current by onPageSelected; the save task and the progress
     * overlay both read it.
     */
    private int mIndex = 0;
    private ViewPager mViewPager;
    private View mDownloadingView;
    private View mDownloadFailedView;
    private TextView mDownloadingProcessTV;
    private View mRootView;
    private AnimationSet mAnimationCenter;
    private TextView mNightModeBg;
    /**
     * One flag shared by all pages: cleared when any page starts loading and set when any page
     * completes with a bitmap, so it reflects the most recent callback rather than a particular
     * page. It gates the save dialog and the progress text.
     */
    private boolean mIsComplete = false;
    /**
     * Created in the constructor, so it binds to the Looper of the thread that builds the
     * activity, and its messages are handled on that thread.
     */
    private MyHandler mHandler;

    public ActivityImage() {
        mHandler = new MyHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses mViewPager, which initView
        // looks up.
        initView();
        applyImmersion();
        initData();
        setEnableSliding(false);
    }

    private void initView() {
        // Inflates and sets the content view first; the findViewById calls below would return null
        // without it.
        setRootViewId(R.layout.bd_im_image_preview);
        mViewPager = (ViewPager) findViewById(R.id.bd_im_preview_image);
        mDownloadingView = findViewById(R.id.downloadingLayout);
        mNightModeBg = (TextView) findViewById(R.id.bd_im_preview_nightmode);
        mDownloadFailedView = findViewById(R.id.downloadFailedLayout);
        mDownloadingProcessTV = (TextView) findViewById(R.id.progressTV);
        // Tapping the failure layout closes the previewer.
        mDownloadFailedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // The night overlay is shown only in NIGHT theme mode.
        if (ThemeManager.getThemeMode() == ThemeManager.ThemeMode.NIGHT) {
            mNightModeBg.setVisibility(View.VISIBLE);
        } else {
            mNightModeBg.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIndex = intent.getIntExtra(IMG_FILE_INDEX, 0);
            mFilePaths = intent.getStringArrayListExtra(IMG_FILE_PATH);
        }
        // The image loader is initialised before the adapter is attached, because attaching it
        // creates pages that call displayImage.
        IMPluginApplication.initImageLoader();
        mViewPager.setAdapter(new SamplePagerAdapter(mFilePaths));
        mViewPager.setCurrentItem(mIndex);
        // Remembers the opened page; MyImageLoadingProgressListener compares mIndex against it.
        initialIndex = mIndex;
        LogcatUtil.i(TAG, "current size is " + mFilePaths.size() + " current index is " + mIndex);
        // 设置滑动监听
        mViewPager.addOnPageChangeListener(this);
    }

    public void setRootViewId(int id) {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then started with the grow-from-center animation.
        // overridePendingTransition(0, 0) suppresses the window transition, so only this animation
        // plays.
        mRootView = inflater.inflate(id, null);
        setContentView(mRootView);
        mAnimationCenter =
                (AnimationSet) AnimationUtil.loadAnimation(this, R.anim.grow_from_center);
        mRootView.startAnimation(mAnimationCenter);
        overridePendingTransition(0, 0);
    }

    private void finishActivity() {
        finish();
        overridePendingTransition(0, 0);
        mFilePaths = null;
        // Unregistering stops onPageSelected, which dereferences mFilePaths, from running after
        // the list is nulled above.
        mViewPager.removeOnPageChangeListener(this);
    }

    /**
     * Images are cached in memory and on disc, scaled exactly, and rotated by EXIF data. RGB_565
     * takes 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Created lazily on the first long press and reused afterwards.
     */
    private IMCenterDialog mDialog;

    /**
     * Wires one page's gestures: a long press offers saving and a single tap closes the screen.
     */
    private void initGesturer(final PhotoViewAttacher attacher) {
        attacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mDialog == null) {
                    mDialog = new IMCenterDialog();
                }
                // The dialog opens only when it is not already showing and an image has finished
                // loading.
                if (!mDialog.isDialogShowing() && mIsComplete) {
                    mDialog.show(ActivityImage.this, -1,
                            getString(R.string.bd_im_image_save), mTipListener);
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finishActivity();
            }
        });
    }

    /**
     * Runs when the save option is chosen. It queues the save on TaskManager and dismisses the
     * dialog at once; the result reaches the UI only through mHandler.
     */
    private IMCenterDialog.OnTipClickListener mTipListener = new IMCenterDialog.OnTipClickListener() {

        @Override
        public void onTipClick() {
            TaskManager.getInstance(ActivityImage.this).addTaskRequest(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    // what = 1 is the only code MyHandler reacts to. obj carries save: non-empty
                    // means success, null means failure.
                    message.what = 1;
                    String save = null;
                    try {
                        // Loads the bitmap of the page selected when the task runs, blocking this
                        // background task until the load finishes.
                        Bitmap bitmap = ImageLoader.getInstance()
                                .loadImageSync(mFilePaths.get(mIndex));
                        if (Utils.isAndroidQAndAbove()) {
                            LogcatUtil.d(TAG, "onTipClick save pic...");
                            // On Q and above, the save inserts a MediaStore row in Pictures with a
                            // generated display name and JPEG MIME type, then writes the
                            // compressed bitmap through the resolver's stream.
                            String saveRelativeLocation = Environment.DIRECTORY_PICTURES;
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,
                                    ImagePathManager.nameForSavePic());
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                    saveRelativeLocation);
                            final ContentResolver resolver = ActivityImage.this
                                    .getContentResolver();
                            Uri insertUri = null;
                            OutputStream outputStream = null;
                            try {
                                insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        contentValues);
                                // A null URI or a null stream leaves save null, which later shows
                                // the failure toast.
                                if (insertUri == null) {
                                    LogcatUtil.d(TAG,
                                            "uri is null, create new MediaStore record failed!!!");
                                } else {
                                    outputStream = resolver.openOutputStream(insertUri);
                                    if (outputStream == null) {
                                        LogcatUtil.d(TAG,
                                                "stream is null,get output stream failed!!!");
                                    } else {
                                        // Compresses the bitmap as JPEG at quality 90 directly
                                        // into the MediaStore stream.
                                        boolean succeed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                                        if (!succeed) {
                                            LogcatUtil.d(TAG,
                                                    "compress is false,save bitmap failed!!!");
                                        } else {
                                            // save becomes the string "true" only after a
                                            // successful compress.
                                            save = succeed + "";
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                // Deletes the half-created MediaStore row so that a failed write
                                // leaves no empty entry.
                                if (insertUri != null) {
                                    resolver.delete(insertUri, null, null);
                                }
                            } finally {
                                if (outputStream != null) {
                                    // A close failure propagates to the outer catch below.
                                    outputStream.close();
                                }
                            }
                        } else {
                            // Below Q, the bitmap is written to a DCIM file, and bitmap2File's
                            // return value becomes the result.
                            File saveTo = ImagePathManager.localDcimImageFile();
                            save = ImageCompressUtil.bitmap2File(bitmap, saveTo);
                        }
                    } catch (Exception e) {
                        // Every exception ends up here. message.obj is reassigned from save just
                        // below, so the result is whatever save held when the exception was
                        // thrown.
                        message.obj = null;
                        LogcatUtil.e(TAG, e.getMessage());
                    }
                    LogcatUtil.i(TAG, "save:" + save);
                    message.obj = save;
                    // Drops any save result not yet delivered, so only the latest one shows a
                    // toast.
                    mHandler.removeMessages(1);
                    mHandler.sendMessage(message);
                }
            });
            mDialog.dimiss();
        }
    };

    /**
     * An empty path shows a failure toast and closes the previewer. Otherwise the image loads with
     * callbacks that toggle the overlay views shared by all pages.
     */
    private void showPagerImage(PhotoView photo, String currentPath) {
        LogcatUtil.d(TAG, "ActivityImage--showPagerImage--path=" + currentPath);
        if (!TextUtils.isEmpty(currentPath)) {
            try {
                ImageLoader.getInstance().displayImage(
                        currentPath, photo, mOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // A new load hides the failure layout and clears mIsComplete until it
                        // succeeds.
                        mDownloadFailedView.setVisibility(View.GONE);
                        mIsComplete = false;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        mDownloadingView.setVisibility(View.GONE);
                        // On failure the page shows a placeholder, and mIsComplete stays false, so
                        // a long press offers no save.
                        photo.setImageResource(R.drawable.bd_im_loading_failed);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mDownloadingView.setVisibility(View.GONE);
                        mDownloadFailedView.setVisibility(View.GONE);
                        // A null bitmap gets the placeholder only if no load has completed yet;
                        // otherwise the bitmap is applied and mIsComplete becomes true.
                        if (loadedImage == null && !mIsComplete) {
                            photo.setImageResource(R.drawable.bd_im_loading_failed);
                        } else {
                            photo.setImageBitmap(loadedImage);
                            mIsComplete = true;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        mDownloadingView.setVisibility(View.GONE);
                        mDownloadFailedView.setVisibility(View.GONE);
                    }
                }, new MyImageLoadingProgressListener());
            } catch (Exception e) {
                // An exception thrown synchronously by displayImage shows the failure layout.
                mDownloadFailedView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        } else {
            ToastDialog
                    .getInstance()
                    .showCenterToast(getApplicationContext(), getString(R.string.bd_im_image_failed));
            finishActivity();
        }
    }

    /**
     * Builds one new PhotoView per position and removes it in destroyItem. It shares the
     * activity's path list.
     */
    private class SamplePagerAdapter extends PagerAdapter {
        private ArrayList<String> mPaths = null;

        public SamplePagerAdapter(ArrayList<String> filepaths) {
            mPaths = filepaths;
        }

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page gets its own attacher, wired by initGesturer.
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            initGesturer(attacher);
            if (position < mPaths.size()) {
                showPagerImage(photoView, mPaths.get(position));
            }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity
            // identifies it.
            return view == object;
        }
    }

    private int initialIndex = 0;

    /**
     * A new listener is created for each displayImage call, so processing tracks a single load.
     */
    public class MyImageLoadingProgressListener implements ImageLoadingProgressListener {
        private int processing = 0;

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            if (total != 0) {
                // Converts the byte counts to a percentage that never decreases; for example, 512
                // of 2048 gives 25. A total of 0 is skipped to avoid dividing by zero.
                int now = current * 100 / total;
                if (now > processing) {
                    processing = now;
                }
            }
            // Progress is only shown for the page that was opened first
            if (initialIndex == mIndex) {
                // The check compares the current selection, so progress from neighbouring pages
                // that ViewPager preloads also updates the overlay while the opened page is
                // selected.
                if (mDownloadingView.getVisibility() != View.VISIBLE) {
                    mDownloadingView.setVisibility(View.VISIBLE);
                }
                if (!mIsComplete) {
                    // Clamps the value to 100 before displaying it.
                    if (processing > 100) {
                        processing = 100;
                    }
                    mDownloadingProcessTV.setText(processing + "%");
                }
            }
        }
    }

    /**
     * Holds the activity through a SoftReference so that a queued message does not keep it
     * strongly reachable, and ignores messages once the reference is cleared.
     */
    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler {

        private final SoftReference<ActivityImage> activityImageSoftReference;

        private MyHandler(ActivityImage activityImage) {
            activityImageSoftReference = new SoftReference<>(activityImage);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityImageSoftReference.get() == null) {
                return;
            }

            if (msg.what == 1) {
                // A non-null, non-empty result shows the success toast: "true" on Q and above, or
                // bitmap2File's return value below Q.
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    ToastDialog.getInstance().showCenterToast(
                            activityImageSoftReference.get().getApplicationContext(),
                            activityImageSoftReference.get().getString(R.string.bd_im_image_save_suceess));
                } else {
                    ToastDialog.getInstance().showCenterToast(
                            activityImageSoftReference.get().getApplicationContext(),
                            activityImageSoftReference.get().getString(R.string.bd_im_image_save_failed));
                }
            }
        }
    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Records the new page so that saving and the progress check refer to it.
        mIndex = index;
        LogcatUtil.i(TAG, "current path is " + mFilePaths.get(mIndex) + " index is " + mIndex);
    }

}
