/*
 * Checks that BitmapDecoder shrinks the 400x300 asset photo1.jpg by halving until it fits the
 * given limits, and that the Glide instance built for this app prefers ARGB_8888 decoding.
 */
package com.mivorio.dev658525.app801468;

import static com.mivorio.dev658525.app801468.GalleryTestSupport.PHOTOS;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PhotoDecodingTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Bitmap decode(int widthLimit, int heightLimit) throws IOException {
		return BitmapDecoder.decode(context.getAssets().open(PHOTOS + "photo1.jpg"), widthLimit, heightLimit);
	}

	@Test
	public void decodesNoLargerThanTheLimits() throws IOException {
		// Limits of 0 and 0 give the full 400x300 size.
		Bitmap whole = decode(0, 0);
		assertEquals(400, whole.getWidth());
		assertEquals(300, whole.getHeight());
		assertEquals(400, decode(400, 300).getWidth());
		// A width limit of 399 is one pixel under 400, so one halving gives 200x150; the height
		// limit of 1000 does not bind.
		Bitmap halved = decode(399, 1000);
		assertEquals(200, halved.getWidth());
		assertEquals(150, halved.getHeight());
		// A height limit of 149 rules out 150, so a second halving gives 100x75.
		Bitmap quarter = decode(1000, 149);
		assertEquals(100, quarter.getWidth());
		assertEquals(75, quarter.getHeight());
	}

	@Test
	public void glideTakesTheManifestModuleAndDecodesArgb8888() throws Exception {
		// getDecodeFormat is read by reflection; Glide.get builds the instance from its
		// configuration.
		Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(context)));
	}
}
