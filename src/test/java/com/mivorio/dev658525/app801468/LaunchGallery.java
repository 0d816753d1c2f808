/*
 * Launches the app's launcher activity under Robolectric and prints its title and the state of
 * each thumbnail tile. The launch method starts the activity through the full lifecycle, then
 * alternates sleeping and draining the main looper until the loaded check reports every visible
 * tile has an image or the rounds run out. It then maps each tile to its photo file name by
 * adapter position and prints the bitmap's size and centre pixel.
 */
package com.mivorio.dev658525.app801468;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine, where Robolectric stands in for the phone; not a test. It
 * opens the launcher activity as the phone would, lets the thumbnails load and prints the screen.
 * Run: mvn -B -q test -Dtest=LaunchGallery
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGallery {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The activity is found from the manifest's launch intent, so whichever activity the
		// manifest marks as launcher is the one started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		// At most 100 rounds of 20 ms, about two seconds; the sleep gives background decoding
		// time, and idle runs what it posted back to the main thread.
		for (int i = 0; i < 100 && !loaded(grid); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		// Tiles are matched to file names by adapter position rather than child index, so the
		// names stay right even if the first visible child is not item 0.
		String[] files = activity.getResources().getStringArray(R.array.Gallery152873_photo_index_files);
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView tile = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			Bitmap bitmap = tile.getDrawable() == null ? null : ((BitmapDrawable) tile.getDrawable()).getBitmap();
			// The centre pixel prints as ARGB hex, e.g. ff336699 for an opaque colour.
			System.out.println("Tile " + (i + 1) + ": " + files[grid.getChildAdapterPosition(grid.getChildAt(i))]
					+ (bitmap == null ? " (not loaded)" : " " + bitmap.getWidth() + "x" + bitmap.getHeight()
					+ " #" + Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2))));
		}
	}

	/**
	 * False while the grid has no children, so an empty grid that has not laid out yet keeps the
	 * wait loop going.
	 */
	private static boolean loaded(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return grid.getChildCount() > 0;
	}
}
