package scheme

import android.content.Context

/**
 * 可跳转的条目: a scheme to open, or its own default jump.
 */
interface SchemeJump {
    fun getScheme(): String?

    /**
     * @return whether it jumped
     */
    fun defaultJump(context: Context): Boolean
}
