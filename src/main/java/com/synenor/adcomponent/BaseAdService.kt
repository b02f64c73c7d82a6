/*
 * Default service: rotates after 5000 ms, needs no init, takes an ad whose platform matches and
 * whose minPlatformVersion it meets.
 */
package com.synenor.adcomponent

import android.content.Context
import com.synenor.adcomponent.api.IAdService
import com.synenor.adcomponent.bean.Ad
import com.synenor.component.IService

abstract class BaseAdService : IAdService, Comparable<IService> {

    override fun defaultPolicyMillis(ad: Ad?): Long {
        return 5000
    }

    override fun init(context: Context) {

    }

    override fun take(ad: Ad?): Boolean {
        return null != ad && platform == ad.platform && version >= ad.minPlatformVersion
    }

    override fun compareTo(other: IService): Int {
        // Higher priority sorts first: priorities 10 and 3 give 3 - 10 = -7.
        return other.priority - priority
    }

}
