/*
 * Main screen with a pager whose pages follow the navigation menu and stay in step with the
 * navigation bar. It shows a hint dialog on create and needs two back presses within a second to
 * exit.
 */
package com.telrono.zhongyaodaquan.module.system.index

import android.os.Bundle
import androidx.core.app.App.AppHolder
import widget.NavigationPagerBinder
import com.telrono.zhongyaodaquan.util.getHint
import databinding.MainBinding
import base.BaseActivity
import dialog.HintDialog

class MainActivity : BaseActivity() {

    val binding by lazy {
        MainBinding.inflate(layoutInflater)
    }
    private var backPressCount = 0

    override fun onBackPressed() {
        // The first press sets the count to 1, shows the hint and schedules a reset after 1000 ms.
        // A second press before the reset makes it 2 and finishes.
        backPressCount++
        if (backPressCount > 1) {
            finish()
            backPressCount = 0
        } else {
            getHint(this).showHint("再按一次退出")
            AppHolder.getHandler().postDelayed({
                backPressCount = 0
            }, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.pager.adapter =
            MainPagerAdapter(this.supportFragmentManager, binding.navigation.menu)
        // The limit equals the page count, so all pages stay alive beside the current one.
        binding.pager.offscreenPageLimit = (binding.pager.adapter as MainPagerAdapter).count
        NavigationPagerBinder.bind(binding.navigation, binding.pager)
        binding.navigation.itemIconTintList = null
        HintDialog.show(this.supportFragmentManager)
    }
}
