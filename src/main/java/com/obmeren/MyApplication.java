/*
 * Hands out one analytics Tracker per TrackerName, created on first request from the shared
 * GoogleAnalytics instance and cached in mTrackers for later calls.
 */
package com.obmeren;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that concurrent first requests for one key cannot each create and store a
	 * tracker.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
