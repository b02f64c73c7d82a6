/*
 * Decides how a tappable entry opens. Its scheme string picks between the entry's own defaultJump,
 * an ARouter route for the app's scheme, and a web address left to the caller.
 */
package scheme

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 可跳转的条目: a scheme to open, or its own default jump.
 */
interface SchemeJump {
    fun getScheme(): String?

    /**
     * @return whether it jumped
     */
    fun defaultJump(context: Context): Boolean

    companion object {
        @JvmField
        val DISPATCHER = Dispatcher()
    }

    /** Opens a jump: its default jump without a scheme, a web link in the page, the app's scheme through ARouter. */
    class Dispatcher {
        companion object {
            /** The app's own deep-link scheme (SchemeFilterActivity's filter in the manifest). */
            const val SCHEME = "zhongyaodaquan"
        }

        /**
         * @return -1 not handled, 1 handled, 0 a web link to load
         */
        fun dispatch(context: Context, jump: SchemeJump): Int {
            val scheme = jump.getScheme()
            // A null or empty scheme falls back to defaultJump, whose Boolean becomes 1 or -1.
            if (scheme.isNullOrEmpty()) {
                return if (jump.defaultJump(context)) 1 else -1
            }
            val uri = Uri.parse(scheme)
            // Web links are not opened here; the caller gets 0 and loads the address itself.
            // Schemes other than web and SCHEME give -1.
            return when (uri.scheme) {
                "http", "https" -> 0
                SCHEME -> {
                    var lost = false
                    ARouter.getInstance().build(uri).navigation(context, object : NavCallback() {
                        override fun onLost(postcard: Postcard?) {
                            lost = true
                        }

                        override fun onArrival(postcard: Postcard?) {
                        }
                    })
                    // Gives -1 when onLost has set lost by the time navigation returns, else 1.
                    if (lost) -1 else 1
                }
                else -> -1
            }
        }
    }
}
