/*
 * Gallery image view that rescales each bitmap it receives to the adapter's itemHeight, keeping
 * the aspect ratio.
 */
package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

final class ScaledImageView extends ImageView
{
  final PhotoGalleryAdapter adapter;

  public ScaledImageView(PhotoGalleryAdapter adapter, Context context)
  {
    super(context);
    this.adapter = adapter;
    // Each new view overwrites the shared height.
    adapter.itemHeight = adapter.activity.uploadGallery.getHeight();
    if (adapter.itemHeight == 0)
      adapter.itemHeight = 220;
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
  }

  public final void setImageBitmap(Bitmap bitmap)
  {
    int i = bitmap.getHeight();
    int j = bitmap.getWidth();
    // A 440-wide, 880-tall bitmap with itemHeight 220 gives factor 0.25 and a 110 by 220 copy.
    float f = (float)this.adapter.itemHeight / i;
    Matrix matrix = new Matrix();
    matrix.postScale(f, f);
    super.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, j, i, matrix, true));
  }
}
