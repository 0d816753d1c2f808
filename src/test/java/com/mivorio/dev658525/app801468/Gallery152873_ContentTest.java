package com.mivorio.dev658525.app801468;

import static com.mivorio.dev658525.app801468.GalleryTestSupport.PHOTOS;
import static com.mivorio.dev658525.app801468.GalleryTestSupport.STORAGE;
import static com.mivorio.dev658525.app801468.GalleryTestSupport.acceptRationaleAndGrantStorage;
import static com.mivorio.dev658525.app801468.GalleryTestSupport.assertOfferedAsWallpaper;
import static com.mivorio.dev658525.app801468.GalleryTestSupport.assertShared;
import static com.mivorio.dev658525.app801468.GalleryTestSupport.contextItem;
import static com.mivorio.dev658525.app801468.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev658525.app801468.GalleryTestSupport.LegacyMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Gallery152873_ContentTest {

	private ActivityController<Gallery152873_Content> controller;
	private Gallery152873_Content activity;

	private void open(Integer position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery152873_Content.class);
		if (position != null) {
			intent.putExtra("index_position", position);
		}
		controller = Robolectric.buildActivity(Gallery152873_Content.class, intent).setup();
		activity = controller.get();
	}

	private View page(int position) {
		PhotoViewerFragment fragment = (PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(position).get();
		return fragment == null ? null : fragment.getView();
	}

	private boolean captionShown(int position) {
		return page(position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensAtThePhotoTappedInItsFrame() throws Exception {
		open(1);
		assertEquals(1, activity.pager.getCurrentItem());
		final View page = page(1);
		assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A green circle on grey.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		waitFor(() -> photo.getDrawable() != null);
		BitmapDrawable drawable = (BitmapDrawable) photo.getDrawable();
		assertEquals(BitmapFactory.decodeStream(activity.getAssets().open(PHOTOS + "photo2.jpg")).getPixel(200, 150),
				drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2));

		assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
		int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Gallery", actionBar.getTitle());
		int shown = ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP;
		assertEquals(shown, actionBar.getDisplayOptions() & shown);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Gallery152873.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAPositionOpensAtTheFirstPhoto() {
		open(null);
		assertEquals(0, activity.pager.getCurrentItem());
		assertEquals("Red", ((TextView) page(0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void captionsToggleOnLivePagesAndStayAcrossRecreateAndPaging() {
		open(1);
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertTrue(!captionShown(0) && !captionShown(1) && !captionShown(2));
		assertNotNull(page(1).findViewById(R.id.caption_panel).getAnimation());
		assertNull(page(0).findViewById(R.id.caption_panel).getAnimation());
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertTrue(captionShown(0) && captionShown(1) && captionShown(2));

		shadowOf(activity).clickMenuItem(R.id.captions);
		controller.recreate();
		activity = controller.get();
		assertTrue(!captionShown(1));
		activity.pager.setCurrentItem(2, false);
		activity.pager.setCurrentItem(0, false);
		assertTrue(!captionShown(0));
	}

	@Test
	public void optionsMenuAndPhotoContextMenuShare() throws Exception {
		open(2);
		shadowOf(activity).clickMenuItem(R.id.share);
		assertShared(activity, "photo3.jpg");
		activity.onContextItemSelected(contextItem(page(2).findViewById(R.id.photo), 3));
		assertShared(activity, "photo3.jpg");
	}

	@Test
	public void optionsMenuAndPhotoContextMenuOfferACopyAsWallpaper() throws Exception {
		LegacyMediaStore mediaStore = LegacyMediaStore.install();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		open(0);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertOfferedAsWallpaper(activity, mediaStore, "wallpaper.jpg", "photo1.jpg");
		activity.onContextItemSelected(contextItem(page(0).findViewById(R.id.photo), 1));
		assertOfferedAsWallpaper(activity, mediaStore, "wallpaper1.jpg", "photo1.jpg");
	}

	@Test
	public void wallpaperExplainsAndAsksForStorageThenGoesOn() throws Exception {
		LegacyMediaStore mediaStore = LegacyMediaStore.install();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		open(1);
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		acceptRationaleAndGrantStorage(activity);
		assertOfferedAsWallpaper(activity, mediaStore, "wallpaper.jpg", "photo2.jpg");
	}
}
