/*
 * Lists share targets in a dialog. The tapped row's position is the share type handed to
 * ShareWork.enqueue. The dialog then watches WorkManager's work infos until that work reports a
 * result, which it shows once as a toast.
 */
package share

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.telrono.zhongyaodaquan.R
import com.telrono.zhongyaodaquan.worker.ShareWork

/**
 * The share sheet: the share targets, titled with what is shared. A choice closes it and hands
 * what is shared to the share work (worker.ShareWork) with the target's type; the work's result
 * is told in a toast.
 */
class ShareDialog(activity: Activity) : AppCompatDialog(activity, R.style.ShareDialogTheme) {

    /** What is shared. */
    var params: ShareParamsSource? = null
        private set

    init {
        // In ShareWork's type order: QQ, QZone, Weibo, WeChat, Moments, else the clipboard
        val targets = arrayOf("QQ", "QQ空间", "新浪微博", "微信", "朋友圈", "复制链接")
        setContentView(ListView(activity).apply {
            adapter = ArrayAdapter(activity, R.layout.item_dialog_share, R.id.shareName, targets)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                // The dialog is dismissed first, so it closes even when no params were set and
                // nothing is shared.
                params?.let { share(activity, it, position) }
            }
        })
    }

    fun setShareParams(params: ShareParamsSource) {
        this.params = params
        setTitle(params.title)
    }

    private fun share(activity: Activity, params: ShareParamsSource, type: Int) {
        val id = ShareWork.enqueue(params, type)
        // Without a LifecycleOwner the work still runs, but no result is shown.
        val owner = activity as? LifecycleOwner ?: return
        val works = ShareWork.getWorkInfos()
        // The work tells its result (keyType 2 done, 0 cancelled, -1 failed) in its progress
        works.observe(owner, object : Observer<List<WorkInfo>> {
            override fun onChanged(infos: List<WorkInfo>) {
                val info = infos.firstOrNull { it.id == id } ?: return
                val result = info.progress.keyValueMap["keyType"]
                if (result == null) {
                    // No result yet: keep waiting, unless the work has ended without one.
                    if (info.state.isFinished) works.removeObserver(this)
                    return
                }
                // Removed on the first result, so each share gives one toast.
                works.removeObserver(this)
                val message = when (result) {
                    // Types 0 to 4 are the social targets. Type 5, copying the link, reports
                    // share_copied instead: a tap on the sixth row with result 2 shows
                    // share_copied.
                    2 -> activity.getString(if (type in 0..4) R.string.share_done else R.string.share_copied)
                    0 -> activity.getString(R.string.share_cancelled)
                    else -> info.progress.getString("keyError") ?: activity.getString(R.string.share_failed)
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
