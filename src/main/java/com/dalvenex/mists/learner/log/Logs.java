/*
 * Sends debug text to logcat and appends timestamped lines to a text file. logE prints only while
 * the static switch is on. writeTxtToFile first creates the folder and file through makeFilePath,
 * then prefixes the text with getDate and appends it. Errors in these steps are caught and logged,
 * never thrown.
 */
package com.dalvenex.mists.learner.log;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class Logs {
	private static boolean isFlagError=true;//是否开启debug调试
	public static void logE(String tag,String msg){
		if (isFlagError) {
			Log.e(tag, msg);
		}
	}
	private static void initData(String logStr) {
		writeTxtToFile(logStr, "/sdcard/MIAI_LOG/", "log.txt");
	}
	/**
	 * 将字符串写入到文本文件中
	 */
	public static void  writeTxtToFile(String strcontent, String filePath, String fileName) {
		//生成文件夹之后，再生成文件
		makeFilePath(filePath, fileName);
		// Plain concatenation, so filePath must end with a separator, as in "dir/" + "log.txt".
		String strFilePath = filePath+fileName;
		// 每次写入时，都换行写
		String strContent = getDate()+strcontent + "\r\n";
		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Mode "rwd" writes content through to storage on each write. Seeking to the current
			// length appends after existing lines instead of overwriting from the start.
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			try {
				raf.seek(file.length());
				raf.write(strContent.getBytes());
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			Log.e("TestFile", "Error on write File:" + e);
		}
	}
	/**
	 * 生成文件
	 */
	public static File makeFilePath(String filePath, String fileName) {
		makeRootDirectory(filePath);
		File file = null;
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * 生成文件夹
	 */
	public static void makeRootDirectory(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e+"");
		}
	}
	/**
	 * 返回当前时间字符串
	 */
	public static String getDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so +1 turns January's 0 into 1. Fields are not
		// zero-padded, so 9:05:03 prints as 9:5:3.
		String date = "+++++++++++++++++++" +calendar.get(Calendar.YEAR)+"年"+ (calendar.get(Calendar.MONTH) + 1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日"
				+ calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND);
		return date;
	}
}
