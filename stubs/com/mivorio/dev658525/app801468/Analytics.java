package com.mivorio.dev658525.app801468;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics service, which is not rebuilt here: it logs each screen name handed to it. */
public final class Analytics {

	private Analytics() {
	}

	public static void trackScreen(Context context, String screenName) {
		Log.i("Analytics", "screen: " + screenName);
	}
}
