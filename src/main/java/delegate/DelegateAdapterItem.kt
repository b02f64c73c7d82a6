/*
 * Wraps any RecyclerView adapter as one vlayout section. Row count, view types, holder creation,
 * binding and recycling all go straight to the wrapped adapter, and its data observers are shared
 * with it.
 */
package delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper

/**
 * A section of a DelegateAdapter made of any RecyclerView adapter, laid out by layoutHelper. The
 * adapter's own change notices reach the DelegateAdapter.
 */
@Suppress("UNCHECKED_CAST")
class DelegateAdapterItem<VH : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<VH>,
    private val layoutHelper: LayoutHelper,
) : DelegateAdapter.DelegateItem() {

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    /**
     * The unchecked cast to VH holds because the holders of this section's view types are made by
     * the wrapped adapter's onCreateViewHolder above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        adapter.onBindViewHolder(holder as VH, position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        adapter.onBindViewHolder(holder as VH, position, payloads)

    override fun getItemCount(): Int = adapter.itemCount

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = adapter.onViewRecycled(holder as VH)

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        // Registering on the wrapped adapter too lets its own notify calls reach the
        // DelegateAdapter directly. Unregistering mirrors this, so a removed section stops
        // forwarding.
        adapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        adapter.unregisterAdapterDataObserver(observer)
    }
}
