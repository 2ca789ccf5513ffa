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
	
	public static Bitmap getScaledBitmap(String path, int wig, int hei) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createScaledBitmap(GetBilmapFromeSDCard(path), wig, hei, true);

		} catch (Exception e) {
			kuLog.e("ImageUtil", "GetBilmapFromeSDCard error :" + e);
		}
		return bitmap;
	}
	
	public static Bitmap getScaledBitmap(byte[] by, int wig, int hei) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createScaledBitmap(Bytes2Bimap(by), wig, hei, true);

		} catch (Exception e) {
			kuLog.e("ImageUtil", "GetBilmapFromeSDCard error :" + e);
		}
		return bitmap;
	}

	public static Bitmap Bytes2Bimap(byte[] by) {
		Bitmap bitmap = null;
		Log.d("TAG", "getbanner len=" + by.length);
		if (by.length != 0) {
			try {
				bitmap = BitmapFactory.decodeByteArray(by, 0, by.length);
			} catch (Exception e) {
				kuLog.e("ImageUtil", "Bytes2Bimap error" + e);
			}
		}
		return bitmap;
	}
	
	public static Drawable drawableFromUrl(String url) throws IOException {
	    Bitmap x;

	    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	    connection.connect();
	    InputStream input = connection.getInputStream();

	    try {
	        x = BitmapFactory.decodeStream(input);
	    } finally {
	        input.close();
	        connection.disconnect();
	    }
	    return new BitmapDrawable(x);
	}
}
