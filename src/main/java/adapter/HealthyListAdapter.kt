/*
 * A RecyclerView adapter over JSON video rows kept in items, which a pager fills. Position 0 gets
 * the item_video layout and the rest get item_healthy_list. Both are bound through the generic
 * title variable, read from the row with text(). A tap routes to /video/detail with the row's
 * imgUrl, title and url as string extras.
 */
package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.telrono.zhongyaodaquan.BR
import com.telrono.zhongyaodaquan.R
import paging.ListHolder

/**
 * The health videos: the first as item_video, the others as item_healthy_list; a
 * row opens its video (/video/detail).
 */
class HealthyListAdapter(private val activity: Activity) : RecyclerView.Adapter<HealthyListAdapter.Holder>() {

    val items = ListHolder<JsonObject>(this)

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    // Small view types: vlayout pairs them with the section's number into one int
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 0) R.layout.item_video else R.layout.item_healthy_list
        return Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = items[position]
        // setVariable is used because the two layouts have different binding classes; a layout
        // without a title variable just ignores it.
        holder.binding.setVariable(BR.title, text(video, "title"))
        holder.binding.executePendingBindings()
        holder.itemView.setOnClickListener { open(video) }
    }

    override fun getItemCount(): Int = items.size

    private fun open(video: JsonObject) {
        ARouter.getInstance().build("/video/detail")
            .withString("imgUrl", text(video, "imgUrl"))
            .withString("title", text(video, "title"))
            .withString("url", text(video, "url"))
            .navigation(activity)
    }

    /**
     * Null both when the key is missing and when it holds JSON null, so the title and the extras
     * may be null.
     */
    private fun text(video: JsonObject, key: String): String? =
        video.get(key)?.takeUnless { it.isJsonNull }?.asString
}
