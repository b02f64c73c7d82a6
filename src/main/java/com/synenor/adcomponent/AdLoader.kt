/*
 * Entry point for callers: with() turns a fragment or activity into an activity via
 * AdCompatDelegate and hands it and the list to the shared AdDispatcher. loadAd on the result
 * starts showing ads and returns the UnBinder that stops them.
 */
package com.synenor.adcomponent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.synenor.adcomponent.api.AdBinder
import com.synenor.adcomponent.api.UnBinder
import com.synenor.adcomponent.bean.Ad
import com.synenor.adcomponent.internal.AdCompatDelegate

interface AdLoader {
    fun loadAd(binder: AdBinder): UnBinder

    companion object {
        val NO_AD = object : AdLoader {
            override fun loadAd(binder: AdBinder): UnBinder {
                // Set before noAd so a callback that unbinds does nothing.
                binder.unBinder = UnBinder.NO_OP
                binder.noAd()
                return binder.unBinder
            }
        }
        /**
         * Read by AdDispatcher's UnBinder: when true, unbinding finishes the activity.
         */
        var WRAP_ACTIVITY = true
        var WRAP_FRAGMENT = true


        fun with(fragment: Fragment, ads: List<Ad>?): AdLoader {
            return AdDispatcher.get().with(AdCompatDelegate.create(fragment), ads)
        }

        fun with(activity: AppCompatActivity, ads: List<Ad>?): AdLoader {
            return AdDispatcher.get().with(AdCompatDelegate.create(activity), ads)
        }
    }
}
