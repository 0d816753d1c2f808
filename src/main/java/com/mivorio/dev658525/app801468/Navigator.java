package com.mivorio.dev658525.app801468;

import android.app.Activity;
import android.content.Intent;

/** Moves between the app's screens: the grid's taps and the up arrow go through here. */
final class Navigator {

	private Navigator() {
	}

	static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
