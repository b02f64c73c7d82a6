/*
 * Gives the app a UUID that stays fixed across calls by caching its text in private
 * SharedPreferences. On the first call, id derives it from a telephony id when the device runs
 * below API 29 and READ_PHONE_STATE is granted. Otherwise, or when that id is empty or equals
 * DIRTY_ANDROID_ID, it uses a file in filesDir named after PREFS_DEVICE_ID. That file is created
 * on first need from ANDROID_ID, or from a random UUID.
 */
package androidx.core.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.UUID

class Installation {
    companion object {


        private const val PREFS_FILE = "device_id.xml"
        private const val PREFS_DEVICE_ID = "INSTALLATION"
        /**
         * Telephony and ANDROID_ID values equal to this string are treated like empty ones.
         */
        private val DIRTY_ANDROID_ID = "9774d56d682e549c"


        /**
         * 获取唯一ID
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        private fun generateInstallation(context: Context): UUID {
            var deviceId: String? = null
            var id: UUID? = null
            // From API 29 an ordinary app may not read hardware ids, even with the permission.
            val canGetDeviceId = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) ==
                        PackageManager.PERMISSION_GRANTED
            val installation = File(context.filesDir, PREFS_DEVICE_ID)

            if (canGetDeviceId) {
                val tm = ContextCompat.getSystemService(context, TelephonyManager::class.java)
                // DEVICE_ID
                deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above the IMEI is tried first, then the subscriber id, and
                    // either may be null.
                    tm?.imei ?: tm?.subscriberId
                } else {
                    tm?.deviceId
                }
                // Any usable telephony id is hashed into a name-based UUID, so the same device id
                // always gives the same UUID.
                id = if (DIRTY_ANDROID_ID == deviceId || TextUtils.isEmpty(deviceId)) {
                    // 没读到手机号 读android ID 或者 随机串 保存
                    readInstallationFile(context, installation)
                } else {
                    // set deviceId
                    deviceId?.let { UUID.nameUUIDFromBytes(it.toByteArray()) }
                }
            } else {
                id = readInstallationFile(context, installation)
            }
            // Every branch above assigns a non-null UUID, because the let only runs on a non-empty
            // deviceId.
            return id!!
        }

        /**
         * 生成UUID
         *
         * @param context id
         * @return :UUID
         */
        @SuppressLint("HardwareIds")
        private fun generateUUID(context: Context): UUID {
            val androidId = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
            return if (DIRTY_ANDROID_ID == androidId || TextUtils.isEmpty(androidId))
                // Random when no usable ANDROID_ID exists, so it lasts only through the file its
                // caller writes.
                UUID.randomUUID()
            else
                UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
        }


        private fun readInstallationFile(context: Context, installation: File): UUID {
            // A missing file is created, and the generated UUID is returned directly without being
            // read back.
            if (!installation.exists()) {
                return writeInstallationFile(context, installation)
            }
            return RandomAccessFile(installation, "r").use { f ->
                val bytes = ByteArray(f.length().toInt())
                f.readFully(bytes)
                // An existing file's whole contents are hashed into a name-based UUID.
                UUID.nameUUIDFromBytes(bytes)
            }
        }

        @Throws(IOException::class)
        private fun writeInstallationFile(context: Context, installation: File): UUID {
            return FileOutputStream(installation).use { out ->
                val id = generateUUID(context)
                out.write(id.toString().toByteArray())
                id
            }
        }


        /***
         * 获取设备唯一ID
         * @param context
         * @return :id
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        fun id(context: Context): UUID {
            var id: UUID?
            val sharedPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
            val deviceId = sharedPrefs.getString(PREFS_DEVICE_ID, null)
            // Null or empty means nothing is cached yet, so a UUID is generated and stored.
            if (TextUtils.isEmpty(deviceId)) {
                id = generateInstallation(context)
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                sharedPrefs.edit()
                    .putString(PREFS_DEVICE_ID, id.toString())
                    .apply()
            } else {
                id = UUID.fromString(deviceId)
            }
            return id
        }

    }
}
