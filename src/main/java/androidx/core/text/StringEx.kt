/*
 * Provides character and string constants, regex checks for numbers and integers, file extensions,
 * an MD5 hex digest of the UTF-8 bytes, and HTML parsing with trimming. The regexes compile lazily
 * on first use. safeToInt calls isInteger before parsing, and trimFromHtml uses the BLANK_SCOPE
 * and LINE_BREAK constants.
 */
package androidx.core.text

import android.os.Build
import android.text.Html
import android.text.TextUtils
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * 空格
 */
val Char.Companion.BLANK_SCOPE: Char by lazy {
    ' '
}

/**
 * 點
 */
val Char.Companion.DOT: Char by lazy {
    '.'
}

/**
 * 空白
 */
val String.Companion.EMPTY_VALUE: String by lazy {
    ""
}

/**
 * 換行
 */
val Char.Companion.LINE_BREAK: Char by lazy {
    '\n'
}
private const val encoding = "UTF-8"

/**
 * Matches an optional sign, then either 0 or digits with no leading zero, then an optional
 * fraction of one or more digits: "-0.5" matches, while "01" and "1." fail.
 */
private val patternNumber: Pattern by lazy {
    Pattern.compile(
        "^[+\\-]?([1-9]\\d*|0)(\\.\\d{1,})?$"
    )
}

/**
 * The digit run may be empty, so "" and "+" also match.
 */
private val patternInteger: Pattern by lazy<Pattern> {
    Pattern.compile(
        "^[+\\-]?[\\d]*$"
    )
}

/**
 * 文件延伸名
 */
fun String.fileExtension(): String {
    // Takes the text after the last dot, or "" if there is none; "a.tar.gz" gives "gz".
    return substringAfterLast(Char.DOT, String.EMPTY_VALUE)
}

private fun md5(source: ByteArray): String {
    val md5 = MessageDigest.getInstance("MD5").digest(source)
    val sb = StringBuilder()
    for (i in md5) {
        // Masking gives 0..255, and adding 0x100 forces three hex digits whose leading 1 is then
        // dropped, so 0x0a becomes "10a" and then "0a".
        sb.append(Integer.toString((i.toInt() and 0xff) + 0x100, 16).substring(1))
    }
    return sb.toString()
}

/**
 * 是否為數字
 */
fun CharSequence.isNumber(): Boolean {
    return patternNumber.matcher(this).matches()
}

/**
 * 是否為整數
 */
fun CharSequence.isInteger(): Boolean {
    return patternInteger.matcher(this).matches()
}

/**
 * 轉換成 int
 */
fun String.safeToInt(defaultValue: Int): Int {
    // toIntOrNull still returns null for "", "+" and values outside Int range, and those fall back
    // to defaultValue.
    return if (isInteger()) toIntOrNull() ?: defaultValue
    else defaultValue
}

/**
 * 字串轉換成 md5
 */
fun String.toMd5(): String {
    return toByteArray(Charset.forName(encoding)).let(::md5)
}

/**
 * 解析 HTML，去除首尾空白及結尾的換行
 */
fun CharSequence?.trimFromHtml(
    imageGetter: Html.ImageGetter? = null,
    tagHandler: Html.TagHandler? = null,
    flag: Int = Html.FROM_HTML_MODE_LEGACY
): CharSequence? {
    // Null or empty input is returned unchanged without parsing.
    if (null == this || isEmpty()) return this
    var source: CharSequence =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(toString(), flag, imageGetter, tagHandler)
        } else {
            Html.fromHtml(toString(), imageGetter, tagHandler)
        }
    var startIndex = 0
    var endIndex = source.length - 1
    var isStart = false
    // Moves startIndex past leading characters at or below a space, then moves endIndex back past
    // trailing ones; the indices only decide whether anything non-blank exists.
    while (startIndex <= endIndex) {
        val char = source[if (!isStart) startIndex else endIndex]
        val isBlank = char <= Char.BLANK_SCOPE
        if (isStart) if (isBlank) endIndex-- else break
        else if (isBlank) startIndex++ else {
            isStart = true
        }
    }
    return if (TextUtils.isEmpty(source.subSequence(startIndex, endIndex + 1)))
        String.EMPTY_VALUE
    else {
        var size = source.length
        // Drops trailing newlines one at a time but never index 0, so "a\n\n" becomes "a".
        while (--size > 0) {
            if (source[size] != Char.LINE_BREAK) break
            source = source.subSequence(0, size)
        }
        if (source[0] == Char.LINE_BREAK) source.subSequence(1, source.length)
        else source
    }
}
