/*
 * Shows the chat's "more" grid and turns each tapped item into a camera capture, an album pick or
 * a red-packet creation. Taps arrive from ShowMoreAdapter through onItemClick, which hides the
 * parent InputFragment's image layout, records a statistics event and requires login before it
 * dispatches. The camera path checks the camera permission through the plugin host, inserts a
 * MediaStore row and stores its Uri in SendMsgManager before it launches the capture intent. The
 * red-packet path asks the server through CanCreateRequest whether creation is allowed, then
 * either opens CreateRedPacketActivity or shows a toast. Results go to the host Activity under the
 * request codes declared below.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.searchbox.permission.DangerousPermissionManager;
import com.baidu.searchbox.ugc.manager.UgcManager;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapters.ShowMoreAdapter;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.CreateRedPacketActivity;
import com.baidu.sumeru.implugin.redpacket.api.CanCreateRequest;
import com.baidu.sumeru.implugin.redpacket.api.RedPacketStatus;
import com.baidu.sumeru.implugin.statistic.StatisticsManager;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.ui.material.app.IMSyncWaitDialog;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.AlbumUtils;
import com.baidu.sumeru.implugin.util.LogcatUtil;
import com.baidu.sumeru.implugin.util.Utils;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;

import java.io.File;

import org.json.JSONObject;

public class ShowMoreFragment extends AbstractFragment implements ShowMoreAdapter.IItemClickListener {
    /**
     * Request codes for startActivityForResult. The calls go through the host Activity, so that
     * Activity receives the results, not this fragment.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY = 0x64;
    public static final int PICK_IMAGE_ACTIVITY = 0x65;
    public static final int RED_PACKET_ACTIVITY = 0x66;
    private static final int START_CAPTURE_POSITION = 0x00;
    private static final int START_GALLERY_POSITION = 0x01;
    private static final int START_PACKET_POSITION = 0x02;
    /**
     * Handed as is to AlbumUtils.startAlbum, so it must be set before the album item is tapped.
     */
    public UgcManager.OnSelectPhotoCallback mSelectPhotoCallbackListener;
    /**
     * File path from ImagePathManager. It fills the DATA column before Android Q and is the source
     * of the fallback file Uri.
     */
    private String mUri = null;
    private View mMainView;
    private GridView mGridView;
    private ShowMoreAdapter moreAdapter;
    private MAFragmentActivity mActivity;
    /**
     * Kept only so that onDestroy can mark the latest request's host as gone. Each red-packet tap
     * overwrites it.
     */
    private CanCreateRequest canCreateRequest = null;
    private IMSyncWaitDialog mProgress = null;
    private ActivityChat.IUpdateChatState mIUpdateChatState;
    private RedPacketItemClickListener mRedPacketItemClickListener;

    public ShowMoreFragment() {

    }

    /**
     * Only this constructor sets mIUpdateChatState. A fragment that the framework recreates goes
     * through the no-argument constructor and leaves it null.
     */
    public ShowMoreFragment(ActivityChat.IUpdateChatState state) {
        mIUpdateChatState = state;
    }

    public static ShowMoreFragment newInstance(ActivityChat.IUpdateChatState state) {
        return new ShowMoreFragment(state);
    }

    public void setSelectPhotoCallbackListener(UgcManager.OnSelectPhotoCallback listener) {
        mSelectPhotoCallbackListener = listener;
    }

    public void setmRedPacketItemClickListener(RedPacketItemClickListener listener) {
        mRedPacketItemClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the target activity is an MAFragmentActivity. Any other type throws
        // ClassCastException.
        mActivity = (MAFragmentActivity) getTargetActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container. The lint suppression covers this.
        mMainView = inflater.inflate(R.layout.bd_im_more_gridview, null);
        initView(mMainView);
        return mMainView;
    }

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.bd_im_chat_gridview);
        // The fragment registers itself as the item click listener. Data is initialised before the
        // adapter is attached to the grid, and setShowMoreItem runs after that.
        moreAdapter = new ShowMoreAdapter(mActivity, mGridView,
            this);
        moreAdapter.initData();
        mGridView.setAdapter(moreAdapter);
        moreAdapter.setShowMoreItem(mActivity);
    }

    @SuppressLint("NewApi")
    private void startCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When the group is not granted, a host dialog keyed "plugin_im_take_photo" asks first.
        // Agreement leads to the system request, but the camera is not opened in this tap; it
        // opens on a later tap once the permission holds.
        if (!PluginHostFactory.getInstance().isPermissionGroupGranted(getTargetActivity(), permissions)) {
            PluginHostFactory.getInstance().requestPermissionsDialog("plugin_im_take_photo", getTargetActivity(), permissions, new DangerousPermissionManager.RequestPermissionCallBack() {
                @Override
                public void isAllAgree(Boolean isAllAgree) {
                    if (!isAllAgree) {
                        return;
                    }
                    requestPermission();
                }

                @Override
                public void isShow(String permission, Boolean shown) {

                }

                @Override
                public void requestResult(String permission, Boolean granted) {

                }
            });
        } else {
            jumpCamera();
        }
    }

    private void requestPermission() {
        // Runtime permissions exist only from API 23 (M). Below that the method returns without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        requestCameraPermission();
    }

    @SuppressLint("NewApi")
    private void requestCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        // Request code 21. The grant result is delivered to mActivity's permission callback.
        mActivity.requestPermissions(permissions, 21);
    }

    private void jumpCamera() {
        LogcatUtil.d(TAG, "jumpCamera....");
        mUri = ImagePathManager.localDcimMediaFileUri();
        // An empty path means no usable external storage, so a toast replaces the capture.
        if (TextUtils.isEmpty(mUri)) {
            ToastDialog.getInstance().showToast(mActivity, getString(R.string.bd_im_no_mounted_sdcard_tip));
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");

        // On Q and above the DATA column is not used. The image is placed by display name and a
        // relative path under Pictures instead.
        if (Utils.isAndroidQAndAbove()) {
            LogcatUtil.d(TAG, "jumpCamera....isAndroidQAndAbove....");
            String displayName = ImagePathManager.nameForCameraPic();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            contentValues.put(MediaStore.Images.Media.DATA, mUri);
        }
        Uri uri = null;
        // insert yields a content Uri. If it throws, a file Uri built from mUri is used instead. A
        // null from insert passes through unchanged, and the log prints "nul" for it.
        try {
            ContentResolver resolver = mActivity.getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            try {
                uri = Uri.fromFile(new File(mUri));
            } catch (Exception e2) {
                return;
            }
        }

        LogcatUtil.d(TAG, "jumpCamera uri=" + (uri == null ? "nul" : uri.toString()));
        // The Uri goes into the SendMsgManager singleton, which outlives this method, before the
        // camera starts.
        SendMsgManager.getInstance().setmUri(uri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        MAFragmentActivity target = (MAFragmentActivity) getTargetActivity();
        Activity activity = target.getActivity();
        // Launched from the underlying Activity of the MAFragmentActivity with code 0x64.
        activity.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY);
    }

    private void startGallery() {
        AlbumUtils.startAlbum(mActivity.getActivity(), mSelectPhotoCallbackListener);
    }

    private void startRedPacket() {
        // If the user id does not parse as a long, uid stays 0, the crash is recorded and the
        // request is still sent with 0.
        String senderUid = PluginHostFactory.getInstance().getUserId(mActivity);
        long uid = 0L;
        try {
            uid = Long.parseLong(senderUid);
        } catch (Exception e) {
            LogcatUtil.e(TAG, "senderUid = " + uid);
            PluginHostFactory.getInstance().setCrashRecord(mActivity, e);
        }
        // Besides the sender, the request carries the chat target, category and contacter from the
        // static ChatInfo fields.
        canCreateRequest = new CanCreateRequest(mActivity,
            uid, ChatInfo.mUid, ChatInfo.mChatCategory, ChatInfo.mContacter);
        canCreateRequest.request(new HttpBase.IResultListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Only status 0 or 200 with a non-empty body is handled. Other codes and empty
                // bodies end silently, with no toast.
                if (statusCode == 0 || statusCode == 200) {
                    if (!TextUtils.isEmpty(content)) {
                        int eType = -1;
                        try {
                            JSONObject json = new JSONObject(content);
                            // The body needs an integer "error_code" and a string "error_msg", or
                            // a JSONException is caught below. If only the message is missing,
                            // eType keeps the code: {"error_code":5} toasts "5" followed by the
                            // raw body.
                            eType = json.getInt("error_code");
                            String eMsg = json.getString("error_msg");
                            // Code 0 opens the creation screen and passes error_msg as its comment
                            // text. For the unauthorised code the toast depends on C2C versus
                            // GROUP, and other categories get none.
                            if (eType == 0) {
                                // 进入创建红包界面
                                launchCreateRedPacketAct(eMsg);
                            } else if (eType == RedPacketStatus.E_REDPACKET_UNAUTH.getValue()) {
                                if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
                                    showToast(mActivity.getResources().getString(R.string.bd_im_red_packetcreate_forbid));
                                } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
                                    showToast(mActivity.getResources().getString(R.string.bd_im_red_packetcreate_forbid2));
                                }
                            } else if (eType == RedPacketStatus.E_REDPACKET_INTERNAL_SERVER_ERROR
                                .getValue()) {
                                // Both server-error toasts append the numeric code to the
                                // localized text.
                                showToast(mActivity.getResources().getString(R.string.bd_im_red_packet_errtype1)
                                    + eType);
                            } else if (eType == RedPacketStatus.E_REDPACKET_SERVER_UNAVAILABLE.getValue()) {
                                showToast(mActivity.getResources().getString(R.string.bd_im_red_packet_errtype2)
                                    + eType);
                            } else if (eType == RedPacketStatus.E_REDPACKET_UNKNOWN.getValue()) {
                                showToast(eMsg);
                            } else {
                                // Unlisted codes show "code-message", for example 7 and "busy"
                                // become "7-busy".
                                showToast(eType + "-" + eMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(eType + content);
                            PluginHostFactory.getInstance().setCrashRecord(mActivity, e);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String errorString) {
                // Every transport failure shows the same network-error toast. statusCode and
                // errorString are not shown.
                showToast(mActivity.getResources().getString(R.string.bd_im_red_packet_enetworkerr));
            }
        });
    }

    private void launchCreateRedPacketAct(String eMsg) {
        Intent intent = new Intent(mActivity, CreateRedPacketActivity.class);
        // The flag is true for C2C and false for GROUP. For any other category it is absent. The
        // result returns to the host Activity with code 0x66.
        if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.C2C) {
            intent.putExtra("is_normal_redpckt_key", true);
        } else if (ChatInfo.mChatCategory == ChatInfo.ChatCategory.GROUP) {
            intent.putExtra("is_normal_redpckt_key", false);
        }
        intent.putExtra("comment_redpckt_key", eMsg);
        Activity activity = mActivity.getActivity();
        activity.startActivityForResult(intent, RED_PACKET_ACTIVITY);
    }

    @Override
    public void onItemClick(ShowMoreAdapter.MoreItemData itemData) {
        ((InputFragment) getParentFragment()).hideImageLayout();
        int titleId = itemData.getmTitleId();
        if (titleId == R.string.bd_im_take_photo) {
            StatisticsManager.getInstance(getContext()).add("416", "takepic_click");
        } else if (titleId == R.string.bd_im_photo_album) {
            StatisticsManager.getInstance(getContext()).add("416", "selectpic_click");
        } else if (titleId == R.string.bd_im_red_packet) {
            StatisticsManager.getInstance(getContext()).add("416", "packet_click");
        }
        // Statistics are recorded before this check, so taps count even when the user must log in
        // first.
        if (ChatInfo.needLogin(getContext())) {
            login();
            return;
        }
        if (titleId == R.string.bd_im_take_photo) {
            startCamera();
        } else if (titleId == R.string.bd_im_photo_album) {
            startGallery();
        } else if (titleId == R.string.bd_im_red_packet) {
            // The optional listener is told before the eligibility request starts.
            if (mRedPacketItemClickListener != null) {
                mRedPacketItemClickListener.onRedpacketClick();
            }
            startRedPacket();
        }
    }

    /**
     * Posted through runOnUiThread, so callers on any thread can use it. The toast uses the
     * application context. When there is no activity yet, the note is dropped.
     */
    public void showToast(final String note) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastDialog.getInstance().showCenterToast(mActivity.getApplicationContext(),
                    note);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request is marked, because the field holds just the last one.
        if (canCreateRequest == null) {
            return;
        }
        canCreateRequest.setHostAlive(false);
    }

    @Override
    public void onResume() {
        // The theme is applied before super.onResume on each resume, so the background follows
        // theme changes made while the fragment was paused.
        onThemeChanged();
        super.onResume();
    }

    private void onThemeChanged() {
        try {
            // The grid is null until onCreateView runs. Exceptions such as a failed resource
            // lookup are only printed.
            if (mGridView == null) {
                return;
            }
            mGridView.setBackgroundColor(ContextCompat.getColor(mActivity,
                ThemeManager.getCurrentThemeRes(mActivity, R.color.bd_im_more_background)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRefresh() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moreAdapter == null) {
                    return;
                }
                // Runs on the UI thread and feeds the adapter its own current red-packet flag back
                // to rebuild the items.
                moreAdapter.setData(moreAdapter.getHasRedpacket());
            }
        });
    }

    /**
     * Implemented by the owner to learn about red-packet taps that pass the login check.
     */
    public interface RedPacketItemClickListener {
        public void onRedpacketClick();
    }

}
