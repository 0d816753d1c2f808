package com.mivorio.dev658525.app801468;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded thumbnail into its view, unless the view has been bound to another path since:
 * the view's tag holds the path it waits on.
 */
final class ThumbnailCallback implements AssetBitmapLoader.LoadCallback {

	private final ImageView view;
	private final String path;

	ThumbnailCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	@Override
	public void onLoaded(BitmapDrawable bitmap) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(bitmap);
			view.setTag(null);
		}
	}
}
