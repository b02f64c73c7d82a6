/*
 * Runs a one-off update check on the IntentService worker thread. onHandleIntent reads two boolean
 * flags from the intent, posts encoded device and app parameters to the check URL, decodes the
 * reply and passes it to checkVersion. checkVersion turns the JSON into a Message for the handler.
 * That handler is bound to the thread that constructed the service, so the dialog, the toast and
 * the download start all happen off the worker thread. The flags are fields written before the
 * request and read later in handleMessage.
 */
package com.alrinor.library.checkversion;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.alrinor.library.R;
import com.alrinor.library.request.RKHttpHelper;
import com.alrinor.library.request.RKParamsFactoryCheckVersion;
import com.alrinor.library.utils.RKAppUtil;
import com.alrinor.library.widgets.RKDialog;
import com.alrinor.library.widgets.RKToast;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RKCheckVersionService extends IntentService {

    public static final String KEY_NEEDTIP = "isNeedTip";
    public static final String KEY_AUTODOWNLOAD = "isAutoDownload";

    private boolean isNeedTip;// 是否需要给用户提示信息
    private boolean isAutoDownload;// 是否自动下载新版本

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 means a newer version exists and obj holds its download URL. Any other what
            // means there is no update.
            if (msg.what == 0) {
                String downloadUrl = (String) msg.obj;
                if (!isAutoDownload) {
                    showDialog(downloadUrl);
                } else {
                    downloadNewVersion(downloadUrl);
                }
            } else {
                if (isNeedTip) {
                    // With auto download on, the no-update case shows a different toast text than
                    // with it off. Nothing is shown at all unless isNeedTip was set.
                    RKToast.show(isAutoDownload ? "内测中敬请期待..." : "已经是最新版本");
                }
            }
        }
    };

    public RKCheckVersionService() {
        super("RKCheckVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both flags default to false when the extras are absent, so a plain start gives a silent
        // check that shows a dialog when an update exists.
        isNeedTip = intent.getBooleanExtra(KEY_NEEDTIP, false);
        isAutoDownload = intent.getBooleanExtra(KEY_AUTODOWNLOAD, false);

        // 请求服务器进行版本检测
        ArrayList<BasicNameValuePair> params = RKParamsFactoryCheckVersion
                .getParams(this);
        String path = getString(R.string.url_check_version);
        try {
            String result = RKHttpHelper.httpPost(path, params);
            // httpPost returns null for any non-200 status. Any exception from the request, the
            // decoding or the parsing is caught below and only printed, and then no message
            // reaches the handler, so the user gets no feedback even with isNeedTip set.
            if (result != null) {
                result = URLDecoder.decode(result, "UTF-8");
            }
            JSONObject obj = new JSONObject(result);
            checkVersion(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a "data" value of -1 means an update, and "download" is read only in that case. For
     * example, {"data":-1,"download":"u"} gives what 0 with obj "u", while "data":0 gives what 1.
     * A missing key throws JSONException, which onHandleIntent catches.
     */
    private void checkVersion(JSONObject obj) throws JSONException {
        int code = obj.getInt("data");
        Message msg = handler.obtainMessage();
        if (code == -1) {
            String downloadUrl = obj.getString("download");
            msg.what = 0;
            msg.obj = downloadUrl;
        } else {
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

    private void showDialog(final String url) {
        RKDialog dialog = new RKDialog(this);
        dialog.setMessage(RKAppUtil.getAppName(this) + "有新版可以更新哦~");
        dialog.setCanceledOnTouchOutside(false);
        // 全局dialog，非activity中
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setButton1("更新", new RKDialog.RKOnClickListen() {

            @Override
            public void rkOnClick(View v) {
                downloadNewVersion(url);
            }
        });
        dialog.show();
    }

    /**
     * Hands the URL and the app name to RKDownloadApksService without waiting; the name later
     * becomes the APK file name and the notification text.
     */
    private void downloadNewVersion(final String url) {
        Intent i = new Intent(this, RKDownloadApksService.class);
        i.putExtra(RKDownloadApksService.KEY_NAME, RKAppUtil.getAppName(this));
        i.putExtra(RKDownloadApksService.KEY_URL, url);
        startService(i);
    }
}
