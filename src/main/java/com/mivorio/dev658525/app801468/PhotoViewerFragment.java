package com.mivorio.dev658525.app801468;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A page of the viewer: the photo, its title and its caption. The photo takes the activity's
 * context menu. What the page shows is kept in its arguments, so that a page the FragmentManager
 * recreates shows the same, caption state included.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "caption_visible";

	private AssetBitmapLoader loader;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, AssetBitmapLoader loader) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

		final ImageView photo = view.findViewById(R.id.photo);
		getActivity().registerForContextMenu(photo);
		// A recreated page was handed no loader.
		if (loader == null) {
			loader = AssetBitmapLoader.getInstance(getActivity());
		}
		BitmapDrawable drawable = loader.load(args.getString(ASSET_PATH), new AssetBitmapLoader.LoadCallback() {
			@Override
			public void onLoaded(BitmapDrawable bitmap) {
				photo.setImageDrawable(bitmap);
			}
		});
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		return view;
	}

	/** Shows or hides the title and caption, fading them when animate is true. */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		if (captionPanel == null) {
			return;
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
