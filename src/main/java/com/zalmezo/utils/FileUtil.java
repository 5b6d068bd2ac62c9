/*
 * Static helpers for a file list. getPrifix takes a name's extension, getCategory maps it to a
 * FileCagegorys code, and getCategoryName turns that code into a display label. getFileLength
 * formats a byte count with a binary unit, and the other methods check a path, read a whole file
 * into memory, or write bytes to a path. No state is shared, so calls need no order.
 */
package com.zalmezo.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil {

	/**
	 * These are the codes that getCategory returns and getCategoryName reads. getCategory never
	 * returns FILE_CATEGORY_FOLDER, so directories must be tagged by the caller.
	 */
	public static class FileCagegorys {
		public static final int FILE_CATEGORY_FOLDER = 0;
		public static final int FILE_CATEGORY_APK = 1;
		public static final int FILE_CATEGORY_DOCUMENT = 2;
		public static final int FILE_CATEGORY_PICTURE = 3;
		public static final int FILE_CATEGORY_VIDEO_AUDIO = 4;
		public static final int FILE_CATEGORY_OTHER = 5;
	}

	public static String getPrifix(String showName) {
		String prifix = "";
		if (!TextUtils.isEmpty(showName) && showName.contains(".")) {
			// This takes the text after the last dot, so "a.tar.gz" gives "gz" and "name." gives
			// "". A null or dotless name also gives "".
			prifix = showName.substring(showName.lastIndexOf(".") + 1);
		}
		return prifix;
	}

	public static int getCategory(String prifix) {
		int category = FileCagegorys.FILE_CATEGORY_OTHER;
		// Matching is exact and case-sensitive, so "JPG" is other. The audio names written in
		// capitals match only in capitals, so "wav" is other but "WAV" is video/audio.
		if (!TextUtils.isEmpty(prifix)) {
			if ("apk".equals(prifix)) {
				category = FileCagegorys.FILE_CATEGORY_APK;
			} else if ("doc".equals(prifix) || "xls".equals(prifix)
					|| "ppt".equals(prifix) || "pdf".equals(prifix)
					|| "txt".equals(prifix) || "docx".equals(prifix)
					|| "xlsx".equals(prifix) || "pptx".equals(prifix)
					|| "java".equals(prifix) || "xml".equals(prifix)
					|| "log".equals(prifix)) {
				category = FileCagegorys.FILE_CATEGORY_DOCUMENT;
			} else if ("jpg".equals(prifix) || "png".equals(prifix)
					|| "bmp".equals(prifix) || "jpeg".equals(prifix)
					|| "gif".equals(prifix)) {
				category = FileCagegorys.FILE_CATEGORY_PICTURE;
			} else if ("avi".equals(prifix) || "mp4".equals(prifix)
					|| "mpeg".equals(prifix) || "mov".equals(prifix)
					|| "rm".equals(prifix) || "rmvb".equals(prifix)
					|| "mkv".equals(prifix) || "3gp".equals(prifix)
					|| "mpg".equals(prifix) || "wmv".equals(prifix)
					|| "mp3".equals(prifix) || "wma".equals(prifix)
					|| "APE".equals(prifix) || "FLAC".equals(prifix)
					|| "WAV".equals(prifix) || "AAC".equals(prifix)
					|| "m4r".equals(prifix) || "cwpk".equals(prifix)) {
				// 视频、音乐、铃声
				category = FileCagegorys.FILE_CATEGORY_VIDEO_AUDIO;
			}
		}
		return category;
	}

	public static String getFileLength(long fileLength) {
		// The pattern always shows two decimals. For example, 1536 bytes gives 1536/1024 = 1.5,
		// printed as "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String showFileLength = "";
		if (fileLength < 1024) { // B
			showFileLength = fileLength + "" + "B";
		} else if (fileLength >= 1024 && fileLength < Math.pow(1024, 2)) { // KB
			showFileLength = df.format((float) fileLength / 1024.00f) + ""
					+ "KB";
		} else if (fileLength >= Math.pow(1024, 2)
				&& fileLength < Math.pow(1024, 3)) {// MB
			showFileLength = df.format(fileLength / Math.pow(1024, 2))
					+ "" + "MB";
		} else if (fileLength >= Math.pow(1024, 3)
				&& fileLength < Math.pow(1024, 4)) {// GB
			showFileLength = df.format(fileLength / Math.pow(1024, 3))
					+ "" + "GB";
		} else if (fileLength >= Math.pow(1024, 4)
				&& fileLength < Math.pow(1024, 5)) {// TB
			showFileLength = df.format(fileLength / Math.pow(1024, 4))
					+ "" + "TB";
		}
		// Sizes of 1024^5 bytes or more match no branch, so they return the empty string.
		return showFileLength;
	}

	// 根据种类返回类别名称
	public static String getCategoryName(int category) {
		// Codes outside the six constants keep this default label.
		String categoryName = "未知";
		if (category == FileCagegorys.FILE_CATEGORY_APK) {
			categoryName = "应用";
		} else if (category == FileCagegorys.FILE_CATEGORY_DOCUMENT) {
			categoryName = "文档";
		} else if (category == FileCagegorys.FILE_CATEGORY_PICTURE) {
			categoryName = "图片";
		} else if (category == FileCagegorys.FILE_CATEGORY_VIDEO_AUDIO) {
			categoryName = "影音";
		} else if (category == FileCagegorys.FILE_CATEGORY_OTHER) {
			categoryName = "其它";
		} else if (category == FileCagegorys.FILE_CATEGORY_FOLDER) {
			categoryName = "文件夹";
		}
		return categoryName;
	}

	/**
	 * 判断指定路径文件是否存在
	 */
	public static boolean fileExist(String path) {
		boolean isExit = false;
		// A null path makes the File constructor throw NullPointerException, which is swallowed
		// here, so the result stays false.
		try {
			File file = new File(path);
			isExit = file.exists();
		} catch (Exception e) {
		}
		return isExit;
	}

	// 文件转byte
	public static byte[] getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
			byte[] b = new byte[4096];
			int n;
			// This copies in 4096-byte chunks until read returns -1 at end of file.
			while ((n = stream.read(b)) != -1)
				out.write(b, 0, n);
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	public static File saveFileFromBytes(byte[] buffer, String path) {
		File file = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			file = new File(path);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					// Closing the buffered stream flushes it and also closes the underlying
					// FileOutputStream.
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// The File is returned even if writing failed, so a non-null result does not prove the
		// bytes were saved.
		return file;
	}
}
