/*
 * Hands out the button images, each drawn fresh by square with nothing cached between calls.
 */
package com.solvomex;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * ADDisplay 的按鈕圖: 關閉與回上一頁 (placeholders: one solid square each)
 */
public class Button64 {
	public Bitmap getClosedBitmap() {
		return square(Color.RED);
	}

	public Bitmap getGoBackBitmap() {
		return square(Color.BLUE);
	}

	private static Bitmap square(int color) {
		// ARGB_8888 keeps an alpha channel, and eraseColor then fills every pixel with the one
		// given color.
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
