/*
 * Runs ActivityChat for contact 501 with a HostIMManager subclass that counts upload URL requests
 * and, while mBadPutUrl is set, replaces the PUT URL with the GET URL. Photos from the camera
 * result and images from the album preview are sent, and each test waits until the message leaves
 * STATUS_SENDING. It then checks the message status, the message the host received and the bytes
 * the upload server returns for the remote URL. A direct UploadToBosObject call covers a transcode
 * that cannot be written.
 */
package com.baidu.sumeru.implugin.net.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.searchbox.plugin.api.IMPluginManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.searchbox.ugc.manager.UgcManager;
import com.baidu.sumeru.implugin.MainLooper;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.activity.ImageBrowseActivity;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.util.PluginConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageSendTest.DecodeFileAsStream.class)
public class ImageSendTest {

    /** As on a device, a file decodes as its stream (Robolectric's own decodeFile leaves outMimeType unset). */
    @Implements(BitmapFactory.class)
    public static class DecodeFileAsStream extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Opens the file and decodes it as a stream, so outMimeType gets filled; an unreadable
            // file gives null.
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** While set, the host hands out a PUT URL that the upload server did not issue. */
    private boolean mBadPutUrl;
    /** How many upload URLs the host handed out. */
    private int mUrlsAsked;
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
                // Counted before delegating, so every request is counted whether or not the upload
                // later succeeds.
                mUrlsAsked++;
                super.genBosObjectUrl(path, contentType, ext, from, width, height,
                        (code, msg, auth, date, urls) -> {
                            if (mBadPutUrl) {
                                // The put_url is overwritten with the get_url before the caller
                                // sees it, so the upload is sent to a URL the server did not issue
                                // for writing.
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
        // A blank 640×480 JPEG in the cache directory stands as the captured photo.
        File photo = image("photo.jpg", 640, 480, Bitmap.CompressFormat.JPEG);
        SendMsgManager.getInstance().setmUri(Uri.fromFile(photo));
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starting for result under request 100 lets receiveResult below deliver RESULT_OK to the
        // chat as the camera's answer.
        mChat.startActivityForResult(capture, 100);
        Shadows.shadowOf(mChat).receiveResult(capture, Activity.RESULT_OK, null);
        // The new message is the first row after the headers, and its local path must be the
        // photo's.
        ImageMsg msg = (ImageMsg) mList.getItemAtPosition(mList.getHeaderViewsCount());
        assertEquals(photo.getPath(), msg.getLocalUrl());
        return msg;
    }

    private void waitWhileSending(ChatMsg msg) throws Exception {
        // Idles for up to 10 s and returns whether or not sending ended, so each caller asserts
        // the final status itself.
        MainLooper.idleUntil(() -> msg.getStatus() != ChatMsg.STATUS_SENDING, 10000);
    }

    /** Writes a blank image of the given size and format to the cache and returns it. */
    private File image(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        File file = new File(mChat.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 90 applies to JPEG; PNG compression is lossless and ignores it.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        out.close();
        return file;
    }

    /**
     * The host's picker answers image to the "more" panel's album entry; the preview must show it,
     * and its send (the original when asked) comes back to the chat, which uploads it.
     */
    private ImageMsg sendFromAlbum(File image, boolean original) throws Exception {
        // The host's picker answers with the file named in this property.
        System.setProperty(UgcManager.PICKER_FILE_PROPERTY, image.getPath());
        mChat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) mChat.findViewById(R.id.bd_im_chat_gridview);
        // Grid position 1 is the album entry of the "more" panel.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.bd_im_chat_item_img).performClick();
        Intent next = Shadows.shadowOf(mChat).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(ImageBrowseActivity.class, next).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.imagechooser_vp)).getDrawable());
        CheckBox originalBox = (CheckBox) preview.findViewById(R.id.imagechooser_selected);
        assertEquals(View.VISIBLE, originalBox.getVisibility());
        originalBox.setChecked(original);
        preview.findViewById(R.id.imagechooser_send).performClick();
        // The preview's result intent is handed to the chat as the answer to the intent that
        // opened the preview.
        Shadows.shadowOf(mChat).receiveResult(next, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        ImageMsg msg = (ImageMsg) mList.getItemAtPosition(mList.getHeaderViewsCount());
        waitWhileSending(msg);
        assertEquals(ChatMsg.STATUS_SENT, msg.getStatus());
        // The last message the host stored is the sent copy, which carries the remote URL.
        return (ImageMsg) mIm.messages.get(mIm.messages.size() - 1);
    }

    private static byte[] get(String url) throws Exception {
        return get(url, "image/jpeg");
    }

    private static byte[] get(String url, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Asserts status 200 and the exact content type, then reads the whole body in 4096-byte
        // chunks.
        assertEquals(200, connection.getResponseCode());
        assertEquals(type, connection.getContentType());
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
        // FF D8 is the JPEG start-of-image marker, so the stored bytes are a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {stored[0], stored[1]});
        // Exactly one row: sending updates the local message instead of adding a second one.
        assertEquals(1, mList.getAdapter().getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount());
    }

    @Test
    public void anAlbumImageIsPreviewedAndSentCompressedToAtMost1280() throws Exception {
        byte[] stored = get(sendFromAlbum(image("big.jpg", 2000, 1500, Bitmap.CompressFormat.JPEG), false)
                .getRemoteUrl());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, size);
        // The 2000×1500 image arrives 1000 pixels wide, within the 1280 limit, and only its bounds
        // are decoded.
        assertEquals(1000, size.outWidth);
    }

    @Test
    public void anOriginalPngIsUploadedAsPng() throws Exception {
        File png = image("small.png", 800, 600, Bitmap.CompressFormat.PNG);
        byte[] stored = get(sendFromAlbum(png, true).getRemoteUrl(), "image/png");
        // With the original box checked, the PNG is stored byte for byte as it was written.
        assertArrayEquals(java.nio.file.Files.readAllBytes(png.toPath()), stored);
    }

    @Test
    public void aTranscodeThatCannotBeWrittenFailsAndUploadsNothing() {
        AudioMsg voice = new AudioMsg();
        // The transcode is written over the recording's path, here a folder, which cannot be written.
        new UploadToBosObject(mChat, "voice", voice, mChat.getCacheDir().getPath(), "audio/mpeg", null)
                .onResult(0, "", "dm9pY2U=");
        assertEquals(ChatMsg.STATUS_FAILED, voice.getStatus());
        // The failure happens before any upload URL is requested.
        assertEquals(0, mUrlsAsked);
    }

    @Test
    public void aFailedUploadMarksTheMessageFailedAndResendSendsIt() throws Exception {
        mBadPutUrl = true;
        ImageMsg msg = takePhoto();
        waitWhileSending(msg);
        // With the bad PUT URL the upload fails, the message is marked failed and the host
        // receives nothing.
        assertEquals(ChatMsg.STATUS_FAILED, msg.getStatus());
        assertTrue(mIm.messages.isEmpty());
        int position = mList.getHeaderViewsCount();
        View failIcon = mList.getAdapter().getView(position, null, mList)
                .findViewById(R.id.bd_im_chating_msg_send_status);
        // A freshly built row for the failed message shows the send-status icon, which takes the
        // resend tap.
        assertEquals(View.VISIBLE, failIcon.getVisibility());

        // Reset before the tap, so the resend gets a valid PUT URL.
        mBadPutUrl = false;
        failIcon.performClick();
        waitWhileSending(msg);
        assertEquals(ChatMsg.STATUS_SENT, msg.getStatus());
        // After the resend the host holds exactly one message.
        assertEquals(1, mIm.messages.size());
    }
}
