/*
 * Returns the tapped local photo to the caller of ActivityPhotos as a content URI, then closes
 * that activity.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class PhotoPickListener implements android.widget.AdapterView.OnItemClickListener
{
	final ActivityPhotos activity;
	private final ArrayList photos;
    PhotoPickListener(ActivityPhotos activityphotos, ArrayList arraylist)
    {
        super();
        activity = activityphotos;
        photos = arraylist;
    }

    
    public final void onItemClick(AdapterView<?> av, View view, int position, long id)
    {
        String imageUri = (new StringBuilder("content://media/external/images/media/")).append(((TypeLocalPhoto)photos.get(position)).id).toString();
        Intent intent = new Intent();
        intent.setData(Uri.parse(imageUri));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
