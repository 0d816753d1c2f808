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
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.mivorio.dev658525.app801468.GalleryTestSupport.LegacyMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class Gallery152873Test {

	private Application application;
	private Gallery152873 activity;
	private RecyclerView grid;
	private LegacyMediaStore mediaStore;

	@Before
	public void startFromLauncher() {
		application = RuntimeEnvironment.getApplication();
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		assertEquals(Gallery152873.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(Gallery152873.class, launch).setup().get();
		grid = (RecyclerView) activity.findViewById(R.id.recycler);
		mediaStore = LegacyMediaStore.install();
	}

	@Test
	public void opensWithTitleThemeAndOneTilePerPhoto() {
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Gallery", actionBar.getTitle());
		assertEquals(ActionBar.DISPLAY_SHOW_TITLE, actionBar.getDisplayOptions() & (ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP));
		assertEquals(R.style.AppTheme, activity.getThemeResId());
		assertEquals(3, grid.getChildCount());
		// The display is 320 px wide: a third is 106, so 4 columns of 80 px, 2 px (4 dp at mdpi) apart.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
		assertEquals(801468, activity.appId);
		assertEquals("screen: Photo Index", ShadowLog.getLogsForTag("Analytics").get(0).msg);
	}

	@Test
	public void tilesLoadTheirOwnThumbnailsThenBindFromTheCache() throws Exception {
		waitFor(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (thumbnail(i).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		String[] thumbs = activity.getResources().getStringArray(R.array.Gallery152873_photo_index_files);
		for (int i = 0; i < thumbs.length; i++) {
			BitmapDrawable drawable = (BitmapDrawable) thumbnail(i).getDrawable();
			assertTrue(drawable.getBitmap().sameAs(BitmapFactory.decodeStream(activity.getAssets().open(PHOTOS + thumbs[i]))));
			assertNull(thumbnail(i).getTag());
		}

		thumbnail(0).setImageDrawable(null);
		activity.adapter.onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
		assertNotNull(thumbnail(0).getDrawable());
		assertNull(thumbnail(0).getTag());
	}

	@Test
	public void tappingATileOpensTheViewerAtThatPhoto() {
		grid.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery152873_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));
	}

	@Test
	public void contextMenuSharesThePhoto() throws Exception {
		activity.onContextItemSelected(contextItem(grid.getChildAt(2), 3));
		assertShared(activity, "photo3.jpg");
	}

	@Test
	public void anEmptyPhotoEntryIsNeitherSharedNorSetAsWallpaper() throws Exception {
		Resources real = activity.getResources();
		Field resources = AppCompatActivity.class.getDeclaredField("mResources");
		resources.setAccessible(true);
		resources.set(activity, new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				String[] items = real.getStringArray(id);
				if (id == R.array.Gallery152873_photo_files) {
					// An empty <item> reads back as an empty string that is not the literal "".
					items[0] = new String();
				}
				return items;
			}
		});
		shadowOf(application).grantPermissions(STORAGE);
		activity.onContextItemSelected(contextItem(grid.getChildAt(0), 3));
		activity.onContextItemSelected(contextItem(grid.getChildAt(0), 1));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void providerServesPhotosOnly() throws Exception {
		String authority = "content://com.mivorio.dev658525.app801468.provider.FileAssetProvider/";
		try {
			activity.getContentResolver().openInputStream(Uri.parse(authority + PHOTOS + "missing.jpg"));
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void contextMenuOffersACopyAsWallpaper() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		activity.onContextItemSelected(contextItem(grid.getChildAt(0), 1));
		assertOfferedAsWallpaper(activity, mediaStore, "wallpaper.jpg", "photo1.jpg");
		activity.onContextItemSelected(contextItem(grid.getChildAt(1), 1));
		assertOfferedAsWallpaper(activity, mediaStore, "wallpaper1.jpg", "photo2.jpg");
	}

	@Test
	public void wallpaperAsksForStorageFirstAndGoesOnWhenGranted() throws Exception {
		activity.onContextItemSelected(contextItem(grid.getChildAt(0), 1));
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		activity.onContextItemSelected(contextItem(grid.getChildAt(1), 1));
		acceptRationaleAndGrantStorage(activity);
		assertOfferedAsWallpaper(activity, mediaStore, "wallpaper.jpg", "photo2.jpg");
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetFromThePhoto() {
		shadowOf(application).grantPermissions(STORAGE);
		shadowOf(application).checkActivities(true);
		activity.onContextItemSelected(contextItem(grid.getChildAt(0), 1));
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	private ImageView thumbnail(int position) {
		return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}
}
