/*
 * Decodes images into bitmaps sized for display and turns them upright. decodeSampledFile and
 * decodeSampledUri each read the source twice: first for its bounds only, then for its pixels at a
 * computed sample size. decodeSampledUri gets the stored rotation from the media store through
 * getExifOrientation. rotateBitmap reads the EXIF orientation tag from the file itself and records
 * the size before rotation in the static lastWidth and lastHeight fields.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * Height comes before width in the parameters. Example: a 4000x3000 file with reqWidth 1000
	 * and reqHeight 750 doubles scale to 2 and then 4, stops because 4000/4/2 is below 1000, and
	 * decodes at 1000x750.
	 */
	public static Bitmap decodeSampledFile(File f, int reqHeight, int reqWidth) {
		try {
			final BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// First pass reads only the bounds into outWidth and outHeight; no pixels are
			// allocated.
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// largest power-of-two sample size that keeps the image at least the requested size
			int scale = 1;
			while (o.outWidth / scale / 2 >= reqWidth
					&& (o.outHeight / scale / 2) >= reqHeight)
				scale *= 2;

			final BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap sampled = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return sampled;
		} catch (IOException e) {
		}

		// Reached only when the file cannot be read; callers must handle null.
		return null;
	}

	/**
	 * Returns a mutable ARGB_8888 copy of source, turned by 90, 180 or 270 degrees when the file's
	 * EXIF tag asks for it, or null if the EXIF data cannot be read.
	 */
	public static Bitmap rotateBitmap(File f, Bitmap source) {
		Bitmap rotated = null;

		try {
			ExifInterface ei = new ExifInterface(f.getAbsolutePath());
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			int angle = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			// NORMAL maps to 1 so that, like undefined or unhandled tags left at 0, it fails the
			// angle > 1 test and no rotation is applied.
			case ExifInterface.ORIENTATION_NORMAL:
				angle = 1;
				break;
			}
			Matrix mat = new Matrix();

			// Records the dimensions before any rotation: for a 90-degree turn of a 400x300 source
			// these stay 400 and 300 while the result is 300x400.
			lastWidth = source.getWidth();
			lastHeight = source.getHeight();

			if (angle > 1) {
				mat.preRotate(angle);
				source = Bitmap.createBitmap(source, 0, 0, lastWidth,
						lastHeight, mat, false);
			}
		} catch (IOException e) {
			return rotated;
		}

		// The copy makes the result mutable even when no rotation took place and source came in
		// immutable.
		rotated = source.copy(Bitmap.Config.ARGB_8888, true);
		return rotated;
	}

	static int lastWidth;
	static int lastHeight;

	/**
	 * Queries the orientation column for the given content URI and returns its degrees, or -1 when
	 * the query yields no cursor or a row count other than exactly one.
	 */
	public static int getExifOrientation(Context c, Uri photoUri) {
		Cursor cursor = c.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
				null, null, null);

		int orientation = -1;
		if (cursor == null) return orientation;
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			orientation = cursor.getInt(0);
		}
		cursor.close();

		return orientation;
	}

	public static Bitmap decodeSampledUri(Context context, Uri uri,
			int sampleSize) throws IOException {
		InputStream input = context.getContentResolver().openInputStream(uri);

		final BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();

		int orientation = getExifOrientation(context, uri);

		int originalWidth;
		int originalHeight;
		// For a 90 or 270 degree image the stored width and height are swapped, so these hold the
		// upright dimensions.
		if ((orientation == 90) || (orientation == 270)) {
			originalWidth = onlyBoundsOptions.outHeight;
			originalHeight = onlyBoundsOptions.outWidth;
		} else {
			originalWidth = onlyBoundsOptions.outWidth;
			originalHeight = onlyBoundsOptions.outHeight;
		}

		input = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap;
		// Example: a 4000x3000 image with sampleSize 1024 gives scaleFactor max(3.9, 2.9) = 3.9,
		// which is truncated to an inSampleSize of 3. Images within sampleSize on both sides are
		// decoded at full size.
		if ((originalWidth > sampleSize) || (originalHeight > sampleSize)) {
			float scaleFactor = Math.max((float) originalWidth
					/ (float) sampleSize,
					(float) originalHeight / (float) sampleSize);

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = (int) scaleFactor;

			bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		} else {
			bitmap = BitmapFactory.decodeStream(input);
		}
		input.close();

		// Both -1 from a failed query and 0 skip rotation; positive degrees rotate the decoded
		// bitmap with filtering.
		if (orientation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);

			bitmap = Bitmap
					.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
}
