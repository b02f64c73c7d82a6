/*
 * Declares two native functions from the native-encoder library; each returns a String built from
 * its String inputs.
 */
package com.synenor.encoder;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class Encoder {

    @Deprecated
    public native static String encryptCode(Context context, String packageName, String input,String input2);


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public native static String encrypt(String input,String input2,String input3);
    static {
        // The library loads when the class initializes, so both natives link before first use.
        System.loadLibrary("native-encoder");
    }
}
