/*
 * Robolectric tests of voice messages in a one-to-one chat: recording by holding a button,
 * cancelling, and playing a received clip. Setup loads one received audio message from 501 into a
 * fresh HostIMManager, opens the chat with 501 and switches the input to audio. press starts a
 * recording with a touch-down and overwrites the new AUDIO_ file with known bytes. The tests then
 * advance the main looper's clock with idleFor to stand for holding time, and finish with up or
 * move events sent through touch. Results are read back from the manager's messages via sentAudio
 * and from the cache directory via recordings.
 */
package com.baidu.sumeru.implugin.util.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugin.host.HostIMManager;
import com.baidu.sumeru.implugin.MainLooper;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapters.item.ReceiveAudioItem;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.util.PluginConstant;
import com.baidu.sumeru.implugin.util.image.ImagePathManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private static final String VOICE_URL = "http://127.0.0.1:9/voice/1.mp3";
    /**
     * Written into the recording by press; the first test expects the uploaded file's URL to
     * return exactly these bytes.
     */
    private static final byte[] VOICE = "voice bytes".getBytes();

    private HostIMManager mIm;
    private Activity mChat;

    @Before
    public void openChat() throws Exception {
        // The host user is 100; sentAudio uses this id to tell the test's own recordings from the
        // received message.
        System.setProperty("host.uid", "100");
        System.setProperty("host.uk", "100");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mIm = new HostIMManager();
        mIm.load("{\"messages\":[{\"type\":2,\"contacter\":501,\"from\":501,"
                + "\"content\":{\"url\":\"" + VOICE_URL + "\",\"duration\":4}}]}");
        PluginInvoker.registerManager(PluginInvoker.MANAGER_IM, mIm);
        Intent intent = new Intent().putExtra(PluginConstant.INVOKER_JSON, "{\"type\":0,\"uid\":501}");
        mChat = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
        mChat.findViewById(R.id.bd_im_chat_input_audio).performClick();
    }

    /** Presses the hold-to-talk button; the microphone's sound is written into the recording file. */
    private TextView press() throws Exception {
        TextView button = (TextView) mChat.findViewById(R.id.bd_im_chat_audio_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Relies on the touch-down having already created an AUDIO_ file in the cache directory;
        // with none, indexing [0] throws.
        File file = recordings()[0];
        FileOutputStream out = new FileOutputStream(file);
        out.write(VOICE);
        out.close();
        return button;
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now, and x is fixed at 10, so only y varies: 10 stays
        // on the button, while -200 lies above its top edge.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action, 10, y, 0));
    }

    private File[] recordings() {
        return ImagePathManager.getCacheDir(mChat).listFiles((dir, name) -> name.startsWith("AUDIO_"));
    }

    private AudioMsg sentAudio() {
        for (ChatMsg msg : mIm.messages) {
            // The received message is from 501, so only an audio message sent by user 100 matches;
            // returns null while none has been sent.
            if (msg instanceof AudioMsg && msg.getFromUser() == 100) {
                return (AudioMsg) msg;
            }
        }
        return null;
    }

    @Test
    public void heldRecordingIsUploadedAndSentWithItsLength() throws Exception {
        TextView button = press();
        // Three seconds of hold on the looper's clock; the sent duration is expected to be 3, so
        // the length counts whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        touch(button, MotionEvent.ACTION_UP, 10);
        // The result is not asserted here; assertNotNull below fails if nothing was sent in time.
        MainLooper.idleUntil(() -> sentAudio() != null, 10000);
        AudioMsg sent = sentAudio();
        assertNotNull(sent);
        assertEquals(3, sent.getDuration());
        assertEquals(501, sent.getContacter());
        try (InputStream in = new URL(sent.getRemoteUrl()).openStream()) {
            assertArrayEquals(VOICE, in.readAllBytes());
        }
    }

    @Test
    public void tooShortOrSlidAwayRecordingSendsNothing() throws Exception {
        TextView button = press();
        // A 400 ms hold is too short to send: a dialog shows, and it lacks the recording dialog's
        // tipsText view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(button, MotionEvent.ACTION_UP, 10);
        Dialog tooShort = ShadowDialog.getLatestDialog();
        assertTrue(tooShort.isShowing());
        assertNull(tooShort.findViewById(R.id.tipsText));

        button = press();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Sliding to y -200 while holding switches the recording dialog's tip to the
        // loosen-to-cancel text.
        touch(button, MotionEvent.ACTION_MOVE, -200);
        assertEquals(mChat.getString(R.string.bd_im_audio_loosen_to_cancel),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipsText)).getText().toString());
        touch(button, MotionEvent.ACTION_UP, -200);
        // The extra 2000 gives the too-short dialog time to close by itself; the checks below then
        // expect no sent message and no AUDIO_ file left from either attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertFalse(tooShort.isShowing());
        assertNull(sentAudio());
        assertEquals(0, recordings().length);
    }

    @Test
    public void playingReceivedVoiceMarksItHeardAndAnimatesUntilTheEnd() {
        // Registers the clip as 4000 ms long with no preparation delay, so playback ends once the
        // looper's clock passes 4000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE_URL), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ListView list = (ListView) mChat.findViewById(R.id.bd_im_listView);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ReceiveAudioItem item = (ReceiveAudioItem) row.getTag();
        assertEquals(View.VISIBLE, item.mAudioStatus.getVisibility());

        item.mContentView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mIm.messages.get(0).isClicked());
        assertEquals(View.INVISIBLE, item.mAudioStatus.getVisibility());
        assertTrue(((AnimationDrawable) item.mContentIV.getBackground()).isRunning());

        // 5000 is past the clip's 4000, so completion has run and the animation background has
        // been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(item.mContentIV.getBackground());
    }
}
