package com.mivorio.dev658525.app801468;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform offers for setting a wallpaper, told from android.os.Build (the callers have
 * no Context at hand).
 */
final class WallpaperSupport {

	private WallpaperSupport() {
	}

	/** WallpaperManager came with API 5: before it, the app offers no wallpaper action. */
	static boolean isDisabled() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	/** From API 9 on, the platform's "set as" (ATTACH_DATA) chooser takes a MediaStore image. */
	static boolean hasNativeSetter() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/** Before API 9, the platform's wallpaper picker stands in where ATTACH_DATA finds no app. */
	static boolean canOpenChooser() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
	}

	static void openChooser(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
