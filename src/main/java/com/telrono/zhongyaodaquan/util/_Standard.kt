package com.telrono.zhongyaodaquan.util

import android.content.Context
import com.alrinor.library.utils.RKAssetsUtil

/** The whole asset read as UTF-8 (the library's RKAssetsUtil). */
fun readAsset(context: Context, name: String): String = RKAssetsUtil.getStringFromAssets(name, context)
