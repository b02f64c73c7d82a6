/*
 * Wraps View.postOnAnimation, an API level 16 call, for use behind a version check.
 */
package com.alrinor.library.widgets.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
