/*
 * Because deleting goes through getFileInPacket, the folder is created first, and false comes back
 * when the file was not there.
 */
package com.alrinor.library.utils;

import android.content.Context;

/**
 * Deletes files that RKSDCardUtil.getFileInPacket names.
 */
public class RKSDCardReadWrite {

	public static boolean deleteFileInPacket(Context context, String name, String folder,
			boolean external) {
		return RKSDCardUtil.getFileInPacket(context, name, folder, external).delete();
	}
}
