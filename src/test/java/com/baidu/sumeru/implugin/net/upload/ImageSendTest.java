package com.baidu.sumeru.implugin.net.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.sumeru.implugin.MainLooper;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ImageSendTest {

    /** While set, the host hands out a PUT URL that the upload server did not issue. */
    private boolean mBadPutUrl;
    private HostIMManager mIm;
    private ActivityChat mChat;
    private ListView mList;

    @Before
    public void openChat() {
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mIm = new HostIMManager() {
            @Override
            public void genBosObjectUrl(String path, String contentType, String ext, int from, int width,
                    int height, final IMPluginManager.IPluginGenBosObjectUrlListener listener) {
                super.genBosObjectUrl(path, contentType, ext, from, width, height,
                        (code, msg, auth, date, urls) -> {
                            if (mBadPutUrl) {
                                urls.put("put_url", urls.get("get_url"));
                            }
                            listener.onGenBosObjectUrlListener(code, msg, auth, date, urls);
                        });
            }
        };
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, mIm);
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, "{\"type\":0,\"uid\":501}");
        mChat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        mList = (ListView) mChat.findViewById(R.id.bd_im_listView);
    }

    /** The camera writes its photo where SendMsgManager's uri says and answers request 100. */
    private ImageMsg takePhoto() throws Exception {
        File photo = new File(mChat.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        SendMsgManager.getInstance().setmUri(Uri.fromFile(photo));
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mChat.startActivityForResult(capture, 100);
        Shadows.shadowOf(mChat).receiveResult(capture, Activity.RESULT_OK, null);
        ImageMsg msg = (ImageMsg) mList.getItemAtPosition(mList.getHeaderViewsCount());
        assertEquals(photo.getPath(), msg.getLocalUrl());
        return msg;
    }

    private void waitWhileSending(ChatMsg msg) throws Exception {
        MainLooper.idleUntil(() -> msg.getStatus() != ChatMsg.STATUS_SENDING, 10000);
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/jpeg", connection.getContentType());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    @Test
    public void aPhotoIsUploadedAndSentWithItsRemoteUrl() throws Exception {
        ImageMsg msg = takePhoto();
        waitWhileSending(msg);
        assertEquals(ChatMsg.STATUS_SENT, msg.getStatus());
        ImageMsg sent = (ImageMsg) mIm.messages.get(mIm.messages.size() - 1);
        assertTrue(sent.getRemoteUrl(), sent.getRemoteUrl().startsWith("http://127.0.0.1:"));
        assertEquals(501, sent.getContacter());
        byte[] stored = get(sent.getRemoteUrl());
        assertTrue(stored.length > 0);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {stored[0], stored[1]});
        assertEquals(1, mList.getAdapter().getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount());
    }

    @Test
    public void aFailedUploadMarksTheMessageFailedAndResendSendsIt() throws Exception {
        mBadPutUrl = true;
        ImageMsg msg = takePhoto();
        waitWhileSending(msg);
        assertEquals(ChatMsg.STATUS_FAILED, msg.getStatus());
        assertTrue(mIm.messages.isEmpty());
        int position = mList.getHeaderViewsCount();
        View failIcon = mList.getAdapter().getView(position, null, mList)
                .findViewById(R.id.bd_im_chating_msg_send_status);
        assertEquals(View.VISIBLE, failIcon.getVisibility());

        mBadPutUrl = false;
        failIcon.performClick();
        waitWhileSending(msg);
        assertEquals(ChatMsg.STATUS_SENT, msg.getStatus());
        assertEquals(1, mIm.messages.size());
    }
}
