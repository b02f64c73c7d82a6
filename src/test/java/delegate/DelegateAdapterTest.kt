/*
 * Checks how a DelegateAdapter on a VirtualLayoutManager maps positions and tabs back to sections.
 * Each section is a fake adapter with a fixed row count and one view type. Each position's view
 * type decodes to the section that made it, and a tab number gives a section index and its first
 * row.
 */
package delegate

import android.app.Application
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Sections found back from the view types vlayout encodes and from the tabs that name them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelegateAdapterTest {

    private fun section(rows: Int, viewType: Int) = DelegateAdapterItem(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Creating a holder throws; the test never lays out rows, so none is made.
        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = rows
        override fun getItemViewType(position: Int) = viewType
    }, LinearLayoutHelper())

    @Test
    fun viewTypesAndTabsLeadBackToTheirSections() {
        val adapter = DelegateAdapter(VirtualLayoutManager(RuntimeEnvironment.getApplication()))
        // Three sections of 1, 3 and 2 rows fill positions 0 to 5.
        adapter.setDelegates(listOf(section(1, 7), section(3, 0), section(2, 5)))

        val sections = (0 until 6).map { DelegateAdapter.indexOfViewType(adapter.getItemViewType(it)) }
        // Position 0 belongs to section 0, positions 1 to 3 to section 1, and 4 and 5 to section
        // 2. The sections' own view types (7, 0 and 5) don't change this.
        assertEquals(listOf(0, 1, 1, 1, 2, 2), sections)
        // Tab 2 names section 2, which starts at offset 4 because 1 + 3 rows come before it. Tab 3
        // is past the last section and gives index 0, offset 0.
        assertEquals(2 to 4, adapter.positionOfTab(2).let { it.index to it.offset })
        assertEquals(0 to 0, adapter.positionOfTab(3).let { it.index to it.offset })
    }
}
