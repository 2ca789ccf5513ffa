package com.tw.renlevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

final class ScaledImageView extends ImageView
{
  final PhotoGalleryAdapter adapter;

  public ScaledImageView(PhotoGalleryAdapter paramPhotoGalleryAdapter, Context paramContext)
  {
    super(paramContext);
    this.adapter = paramPhotoGalleryAdapter;
    // itemHeight is shared through the adapter. While the layout has no height yet, it falls back
    // to 220.
    paramPhotoGalleryAdapter.itemHeight = paramPhotoGalleryAdapter.activity.uploadGallery.getHeight();
    if (paramPhotoGalleryAdapter.itemHeight == 0)
      paramPhotoGalleryAdapter.itemHeight = 220;
  }

  protected final void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
  }

  /**
   * Scales uniformly so the bitmap height equals itemHeight: a bitmap 440 pixels tall with
   * itemHeight 220 gets factor 0.5. Each call creates a new bitmap.
   */
  public final void setImageBitmap(Bitmap paramBitmap)
  {
    int i = paramBitmap.getHeight();
    int j = paramBitmap.getWidth();
    float f = (float)this.adapter.itemHeight / i;
    Matrix localMatrix = new Matrix();
    localMatrix.postScale(f, f);
    super.setImageBitmap(Bitmap.createBitmap(paramBitmap, 0, 0, j, i, localMatrix, true));
  }
}
