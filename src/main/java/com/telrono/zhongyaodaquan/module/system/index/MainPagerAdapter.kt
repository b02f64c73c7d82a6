/*
 * Maps each bottom-menu item to a new tab fragment by its id, so the menu's size and order decide
 * the pages. Only the visible fragment is resumed, and any id that is not matched gets the home
 * tab.
 */
package com.telrono.zhongyaodaquan.module.system.index

import android.view.Menu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telrono.zhongyaodaquan.R

/** The main screen's pages: one tab for each item of the bottom menu, in its order. */
class MainPagerAdapter(fm: FragmentManager, private val menu: Menu) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = menu.size()

    override fun getItem(position: Int): Fragment = when (menu.getItem(position).itemId) {
        R.id.navigation_medicine -> MedicineFragment()
        R.id.navigation_setting -> SettingFragment()
        else -> MainFragment()
    }
}
