package com.mivorio.dev658525.app801468;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes photos to bitmaps no larger than the limits; a limit of 0 or less is none. */
final class BitmapDecoder {

	static int maxWidth;
	static int maxHeight;

	private BitmapDecoder() {
	}

	static boolean hasSizeLimit() {
		return maxWidth > 0 && maxHeight > 0;
	}

	static int getWidthLimit() {
		return maxWidth;
	}

	static int getHeightLimit() {
		return maxHeight;
	}

	/**
	 * Reads the stream whole and decodes it, halved as often as it takes to fit the limits. Gives
	 * null when the data is no image.
	 */
	static Bitmap decode(InputStream in, int widthLimit, int heightLimit) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		byte[] data = bytes.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		while (exceeds(options.outWidth, sampleSize, widthLimit) || exceeds(options.outHeight, sampleSize, heightLimit)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	// A side decoded at 1/sampleSize is rounded up.
	private static boolean exceeds(int side, int sampleSize, int limit) {
		return limit > 0 && (side + sampleSize - 1) / sampleSize > limit;
	}
}
