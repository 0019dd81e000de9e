/*
 * Shows one picked image full screen with an "original image" checkbox labelled with the source
 * size, and reports whether the image should be compressed. onCreate reads the image location from
 * the launching intent, decodes it and sizes it, then wires the send and back buttons. Send
 * returns RESULT_OK with the compression flag; back just finishes. onResume reapplies theme
 * colours through onThemeChanged each time the screen shows.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.BaseAnimUtil;
import com.baidu.sumeru.implugin.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageBrowseActivity extends BaseActivity implements ThemeManager.OnThemeChangeListener {

    /**
     * Intent extra holding the image location string: read as a content URI on Android Q and
     * above, as a file path below.
     */
    public static final String EXTRA_INDEX = "extra_index";
    private ImageView mImageView;
    /**
     * Result extra key; its boolean is true when the original-image box is left unchecked.
     */
    public static final String IMAGE_COMPRESSED = "image_compressed";
    private CheckBox mCheckBox;
    private TextView mBack;
    private Button   mSend;
    private View     mTitleView;
    public static final int PREVIEW_IMAGE_ACTIVITY = 105;
    /**
     * Bytes per megabyte (1024 × 1024), used to turn the byte count into the MB label.
     */
    private static final int M_SIZE = 1048576;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd_im_image_chooser_browse);
        applyImmersion(getColor(R.color.bd_im_preview_image_bg));

        BaseAnimUtil.activityAnimVertialIn(this);
        setEnableSliding(false);
        mTitleView = findViewById(R.id.titleView);
        mImageView = (ImageView) findViewById(R.id.imagechooser_vp);
        mSend = (Button) findViewById(R.id.imagechooser_send);
        mBack = (TextView) findViewById(R.id.imagechooser_back);
        mCheckBox = (CheckBox) findViewById(R.id.imagechooser_selected);
        Intent intent = getIntent();
        // With no extra or an empty string, nothing is decoded, but both buttons are still wired
        // below.
        if (intent.hasExtra(EXTRA_INDEX)) {

            String imageUrl = intent.getStringExtra(EXTRA_INDEX);

            if (!TextUtils.isEmpty(imageUrl)) {

                // Kept as a double so the later division by M_SIZE keeps its fraction.
                double byteCount = 0;
                Bitmap bitmap = null;

                // The size is read from available() before decoding, because decodeStream consumes
                // the same stream.
                if(Utils.isAndroidQAndAbove()){
                    Uri uri = Uri.parse(imageUrl);
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(uri);
                        byteCount = inputStream.available();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    // Below Q the file is decoded straight from its path; a second stream is
                    // opened only to read the size. Any failure is logged and leaves byteCount at
                    // 0.
                    bitmap = BitmapFactory.decodeFile(imageUrl);
                    FileInputStream fis = null;
                    try {
                        File file = new File(imageUrl);
                        fis = new FileInputStream(file);
                        byteCount = fis.available();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "get source image size exception :", e);
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // bitmap is null when decoding fails, so the view stays blank rather than
                // throwing.
                if(bitmap != null ){
                    mImageView.setImageBitmap(bitmap);
                }
                LogUtils.d(TAG, "byteCount..."+byteCount);
                // For example, 2621440 bytes / 1048576 gives 2.5, which is formatted into the
                // checkbox label. A size of 0 hides the checkbox instead, but send still reads its
                // checked state.
                if(byteCount > 0 ){
                    // size in MB for the "original image" label
                    byteCount = byteCount / M_SIZE;
                    mCheckBox.setText(String.format(getString(R.string.bd_im_photo_source), byteCount));
                }else{
                    mCheckBox.setVisibility(View.GONE);
                }
            }
        }
        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Inverted: a checked box means send the original, so the compressed flag is
                // false.
                intent.putExtra(IMAGE_COMPRESSED, !mCheckBox.isChecked());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageBrowseActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so a theme switched while this screen was
        // hidden is picked up.
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        // Any failing resource lookup is logged and skips the remaining steps, leaving earlier
        // views already restyled.
        try {
            mBack.setTextColor(ContextCompat.getColor(this, ThemeManager.getCurrentThemeRes(this, R.color.bd_im_white)));
            mSend.setTextColor(ContextCompat.getColor(this, ThemeManager.getCurrentThemeRes(this, R.color.bd_im_white)));
            mSend.setBackground(ContextCompat.getDrawable(this, ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_preview_btn_bg)));
            mImageView.setBackgroundColor(ContextCompat.getColor(this, ThemeManager.getCurrentThemeRes(this, R.color.bd_im_white)));
            mCheckBox.setTextColor(ContextCompat.getColor(this, ThemeManager.getCurrentThemeRes(this, R.color.bd_im_white)));
            mCheckBox.setButtonDrawable(ContextCompat.getDrawable(this, ThemeManager.getCurrentThemeRes(this, R.drawable.bd_im_imagechooser_kselector)));
            // The front overlay over the image is shown in every theme mode except DAY.
            findViewById(R.id.imagechooser_vp_front).setVisibility(ThemeManager.getThemeMode() == ThemeManager.ThemeMode.DAY ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            LogUtils.e(TAG, "onThemeChanged :", ex);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Plays the vertical exit animation, pairing with the entry animation started in onCreate.
        BaseAnimUtil.activityAnimVertialOut(this);
    }
}
