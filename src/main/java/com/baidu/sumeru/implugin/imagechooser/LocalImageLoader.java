/*
 * Keeps one process-wide loader that turns local images into compressed byte arrays on a
 * four-thread pool and caches them in an LRU cache measured in bytes. loadImage returns a Bitmap
 * decoded from the cache at once, or returns null after queueing a request. The requests list and
 * pendingPaths track queued work, and loadingPaths tracks work in flight so a path is not decoded
 * twice at the same time. A finished load caches its bytes and posts them to a per-request
 * Handler, which drops the request, dispatches more work and then calls the caller's
 * ImageCallBack.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.Utils;
import com.baidu.sumeru.implugin.util.image.ImageCompressUtil;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class LocalImageLoader {

	public static String mTAG="LocalImageLoader";
	public ThreadPoolExecutor mThreadPool;

	private static LocalImageLoader instance = null;
	private LruCache<String, byte[]> memoryCache = null;
	private ArrayList<ImageRequest> requests = new ArrayList<>();
	private HashMap<String, String> pendingPaths=new HashMap<>();
	HashMap<String,String> loadingPaths = new HashMap<>();
	private boolean dispatching = false;
	private Context context;

	/**
	 * Created in startLoading with the no-argument Handler constructor, so it binds to the Looper
	 * of the dispatching thread and runs handleMessage there. That thread must have a Looper.
	 */
	private static class LoadCallbackHandler extends Handler {

		private final WeakReference<LocalImageLoader> loaderRef;
		private final WeakReference<ImageRequest> requestRef;

		public LoadCallbackHandler(LocalImageLoader loader,ImageRequest request) {

			loaderRef = new WeakReference<LocalImageLoader>(loader);
			requestRef = new WeakReference<ImageRequest>(request);
		}

		@Override
		public void handleMessage(Message msg) {
			ImageRequest request = requestRef.get();
			if(request != null){
				byte[] bitmap = (byte[]) msg.obj;
				LocalImageLoader loader = loaderRef.get();
				if(loader != null){
					// Removing the request first lets the next queued requests start before the
					// callback runs.
					loader.removeRequest(request);
				}
				// msg.obj is null when loading failed, and the callback receives it as is.
				request.getCallBack().onImageLoader(bitmap, request.getPath());
			}
		}
	}

	public interface ImageCallBack {
		public void onImageLoader(byte[] bytes , String path);
	}

	/**
	 * Construct the instance with the given context
	 * @param context
	 */
	private LocalImageLoader(Context context){

		// The cast holds because newFixedThreadPool returns a ThreadPoolExecutor. Its core size of
		// 4 is the slot count used in dispatchRequests.
		this.mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		this.context = context;

		// Counts free heap, not maximum heap, in KB and halves it. Example: 8192 KB free gives
		// 4096, which is at most 5120, so the cache holds 5,242,880 bytes; 16384 KB free gives
		// 8192 KB, 8,388,608 bytes. The high end is capped at 10 MB. sizeOf counts bytes.
		int maxMemory = (int) (Runtime.getRuntime().freeMemory() / 1024);
		int memoryCacheCapacity = maxMemory / 2;

		if (memoryCacheCapacity <= 5120) {
			memoryCacheCapacity = 5120 * 1024;
		} else if (memoryCacheCapacity >= 10240) {
			memoryCacheCapacity = 10240 * 1024;
		} else {
			memoryCacheCapacity = memoryCacheCapacity * 1024;
		}

		LogcatUtil.d(mTAG, "alloc memory cache " + memoryCacheCapacity);
		memoryCache = new LruCache<String, byte[]>(memoryCacheCapacity) {

			@Override
			protected int sizeOf(String key, byte[] value) {
				// Size is counted in bytes, matching the byte capacity computed above, so the
				// cache evicts by total array length.
				return sizeOfBytes(key, value);
			}

			protected int sizeOfBytes(String key, byte[] value) {
				return value.length;
			}
		};
	}

	/**
	 * Only the first call's context is kept. Later calls get the same loader whatever context they
	 * pass, until release clears it.
	 */
	public static LocalImageLoader getInstance(Context context){

		synchronized (LocalImageLoader.class) {
			if(instance == null){
				instance = new LocalImageLoader(context);
			}
		}

		return instance;
	}

	@SuppressLint("HandlerLeak")
	public Bitmap loadImage(ImageGroup.ImageStruct image, Point size, ImageCallBack imageCallBack){
		Bitmap ret = null;

		// A cache hit is decoded to a new Bitmap on the calling thread. A miss returns null, and
		// the bytes arrive later through imageCallBack.
		ret = getCachedBitmap(image.path);
		if(ret == null){
			ImageRequest request = new ImageRequest(image, size, imageCallBack);
			enqueueRequest(request);
		}
		return ret;
	}


	/**
	 * reset the multi-thread manager as a new run
	 */
	public void reset(){
		// Only queue bookkeeping is cleared; tasks already running still finish, fill the cache
		// and call back.
		synchronized (requests) {
			requests.clear();
			pendingPaths.clear();
			loadingPaths.clear();
		}
	}
	
	/**
	 * release the instance. User must call this method when it is not required
	 */
	public void release(){

		synchronized (LocalImageLoader.class) {
			// shutdown lets submitted tasks finish but rejects new ones. Clearing instance makes
			// the next getInstance build a fresh loader and pool.
			this.mThreadPool.shutdown();
			instance = null;
			
			synchronized (requests) {
				requests.clear();
				pendingPaths.clear();
				loadingPaths.clear();
				if(memoryCache != null){
					if(memoryCache.size() > 0)
						memoryCache.evictAll();
					memoryCache = null;
				}
			}
			
		}
	}

	private void enqueueRequest(ImageRequest request){
		if(request == null || TextUtils.isEmpty(request.getPath())){
			return;
		}
		/*
		 * add the request if it is not existed
		 */
		synchronized (requests) {

			//move it to the end if it is already queued far from the end
			if(pendingPaths.containsKey(request.getPath())){
				int pos = requests.indexOf(request);
				// With 30 queued and a match at index 5, 25 entries follow it, so it moves to the
				// tail; at index 15 it stays. Lookup and removal go through ImageRequest.equals.
				if(requests.size() - pos > 20){
					requests.remove(request);
					requests.add(request);
				}
			}else{
				// The map is used as a set of queued paths, and the "0" value is never read.
				pendingPaths.put(request.getPath(),"0");
				requests.add(request);
			}
		}
		/*
		 * dispatch if is not running
		 */
		if(!dispatching){
			// The flag is read outside the lock. When it is false, dispatching starts right away
			// on this thread.
			dispatchRequests();
		}
	}

	private void removeRequest(ImageRequest request){
		if(request == null || TextUtils.isEmpty(request.getPath())){
			return;
		}
		synchronized (requests) {
			requests.remove(request);
			pendingPaths.remove(request.getPath());
			// Dispatch runs while this thread still holds the requests lock, which is reentrant.
			// An empty queue clears the flag so that the next enqueue dispatches.
			if(requests.size() > 0){
				dispatchRequests();
			}else{
				dispatching = false;
			}
		}

	}

	/**
	 * run the requests from the last <BR>
	 * acquire from the last is supposed decode request is after the display request <BR>
	 */
	private void dispatchRequests(){
		dispatching = true;

		// thread pool is full: the next enqueue dispatches again
		if(mThreadPool.getActiveCount() >= mThreadPool.getCorePoolSize()){
			dispatching = false;
			return;
		}

		// The number of free threads, 1 to 4 here, since the check above returns when none are
		// free.
		int emptySlots = mThreadPool.getCorePoolSize() - mThreadPool.getActiveCount();

		synchronized (requests) {

			if(requests.size() < emptySlots){

				for (ImageRequest request : requests) {
					startLoading(request);
				}
			}else{
				// The window begins 24 entries (six per thread) before the tail, where
				// enqueueRequest puts new and refreshed requests. With 50 queued and 3 free slots,
				// indices 26, 27 and 28 start; with 10 queued and 4 free, indices 0 to 3 start.
				// The end never passes the list size.
				int start = requests.size() - 6 * 4;

				if(start < 0){
					start = 0;
				}

				int end = start + emptySlots;

				for (int pos = start; pos < end; pos++) {
					ImageRequest request = requests.get(pos);
					startLoading(request);
				}				
			}
		}
	}

	private void startLoading(final ImageRequest request){
		// Requests stay queued until their callback, so repeated dispatches reach the same entries
		// again. This check keeps a path from loading twice at once, and it runs under the
		// requests lock from dispatchRequests.
		if(loadingPaths.containsKey(request.getPath())){
			return;
		}else{
			try {
				loadingPaths.put(request.getPath(), "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final LoadCallbackHandler handler = new LoadCallbackHandler(this,request);
		this.mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				byte[] image = null;
				// A request with a thumbnail path reads that file as is. Otherwise the original is
				// decoded, using the screen size when no usable target size was given.
				// getThumbnail must not return null.
				if(!request.getThumbnail().isEmpty()){
					image = readFileBytes(request.getThumbnail());
				}else{
					Point size = request.getSize();
					if(size == null || size.x == 0 || size.y == 0){
						size = getScreenSize(context);
					}
					image = decodeSampledBytes(request.getPath(), size.x, size.y, false);
				}
				// putCache ignores null, so a failed load is not cached and a later loadImage
				// queues it again.
				putCache(request.getPath(), image);
				synchronized (requests) {
					// This is done under the requests lock so it does not race with dispatchers
					// checking loadingPaths.
					if(loadingPaths.containsKey(request.getPath())){
						loadingPaths.remove(request.getPath());
					}
				}

				// The message is sent even when image is null, so a failed load still removes its
				// request and the queue keeps moving.
				Message msg = handler.obtainMessage();
				msg.obj = image;
				handler.sendMessage(msg);
			}
		});
	}

	private void putCache(String path, byte[] image){
		
		if(memoryCache != null){
			synchronized (memoryCache) {
				// An existing entry is kept rather than replaced.
				if(memoryCache.get(path) == null && image != null){
					memoryCache.put(path, image);
				}
			}
		}
	}

	private Bitmap getCachedBitmap(String path){

		synchronized (memoryCache) {
			byte[] b = memoryCache.get(path);
			Bitmap ret = null;
			if(b != null){
				try {
					ret = BitmapFactory.decodeByteArray(b, 0, b.length);
				} catch (Exception e) {
					LogcatUtil.e(mTAG, "decodeByteArray fail " + path + " exception:"+e.getMessage());
				}
				// Removing and putting the entry back re-inserts it as the most recent entry.
				memoryCache.remove(path);
				memoryCache.put(path, b);
			}
			return ret;
		}
	}


	private byte[] readFileBytes(String fileName){

		// A missing file is logged and gives null. Otherwise the whole file is read, and
		// inputStream2Bytes closes the stream.
		byte[] image = null;
		FileInputStream is = null;

		try {
			is = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			LogcatUtil.e(mTAG, "readBitmapFromFile can not read file " + fileName+ " exception:" + e.getMessage());
		}

		if(is != null){
			image = inputStream2Bytes(is);
		}

		return image;
	}


	/**
	 * decode a sampled thumbnail, save it to the cache dir and return its bytes
	 * @param path
	 * @param width
	 * @param height
	 * @param isEnableCache
	 * @return
	 */
	private byte[] decodeSampledBytes(String path, int width, int height, boolean isEnableCache) {

		byte[] ret = null;
		InputStream is = null;
		File file = null;
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// sample is an extra amount added to the sample size below: 2 normally, 4 for images
			// over 10 MB.
			int sample = 2;
			if (Utils.isMediaUri(path)) {
				is = context.getContentResolver().openInputStream(Uri.parse(path));
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, options);
				is.close();
				options.inSampleSize = calculateInSampleSize(options, width, height);
				// inPreferredConfig is still the Options default, ARGB_8888, counted as 4 bytes. A
				// 4000 x 3000 image gives 48,000,000 bytes, over the 10,485,760 limit, so sample
				// becomes 4.
				int bytesPerPixel = bytesPerPixel(options.inPreferredConfig);
				int byteCount = options.outWidth * options.outHeight * bytesPerPixel;

				if (byteCount > 10 * 1024 * 1024) {
					sample = 4;
				}
			} else {
				file = new File(path);
				if (!file.exists()) {
					return null;
				}

				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = calculateInSampleSize(options, width, height);
				// For file paths the limit applies to the file's size on disk, not to decoded
				// pixels.
				if (file.length() > 10 * 1024 * 1024) {
					sample = 4;
				}
			}
			if (!isEnableCache) {
				// The only call here passes false, so the sample size s grows to s + s/2 + sample.
				// A computed 3 becomes 3 + 1 + 2 = 6, or 8 for a large image.
				options.inSampleSize += options.inSampleSize / 2 + sample;
			}
			// decode bitmap
			Bitmap bitmap = null;

			// RGB_565 uses 2 bytes per pixel and has no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			if (Utils.isMediaUri(path)) {

				is = context.getContentResolver().openInputStream(Uri.parse(path));
				// A second stream is opened because the bounds pass consumed and closed the first
				// one.
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();

			} else {
				if (file != null) {
					InputStream fs = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
				}
			}

			// When a nonzero rotation is reported for the path, the bitmap is rotated before it is
			// compressed to bytes.
			int photoDegress = ImageCompressUtil.readPictureDegree(context, path);
			ret = bitmap2Bytes(photoDegress != 0 ? ImageCompressUtil.rotaingImageView(photoDegress, bitmap) : bitmap);
			String cacheDirPath = ImagePathManager.getCacheDir().getAbsolutePath();
			// The cache file name is the last path segment up to its first dot, then the hex hash
			// of the whole path, so that same names in other folders or with other extensions get
			// their own file. For example "/sdcard/DCIM/IMG_1.jpg" becomes "<cache>/IMG_1_<hash>",
			// and a content URI ending in 42 becomes "<cache>/42_<hash>".
			String[] thumbNailNames = path.split("/");
			String thumbName = null;
			if (thumbNailNames != null && (thumbNailNames.length > 0)) {
				thumbName = thumbNailNames[thumbNailNames.length - 1];
				String[] arrayStrings = thumbName.split("\\.");
				if (arrayStrings != null && (arrayStrings.length > 0)) {
					thumbName = arrayStrings[0];
					thumbName = cacheDirPath + File.separator + thumbName + "_" + Integer.toHexString(path.hashCode());
				}else {
					return null;
				}
			}else {
				return null;
			}

			File thumbFile = new File(thumbName);
			// The bytes are written into the cache dir, and ThumbUtil records the original path
			// against that file name.
			ImageCompressUtil.byte2File(ret, thumbFile);
			ThumbUtil.getInstance().saveThumbPath(path, thumbName);

			// The bitmap is recycled only after its bytes have been taken.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}catch(Exception e){
			// Any failure here makes the method return null.
			LogcatUtil.e(mTAG, "decodeThumbBitmapForFile " + path + " exception:"+e.getMessage());
			ret = null;
		}
		return ret;
	}


	//calculate the sample size of the given bitmap file
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){

		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;

		//should be scaled down
		if(height > reqHeight || width > reqWidth){

			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller of the two rounded ratios is taken. Example: 4000 x 3000 for a 1080 x
			// 1920 target gives width ratio 4 and height ratio 2, so 2.
			inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;

			// 增大采样率，直到采样后的像素数不超过目标像素数的两倍
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Continuing the example: 12,000,000 pixels / 4 = 3,000,000, which is under the
			// 4,147,200 cap, so 2 is returned.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}
	public static ImageCallBack getImageListener(final ImageListAdapter.ViewHolder holder, final Object token,
			final int position, final int resId){

		return new ImageCallBack() {

			@Override
			public void onImageLoader(byte[] bitmapBytes, String path) {
				// The tag check makes a reused list row ignore results for a path it no longer
				// shows. "" + path turns null into "null", so the comparison does not throw.
				if(null != holder.photoView && ("" + path).equals(holder.photoView.getTag())) {
					Bitmap bitmap = null;

					// Null bytes or a hidden view get the resId placeholder. A decode exception
					// leaves bitmap null, which clears the image.
					if (bitmapBytes != null && holder.photoView.getVisibility() == View.VISIBLE) {
						try {
							bitmap = LocalImageLoader.bytes2Bitmap(bitmapBytes);
						} catch (Exception e) {
							LogcatUtil.e(mTAG, e.getMessage());
						}
						holder.photoView.setImageBitmap(bitmap);
						holder.bitmap = bitmap;
						holder.path = path;
					} else {
						holder.photoView.setImageResource(resId);
					}
				}
			}
		};
	}

	private static Point getScreenSize(Context context){
		// The display size in pixels, used as the decode target when a request has no size.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Point size = new Point();
		size.x = dm.widthPixels;
		size.y = dm.heightPixels;		
		return size;
	}

	public static Bitmap bytes2Bitmap(byte[] bits) {
		// A zero-length array gives null.
		if (bits.length != 0) {
			return BitmapFactory.decodeByteArray(bits, 0, bits.length);
		} else {
			return null;
		}
	}
	
	public static final byte[] inputStream2Bytes(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		byte[] buffer = new byte[100];
		try {
			int count = 0;
			// Reads in 100-byte chunks until read returns 0 or -1. On an I/O error the bytes read
			// so far are returned, and the input stream is closed either way.
			while ((count = in.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			LogcatUtil.e(mTAG, e.getMessage());
		} finally{
			try {
				in.close();
				out.close();
			}catch(Exception e){
				LogcatUtil.e(mTAG, "excepation"+e.getMessage());
			}
		}
		return out.toByteArray();
	}

	public static byte[] bitmap2Bytes(Bitmap photo){
		byte[] ret = null;
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value is ignored. A compression failure is logged,
			// and the method returns null.
			photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
			ret = baos.toByteArray();
			baos.close();
		}catch(Exception e){
			LogcatUtil.e(mTAG, "excepation"+e.getMessage());
		}
		return ret;
	}

	private int bytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ALPHA_8) {
			return 1;
		} else if (Bitmap.Config.RGB_565 == config || Bitmap.Config.ARGB_4444 == config) {
			return 2;
		} else if (config == Bitmap.Config.ARGB_8888) {
			return 4;
		} else {
			// Any other config counts as 1 byte per pixel.
			return 1;
		}
	}
}
