/*
 * Builds and fills one chat-list row for a sent image message. createSendImgItem reuses the holder
 * stored as the tag of a recycled row or inflates a new one. init gets a preview from imageLoader.
 * imageLoader prefers a cached thumbnail file. Failing that, a message with no remote URL is
 * compressed from its local source into that file. Otherwise the image is loaded from its
 * thumbnail or remote URL by Universal Image Loader. The size of a locally decoded preview shapes
 * the upload cover, shown with a percent while the message is sending. The time colour is then
 * themed and the superclass init runs.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.Utils;
import com.baidu.sumeru.implugin.util.image.ImageCompressUtil;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 发送图片信息Item
 * 
 */
public class SendImgItem extends ChatAdapterSendItem {
	public  View mConvertView;
	public  View mContentView;
	public  ImageView mContentImg;
	/**
	 * Upload overlay holding the progress text; shown only while the message status is sending.
	 */
	public  View mUploadingView;
	private TextView mProgressTV;
	/**
	 * Cover laid over the preview, sized to the decoded bitmap while uploading.
	 */
	private ImageView mCoverView;

	@SuppressLint("InflateParams")
	public SendImgItem(Context context, LayoutInflater mInflater) {
		mConvertView = mInflater.inflate(
				R.layout.bd_im_chating_send_img_item, null);

		mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
		mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
		mVipView = (ImageView)mConvertView.findViewById(R.id.bd_im_headview_vip);
		mContentView = mConvertView.findViewById(R.id.bd_im_chating_msg_content_layout);
		mUploadingView = mConvertView.findViewById(R.id.bd_im_chating_msg_uploadingLayout);
		mProgressTV = (TextView) mConvertView.findViewById(R.id.progressTV);
		mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_img);
		mCoverView = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_content_cover);
		mSendFailView = (ImageView)mConvertView.findViewById(R.id.bd_im_chating_msg_send_status);
		mSendStatusLayout = mConvertView.findViewById(R.id.bd_im_chating_msg_send_status_layout);
		mSendBar = (ProgressBar)mConvertView.findViewById(R.id.bd_im_chating_msg_send_progress);
		mTipsView = (TextView)mConvertView.findViewById(R.id.bd_im_chating_notice);
		// createSendImgItem reads this tag back to reuse the holder for a recycled row.
		mConvertView.setTag(this);
        
	}

	@Override
	public View getConvertView() {
		return mConvertView;
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	public static SendImgItem createSendImgItem(Context context,
			LayoutInflater mInflater, ChatMsg chatMsg, View convertView) {
		SendImgItem imageItem = null;
		// A recycled view tagged with another row type gets a fresh holder instead of a wrong
		// cast.
		if (convertView == null || !(convertView.getTag() instanceof SendImgItem)) {
			imageItem = new SendImgItem(context, mInflater);
		} else {
			imageItem = (SendImgItem) convertView.getTag();
		}
		return imageItem;
	}

	@Override
	public void init(Context ctx, ChatMsg msg) {
		ImageMsg imageMsg = (ImageMsg) msg;
		LogcatUtil.d("SendImgItem", "msg=" + msg.toString());
		// Null when the preview comes from a URL load or when local decoding fails.
		Pair<Integer, Integer> size = imageLoader(ctx, imageMsg);
		boolean isSending = msg.isReSend();

            // When isReSend is true, both overlays are hidden whatever the status or progress.
            if(isSending) {
                mUploadingView.setVisibility(View.GONE);
                mCoverView.setVisibility(View.GONE);
            }else {
                int progress = imageMsg.getProgress();
                // Only values strictly between 0 and 100 are written. At 0 or 100 the text keeps
                // what it last showed.
                if(progress > 0 && progress < 100) {
                    mProgressTV.setText(String.valueOf(progress) + "%");
                }
                if(msg.isMsgSendSuccess()) {
                    mUploadingView.setVisibility(View.GONE);
                    mCoverView.setVisibility(View.GONE);
                }else if(msg.getStatus() == ChatMsg.STATUS_SENDING) {
                    // The new params carry no layout rules and replace the cover's existing ones.
                    // With no known size the cover is 0x0 and takes no space.
                    RelativeLayout.LayoutParams param = size != null ? new RelativeLayout.LayoutParams(size.first, size.second) : new RelativeLayout.LayoutParams(0, 0);
                    mCoverView.setLayoutParams(param);
                    mCoverView.setVisibility(View.VISIBLE);
                    mUploadingView.setVisibility(View.VISIBLE);
                }else if(msg.getStatus() == ChatMsg.STATUS_FAILED) {
                    mUploadingView.setVisibility(View.GONE);
                    mCoverView.setVisibility(View.GONE);
                }
            }
            
		try {
            if (mTimeTxt != null) {
                mTimeTxt.setTextColor(ContextCompat.getColor(ctx, 
                        ThemeManager.getCurrentThemeRes(ctx, R.color.color_999999)));
            }
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		
		super.init(ctx, msg);
	}

	/**
	 * @param msg
	 * @return Pair<Integer,Integer> {width,height}
	 */
    private Pair<Integer, Integer> imageLoader(final Context ctx,
            final ImageMsg msg) {
        LogcatUtil.d("SendImgItem", "imageLoader ImageMsg=" + msg.toString());
        Pair<Integer, Integer> pair = null;
        // The local URL may be a media URI or a plain file path; each needs a different way to get
        // the name.
        String sourcePath = msg.getLocalUrl();
        String fileName = null;
        if (Utils.isMediaUri(sourcePath)) {
            fileName = Utils.getImageNameFromUri(ctx, sourcePath);
        } else {
            String[] segments = sourcePath.split("/");
            if (segments.length > 0) {
                // For "/sdcard/DCIM/a.jpg" the name becomes "a.jpg", then "a" after the extension
                // is stripped.
                fileName = segments[segments.length - 1];
            }
        }

        // Only the last extension is stripped: "IMG.1.jpg" becomes "IMG.1", which with the hex hash
        // of the source path names the thumbnail in the cache dir, so same names from other
        // folders, or a name the lookup did not find, get their own file.
        if (fileName != null && fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        LogcatUtil.d("SendImgItem", "imageLoader fileName=" + fileName);
        String path = ImagePathManager.getCacheDir(ctx).getAbsolutePath()
                + File.separator + fileName + "_" + Integer.toHexString(sourcePath.hashCode());
        LogcatUtil.d("SendImgItem", "imageLoader path=" + path);
        File thumbFile = new File(path);
        LogcatUtil.d("SendImgItem", "imageLoader thumbFile=" + thumbFile);
        // The row starts from the loading placeholder, so an image that fails to show leaves no
        // earlier message's picture.
        mContentImg.setImageResource(R.drawable.bd_im_loading_default);
        // A cached thumbnail from an earlier bind is decoded directly, skipping compression.
        if (thumbFile.isFile()) {
            Bitmap image = BitmapFactory.decodeFile(path);
            // An undecodable file leaves the placeholder and returns a null size.
            if (image != null) {
                image = resizeBitmap(ctx, image);
                mContentImg.setImageBitmap(image);
                pair = new Pair<Integer, Integer>(image.getWidth(),
                        image.getHeight());
            }
        } else {
            // With no remote URL, the preview can only come from the local source.
            if (TextUtils.isEmpty(msg.getRemoteUrl())) {
                Bitmap bitmap = null;
                try {
                    bitmap = ImageCompressUtil.getBitmapFromPath(ctx, sourcePath, 250);
                    // Writing the compressed bitmap to the cache path makes the next bind take the
                    // cached-file branch.
                    ImageCompressUtil.bitmap2File(bitmap, thumbFile);
                    if (bitmap != null) {
                        bitmap = resizeBitmap(ctx, bitmap);
                        mContentImg.setImageBitmap(bitmap);
                        pair = new Pair<Integer, Integer>(bitmap.getWidth(),
                                bitmap.getHeight());
                    }
                } catch (Exception e) {
                    // On failure the placeholder stays and the size stays null.
                    LogcatUtil.e("SendImgItem", e.toString());
                }
            } else {
                LogcatUtil.d("SendImgItem",
                        "imageLoader getRemoteUrl=" + msg.getRemoteUrl());
                // The URL load is asynchronous, so no size is known here and null is returned.
                showImg(ctx, msg, mContentImg);
            }
        }
        return pair;
    }

	/**
	 * Scales the bitmap so its longer side equals bd_im_image_max_wh, keeping the aspect ratio.
	 * With a 300px limit, 600x400 becomes 300x200 and 400x800 becomes 150x300. Smaller images are
	 * enlarged the same way, so 100x50 becomes 300x150. A square image takes the width branch.
	 */
	private Bitmap resizeBitmap(Context ctx, Bitmap bmp) {
		int w = (int) ctx.getResources().getDimension(
				R.dimen.bd_im_image_max_wh);
		int h = (int) ctx.getResources().getDimension(
				R.dimen.bd_im_image_max_wh);
		int tarWidth = w;
		int tarHeight = h;
		if (bmp.getWidth() >= bmp.getHeight()) {
			tarWidth = w;
			// The float division keeps the ratio exact before truncation to int. For example,
			// 300/600*400 gives 200.
			tarHeight = (int) (((float) w / bmp.getWidth()) * bmp.getHeight());
		} else {
			tarWidth = (int) (((float) h / bmp.getHeight()) * bmp.getWidth());
			tarHeight = h;
		}

		// Filtering is on, so the scaled preview is smoothed rather than pixelated.
		return Bitmap.createScaledBitmap(bmp, tarWidth, tarHeight,
				true);
	}

	/**
	 * 展示图片
	 * 
	 * @param ctx
	 *            当前上下文
	 * @param chatMsg
	 *            消息
	 * @param imgView
	 *            用于图形展示
	 */
    public static void showImg(Context ctx, ChatMsg chatMsg, ImageView imgView) {
        // The thumbnail URL is used when present. Otherwise the full remote URL is loaded.
        String thumbUrl = ((ImageMsg) chatMsg).getThumbUrl();

        String imageUrl = ((ImageMsg) chatMsg).getRemoteUrl();

        if (TextUtils.isEmpty(thumbUrl)) {
        } else {
            imageUrl = thumbUrl;
        }
        // The load runs asynchronously, with the image options supplied by IMPluginApplication.
        ImageLoader.getInstance().displayImage(imageUrl, imgView, IMPluginApplication.getImageOptions4Image());
    }

	private int getDisplayWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

}
