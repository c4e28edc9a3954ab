/*
 * Appends timestamped log lines for the logged-in account to a per-user file in app-private
 * storage, and hands that storage to UploadService for sending. writeLog formats the line and
 * passes it in an intent to this IntentService. The service's worker thread appends the line to a
 * file named from the account's now_time and user_id. uploadLog points UploadService at the
 * per-user directory and passes that same file name as its key. On Android 8.0 and later the
 * service posts a foreground notification so it can run when started from the background.
 */
package com.talrera.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Log记录的后台服务工具类</p>
 * 开启服务时需要注意，对于Android 8.0 的后台服务需要设定前台显示的Notification
 */

public class LogService extends IntentService {

    /**
     * The pattern ends in a space, so the message follows the timestamp directly on the same line.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss ");

    public LogService() {
        super("log_oper");
    }

    /**
     * 记录Log，未登录时不记录
     *
     * @param context 上下文
     * @param o       内容，使用{@link Object#toString()}获取字符串
     */
    public static void writeLog(Context context, Object o) {
        // Null content or a null context is dropped silently. Strings are used as they are, and
        // other objects go through toString.
        if (o == null || context == null) return;
        String info;
        if (o instanceof String) {
            info = (String) o;
        } else {
            info = o.toString();
        }
        // Nothing is logged while no account data is loaded, because the target file name depends
        // on it.
        if (App.myAccount == null || App.myAccount.data == null) return;
        try {
            // On OPPO devices and on API 19 or lower the service is started plainly, and any start
            // failure is swallowed.
            if (APPUtils.isOPPO() || Build.VERSION.SDK_INT <= 19) {
                try {
                    Intent logService = new Intent(context, LogService.class);
                    // The extra holds the full line; for content "x" it is the timestamp prefix,
                    // then x, then a newline, and onHandleIntent writes it as given.
                    logService.putExtra("l_o_g", dateFormat.format(new Date()) + info + "\n");
                    context.startService(logService);
                } catch (Exception ignore) {
                }

            } else {
                Intent logService = new Intent(context, LogService.class);
                logService.putExtra("l_o_g", dateFormat.format(new Date()) + info + "\n");
                // From API 26 a background start uses startForegroundService, which obliges the
                // service to call startForeground soon; startForegroundNotification does that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(logService);
                } else {
                    context.startService(logService);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 上传log日志
     */
    public static void uploadLog(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, UploadService.class);
        long now_time = App.myAccount.data.now_time;
        // The key repeats the file name onHandleIntent writes, now_time_userId.txt, and
        // UploadService turns it into the remote name.
        intent.putExtra("key", App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt");
        // The data URI is the per-user directory rather than one file, so UploadService uploads
        // every file inside it.
        intent.setData(Uri.fromFile(new File(context.getDir("l_o_g", Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id)));
        if (APPUtils.isOPPO()) {
            try {
                context.startService(intent);
            } catch (Exception ignore) {
            }
        } else {
            context.startService(intent);
        }
    }

    Notification notification;

    /**
     * startForegroundNotification runs on each start as well as at creation, so every
     * startForegroundService delivery is followed by startForeground.
     */
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        startForegroundNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    /**
     * 设定前台Notification
     */
    private void startForegroundNotification() {
        // Below API 26 no channel or foreground state is needed, so the method returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        try {

            String id = "1";
            CharSequence name = "Log_Service";
            // IMPORTANCE_NONE keeps the required channel from showing to the user; the
            // notification is built with no content.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(getApplicationContext(), id).build();
            startForeground(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * IntentService handles intents one at a time on its worker thread, so appends from this
     * service never interleave.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Login state is checked again because it may change between writeLog and this delivery.
        if (App.myAccount == null) return;
        if (intent == null) return;
        String log = intent.getStringExtra("l_o_g");
        if (TextUtils.isEmpty(log)) return;
        // The per-user directory is created on first use; if it still is not a directory
        // afterwards, the line is discarded.
        File dir = new File(getDir("l_o_g", Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            LogUtils.logDebug("创建娃娃机日志文件失败");
            return;
        }
        // A new now_time starts a new file in the same directory; for example, now_time 100 and
        // user 7 give 100_7.txt.
        String fileName = App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt";
        File file = new File(dir, fileName);
        try {
            //记录事件
            if (!file.isFile()) {
                file.createNewFile();
            }
            // The stream opens in append mode, so each line goes to the end of the file.
            FileOutputStream outStream = new FileOutputStream(file, true);
            try {
                OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream, "UTF-8");
                outStreamWriter.write(log);
                outStreamWriter.flush();
                // Closing the writer also closes the stream, and the finally still closes the raw
                // stream if the writer fails first.
                outStreamWriter.close();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
