/*
 * Static helpers that decode bitmaps from a file path, a byte array or an HTTP URL, and scale them
 * to a given size. The scaling helpers build on the file and byte decoders. Most failures are
 * logged through kuLog and returned as null.
 */
package com.solvomex.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
	public static Bitmap GetBilmapFromeSDCard(String path) {
		Bitmap bitmap = null;
		try {
			kuLog.d("ImageUtil", "Bitmap path=" + path);
			bitmap = BitmapFactory.decodeFile(path);

		} catch (Exception e) {
			kuLog.e("ImageUtil", "GetBilmapFromeSDCard error :" + e);
		}
		return bitmap;
	}
	
	/**
	 * If the file cannot be decoded, createScaledBitmap receives null and throws. That exception
	 * is caught here, so the result is null rather than an exception.
	 */
	public static Bitmap getScaledBitmap(String path, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createScaledBitmap(GetBilmapFromeSDCard(path), width, height, true);

		} catch (Exception e) {
			kuLog.e("ImageUtil", "GetBilmapFromeSDCard error :" + e);
		}
		return bitmap;
	}
	
	public static Bitmap getScaledBitmap(byte[] bytes, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createScaledBitmap(Bytes2Bimap(bytes), width, height, true);

		} catch (Exception e) {
			kuLog.e("ImageUtil", "GetBilmapFromeSDCard error :" + e);
		}
		return bitmap;
	}

	/**
	 * bytes must be non-null, since its length is logged before any check. An empty array skips
	 * decoding and returns null.
	 */
	public static Bitmap Bytes2Bimap(byte[] bytes) {
		Bitmap bitmap = null;
		Log.d("TAG", "getbanner len=" + bytes.length);
		if (bytes.length != 0) {
			try {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception e) {
				kuLog.e("ImageUtil", "Bytes2Bimap error" + e);
			}
		}
		return bitmap;
	}
	
	/**
	 * Unlike the other helpers, connection and read errors propagate as IOException. The stream is
	 * closed and the connection dropped even when decoding throws.
	 */
	public static Drawable drawableFromUrl(String url) throws IOException {
	    Bitmap bitmap;

	    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	    connection.connect();
	    InputStream input = connection.getInputStream();

	    try {
	        bitmap = BitmapFactory.decodeStream(input);
	    } finally {
	        input.close();
	        connection.disconnect();
	    }
	    return new BitmapDrawable(bitmap);
	}
}
