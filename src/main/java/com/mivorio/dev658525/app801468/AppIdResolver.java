package com.mivorio.dev658525.app801468;

import android.content.Context;

/** The app's numeric id, read from its package name: "...app801468" gives 801468. */
final class AppIdResolver {

	private AppIdResolver() {
	}

	static int resolveAppId(Context context) {
		String packageName = context.getPackageName();
		return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
	}
}
