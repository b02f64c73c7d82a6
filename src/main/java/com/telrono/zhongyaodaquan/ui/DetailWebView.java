/*
 * A WebView for detail pages that configures itself from every constructor and offers sharing,
 * touch blocking and progress display to its host. initWebView sets the JavaScript, storage and
 * zoom options and installs a chrome client that feeds load progress to an optional ProgressBar.
 * It also installs a view client that, after each page finishes, injects a bundled jQuery script
 * plus findItem and share functions that call a Bridge object. Links that are not http(s) go to
 * SchemeJump.DISPATCHER. share() calls the injected share function, so it needs a page that has
 * finished loading.
 */
package com.telrono.zhongyaodaquan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.annotation.RequiresApi;
import androidx.core.app.App;
import androidx.media3.common.util.UnstableApi;

import com.telrono.zhongyaodaquan.util._StandardKt;

import scheme.SchemeJump;

@SuppressLint("ClickableViewAccessibility")
public class DetailWebView extends WebView {

    /**
     * jQuery 脚本
     */
    public static String jqueryScript = _StandardKt.readAsset(App.AppHolder.getApplicationContext(), "jquery-1.7.1.min.js");
    /**
     * When false, onTouchEvent swallows every event, so the page can be neither scrolled nor
     * tapped; set through setOnTouchEventEnable.
     */
    private boolean touchEnabled = true;
    /**
     * Optional, set through setProgressbar; the progress callbacks skip it while it is null.
     */
    private ProgressBar progressBar;

    public DetailWebView(Context context, AttributeSet attrs) {
        // Each constructor passes the application context to WebView instead of the caller's
        // context, then runs the same setup.
        super(context.getApplicationContext(), attrs);

        initWebView();
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);

        initWebView();
    }

    public DetailWebView(Context context) {
        super(context.getApplicationContext());

        initWebView();
    }

    /**
     * 初始化WebView配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    @OptIn(markerClass = UnstableApi.class)
    private void initWebView() {
        // Layout previews skip the setup, which needs the assets and a running WebView.
        if (isInEditMode()) return;
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        WebSettings settings = this.getSettings();
        //支持文件读取
        settings.setAllowFileAccess(true);
        //启用js
        settings.setJavaScriptEnabled(true);
        //支持js打开新视窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);

        settings.setSupportMultipleWindows(false);

        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        getContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //启用自动加载图片，默认为默认启动
        settings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe Browsing is switched off only on API 26 and above, where the setting exists.
            settings.setSafeBrowsingEnabled(false);
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each quota overrun grants twice the estimated size; an estimated 5 MB database
                // gets a 10 MB quota.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // no page is given the device's location
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is filled and hidden. Any lower value shows it again, so each new
                // load brings it back.
                if (newProgress == 100) {
                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(GONE);
                    }
                } else {
                    if (progressBar != null) {
                        if (progressBar.getVisibility() != VISIBLE) {
                            progressBar.setVisibility(VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The javascript: loads run in the finished page in this order: jQuery first, then
                // findItem, then share, which calls findItem.
                view.loadUrl("javascript:" + jqueryScript);
                // findItem(name,isImg) returns the content of the meta tag with that name; failing
                // that, when isImg is set, the src of the first img; otherwise an empty string.
                view.loadUrl("javascript:function findItem(name,isImg){var item = document.getElementsByTagName('meta')[name];  if(item!= undefined && typeof(item)!='undefined'){return item.content;} else { if(isImg){item = document.getElementsByTagName('img'); if(item!= undefined&& typeof(item)!='undefined' &&item.length>0){ return item[0].src;}}} return '';}");
                // share passes the title, the Description meta, the URL and an image to
                // Bridge.share; this class does not register a Bridge object itself.
                view.loadUrl("javascript:function share(){ Bridge.share(document.title,findItem('Description',0),document.URL,findItem('Img',1));  return 'ok';}");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is never
                // shown.
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.O_MR1)
            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request,
                                          int threatType, SafeBrowsingResponse callback) {
                super.onSafeBrowsingHit(view, request, threatType, callback);
                // Leaves a flagged page and reports it (the true argument).
                callback.backToSafety(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links are loaded inside this view and reported as handled.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                // 非 http(s) 链接交给 scheme 跳转处理
                int result = SchemeJump.DISPATCHER.dispatch(getContext(), new SchemeJump() {
                    @NonNull
                    @Override
                    public String getScheme() {
                        return url;
                    }

                    @Override
                    public boolean defaultJump(@NonNull Context context) {
                        return false;
                    }
                });
                // -1 lets the WebView load the URL itself and 1 means the dispatcher handled it.
                // Any other value loads the URL here and still returns false.
                if (result == -1) {
                    return false;
                }
                if (result == 1) {
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

        });


        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        });
    }

    @SuppressLint("NewApi")
    public void share() {
        // 执行JS代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("share()",
                    value -> onShareResult(value));
        } else {
            loadUrl("javascript:share()");
        }
    }

    private static void onShareResult(String value) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touch is disabled, every event is reported as unhandled (false) and never reaches
        // the WebView.
        if (touchEnabled) {
            return super.onTouchEvent(event);
        }
        return touchEnabled;
    }

    public void setOnTouchEventEnable(boolean enable) {
        this.touchEnabled = enable;
    }


    private static void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

    public void setProgressbar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

}
