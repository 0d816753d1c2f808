package com.mivorio.dev658525.app801468;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad, so the banner space
 * stays empty, and lets the screens run.
 */
public final class AdManager {

	private AdManager() {
	}

	public static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
	}

	public static void showInterstitial(Activity activity) {
	}
}
