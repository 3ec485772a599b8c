/*
 * Bitmap resizing helpers: alignWidth trims the width down to a multiple of 4 by calling scale,
 * which resamples with a Matrix and logs sizes through PlateLogger.
 */
package js.com.carplate.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import js.com.carplate.log.PlateLogger;

public class BitmapScaler {
	
	/**
	 * 图片缩放，使图片宽度为4的倍数，高度不变
	 * 
	 * @param bitmap
	 * @return 宽度已对齐的图片
	 */
	public static Bitmap alignWidth(Bitmap bitmap) {
		int width = bitmap.getWidth();
		// Rounds the width down, e.g. 1283 has remainder 3 and becomes 1280, with the height
		// unchanged; an already aligned bitmap is returned as the same instance.
		int remainder = width % 4;
		if (remainder == 0) {
			return bitmap;
		} else {
			int alignedWidth = width - remainder;
			return scale(bitmap, alignedWidth, bitmap.getHeight());
		}
	}

	/**
	 * 图片缩放
	 * 
	 * @param bitmap
	 * @param wanted_width
	 * @param wanted_height
	 */
	public static Bitmap scale(Bitmap bitmap, int wanted_width, int wanted_height) {
		PlateLogger.print("图片缩放前 ---> " + bitmap.getWidth() + " : " + bitmap.getHeight());
		int orig_width = bitmap.getWidth();
		int orig_height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Scale factors are ratios of the wanted size to the original, computed in float so they
		// are not truncated to 0 or 1.
		matrix.postScale((float) wanted_width / (float) orig_width,
				(float) wanted_height / (float) orig_height);
		// Filtering is on (true), so pixels are interpolated while resizing.
		Bitmap dest = Bitmap.createBitmap(bitmap, 0, 0, orig_width, orig_height, matrix, true);
		PlateLogger.print("图片缩放后 ====> " + dest.getWidth() + " : " + dest.getHeight());
		return dest;
	}

}
