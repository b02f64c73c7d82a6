/*
 * Extends vlayout's DelegateAdapter with section helpers. DelegateItem is the section type,
 * setDelegates installs the sections, positionOfTab finds where a section begins, and
 * indexOfViewType recovers a section number from a view type.
 */
package delegate

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.Cantor
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter as VLayoutDelegateAdapter

/**
 * vlayout's DelegateAdapter: one list made of sections (DelegateItems), each laid out by its own
 * layout helper. Sections are numbered from 0 in the order they were set.
 */
open class DelegateAdapter(layoutManager: VirtualLayoutManager) : VLayoutDelegateAdapter(layoutManager) {

    abstract class DelegateItem : VLayoutDelegateAdapter.Adapter<RecyclerView.ViewHolder>()

    /**
     * A section and the list position of its first row.
     */
    class TabPosition(val index: Int, val offset: Int)

    fun setDelegates(delegates: List<DelegateItem>) = setAdapters(delegates)

    /**
     * The section numbered tab and where it starts; section 0 at 0 when there is no such section.
     */
    fun positionOfTab(tab: Int): TabPosition {
        if (tab < 0 || tab >= adaptersCount) return TabPosition(0, 0)
        var offset = 0
        /**
         * Adds up the row counts of every earlier section. With sections of 3, 5 and 4 rows, tab 2
         * starts at 3 + 5 = 8.
         */
        for (i in 0 until tab) offset += findAdapterByIndex(i).itemCount
        return TabPosition(tab, offset)
    }

    companion object {
        /**
         * The section of a view type that this adapter gave out: vlayout pairs the section's own
         * view type with the section's number (Cantor pairing). -1 for a negative type.
         */
        @JvmStatic
        fun indexOfViewType(viewType: Int): Int {
            if (viewType < 0) return -1
            val pair = LongArray(2)
            Cantor.reverseCantor(viewType.toLong(), pair)
            // reverseCantor writes the two paired numbers into pair. pair[1] is the section number
            // and pair[0] is the section's own view type.
            return pair[1].toInt()
        }
    }
}
