/*
 * Runs on the poster's Handler thread and carries out the four message codes posted by
 * GroupPoster. It updates the poster's fields and views directly and reports the show or hide
 * decision to the poster's chat listener. POSTER_LOAD_ICON and POSTER_REQUEST_TIMEOUT return
 * early. POSTER_SHOW and any other code (POSTER_HIDE in practice) first refill the banner from
 * mPosterConfig and then tell the listener to show or hide it.
 */
package com.baidu.sumeru.implugin.ui.material.widget;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.manager.TaskManager;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// Message codes: 0 hide poster, 1 show poster, 2 load cover icon, 3 request timeout
class GroupPosterHandler extends Handler {

    /**
     * Holds a strong reference to its GroupPoster, whose package-private fields it reads and
     * writes.
     */
    final GroupPoster poster;

    GroupPosterHandler(GroupPoster groupPoster) {
        poster = groupPoster;
    }

    @Override
    public void handleMessage(Message msg) {
        // The bitmap is applied only when both the icon view and a decoded cover exist; otherwise
        // the message is ignored.
        if (msg.what == GroupPoster.POSTER_LOAD_ICON) {
            if (null == poster.mPosterIcon) {

            } else if (null == poster.coverBitmap) {

            } else {
                poster.mPosterIcon.setImageBitmap(poster.coverBitmap);
                poster.invalidate();
            }
            return;
        } else if (msg.what == GroupPoster.POSTER_REQUEST_TIMEOUT) {
            // After a user tap the request is abandoned as type 0 and an empty poster is shown.
            // Without a tap the type returns to -1, so the next switchPoster retries.
            if (poster.userClick) {
                LogcatUtil.d("", "poster ukhandler set postertype is 0");
                poster.mPosterType = 0;
                poster.uiHandler.sendEmptyMessage(GroupPoster.POSTER_SHOW);
            } else {
                poster.mPosterType = -1;
            }
            return;
        }

        // Types 0 and 1 use the default themed icon and type 2 the vote icon. Other types keep the
        // current icon, and the digest below may replace this placeholder text.
        if (poster.mPosterType == 0 || poster.mPosterType == 1) {
            poster.mPosterContent.setText(R.string.bd_im_chat_poster_star_poster);
            poster.mPosterIcon.setImageResource(ThemeManager.getCurrentThemeRes(poster.mContext, R.drawable.bd_im_chat_poster_icon_default));
        } else if (poster.mPosterType == 2) {
            poster.mPosterContent.setText(R.string.bd_im_chat_poster_star_poster);
            poster.mPosterIcon.setImageResource(R.drawable.bd_im_chat_poster_vote_icon);
        }
        if (TextUtils.isEmpty(poster.mPosterConfig)) {

        } else {
            try {
                JSONObject posterJsonObj = new JSONObject(poster.mPosterConfig);
                if (posterJsonObj.has("title")) {
                    String posterTitle = posterJsonObj.optString("title");
                    poster.mPosterTitle.setText(posterTitle);
                } else {
                    poster.mPosterTitle.setText(R.string.bd_im_chat_poster_no_poster);
                }
                if (!posterJsonObj.has("digest")) {

                } else {
                    LogcatUtil.d("", "poster " + posterJsonObj.toString());
                    String content = posterJsonObj.optString("digest");
                    poster.mPosterContent.setText(content);
                }

                // The click listener reads poster.mUrl when clicked, so a later config with
                // another url takes effect without a new listener.
                if (posterJsonObj.has("url")) {
                    poster.mUrl = posterJsonObj.optString("url");
                    poster.setClickable(true);
                    poster.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(poster.mUrl)) {

                            } else {
                                PluginHostFactory.getInstance().loadUrlWithLightBrowser(poster.getContext(),
                                        poster.mUrl, false);
                            }
                        }
                    });
                } else {
                    poster.setClickable(false);
                }

                if (!posterJsonObj.has("cover")) {

                } else {
                    String picUrl = posterJsonObj.optString("cover");
                    if (TextUtils.isEmpty(picUrl)) {

                    } else if (poster.coverBitmap != null) {
                        poster.uiHandler.sendEmptyMessage(GroupPoster.POSTER_LOAD_ICON);
                    } else {
                        // The download runs as a TaskManager task; the result is stored on the
                        // poster, and the view is updated only through a queued POSTER_LOAD_ICON.
                        TaskManager.getInstance(poster.mContext).addTaskRequest(new Runnable() {
                            @Override
                            public void run() {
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
                                        poster.coverBitmap = BitmapFactory.decodeStream(conn.getInputStream());
                                        poster.uiHandler.sendEmptyMessage(GroupPoster.POSTER_LOAD_ICON);
                                    }
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only POSTER_SHOW reports true; POSTER_HIDE, and any other code reaching this point,
        // reports false after the banner has still been refilled.
        if (msg.what == GroupPoster.POSTER_SHOW) {
            poster.mUpdateUIListener.onPosterChanged(true);
        } else {
            poster.mUpdateUIListener.onPosterChanged(false);
        }
    }
}
