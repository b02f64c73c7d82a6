package x

import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's ARouter wrapper.
 */
class RouterHolder private constructor() {

    fun inject(target: Any) {
        ARouter.getInstance().inject(target)
    }

    /** The provider registered for the service type, or null. */
    fun <T> provider(service: Class<out T>): T? = ARouter.getInstance().navigation(service)

    companion object {
        private val INSTANCE = RouterHolder()

        @JvmStatic
        fun instance(): RouterHolder = INSTANCE
    }
}
