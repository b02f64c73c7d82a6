/*
 * A single static reader that loads a whole asset into memory.
 */
package com.alrinor.library.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text files from the app's assets.
 */
public class RKAssetsUtil {

	/** The whole asset read as UTF-8. */
	public static String getStringFromAssets(String name, Context context) throws IOException {
		InputStream is = context.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		// Decoded once after the whole file is read, so a UTF-8 character split between two 4 KB
		// chunks stays intact.
		return out.toString("UTF-8");
	}
}
