/*
 * Helpers for background work: building the notification a foreground worker shows, and flattening
 * a map into pairs.
 */
package util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import com.telrono.zhongyaodaquan.R

/**
 * What a work shows while it runs in the foreground: notification id with its title and content,
 * on the channel of that name.
 */
fun Context.createForegroundInfo(id: Int, title: String, content: String, channel: String): ForegroundInfo {
    // Channels exist only from Android O. The channel's name equals its id, and creating one again
    // with the same values changes nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW))
    }
    // Ongoing, so the user cannot swipe it away while the work runs.
    val notification = NotificationCompat.Builder(this, channel)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(title)
        .setContentText(content)
        .setOngoing(true)
        .build()
    return ForegroundInfo(id, notification)
}

/** The entries as pairs, to spread into mapOf; none for null. */
fun Map<String, Any?>?.toPairArray(): Array<Pair<String, Any?>> =
    this?.map { it.key to it.value }?.toTypedArray() ?: emptyArray()
