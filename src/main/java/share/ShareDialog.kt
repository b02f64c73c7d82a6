package share

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialog
import com.telrono.zhongyaodaquan.R

/**
 * The share sheet: the share targets, titled with what is shared. A choice closes it; handing the
 * choice to the share work (worker.ShareWork) is issue 13's.
 */
class ShareDialog(activity: Activity) : AppCompatDialog(activity) {

    /** What is shared. */
    var params: ShareParamsSource? = null
        private set

    init {
        // In ShareWork's type order: QQ, QZone, Weibo, WeChat, Moments, else the clipboard
        val targets = arrayOf("QQ", "QQ空间", "新浪微博", "微信", "朋友圈", "复制链接")
        setContentView(ListView(activity).apply {
            adapter = ArrayAdapter(activity, R.layout.item_dialog_share, R.id.shareName, targets)
            setOnItemClickListener { _, _, _, _ -> dismiss() }
        })
    }

    fun setShareParams(params: ShareParamsSource) {
        this.params = params
        setTitle(params.title)
    }
}
