/*
 * Supplies the guide's ViewPager with a fixed set of pages, each inflated from item_guide and
 * data-bound to one pair of drawables from pages. instantiateItem builds a fresh bound view for a
 * position and adds it to the pager, destroyItem removes it again, and the view itself serves as
 * the page's key. Only the last page's view gets a click listener, and that listener calls the
 * OnGuideCompleteListener given to the constructor.
 */
package com.telrono.zhongyaodaquan.module.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import com.telrono.zhongyaodaquan.R
import databinding.ItemGuideBinding

/**
 * The guide's pages (item_guide): a picture with a title picture on top. A tap on the last page
 * completes the guide.
 */
class GuidePagerAdapter(private val listener: OnGuideCompleteListener) : PagerAdapter() {

    interface OnGuideCompleteListener {
        fun onGuideComplete()
    }

    /**
     * Each pair holds the page picture first and the title picture second; the array's length is
     * the page count, so adding a pair adds a page and moves the completing tap onto it.
     */
    private val pages = arrayOf(
        R.drawable.guide_page_1 to R.drawable.guide_top_1,
        R.drawable.guide_page_2 to R.drawable.guide_top_2,
        R.drawable.guide_page_3 to R.drawable.guide_top_3
    )

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = DataBindingUtil.inflate<ItemGuideBinding>(
            LayoutInflater.from(container.context), R.layout.item_guide, container, false
        )
        binding.drawableRes = pages[position].first
        binding.topRes = pages[position].second
        // Applies both drawables at once, so the page is fully drawn before it is added to the
        // pager.
        binding.executePendingBindings()
        // count is getCount(), 3 here, so only position 2 completes the guide.
        if (position == count - 1) {
            binding.root.setOnClickListener { listener.onGuideComplete() }
        }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
