/*
 * Static helpers that size files and folders, count the files under a folder and format byte
 * counts as K, M or G strings; the folder methods recurse into subdirectories.
 */
package com.alrinor.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class RKFileUtil
{

	/**
	 * 取得文件大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			// The size comes from available() on a freshly opened stream; a missing file is logged
			// and yields 0.
			size = fis.available();
		} else {
			RKLog.e("文件不存在");
		}

		return size;
	}

	/**
	 * 取得文件夹大小
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception
	{
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++)
		{
			if (fileList[i].isDirectory())
			{
				size = size + getFolderSize(fileList[i]);

			} else
			{
				size = size + fileList[i].length();

			}
		}
		return size;
	}

	public static  String FormatFileSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("0.0");
		String fileSizeString = "";
		// The thresholds are 1024² and 1024³: 1536 bytes gives "1.5K", 500 bytes gives "0.5K", and
		// anything from 1 GiB upward is shown in G.
		if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "K";

		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "M";

		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 取得文件夹里面的文件个数
	 * @param file
	 * @return
	 */
	public static long getFileNumInFolder(File file)
	{
		File[] fileList = file.listFiles();
		long count=fileList.length;
		for (int i = 0; i < fileList.length; i++)
		{
			if (fileList[i].isDirectory())
			{
				// A subdirectory was already counted in fileList.length, so subtracting 1 counts
				// only its contents: a folder holding one file and a directory with two files
				// yields 3.
				count=count+getFileNumInFolder(fileList[i])-1;
			}
		}
		return count;
	}

}
