/*
 * Downloads one APK into the external cache directory as "<appName>.apk" on a pool thread and
 * mirrors its progress in a custom notification. run sends progress, success and failure as
 * messages to the handler, so every notification update and the installer launch happen on the
 * handler's thread. That thread is the one that constructed the runnable, which in
 * RKDownloadApksService is the service's thread in onStartCommand. buildNotification must run
 * first in run so that notif and manager exist before any message arrives.
 */
package com.alrinor.library.checkversion;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.alrinor.library.R;
import com.alrinor.library.utils.RKAppUtil;
import com.alrinor.library.utils.RKDownloadUtil;
import com.alrinor.library.utils.RKSDCardUtil;

import java.io.File;
import java.io.IOException;

public class RKDownloadRunnable implements Runnable {

    /**
     * Private message what codes, used only between run, the listener and the handler.
     */
    private static final int DOWNLOAD_SUCCESS = 10;
    private static final int DOWNLOAD_FAILURE = 11;
    private static final int DOWNLOAD_LOADING = 12;

    private Context context;
    private int notificationId;
    private String appName;
    private String appUrl;

    private File apkFile;
    private NotificationManager manager;
    private Notification notif;

    private OnCompletedCallBack callBack;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DOWNLOAD_FAILURE:
                    setStateFailure();
                    break;
                case DOWNLOAD_LOADING:
                    setProgress(msg.arg1);
                    break;
                case DOWNLOAD_SUCCESS:
                    setStateSuccess();
                    break;
            }
        }
    };

    public RKDownloadRunnable(Context context, int notificationId,
            String appName, String appUrl) {
        this.context = context;
        this.notificationId = notificationId;
        this.appName = appName;
        this.appUrl = appUrl;
    }

    @Override
    public void run() {
        File dir = RKSDCardUtil.getExternalCacheDir(context);
        // The file name depends only on appName, so repeated downloads of the same app use the
        // same path. If createNewFile fails, the error is only printed.
        apkFile = new File(dir, appName + ".apk");

        buildNotification();
        if (!apkFile.exists()) {
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // result stays 0 when downloadFile throws, so only a positive return counts as success. A
        // return of 0 or an exception both lead to DOWNLOAD_FAILURE.
        long result = 0;
        try {
            result = RKDownloadUtil.downloadFile(appUrl, apkFile,
                    new RKDownLoadListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result > 0) {
            handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
        } else {
            handler.sendEmptyMessage(DOWNLOAD_FAILURE);
        }

        // Runs on the pool thread right after the final message is queued, possibly before the
        // handler has processed it.
        if (callBack != null) {
            callBack.onCompleted();
        }
    }

    private void buildNotification() {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notif = new Notification();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        notif.icon = R.drawable.icon_download;
        notif.tickerText = appName + "开始下载";

        String appPackageName = RKAppUtil.getAppPackageName(context);
        PackageManager packageManager = context.getPackageManager();
        // Until the download completes, tapping the notification opens this app's launch activity.
        Intent intent = packageManager.getLaunchIntentForPackage(appPackageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notif.contentIntent = pendingIntent;
        notif.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);

        // The progress bar maximum is 100, so progress values are read as percentages from 0 to
        // 100.
        notif.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        notif.contentView.setTextViewText(R.id.title, appName + " 正在下载 0%");
        notif.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);

        manager.notify(notificationId, notif);
    }

    /**
     * Reposts under the same id, which replaces the shown notification. For example, progress 42
     * sets the bar to 42/100 and the title to appName followed by "正在下载42%".
     */
    private void setProgress(int progress) {
        notif.contentView.setProgressBar(R.id.progressBar, 100, progress, false);
        notif.contentView.setTextViewText(R.id.title, appName + " 正在下载" + progress + "%");
        notif.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        manager.notify(notificationId, notif);
    }

    private void setStateFailure() {
        notif.icon = R.drawable.ic_launcher;
        notif.contentView.setTextViewText(R.id.title, appName + " 下载失败。");
        manager.notify(notificationId, notif);
    }

    /**
     * Swaps the tap action to an APK install view of the file, turns on the default sound, then
     * also starts the installer at once through installApk.
     */
    private void setStateSuccess() {
        Uri uri = Uri.fromFile(apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, install, 0);
        notif.icon = R.drawable.ic_launcher;
        notif.defaults = Notification.DEFAULT_SOUND;
        notif.contentView.setTextViewText(R.id.title, appName + " 下载完成,点击安装。");
        notif.contentIntent = pendingIntent;
        manager.notify(notificationId, notif);
        installApk(context, apkFile);
    }

    private void installApk(Context context, File file) {
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here is a Service, not an
            // Activity. The installer is started only if the file exists.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    public void setCallBack(OnCompletedCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Forwards each progress value to the handler as DOWNLOAD_LOADING with the value in arg1, so
     * setProgress runs on the handler's thread rather than the reporting thread.
     */
    class RKDownLoadListener implements RKDownloadUtil.DownloadListener {

        @Override
        public void onReceivedProgress(int progress) {
            Message msg = handler.obtainMessage();
            msg.what = DOWNLOAD_LOADING;
            msg.arg1 = progress;
            handler.sendMessage(msg);
        }
    }

    /**
     * RKDownloadApksService implements this to count finished downloads and stop itself.
     */
    public static interface OnCompletedCallBack {
        void onCompleted();
    }
}
