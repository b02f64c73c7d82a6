/*
 * A FragmentPagerAdapter whose pages follow a LiveData list of categories, observed for the
 * activity's lifetime: each new list replaces items and calls notifyDataSetChanged. Every page is
 * a fresh HealthCareListFragment with the category's id and type as arguments, and only the
 * current page is resumed.
 */
package adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.ViewPager
import category.BaseCategory
import com.telrono.zhongyaodaquan.module.healthy.HealthCareListFragment

/**
 * One tab per category of the list, each a HealthCareListFragment of that category (its id and
 * type as the fragment's arguments), titled with the category's title.
 */
class CategoryPagerAdapter(
    activity: FragmentActivity,
    categories: LiveData<List<BaseCategory>>,
    pager: ViewPager,
) : FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var items: List<BaseCategory> = emptyList()

    init {
        categories.observe(activity) {
            items = it
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = HealthCareListFragment().apply {
        arguments = Bundle().apply {
            putInt("id", items[position].id)
            putString("type", items[position].type)
        }
    }

    /** A fragment is kept by its category, so a new list of categories does not reuse it. */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    /**
     * POSITION_NONE for every page makes the pager drop and re-ask all pages on each new list, so
     * a category that moved or vanished never keeps a stale page.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? = items[position].title
}
