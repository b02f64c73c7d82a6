/*
 * Returns a device identifier for a context, initializing the shared app-context holder first, or
 * a fixed placeholder string when the context is null.
 */
package com.ta.utdid2.device;

import android.content.Context;

import appcontext.AppContextHolder;

public class UTDevice {

    @Deprecated
    public static String getUtdid(Context context) {
        if (context == null) {
            // Placeholder id returned when no context is available
            return "ffffffffffffffffffffffff";
        }

        AppContextHolder.getInstance().init(context);
        return a_2.a().getUtdid(context);
    }
}
