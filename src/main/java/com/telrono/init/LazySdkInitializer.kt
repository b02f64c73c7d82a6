/*
 * Runs once the user has accepted. MobSDK is set up and given the consent before UmengInitializer
 * and PushSdkInitializer run. Then one ad request on an IO thread refreshes the stored channels
 * and ads. A failed or unsuccessful response leaves the stored ads as they were.
 */
package com.telrono.init

import androidx.core.app.App
import androidx.startup.AppInitializer
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.telrono.zhongyaodaquan.data.entries.RealmAd
import com.telrono.zhongyaodaquan.data.entries.RealmAds
import com.telrono.zhongyaodaquan.data.entries.RealmNode
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import database.RealmHolder
import io.reactivex.schedulers.Schedulers
import io.realm.RealmList

/**
 * The SDK init that waits for the user's consent: run once the protocol is accepted. It starts
 * the three SDK initializers through androidx.startup (each runs once), tells MobSDK the consent,
 * and fills the ads table from the server in the background.
 */
object LazySdkInitializer {

    @JvmStatic
    fun initSdk() {
        val initializer = AppInitializer.getInstance(App.getApplicationContext())
        MobSdkInitializer.ensureInitialized()
        MobSdkInitializer.submitPolicyGrant(true)
        initializer.initializeComponent(UmengInitializer::class.java)
        initializer.initializeComponent(PushSdkInitializer::class.java)
        // Errors are turned into a response by the error handler, so subscribe needs no error
        // callback, and only a successful response is saved.
        ApiProvider.getInstance().create(ApiSource::class.java).ad()
            .subscribeOn(Schedulers.io())
            .onErrorReturn(ApiProvider.errorHandler())
            .subscribe { response ->
                if (response.isSuccessful()) {
                    saveAds(response.data)
                }
            }
    }

    /**
     * Replaces the ads table with the server's: the channels ("ads") and the ads ("list"), each
     * ad with its nodes as extras.
     */
    private fun saveAds(data: JsonObject) {
        val gson = ApiProvider.getInstance().gson
        val channels: List<RealmAds> =
            gson.fromJson(data.get("ads"), object : TypeToken<List<RealmAds>>() {}.type)
        // Each row is read twice: once as a RealmAd, and once for its "nodes" array, which becomes
        // that ad's extras.
        val ads = data.getAsJsonArray("list").map { row ->
            gson.fromJson(row, RealmAd::class.java).apply {
                extras = RealmList<RealmNode>().apply {
                    addAll(gson.fromJson(row.asJsonObject.get("nodes"), Array<RealmNode>::class.java))
                }
            }
        }
        // The deletes and inserts share one transaction, so readers see either the old tables or
        // the new ones, never the empty state in between.
        RealmHolder.defaultRealm().use { realm ->
            realm.executeTransaction {
                it.where(RealmAds::class.java).findAll().deleteAllFromRealm()
                it.where(RealmAd::class.java).findAll().deleteAllFromRealm()
                it.insertOrUpdate(channels)
                it.insertOrUpdate(ads)
            }
        }
    }
}
