/*
 * Entry activity that runs StartupLoader and, in its callback, initialises SDKs through
 * LazySdkInitializer. It then routes to GuideActivity until the guide has been shown, and to
 * SplashActivity afterwards. It finishes itself so it does not stay in the back stack.
 */
package com.telrono.zhongyaodaquan.module.system

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.telrono.init.LazySdkInitializer
import settings.AppSettings
import startup.StartupLoader

class SplashDelegateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartupLoader.load(supportFragmentManager, false) {
            LazySdkInitializer.initSdk()
            val intent = Intent()
            if (!AppSettings().isGuideShown()) {
                intent.setClass(this, GuideActivity::class.java)
            } else {
                intent.setClass(this, SplashActivity::class.java)
            }
            startActivity(intent)
            finish()
        }
    }

}
