/*
 * Holds string keys used for stored preferences and a helper that appends one log line to a
 * per-room text file on external storage. The helper builds a new TaskManager on each call and
 * hands it a Runnable that does the file work, so writeLog itself only queues the task. Failures
 * inside the task are logged through LogUtils and never reach the caller.
 */
package com.baidu.sumeru.implugin.util.xml;

import android.os.Build;
import android.os.Environment;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sumeru.implugin.manager.TaskManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class PrefConstants {
    /**
     * Unlike the other fields it has no initial key string, so it stays null until assigned.
     */
    public static String MY_UID;
    public static String LOGIN_UID = "loginUid";
    public static String LOGIN_TOKEN = "loginToken";
    public static String LOGIN_STATUS = "loginStatus";
    public static String STATE = "current_state";
    public static String PASSPORT_INDEX = "passportindex";
    public static String PASSPORT_STATUS = "passportstatus";

    public static String KEY_ACTION_TIME = "keyActionTime";
    public static String KEY_MENU_TIME = "keyMenuTime";
    public static String KEY_MENU_REFRESH_TS = "keyMenuRefreshTs";
    public static String KEY_ZHIDA_TIME = "keyZhidaTime";
    public static String KEY_UID_TIME = "keyUidTime";

    public static String USER_VERSION_INFO = "userVersionInfo";

    public static String CURRENT_KEYBOARD_HEIGHT = "currentKeyboardHeight";

    public static String KEY_GROUP_FIRST_ENTER = "firtTimeEnterGroupChat";

    public static String KEY_FIRST_SHOWMORE = "firstTimeShowMore";

    public static String KEY_FIRST_REDPACKET = "firstTimeRedPacket";

    public static String KEY_PA_CLICK_PREFIX = "pa_sb_click_";

    public static String KEY_USER_CLICK_PREFIX = "user_sb_click_";

    public static String KEY_SMART_REJECT_INFOS = "smart_reject_infos";

    public static String KEY_SMART_REJECT_INFOS_TIME = "smart_pa_rej_infos";

    /**
     * The file path comes from roomId: roomId "123" gives <external
     * storage>/bim_rtc_log/123_log.txt, and every call for that room adds to the same file.
     */
    public static void writeLog(final String roomId, final String showLog){
        TaskManager manager = new TaskManager();
        manager.addTaskRequest(new Runnable() {
            @Override
            public void run() {
                // Only write on Android 6.0 (API 23) and above
                int version = Build.VERSION.SDK_INT;
                if(version < 23){
                    return;
                }else{
                    Writer fw = null;
                    try{
                        String logDir = Environment.getExternalStorageDirectory() + "/bim_rtc_log";
                        File file = new File(logDir);
                        if(!file.exists()){
                            // mkdir creates only the last directory level and its result is
                            // ignored; if it fails, opening the stream throws and the catch block
                            // logs it.
                            file.mkdir();
                        }

                        String fileName = logDir + "/" + roomId + "_log.txt";
                        File fileTxt = new File(fileName);
                        if(!fileTxt.exists()){
                            fileTxt.createNewFile();
                        }
                        // The second argument true opens the file in append mode, so earlier
                        // entries are kept rather than truncated.
                        FileOutputStream fos = new FileOutputStream(fileTxt,true);
                        // Text is encoded as GBK, so anything reading the file must decode it with
                        // the same charset.
                        Charset gbk = Charset.forName("gbk");
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos, gbk);
                        fw = new BufferedWriter(outputStreamWriter);

                        fw.write(showLog);
                        // Each entry ends with CRLF, keeping one entry per line.
                        fw.write("\r\n");
                        fw.flush();
                        // Closing the BufferedWriter also closes the OutputStreamWriter and
                        // FileOutputStream it wraps.
                        fw.close();
                    }catch (Exception e){
                        // The exception is logged and not rethrown, so a failed write simply drops
                        // that entry.
                        LogUtils.e("PrefConstants","write log over:",e);
                        // A failed write or flush still closes the file.
                        try{
                            if(fw != null){
                                fw.close();
                            }
                        }catch (Exception closeError){
                            LogUtils.e("PrefConstants","close log:",closeError);
                        }
                    }

                }
            }

        });

    }

}
