/*
 * Shows a page in a WebView under a toolbar, with a share action and a JavaScript bridge. The url
 * and title come from saved state or intent extras, plus the intent data; without a url the
 * activity finishes at once. Page scripts reach the activity through JSBridge, which moves to the
 * main thread before sharing, going back or finishing. Share requests end in a ShareDialog fed by
 * a ShareInfo. Back walks the page history first.
 */
package com.telrono.zhongyaodaquan.module.system

import share.ShareDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.os.WeakHandler
import toolbar.setupToolbar
import com.telrono.zhongyaodaquan.ui.DetailWebView
import common.ArgumentReader
import share.ShareParamsSource
import databinding.ActivityWebBinding
import base.BaseActivity
import java.lang.ref.WeakReference

class WebActivity : BaseActivity() {
    companion object {
        /**
         * Writes the same "url" and "title" keys that loadArguments reads and onSaveInstanceState
         * writes, so a started activity and a restored one are read alike.
         */
        fun buildIntent(
            intent: Intent,
            title: CharSequence?,
            url: String?,
        ): Intent {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            return intent
        }


        fun start(context: Context, title: CharSequence?, url: String?) {
            val intent = buildIntent(Intent(context, WebActivity::class.java), title, url)
            context.startActivity(intent)
        }
    }

    val binding by lazy {
        ActivityWebBinding.inflate(layoutInflater)
    }
    private lateinit var webView: DetailWebView
    private lateinit var url: String
    private var title: String? = null
    /**
     * Stays null until the first back press that walks history; onBackPressed compares it with the
     * current url.
     */
    private var lastUrl: String? = null

    /**
     * Returns false when url is empty, which onCreate takes as the signal to finish; title falls
     * back to 正文 and url to an empty string.
     */
    private fun loadArguments(savedInstanceState: Bundle?, data: Uri?): Boolean {
        val reader = ArgumentReader.read(savedInstanceState, data)
        title = reader["title"].orDefault("正文")
        url = reader["url"].orDefault("")
        return !TextUtils.isEmpty(url)
    }

    private fun showShareDialog(title: String?, desc: String?, url: String?, imgUrl: String?) {
        // The dialog is made on first use and then reused, getting fresh share params on each
        // call.
        if (shareDialog == null) {
            shareDialog = ShareDialog(this)
        }

        val shareInfo = ShareInfo(title, desc, url, imgUrl)
        shareDialog!!.setShareParams(shareInfo)
        shareDialog!!.show()
    }

    private var shareDialog: ShareDialog? = null

    override fun onBackPressed() {
        // Go back in the page history, unless the previous back left the page unchanged
        if (webView.canGoBack()) {
            val url = webView.url
            if (lastUrl == null || lastUrl != url) {
                webView.goBack()
            } else {
                super.onBackPressed()
                return
            }
            lastUrl = url
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(!loadArguments(savedInstanceState ?: intent.extras, intent.data)) {
            finish()
            return
        }

        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.toolbar.setTitle(title)
        binding.toolbar.setupToolbar()
        binding.toolbar.menu.add("分享")
        // Built with the application context and added by code as the last child of the root
        // layout, filling it.
        webView = DetailWebView(applicationContext)
        webView.setProgressbar(binding.progressBar)
        // Page scripts see the bridge under the name Bridge, and it holds the activity only
        // weakly.
        webView.addJavascriptInterface(JSBridge(this), "Bridge")
        binding.root.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        webView.loadUrl(url)
        // Any menu item click goes to the WebView's share; the only item is the one added above.
        binding.toolbar.setOnMenuItemClickListener {
            webView.share()
            true
        }
    }

    override fun onDestroy() {
        // An empty url finishes in onCreate before the page is made
        if (!::webView.isInitialized) return super.onDestroy()
        (webView.parent as ViewGroup).removeView(webView)
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
        outState.putCharSequence("title", title)
    }

    class ShareInfo(override val title: String?, val subtitle: String?, override val shareUrl: String?, val imgUrl: String?) :
        ShareParamsSource {
        /**
         * An empty or null subtitle falls back to title: ShareInfo("A", "", u, i).desc is "A",
         * while a subtitle of "B" gives "B".
         */
        override val desc: String? = if (!TextUtils.isEmpty(subtitle)) subtitle else title

        override fun shareImage(): String? = imgUrl
    }

    @Keep
    class JSBridge(activity: WebActivity) {
        private val handler : WeakHandler
        /**
         * The activity can be collected while the page still holds the bridge; each call checks
         * the reference and does nothing once it is gone.
         */
        private val weakReference: WeakReference<WebActivity>

        init {
            weakReference = WeakReference(activity)
            handler = WeakHandler(Looper.getMainLooper())
        }

        @Keep
        @JavascriptInterface
        fun share(title: String?, desc: String?, url: String?, imgUrl: String?) {
            // Always posted to the main looper; the activity is read only when the post runs.
            handler.post {
                val activity = weakReference.get()
                if (activity != null) {
                    activity.showShareDialog(title, desc, url, imgUrl)
                }
            }
        }

        @Keep
        @JavascriptInterface
        fun back() {
            val activity = weakReference.get()
            if (activity != null) {
                // Calls from JavaScript arrive off the main thread; run again on the main looper
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post {
                        back()
                    }
                } else {
                    activity.onBackPressed()
                }
            }
        }

        @Keep
        @JavascriptInterface
        fun finish() {
            val activity = weakReference.get()
            if (activity != null) {
                // Same re-post as in back: the posted call checks the activity again on the main
                // thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post {
                        finish()
                    }
                } else {
                    activity.finish()
                }
            }
        }

        @Keep
        @JavascriptInterface
        fun userinfo(): String {
            return "0,,"
        }
    }
}
