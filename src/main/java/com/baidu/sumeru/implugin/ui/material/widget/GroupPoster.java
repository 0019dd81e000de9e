/*
 * Shows a group chat "poster" banner: a title, a digest, an icon and an optional link, fetched
 * from a fixed endpoint for one group id. switchPoster is the entry point. It hides the banner if
 * it is visible, fills it from the already fetched config if a type is known, or otherwise queues
 * posterRequest through TaskManager. posterRequest stores the type and config JSON in shared
 * fields and asks uiHandler to show or hide the banner, which GroupPosterHandler then fills and
 * reports through the chat listener. The last fetched type and config are kept in preferences per
 * group, so a poster is only popped up automatically when its config has changed.
 */
package com.baidu.sumeru.implugin.ui.material.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.manager.TaskManager;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.xml.PrefUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GroupPoster extends RelativeLayout {


    /**
     * Preference key prefixes; the group id is appended, so each group keeps its own cached type
     * and config.
     */
    private static final String KEY_POSTER_CACHE_POSTER_TYPE = "com.baidu.sumeru.implugin.POSTER_CACHE_POSTER_TYPE.";
    private static final String KEY_POSTER_CACHE_CONFIG = "com.baidu.sumeru.implugin.POSTER_CACHE_CONFIG.";
    /**
     * Type codes as returned by the server in the "type" field; GroupPosterHandler picks the
     * default icon for 0 and 1 and the vote icon for 2.
     */
    private static final int POSTER_TYPE_NONE = 0;
    private static final int POSTER_TYPE_TEXT = 1;
    private static final int POSTER_TYPE_TEXT_URL = 2;
    private static final int POSTER_TYPE_IMAGE = 3;


    /**
     * Message codes for uiHandler, which GroupPosterHandler handles.
     */
    static final int POSTER_HIDE = 0;
    static final int POSTER_SHOW = 1;
    static final int POSTER_LOAD_ICON = 2;
    static final int POSTER_REQUEST_TIMEOUT = 3;


    /**
     * These view references stay null until init runs findViewById, which is why onThemeChanged
     * checks each one.
     */
    private RelativeLayout mPosterRoot;

    TextView mPosterTitle;
    TextView mPosterContent;
    ImageView mPosterIcon;

    private String mGroupId;

    String mUrl;

    /**
     * Doubles as a request state: -1 means nothing fetched yet (or the last attempt failed), -2
     * means a request is queued or running, and values of 0 or more are the server's poster type.
     */
    int mPosterType = -1;

    /**
     * Set by switchPoster; when true, a finished request or a timeout shows the banner even if
     * nothing new arrived.
     */
    boolean userClick = false;

    /**
     * Raw JSON string from the server's "config" field, read for "title", "digest", "url" and
     * "cover".
     */
    String mPosterConfig;

    /**
     * Cover image decoded from the "cover" URL; once set it is reused instead of being downloaded
     * again.
     */
    Bitmap coverBitmap;
    Context mContext;

    /**
     * Each constructor only inflates the layout; views, listener and group id are bound later in
     * init.
     */
    public GroupPoster(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public GroupPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public GroupPoster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates with this view as parent and attaches the result, so the poster's child views
        // become children of this layout.
        inflater.inflate(R.layout.bd_im_chat_group_poster_layout, this);
    }

    /**
     * Receives onPosterChanged(true/false) whenever the banner should be shown or hidden.
     */
    ActivityChat.IUpdateChatState mUpdateUIListener;

    /**
     * Created during construction, so the Handler binds to the looper of the thread that builds
     * the view; all view updates go through it.
     */
    Handler uiHandler = new GroupPosterHandler(this);

    /**
     * Must be called before switchPoster, which dereferences mUpdateUIListener and the views found
     * here.
     */
    public void init(ActivityChat.IUpdateChatState listener, String groupId) {
        mPosterIcon = findViewById(R.id.bd_im_chat_poster_icon);
        mPosterTitle = findViewById(R.id.bd_im_chat_poster_title);
        mPosterContent = findViewById(R.id.bd_im_chat_poster_content);
        mPosterRoot = findViewById(R.id.bd_im_poster_root);
        mUpdateUIListener = listener;
        mGroupId = groupId;
        onThemeChanged();
    }

    /**
     * Acts as a toggle. A visible banner is hidden. A known type fills the banner from
     * mPosterConfig and shows it at once. When nothing has been fetched yet, one network request
     * is started and the result is shown later through uiHandler.
     */
    public void switchPoster(boolean byUser) {
        // Resets colors and the default icon first; a cover bitmap is put back afterwards through
        // POSTER_LOAD_ICON.
        onThemeChanged();
        userClick = byUser;
        LogcatUtil.d("", "switchPoster  ---> " + mPosterType);
        // Hiding goes through the listener only; this view does not change its own visibility
        // here.
        if (getVisibility() == View.VISIBLE) {
            mUpdateUIListener.onPosterChanged(false);
            LogcatUtil.d("", "switchPoster  0");
        } else {
            if (mPosterType >= POSTER_TYPE_NONE) {
                LogcatUtil.d("", "switchPoster  1");
                // Drops a pending auto-hide queued by posterRequest, so a poster the user opened
                // is not closed five seconds later.
                uiHandler.removeMessages(POSTER_HIDE);
                PrefUtils.getPrefString(getContext(),
                    KEY_POSTER_CACHE_CONFIG + mGroupId, "");
                if (TextUtils.isEmpty(mPosterConfig)) {

                } else {
                    try {
                        JSONObject posterJsonObj = new JSONObject(mPosterConfig);
                        if (posterJsonObj.has("title")) {
                            String posterTitle = posterJsonObj.optString("title");
                            mPosterTitle.setText(posterTitle);
                        } else {
                            // A config without "title" shows the built-in "no poster" text.
                            mPosterTitle.setText(R.string.bd_im_chat_poster_no_poster);
                        }
                        if (!posterJsonObj.has("digest")) {

                        } else {
                            LogcatUtil.d("", "poster " + posterJsonObj.toString());
                            String content = posterJsonObj.optString("digest");
                            mPosterContent.setText(content);
                        }

                        if (posterJsonObj.has("url")) {
                            mUrl = posterJsonObj.optString("url");
                            // Each call installs a fresh listener that reads mUrl at click time; a
                            // config without "url" only turns clickability off and leaves any old
                            // listener in place.
                            setClickable(true);
                            setOnClickListener(new OnClickListener() {
                                @Override public void onClick(View v) {
                                    if (TextUtils.isEmpty(mUrl)) {
                                        return;
                                    }
                                    PluginHostFactory.getInstance().loadUrlWithLightBrowser(getContext(), mUrl, false);
                                }
                            });
                        } else {
                            setClickable(false);
                        }

                        if (!posterJsonObj.has("cover")) {

                        } else {
                            String picUrl = posterJsonObj.optString("cover");
                            if (TextUtils.isEmpty(picUrl)) {

                            } else if (coverBitmap !=null) {
                                uiHandler.sendEmptyMessage(POSTER_LOAD_ICON);
                            } else {
                                TaskManager.getInstance(mContext).addTaskRequest(new Runnable() {
                                    @Override public void run() {
                                        try {
                                            URL posterUrl = new URL(picUrl);
                                            HttpURLConnection conn = (HttpURLConnection) posterUrl.openConnection();
                                            conn.setRequestProperty("Content-Type",
                                                    "application/x-www-form-urlencoded");
                                            conn.setRequestProperty("Connection", "Keep-Alive");
                                            conn.setRequestProperty("Charset", "UTF-8");
                                            conn.setRequestMethod("GET");
                                            conn.connect();
                                            int resultCode = conn.getResponseCode();
                                            if (HttpURLConnection.HTTP_OK == resultCode) {
                                                // The bitmap is decoded in the queued task, but the
                                                // ImageView is only touched when uiHandler handles
                                                // POSTER_LOAD_ICON.
                                                coverBitmap = BitmapFactory.decodeStream(conn.getInputStream());
                                                uiHandler.sendEmptyMessage(POSTER_LOAD_ICON);
                                            }
                                            conn.disconnect();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Shows the banner even when mPosterConfig is empty or fails to parse; the views
                // then keep their previous or default contents.
                mUpdateUIListener.onPosterChanged(true);
            } else if (mPosterType != -1) {
                // a request is already running
            } else {
                LogcatUtil.d("", "switchPoster  2");
                // Marks the request as in flight, so further taps land in the branch above and do
                // not queue a second request.
                mPosterType = -2;
                TaskManager.getInstance(mContext).addTaskRequest(new Runnable() {
                    @Override public void run() {
                        posterRequest();
                    }
                });

            }
        }
    }

    private void posterRequest() {
        try {
            if (null != uiHandler) {
                // If no successful answer clears this within 3 seconds, GroupPosterHandler treats
                // the request as timed out.
                uiHandler.sendEmptyMessageDelayed(POSTER_REQUEST_TIMEOUT, 3000);
            }

            URL posterUrl =
                    new URL("https://mbd.baidu.com/searchbox?action=star&cmd=148&osname=android&service=bdbox");
            HttpURLConnection conn = (HttpURLConnection) posterUrl.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            // The group id is inserted without quotes, e.g. id 12345 gives the body
            // data={"group_id":12345}.
            String jsonContent = "data={\"group_id\":" + mGroupId + "}";
            dataOutputStream.writeBytes(jsonContent);
            dataOutputStream.flush();
            dataOutputStream.close();

            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                StringBuffer sb = new StringBuffer();
                String readLine = new String();
                InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                BufferedReader responseReader = new BufferedReader(inputStreamReader);
                while ((readLine = responseReader.readLine()) != null) {
                    // readLine strips line endings, so one "\n" is appended per line before the
                    // text is parsed as JSON.
                    sb.append(readLine).append("\n");
                }
                responseReader.close();
                String result = sb.toString();
                JSONObject responseJson = new JSONObject(result);
                // A missing "errno" throws JSONException, which is caught at the end and leaves
                // mPosterType at -2 until the timeout fires.
                int errorcode = responseJson.getInt("errno");
                if (errorcode == 0) {
                    if(null != uiHandler){
                        // The timeout is cancelled only when errno is 0. On an error code it stays
                        // queued and later decides between showing an empty poster (user click)
                        // and resetting to -1.
                        uiHandler.removeMessages(POSTER_REQUEST_TIMEOUT);
                    }
                    JSONObject dataJson = responseJson.getJSONObject("data");
                    // The result sits under "data" then "148", the same number as the cmd query
                    // parameter.
                    JSONObject res148Json = dataJson.getJSONObject("148");
                    mPosterType = res148Json.optInt("type");
                    LogcatUtil.d("", "poster thread ---> set mPosterType " + mPosterType);
                    mPosterConfig = res148Json.optString("config");
                } else {
                    // Resetting to -1 lets the next switchPoster call start a new request.
                    mPosterType = -1;
                }
            }
            conn.disconnect();

            LogcatUtil.d("", "poster thread ---> mPosterType " + mPosterType);
            if (null == uiHandler) {

            } else if (userClick) {
                LogcatUtil.d("", "poster thread 0 mPosterType " + mPosterType);
                uiHandler.sendEmptyMessage(POSTER_SHOW);
            } else if (mPosterType == POSTER_TYPE_NONE) {

            } else {
                LogcatUtil.d("", "poster thread 1 mPosterType " + mPosterType);
                // Compared against the config stored by the previous run. For example, a stored
                // {"title":"A"} and a new {"title":"A"} cause no pop-up, while a new {"title":"B"}
                // is shown and hidden again after 5 seconds.
                String posterConfig = PrefUtils.getPrefString(getContext(),
                    KEY_POSTER_CACHE_CONFIG + mGroupId, "");
                if (TextUtils.isEmpty(mPosterConfig)) {

                } else if (mPosterConfig.equals(posterConfig)) {

                } else {
                    LogcatUtil.d("", "poster thread 0 mPosterType " + mPosterType);
                    uiHandler.sendEmptyMessage(POSTER_SHOW);
                    uiHandler.sendEmptyMessageDelayed(POSTER_HIDE, 5000);
                }
            }

            // Runs after the comparison above, so that the comparison still sees the previous
            // config. Negative types (-1 after an error, -2 after a non-200 reply) are never
            // stored.
            if (mPosterType < 0) {

            } else {
                PrefUtils.setPrefInt(getContext(), KEY_POSTER_CACHE_POSTER_TYPE + mGroupId, mPosterType);
                PrefUtils.setPrefString(getContext(), KEY_POSTER_CACHE_CONFIG + mGroupId, mPosterConfig);
            }
        } catch (Exception e) {
            LogcatUtil.w(GroupPoster.class.getSimpleName(), "exception while request: " + e);
        }
    }

    /**
     * Applies theme-dependent background, colors and default icon to whichever views have already
     * been found; any failure is only printed.
     */
    private void onThemeChanged(){
        try {
            if (null != mPosterRoot) {
                mPosterRoot.setBackground(ContextCompat.getDrawable(mContext,
                        ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_poster_background)));
            }
            if (null != mPosterTitle) {
                mPosterTitle.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_poster_tip_color)));
            }
            if (null != mPosterContent) {
                mPosterContent.setTextColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
            }
            if (null != mPosterIcon) {
                mPosterIcon.setBackgroundColor(ContextCompat.getColor(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_poster_bg)));
                // This replaces any shown cover bitmap with the default icon.
                mPosterIcon.setImageDrawable(ContextCompat.getDrawable(mContext,
                    ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_chat_poster_icon_default)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
