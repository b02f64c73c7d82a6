/*
 * Plays one video on a detail screen built on GSYBaseActivityDetail. onCreate injects title, url
 * and imgUrl from the intent, sets the content, then initVideoBuilderMode applies the builder from
 * getGSYVideoOptionBuilder to the player from getGSYVideoPlayer. The builder reads title and url,
 * so injection must come before initVideoBuilderMode. onNewIntent repeats both steps so a reused
 * activity switches to the new video.
 */
package com.telrono.zhongyaodaquan.module.healthy.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.device.DeviceCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.telrono.zhongyaodaquan.ui.view.FitStandardGSYVideoPlayer
import databinding.VideoBinding
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField

@Route(path = "/video/detail")
class VideoActivity : GSYBaseActivityDetail<FitStandardGSYVideoPlayer>() {

    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    @Autowired(name = "url")
    @JvmField
    var url: String? = null

    @Autowired(name = "imgUrl")
    @JvmField
    var imageUrl: String? = null

    val binding: VideoBinding by lazy { VideoBinding.inflate(layoutInflater) }


    /**
     * Returns a GSYVideoHelperBuilder, which the return type accepts as a GSYVideoOptionBuilder.
     * It is built on each call from whatever title and url hold at that moment.
     */
    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        val build = GSYVideoHelper.GSYVideoHelperBuilder()
        build.setNeedLockFull(true)
        build.setCacheWithPlay(true)
        build.setHideStatusBar(false)
        build.setShowFullAnimation(false)

        build.setVideoTitle(title)
        build.setUrl(url)

        return build
    }

    /**
     * Reading binding here inflates it if needed; this is the same player view that onCreate sets
     * as the content.
     */
    override fun getGSYVideoPlayer(): FitStandardGSYVideoPlayer {
        return binding.player
    }

    /**
     * Overridden with no body, so this screen adds no action of its own to the full-screen click.
     */
    override fun clickForFullScreen() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        DeviceCompat.setStatusBarMode(window, false)
        setContentView(binding.root)

        // The top container takes system window insets, so its controls stay clear of the status
        // bar, which the builder keeps visible.
        binding.player.topContainer.fitsSystemWindows = true
        binding.player.backButton.setOnClickListener(this::onNavigationClick)
        initVideoBuilderMode()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Fields are read again from the new intent, and the player is set up again with them.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        initVideoBuilderMode()
    }

    /**
     * Returning true lets the detail screen rotate the player with the device.
     */
    override fun getDetailOrientationRotateAuto(): Boolean {
        return true
    }

    private fun onNavigationClick(view: View) {

        finish()
    }
}
