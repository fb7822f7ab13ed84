/*
 * Static helpers that convert between dp and pixels using the display density, plus a great-circle
 * distance between two latitude/longitude points given in degrees.
 */
package com.easefun.polyv.streameralone.ui.widget;

import android.content.Context;

public class DensityUtil {

	/**
	 * 根据手机的分辨率从dp的单位转成px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从px(像素)的单位转成dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Earth radius in kilometres.
	 */
	private static final double EARTH_RADIUS = 6378.137;

	/**
	 * 计算两点之间距离
	 */
	public static double DistanceOfTwoPoints(double lat1, double lng1,
	                                         double lat2, double lng2) {
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = toRadians(lng1) - toRadians(lng2);
		// Haversine formula; s is the central angle between the points in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Scaling by 10000 gives units of 0.1 m. Math.round yields a long, so /10 is integer
		// division and the result is whole metres, e.g. 1.23456 km → 12345.6 → 12346 → 1234.0.
		s = Math.round(s * EARTH_RADIUS * 10000) / 10;
		return s;
	}

	private static double toRadians(double d) {

		return d * Math.PI / 180.0;
	}

}
