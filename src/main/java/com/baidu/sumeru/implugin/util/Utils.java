package com.baidu.sumeru.implugin.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.sumeru.implugin.adapters.URLSpanNoUnderLine;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.util.xml.PrefUtils;

import java.util.Calendar;
import java.util.regex.Matcher;

/**
 * Small helpers shared by the screens and chat items.
 */
public class Utils {

    /** Business type of a public account (the chat type a public-account chat is opened with). */
    private static final int BUSINESS_TYPE_PA = 80;
    /** Business type of the smart account. */
    private static final int BUSINESS_TYPE_SMART = 17;
    /** Public-account subset type of the smart account. */
    private static final int PA_SUBSET_TYPE_SMART = 21;

    /** Converts dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the system status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Hides the soft keyboard that was opened for view's window. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True on Android 10 (Q) and above, where shared files are reached through the media store. */
    public static boolean isAndroidQAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** True when path is a content:// Uri rather than a file path. */
    public static boolean isMediaUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /** Display name of the file behind a content Uri, or null when the resolver has none. */
    public static String getImageNameFromUri(Context context, String uri) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(Uri.parse(uri),
                new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Short time text for a push item; msgTime is in seconds. Today gives the time of day, an
     * earlier day of this year the date without year, older days the full date.
     */
    public static String getPushTime(Context context, long msgTime) {
        long millis = msgTime * 1000;
        if (DateUtils.isToday(millis)) {
            return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_NO_YEAR;
        } else {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /**
     * Business (contactor) type of a public account from its PaInfo subtype and subset type: the
     * smart account (subset type 21) is 17, any other public account 80, the same values
     * ChatInfo.mContactorType takes for these chats.
     */
    public static int getBusinessType(int subtype, int subsetType) {
        if (subsetType == PA_SUBSET_TYPE_SMART) {
            return BUSINESS_TYPE_SMART;
        }
        return BUSINESS_TYPE_PA;
    }

    /**
     * Makes every web link in text a clickable span without underline that opens in the host's
     * light browser. Returns null when the text holds no link.
     */
    public static Spannable loadTextUrlWithLightBrowser(final Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            String link = matcher.group();
            final String url = link.contains("://") ? link : "http://" + link;
            spannable.setSpan(new URLSpanNoUnderLine() {
                @Override
                public void onClick(View widget) {
                    PluginHostFactory.getInstance().loadUrlWithLightBrowser(context, url, false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found ? spannable : null;
    }

    /** Stores time in the preferences under key followed by id. */
    public static void timeUpdate(Context context, long time, String key, String id) {
        PrefUtils.setPrefLong(context, key + id, time);
    }
}
