// Stand-in for the Google Play services class Tracker: sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
