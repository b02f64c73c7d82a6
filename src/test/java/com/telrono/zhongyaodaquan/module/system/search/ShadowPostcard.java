package com.telrono.zhongyaodaquan.module.system.search;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each navigation to the app's routes that a screen asks ARouter for, as the route tables
 * are not registered yet; ARouter's own services (/arouter/...) are navigated to as ever.
 */
@Implements(Postcard.class)
public class ShadowPostcard {
    public static final List<Postcard> asked = new ArrayList<>();

    @RealObject
    private Postcard postcard;

    @Implementation
    protected Object navigation(Context context) {
        if (postcard.getPath().startsWith("/arouter/")) {
            return reflector(PostcardReflector.class, postcard).navigation(context);
        }
        asked.add(postcard);
        return null;
    }

    @ForType(Postcard.class)
    interface PostcardReflector {
        @Direct
        Object navigation(Context context);
    }
}
