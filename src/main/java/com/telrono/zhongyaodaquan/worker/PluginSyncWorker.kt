/*
 * Runs as a WorkManager job that fetches a plugin list through the adComponent() call, saves it in
 * Realm and refreshes plugins. doWork blocks on the stream's first item, with errors mapped to a
 * response by the provider's error handler, and ResponseHandler turns each response into success,
 * so retry is returned only if the stream completes without an item.
 */
package com.telrono.zhongyaodaquan.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.telrono.zhongyaodaquan.data.entries.PluginInfo
import com.telrono.zhongyaodaquan.data.source.ApiSource
import core.ApiProvider
import database.RealmHolder
import plugin.PluginManager
import com.google.gson.reflect.TypeToken
import response.ApiResponse

class PluginSyncWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result = ApiProvider.getInstance()
        .create(ApiSource::class.java)
        .adComponent()
        .onErrorReturn(ApiProvider.errorHandler())
        .map { ResponseHandler(it) }
        .blockingFirst(Result.retry())

    // Stores the received plugin list in Realm and refreshes the plugins afterwards.
    private object ResponseHandler : Function1<ApiResponse<JsonObject>, Result> {
        override fun invoke(response: ApiResponse<JsonObject>): Result {
            if (response.isSuccessful()) {
                // A missing "list" field gives null from Gson, which the elvis turns into an empty
                // list.
                val list = ApiProvider.getInstance().gson.fromJson<List<PluginInfo>>(
                    response.data?.get("list"),
                    PluginInfoListToken().type
                ) ?: emptyList<PluginInfo>()

                // An empty list leaves stored rows untouched and skips the refresh.
                if (list.isNotEmpty()) {
                    RealmHolder.defaultRealm().use {
                        it.beginTransaction()
                        it.insertOrUpdate(list)
                        it.commitTransaction()
                    }
                    PluginManager.refresh()
                }
            }

            // Failed responses also report success, so WorkManager does not retry them.
            return Result.success()
        }

        // The subclass keeps the generic element type at runtime so Gson can build a
        // List<PluginInfo>.
        private class PluginInfoListToken : TypeToken<List<PluginInfo>>()
    }
}
