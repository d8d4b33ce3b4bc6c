// Stand-in for Umeng's analytics SDK (com.umeng.analytics), written for this project: the served
// versions lack updateOnlineConfig(Context). It sends nothing; it keeps the current page and the
// recorded events and logs one line per call.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/** The page between onPageStart and onPageEnd, else null. */
	private static String currentPage;
	/** Event ids in the order they were recorded. */
	private static ArrayList<String> events = new ArrayList<String>();

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void openActivityDurationTrack(boolean track) {
		Log.d(TAG, "openActivityDurationTrack " + track);
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig " + context.getClass().getName());
	}

	public static void onPageStart(String page) {
		currentPage = page;
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		currentPage = null;
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName() + " page " + currentPage);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
		Log.d(TAG, "onEvent " + eventId + " (" + events.size() + " recorded)");
	}
}
