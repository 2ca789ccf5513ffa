/*
 * Shows the upload queue that another component holds, and keeps it current through broadcasts.
 * onCreate registers one receiver for four actions and asks for the list. An ACTION_SEND_DATA
 * reply replaces uploadList and rebuilds the adapter, while ACTION_UPLOAD_DONE changes one row's
 * state in place. Any other registered action, and any done index the local list cannot resolve,
 * asks again for the whole list. The receiver stays registered from onCreate until onDestroy,
 * where the last adapter's loading is stopped.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Upload state: every photo the running upload service has queued, with its target and state,
 * kept current from the service's broadcasts; "stop all" stops the service's uploads.
 */
public class ActivityUpState extends Activity {
	ListView listView;
	UploadStateAdapter adapter;
	ArrayList uploadList = new ArrayList();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.tw.renlevio.ACTION_SEND_DATA")) {
				// The list is replaced, not merged, so the previous adapter gets stopLoading
				// before it is dropped for one built over the new list.
				uploadList = intent.getParcelableArrayListExtra("com.tw.socialalbum.uploadlist");
				if (adapter != null) {
					adapter.stopLoading();
				}
				adapter = new UploadStateAdapter(ActivityUpState.this, ActivityUpState.this, uploadList, listView);
				listView.setAdapter(adapter);
			} else if (action.equals("com.tw.renlevio.ACTION_UPLOAD_DONE")) {
				// A missing extra gives -1, which fails the range check and falls back to a full
				// request; an Idx of 5 against a 3-item list does the same.
				int idx = intent.getIntExtra("Idx", -1);
				if (idx >= 0 && idx < uploadList.size() && adapter != null) {
					((TypeLocalPhoto) uploadList.get(idx)).uploadState = intent.getIntExtra("IsSuccess", -1);
					adapter.notifyDataSetChanged();
				} else {
					askForList();
				}
			} else {
				// ACTION_UPLOAD_START and ACTION_UPLOAD_FINISH arrive here, and each asks for the
				// full list again.
				askForList();
			}
		}
	};

	/** A running service answers with ACTION_SEND_DATA. */
	private void askForList() {
		// setPackage limits delivery of the request to this app's own package.
		sendBroadcast(new Intent("com.tw.renlevio.ACTION_CHECK_DATA").setPackage(getPackageName()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_upstate);
		listView = (ListView) findViewById(R.id.lvUploadState);
		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.tvMainTitle)).setText(getString(R.string.upload_list));
		findViewById(R.id.tvStopUpload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("com.tw.renlevio.ACTION_UPLOAD_STOP_ALL").setPackage(getPackageName()));
			}
		});
		IntentFilter filter = new IntentFilter("com.tw.renlevio.ACTION_SEND_DATA");
		filter.addAction("com.tw.renlevio.ACTION_UPLOAD_START");
		filter.addAction("com.tw.renlevio.ACTION_UPLOAD_DONE");
		filter.addAction("com.tw.renlevio.ACTION_UPLOAD_FINISH");
		// The receiver is registered before the first request, so an immediate ACTION_SEND_DATA
		// reply has somewhere to land.
		registerReceiver(receiver, filter);
		askForList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reopening the activity through a new intent requests a fresh list.
		askForList();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		if (adapter != null) {
			adapter.stopLoading();
		}
		super.onDestroy();
	}
}
