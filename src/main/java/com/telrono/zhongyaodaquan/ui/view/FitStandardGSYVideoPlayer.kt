/*
 * Subclasses StandardGSYVideoPlayer to expose its protected mTopContainer publicly; the overloaded
 * constructor allows creation from code or XML.
 */
package com.telrono.zhongyaodaquan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlin.jvm.JvmOverloads

class FitStandardGSYVideoPlayer : StandardGSYVideoPlayer {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    val topContainer: View get() = mTopContainer
}
