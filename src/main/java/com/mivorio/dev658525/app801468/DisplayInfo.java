package com.mivorio.dev658525.app801468;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** What the bitmap loader needs to know of the display. */
final class DisplayInfo {

	private DisplayInfo() {
	}

	/** The largest bitmap side worth decoding: the display's longer side, in pixels. */
	static int getMaxSize() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
