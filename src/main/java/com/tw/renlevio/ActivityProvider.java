/*
 * Takes images shared in by SEND or SEND_MULTIPLE and offers a fixed choice of four services. It
 * ends by starting ActivityUpload with the photos and the service code, or with a toast when there
 * is nothing to upload. The choice, key and handler callbacks live in separate listener classes
 * built around this activity.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Photos shared from another app (SEND or SEND_MULTIPLE of images): asks which service to upload
 * them to, then hands them to ActivityUpload.
 */
public class ActivityProvider extends Activity {
	/** the "From" code of the chosen service: 3 Facebook, 4 Picasa, 5 Flickr, 2 Wretch */
	int providerType = -1;
	Uri imageUri;
	ArrayList<Uri> imageUris;
	boolean isContentUri;
	Handler handler = new Handler(new ProviderHandlerCallback(this));
	ProgressDialog progressDialog;
	AlertDialog choiceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int choice;
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			// choice 0 marks a single image and 1 a list; it is passed to ProviderChoiceListener.
			choice = 0;
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
			imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			choice = 1;
		} else {
			// Any other action ends the screen without showing anything.
			finish();
			return;
		}
		// Nothing was shared, so showPhotos gets an empty list, shows the not-found toast and
		// finishes.
		if (imageUri == null && (imageUris == null || imageUris.size() == 0)) {
			showPhotos(new ArrayList<TypeLocalPhoto>());
			return;
		}
		// Not cancelable, so back cannot dismiss it; keys go to ProviderKeyListener.
		choiceDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.upload_to))
				.setIcon(R.drawable.ic_dialog_menu_generic)
				.setItems(new String[] { "Facebook", "Picasa", "Flickr", "Wretch" }, new ProviderChoiceListener(this, choice))
				.setOnKeyListener(new ProviderKeyListener(this)).setCancelable(false).show();
	}

	void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message == null || message.length() == 0 ? getString(R.string.loading) : message);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	/** The file of a media store address, or "" where there is none. */
	String getPathFromUri(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return "";
		}
		try {
			// Only the first row is read, a result with no rows gives an empty string, and the
			// cursor is closed in every case.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	void showPhotos(ArrayList<TypeLocalPhoto> photos) {
		if (photos == null || photos.size() == 0) {
			Toast.makeText(this, getString(R.string.notfound_photo), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, ActivityUpload.class);
			Bundle bundle = new Bundle();
			// Same keys as the folder upload in ActivitySocialAlbum, with BucketId left empty.
			bundle.putInt("From", providerType);
			bundle.putString("BucketId", "");
			bundle.putParcelableArrayList("com.tw.socialalbum.photos_local", photos);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Finishes in both cases, so this screen never stays behind ActivityUpload.
		finish();
	}
}
