/*
 * An eagerly created singleton that keeps only the application context of whatever context init
 * receives, so no activity is held. Before init the field is null.
 */
package appcontext;

import android.content.Context;

/**
 * Holds the application's context for the device-id code that registers it.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
