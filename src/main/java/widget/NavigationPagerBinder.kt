/*
 * Links a BottomNavigationView and a ViewPager both ways through their listeners, matching menu
 * items to pages by index.
 */
package widget

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Keeps a bottom bar and a pager on the same tab, the n-th menu item being the n-th page: choosing
 * an item turns the pager to its page, and turning the pager checks the page's item.
 */
object NavigationPagerBinder {

    @JvmStatic
    fun bind(navigation: BottomNavigationView, pager: ViewPager) {
        // Replaces any item listener set on the bar before; the pager listener below is added
        // alongside others.
        navigation.setOnItemSelectedListener { item ->
            pager.currentItem = (0 until navigation.menu.size()).first { navigation.menu.getItem(it) == item }
            // true lets the bar show the item as selected.
            true
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                navigation.selectedItemId = navigation.menu.getItem(position).itemId
            }
        })
    }
}
