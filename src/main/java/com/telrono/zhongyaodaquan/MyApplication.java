/*
 * Supplies WorkManager's configuration on demand, raising the minimum logging level so that only
 * errors are logged.
 */
package com.telrono.zhongyaodaquan;

import android.util.Log;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

public class MyApplication extends MultiDexApplication implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setMinimumLoggingLevel(Log.ERROR).build();
    }
}
