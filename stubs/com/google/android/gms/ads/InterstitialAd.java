// Stand-in for the Google Play services class InterstitialAd: loads no ad and shows no screen;
// show() uses the loaded ad up and writes one line to the log under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once; the real ad loads asynchronously.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Log.i("InterstitialAd", "shown " + adUnitId);
	}
}
