/*
 * Registers the GDT ad platform with the base ad service, reporting a fixed name, version,
 * platform and priority. It creates a splash or banner provider by ad type. Splash ads get a
 * default policy of zero milliseconds; other types use the base policy.
 */
package com.synenor.gdtcomponent;

import androidx.annotation.NonNull;

import com.synenor.adcomponent.BaseAdService;
import com.synenor.adcomponent.Constants;
import com.synenor.adcomponent.api.AdViewProvider;
import com.synenor.adcomponent.bean.Ad;

public class GdtService extends BaseAdService {
    @Override
    public String getName() {
        return "GdtService";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public int getPlatform() {
        return Constants.Platform.GDT;
    }

    @Override
    public int getPriority() {
        return 0;
    }


    @Override
    public long defaultPolicyMillis(@NonNull Ad ad) {
        // splash ads
        if (ad.getType() == Constants.Type.SPLASH) {
            return 0;
        }
        return super.defaultPolicyMillis(ad);
    }

    @Override
    public AdViewProvider createProvider(@NonNull Ad ad) {
        switch (ad.getType()) {
            case Constants.Type.SPLASH: {
                return new SplashAdProvider();
            }
            case Constants.Type.BANNER: {
                return new BannerAdProvider();
            }
        }
        // Any other ad type gets no provider.
        return null;
    }

}
