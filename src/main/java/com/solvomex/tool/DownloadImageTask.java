package com.solvomex.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }
    
    protected void onPreExecute() {
        
    }

    protected Bitmap doInBackground(String... urls) {
         String urldisplay = urls[0];
         Bitmap mIcon11 = null;
         try {
        	 URL url = new URL(urldisplay);
        	 InputStream in = url.openStream();
        	 try {
        		 mIcon11 = BitmapFactory.decodeStream(in);
        	 } finally {
        		 in.close();
        	 }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return mIcon11;
    }

    protected void onPostExecute(Bitmap result) {
        bmImage.setImageBitmap(result);
    }
}
