/*
 * Base activity for the plugin's screens that adds swipe-to-dismiss sliding and status-bar
 * immersion. Sliding is installed in onPostCreate, so any setEnableSliding call must come during
 * onCreate to have an effect. Immersion runs only when a subclass calls one of the apply methods.
 * While the panel slides, the previous activity's content is shifted sideways, and a fully opened
 * panel finishes this activity. The toast helpers post to the UI thread and ignore empty text.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.slide.SlideHelper;
import com.baidu.sumeru.implugin.ui.slide.SlideInterceptor;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import com.baidu.sumeru.implugin.ui.theme.ImmersionHelper;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends MAFragmentActivity {

	public String TAG = getClass().getSimpleName();
	/**
	 * This is an optional subclass listener; the internal slide listener forwards every callback
	 * to it after doing its own work.
	 */
	private SlidingPaneLayout.PanelSlideListener mSlideListener;

	private boolean mEnableSliding = true;
	/**
	 * Read only once, when applySliding hands it to the SlideHelper.
	 */
	private boolean mForceActivityTransparent = false;
	private boolean mEnableImmersion = true;
	/**
	 * Created lazily on the first applyImmersion call and reused by later calls.
	 */
	private ImmersionHelper mImmersionHelper = null;
	private SlideHelper mSlideHelper;
	private SlideInterceptor mSlideInterceptor;
	/**
	 * A weak reference, so caching the activity below does not keep it alive after it is
	 * destroyed; it is refetched once cleared.
	 */
	private WeakReference<Activity> preActivity;

	/**
	 * Null or empty text is ignored. The toast is posted to the UI thread so callers on any thread
	 * may use it, and it uses the application context rather than this activity.
	 */
	public void showToast(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastDialog.getInstance().showToast(getApplicationContext(),
						text);

			}
		});
	}

	public void showCenterToast(final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastDialog.getInstance().showCenterToast(
						getApplicationContext(), text);
			}
		});
	}

	protected void applyImmersion() {
		if (!mEnableImmersion) {
			return;
		}
		if (mImmersionHelper == null) {
			mImmersionHelper = new ImmersionHelper(getActivity());
		}
		mImmersionHelper.setImmersion();
	}

	protected void applyImmersion(int color) {
		if (!mEnableImmersion) {
			return;
		}
		if (mImmersionHelper == null) {
			mImmersionHelper = new ImmersionHelper(getActivity());
		}
		mImmersionHelper.setImmersion(color);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sliding is attached after onCreate has run so that android.R.id.content already holds
		// the subclass layout.
		applySliding();
	}

	protected void setSlideListener(SlidingPaneLayout.PanelSlideListener l) {
		mSlideListener = l;
	}

	private void applySliding() {
		if (!mEnableSliding) {
			return;
		}
		int orientation = getActivity().getResources().getConfiguration().orientation;
		// In landscape the helper is still attached but sliding is turned off.
		boolean canSlide = orientation != Configuration.ORIENTATION_LANDSCAPE;
		// The width is read once here and reused by every later slide callback.
		final int screenWidth = Utils.getDisplayWidth(this);
		mSlideHelper = new SlideHelper();
		mSlideHelper.attachSlideView(getActivity(),
				findViewById(android.R.id.content));
		mSlideHelper.setCanSlide(canSlide);
		// May be null when sliding was configured through the single-argument setEnableSliding.
		mSlideHelper.setSlideInterceptor(mSlideInterceptor);
		mSlideHelper.forceActivityTransparent(mForceActivityTransparent);
		mSlideHelper.attachActivity(getActivity());
		mSlideHelper.setSlideListener(new SlidingPaneLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				View maskView = mSlideHelper.getMaskView();
				if (maskView != null) {
					// The mask fades as the panel opens: offset 0 gives alpha 1 and offset 1 gives
					// alpha 0.
					maskView.setAlpha(1 - slideOffset);
				}

				if (mSlideListener != null) {
					mSlideListener.onPanelSlide(panel, slideOffset);
				}
				// A quarter of the width is taken with integer shifting before the float multiply.
				// For a width of 1080 this is 270, so offsets 0, 0.5 and 1 give x = -270, -135 and
				// 0, and the previous screen glides from a quarter-width left to its resting
				// place.
				float fx = (screenWidth >> 2) * slideOffset
						- (screenWidth >> 2);
				setPreDecorPosition(fx);
			}

			@Override
			public void onPanelOpened(View panel) {
				if (mSlideListener != null) {
					mSlideListener.onPanelOpened(panel);
				}
				// The previous activity is put back at x = 0 before this one finishes, so it is
				// shown unshifted.
				setPreDecorPosition(0);
				finish();
			}

			@Override
			public void onPanelClosed(View panel) {
				if (mSlideListener != null) {
					mSlideListener.onPanelClosed(panel);
				}
				// Returning the panel to closed also restores the previous screen's position and
				// turns off window translucency.
				setPreDecorPosition(0);
				mSlideHelper.setActivityIsTranslucent(false);
			}
		});
	}

	private void setPreDecorPosition(float fx) {
		// Any failure, from the host lookup through the view access, is printed and swallowed so a
		// slide callback never throws.
		try {
			// The previous activity is fetched from the host only when nothing is cached or the
			// cached reference has been cleared.
			if (preActivity == null) {
				preActivity = PluginHostFactory.getInstance()
						.getPenultimateActivity();
			} else if (preActivity.get() == null) {
				preActivity = PluginHostFactory.getInstance()
						.getPenultimateActivity();
			}
			if(preActivity.get() == null){
				return;
			}
			Activity activity = preActivity.get();
			if (activity == null || activity.getWindow() == null
					|| activity.getWindow().getDecorView() == null) {
				return;
			}

			ViewGroup groupui = (ViewGroup) activity.getWindow()
					.getDecorView().findViewById(android.R.id.content);
			if (groupui == null)
				return;
			// Only the previous window's content view is moved, not its decor, so its status bar
			// area stays in place.
			groupui.setX(fx);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has an effect only if called before onPostCreate, when applySliding reads the flag.
	 */
	protected void setEnableSliding(boolean enable) {
		mEnableSliding = enable;
	}

	protected void setEnableSliding(boolean enable, SlideInterceptor interceptor) {
		mEnableSliding = enable;
		mSlideInterceptor = interceptor;
	}

	protected void setEnableImmersion(boolean enable) {
		mEnableImmersion = enable;
	}

	/**
	 * In day mode the status bar is white with the light-status-bar flag set, so the system draws
	 * dark icons. In night mode it takes the night chat background color without that flag. Below
	 * Lollipop nothing happens, because Window.setStatusBarColor needs API 21.
	 */
	protected void applySimpleImmersion() {
		if (!mEnableImmersion) {
			return;
		}

		if (ThemeManager.getThemeMode() != ThemeManager.ThemeMode.NIGHT) {
			if (!mEnableImmersion)
				return;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				return;
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_IMMERSIVE
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// The translucent-status flag is cleared and system-bar-background drawing enabled;
			// without both, setStatusBarColor has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int statusColor = getResources().getColor(R.color.bd_im_white);
			window.setStatusBarColor(statusColor);
			// The vendor is detected by the Build.MANUFACTURER string, and only then is the
			// reflective extra-flag call tried.
			boolean isMiUi = TextUtils.equals(Build.MANUFACTURER, "Xiaomi");
			if (isMiUi) {
				setMIUISetStatusBarLightMode(window, true);
			}
			return;
		}

		if (!mEnableImmersion)
			return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int statusColor = getResources().getColor(
				R.color.bd_im_chat_background_night);
		window.setStatusBarColor(statusColor);
		boolean isMiUi = TextUtils.equals(Build.MANUFACTURER, "Xiaomi");
		if (isMiUi) {
			setMIUISetStatusBarLightMode(window, true);
		}

	}

	/**
	 * The vendor flag is set or cleared through reflection. The helper reads the flag value from a
	 * vendor LayoutParams class and calls the window's setExtraFlags(value, mask). It returns true
	 * only if every reflective step succeeds; on other systems the class is missing and the
	 * exception leaves the result false.
	 */
	private boolean setMIUISetStatusBarLightMode(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class
						.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams
						.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				// The field is static, so the object passed to getInt is ignored.
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags",
						int.class, int.class);
				if (dark) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态条变黑
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色，状态条变白
				}
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

}
