/*
 * Provides file helpers: the extension from a path or URI string, launching an installer view for
 * apk files, total size of a file tree with an optional filter, and writing bytes to a file.
 */
package androidx.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.text.EMPTY_VALUE
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 取得文件延伸名
 */
fun getFileExtension(filePath: String?): String {
    // A missing path or an extension-less path gives "".
    return (if (filePath.isNullOrEmpty()) null else
        Uri.parse(filePath).path?.let { fPath ->
            val lastDot = fPath.lastIndexOf('.')
            // This return leaves getFileExtension itself, not just the lambda.
            if (lastDot == -1) return String.EMPTY_VALUE
            File.separator.let { sp ->
                val lastDivider = fPath.lastIndexOf(sp)
                // A separator after the last dot means the name has no extension, e.g. "/a.b/c"
                // gives "".
                if (lastDivider >= lastDot) String.EMPTY_VALUE
                else fPath.substring(lastDot + 1)
            }
        }) ?: String.EMPTY_VALUE
}

/**
 * 若為 apk 檔則啟動安裝
 */
fun File.installIfIsApk(context: Context): Boolean =
    if (exists() && extension.contains("apk")) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity; any extension
        // containing "apk" qualifies.
        context.startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setDataAndType(
                    Uri.fromFile(this@installIfIsApk),
                    "application/vnd.android.package-archive"
                )
            }
        )
        true
    } else {
        false
    }

fun File.lengthWithChild(): Long {
    return lengthWithChild { true }
}

fun File.lengthWithChild(
    predicate: (File) -> Boolean
): Long {
    // Only files passing the predicate are counted, directories add nothing themselves, and a null
    // listing throws through !!.
    return if (this.isDirectory) listFiles()!!.sumOf {
        it.lengthWithChild(predicate)
    } else
        if (predicate(this)) length() else 0
}

@Throws(IOException::class)
fun ByteArray.writeTo(outFile: File) {
    // An empty array writes nothing and creates no file; an existing file is overwritten.
    if (size > 0) {
        if (!outFile.exists()) outFile.createNewFile()
        FileOutputStream(outFile).use {
            it.write(this)
            it.flush()
        }
    }
}
