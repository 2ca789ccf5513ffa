/*
 * Downloads one image off the UI thread and shows it in the ImageView given at construction:
 * doInBackground fetches and decodes the first URL, and onPostExecute hands that bitmap to the
 * view.
 */
package com.solvomex.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }
    
    protected void onPreExecute() {
        
    }

    /**
     * Only urls[0] is read. Any failure is printed and yields null, which onPostExecute still
     * passes to the view.
     */
    protected Bitmap doInBackground(String... urls) {
         Bitmap bitmap = null;
         try {
        	 URL url = new URL(urls[0]);
        	 InputStream in = url.openStream();
        	 try {
        		 bitmap = BitmapFactory.decodeStream(in);
        	 } finally {
        		 in.close();
        	 }
         } catch (Exception e) {
             e.printStackTrace();
         }
         return bitmap;
    }

    protected void onPostExecute(Bitmap result) {
        imageView.setImageBitmap(result);
    }
}
