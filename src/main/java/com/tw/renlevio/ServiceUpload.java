/*
 * Runs photo upload batches on an IntentService worker thread, one queued intent at a time. Each
 * intent carries a list of TypeLocalPhoto and a target code. Codes 2, 3 and 4 upload through
 * WretchClient, FacebookClient and GooglePicasaClient, and code 5 through FlickrClient with
 * photo-set handling. Each batch is appended to sentList and broadcast, then every photo's
 * uploadState is set to 1 on success, 0 on failure, or 2 if uploadRunning or uploadAllowed was
 * false when its turn came. Progress goes to a custom notification and to package-only broadcasts.
 */
package com.tw.renlevio;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class ServiceUpload extends IntentService 
{
	private PowerManager.WakeLock wakeLock = null;
	/********** start of upload notification ************/
	private NotificationManager notificationManager;
	/**
	 * The notification and its RemoteViews are built once and reused. reportProgress and
	 * broadcastUploadFinish change the views and repost under the same id, replacing the earlier
	 * notice.
	 */
	private Notification notification;
	private Intent launchIntent;
	private PendingIntent contentPendingIntent;
	private RemoteViews notifyView;
	/********** end of upload notification ************/
	private Intent broadcastIntent;

	/**
	 * A single receiver instance is registered for three actions in onCreate, and the one
	 * unregisterReceiver call in onDestroy removes it for all of them.
	 */
	private BroadcastReceiver stopReceiver = new UploadStopReceiver(this);
	/**
	 * Each client is created lazily on the first batch for its target and kept for later intents
	 * handled by this instance. A client whose token refresh fails is set back to null, so the
	 * next batch tries again.
	 */
	private FacebookClient uploadTagWorker = null;
	private GooglePicasaClient uploadPhotoWorker = null;
	private FlickrClient flickrWorker = null;
	private WretchClient coverWorker = null;
	/**
	 * uploadRunning starts null and is set true before each upload loop. The per-photo checks
	 * unbox both flags, so both must be non-null by then.
	 */
	Boolean uploadRunning;
	Boolean uploadAllowed = true;
	/**
	 * uploadList is the current batch. sentList accumulates every batch received since onCreate
	 * and is what sendUploadList broadcasts.
	 */
	private ArrayList uploadList = null;
	private ArrayList sentList = null;
	/**
	 * A running count across batches, starting at -1 so the first photo gets 0. It advances for
	 * skipped photos too, and is sent as Idx and shown in parentheses in the progress text.
	 */
	private int uploadIndex = -1;
	public ServiceUpload() {
		super("ServiceUpload");
	}
	public ServiceUpload(String name) {
		super(name);
	}


	/**
	 * Broadcasts the whole accumulated sentList, limited to this app by setPackage. Does nothing
	 * until some non-empty batch has been received.
	 */
	final void sendUploadList() {
		if (sentList == null || sentList.size()<= 0)
			return;
		Intent iSendData = new Intent();
		iSendData.setAction("com.tw.renlevio.ACTION_SEND_DATA");
		iSendData.setPackage(getPackageName());
		iSendData.putParcelableArrayListExtra("com.tw.socialalbum.uploadlist", sentList);
		sendBroadcast(iSendData);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// With no extras, only a debug log is written. A missing From int defaults to 0, which
		// matches no case, so the batch is recorded and broadcast but nothing is uploaded.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			uploadList = extras.getParcelableArrayList("com.tw.socialalbum.uploadlist");
			int from = extras.getInt("From");
			String uploadBookId = extras.getString("UploadBookId");
			int uploadCoverPos = extras.getInt("UploadCoverPos");
			if (uploadList != null && uploadList.size() > 0) {
				int listSize = uploadList.size();
				// Every photo is tagged with its target before the batch is added to sentList, so
				// the broadcast list carries the target for each photo.
				for (int i = 0; i < listSize; i++) {
					 ((TypeLocalPhoto) uploadList.get(i)).uploadFrom = from;
				}
				sentList.addAll(uploadList);
				sendUploadList();
				switch (from) {
				/*****-----from Wretch-----*****/				
				case 2:
					Boolean uploadResult;
					// If the token refresh fails, the method returns before broadcastUploadStart.
					// No START or FINISH is sent, and the photos keep their incoming uploadState.
					if (coverWorker == null) {
						coverWorker = new WretchClient(this, null);
						if (!coverWorker.refreshAccessToken()) {
							if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "uploadWrThread refreshAccessToken Fail");
							coverWorker = null;
							return;
						}				
					}
					uploadRunning = true;			
					broadcastUploadStart();
					
					int uploadCount = uploadList.size();
					for (int i = 0; i < uploadCount; i++) {
						// uploadIndex advances even for skipped photos. Once uploadRunning or
						// uploadAllowed is false, every remaining photo gets state 2 and no
						// progress report.
						uploadIndex++;
						if (uploadRunning && uploadAllowed) {
							// Only the photo at uploadCoverPos is uploaded with the cover flag
							// set. A result of "FAIL-1" counts as failure, and any other string as
							// success.
							String mediaObjId = coverWorker.uploadPhoto((TypeLocalPhoto) uploadList.get(i), uploadBookId, (i == uploadCoverPos)?true:false);
							if (mediaObjId.equals("FAIL-1")) uploadResult = false;
							else uploadResult = true;
							// After the cover photo succeeds, a POST whose XML body holds its
							// media id is sent to the album's admin endpoint. rtn becomes false
							// when the reply is empty or starts with FAILCODE=.
							if ((i == uploadCoverPos) && uploadResult) {
								//calling wretch api 到相簿級調整封面
								String url = null;
								String content = null;
								Boolean rtn = true;
								url = "http://wretch.yahooapis.com/v1.2/albumService/" + coverWorker.yahooGuid + "/album/" + uploadBookId + "/admin?format=json";
								content = "<?xml version=\"1.0\"  encoding=\"UTF-8\"?>" +
											"<req>" +
											"<cover>" + mediaObjId + "</cover>" +
											"</req>";		
								String output = null;
								if (AppUtils.DEBUG)  {
									Log.d("TAG_SocialAlbum", "setAlbumCover...");
									Log.d("TAG_SocialAlbum", "baseUrl="+url);
									Log.d("TAG_SocialAlbum", "content" + content);
								}
								output = coverWorker.sendPostRequest(url, content);
					    	    if (output != null && output.length() >0) {
					    	    	if (output.indexOf("FAILCODE=")!=0) {
					    	    		rtn = true;	
					    	    	} else {
					    	    		rtn = false;
					    	    		if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "from setAlbumCover failed " + output );
					    	    	}
					    	    }							
					    	    else rtn = false;								
							}
							((TypeLocalPhoto) uploadList.get(i)).uploadState = uploadResult?1:0;
							String path = ((TypeLocalPhoto) uploadList.get(i)).path;
							// Called only for attempted photos, after uploadState is set, because
							// reportProgress broadcasts that state.
							reportProgress(i, uploadCount);
						} else {
							((TypeLocalPhoto) uploadList.get(i)).uploadState = 2;
						}
					}
					broadcastUploadFinish();
					break;
				case 3:
				    // Unlike targets 2, 4 and 5, no token refresh is done before this client
				    // uploads.
				    if (uploadTagWorker == null) {
				    	uploadTagWorker = new FacebookClient(this, null);
				    }					
					uploadRunning = true;			
					broadcastUploadStart();
					
					int picCount = uploadList.size();
					for (int i = 0; i < picCount; i++) {
						uploadIndex++;
						if (uploadRunning && uploadAllowed) {
							String resultId = uploadTagWorker.uploadPhoto((TypeLocalPhoto) uploadList.get(i), uploadBookId );

							// Success means the client returned a non-empty id.
							if (resultId == null || resultId.length() <=0)
								uploadResult = false;
							else uploadResult = true;
							((TypeLocalPhoto) uploadList.get(i)).uploadState = uploadResult?1:0;
							String path = ((TypeLocalPhoto) uploadList.get(i)).path;
							reportProgress(i, picCount);
						} else {
							((TypeLocalPhoto) uploadList.get(i)).uploadState = 2;
						}
					}
					broadcastUploadFinish();
					break;
				case 4:
					Boolean uploadStatus;
					String userId = extras.getString("UID");
					if (uploadPhotoWorker == null) {
						uploadPhotoWorker = new GooglePicasaClient(this, null);
						if (!uploadPhotoWorker.refreshAccessToken()) {
							if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "uploadPicThread refreshAccessToken Fail");
							uploadPhotoWorker = null;
							return;
						}
					}					
					uploadRunning = true;			
					broadcastUploadStart();
					
					int itemCount = uploadList.size();
					for (int i = 0; i < itemCount; i++) {
						uploadIndex++;
						if (uploadRunning && uploadAllowed) {
							TypeLocalPhoto temp = (TypeLocalPhoto) uploadList.get(i);
							// Uploads uploadPath when it is non-empty, and the original path
							// otherwise. The client returns the success flag directly.
							uploadStatus = uploadPhotoWorker.uploadPhoto(userId, uploadBookId, temp.title,
									(temp.uploadPath != null && temp.uploadPath.length() > 0)?temp.uploadPath:temp.path,
									temp.description);

							((TypeLocalPhoto) uploadList.get(i)).uploadState = uploadStatus?1:0;
							String path = ((TypeLocalPhoto) uploadList.get(i)).path;
							reportProgress(i, itemCount);
						} else {
							((TypeLocalPhoto) uploadList.get(i)).uploadState = 2;
						}
					}
					broadcastUploadFinish();
					break;					
				/*****----- Flickr -----*****/	
				case 5:
					String userId1 = extras.getString("UID");
					String flickNewTitle = extras.getString("FlickNewTitle");	
					String flickNewDes = extras.getString("FlickNewDes");	
					int flickrPrivacyIdx = extras.getInt("FlickPrivacyIdx");	
					// Flickr batches run in uploadToFlickr, which also creates or updates the
					// photo set after the upload loop.
					uploadToFlickr(uploadBookId, uploadCoverPos, flickNewTitle, flickNewDes, flickrPrivacyIdx);
					break;
				}

			}
		} else if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "from onHandleIntent bundle = null");
	}
	

	@Override
	public void onCreate() {
		/***********notification setup**********/
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.download,"",System.currentTimeMillis());
        notifyView = new RemoteViews(getPackageName(), R.layout.item_notify);
        notification.contentView = notifyView;
        // Tapping the notification opens ActivityUpState. CLEAR_TOP with SINGLE_TOP brings an
        // existing instance forward instead of stacking a new one, and FLAG_AUTO_CANCEL removes
        // the notice on tap.
        launchIntent = new Intent(this, ActivityUpState.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);    	
        contentPendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
        notification.contentIntent = contentPendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        /***********end of notification setup**********/
        
        broadcastIntent = new Intent();
        // broadcastIntent is shared by all status broadcasts. Its extras persist between sends, so
        // the FINISH broadcast carries the last progress values.
        broadcastIntent.setPackage(getPackageName());
		// sentList must exist before onHandleIntent runs, because that method appends to it
		// without a null check.
		sentList = new ArrayList();
        if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
        }         
		registerReceiver(stopReceiver, new IntentFilter("com.tw.renlevio.ACTION_UPLOAD_STOP"));
		registerReceiver(stopReceiver, new IntentFilter("com.tw.renlevio.ACTION_UPLOAD_STOP_ALL"));
		registerReceiver(stopReceiver, new IntentFilter("com.tw.renlevio.ACTION_CHECK_DATA"));
		// IntentService's onCreate starts the worker thread that calls onHandleIntent, after the
		// setup above.
		super.onCreate();
	}


	@Override
	public void onDestroy() {
		// Sends the full sentList one last time, carrying the final uploadState of every photo.
		sendUploadList();
        if (wakeLock != null && wakeLock.isHeld()) { 
        	wakeLock.release(); 
        	wakeLock = null;
        } 
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	/**
	 * Uploads the batch to Flickr with the given privacy index. For an existing set, each uploaded
	 * photo is added right away and the set's primary photo is set after the loop. For
	 * "othersNewCreate", the ids are collected and a set is built from them at the end.
	 */
	private void uploadToFlickr(String uploadBookId, int coverPos, String flickNewTitle, String flickNewDes, int privacyIdx) {
		Boolean uploadStatus;
		String photoId;
		if (flickrWorker == null) {
			flickrWorker = new FlickrClient(this, null);
			if (!flickrWorker.refreshAccessToken()) {
				if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "uploadFlickrThread refreshAccessToken Fail");
				flickrWorker = null;
				return;
			}
		}	
		/**** uploadBookId: existing set id 
		* "othersNewCreate" - create a new set, param: title, description
		* "othersNotInSet" - upload only, do not create a set for this
		***/
		uploadRunning = true;			
		broadcastUploadStart();
		
		int itemCount = uploadList.size();
		String multiplePhotoId = "";
		String primaryPhotoId = "";
		Boolean isExistingSet = false;
		// A null or empty id is treated like "othersNotInSet", so no set work happens.
		if (uploadBookId != null && uploadBookId.length() > 0 && !uploadBookId.equals("othersNotInSet") 
				&& !uploadBookId.equals("othersNewCreate")) {
			isExistingSet = true;
		}
		TypeLocalPhoto temp;
		
		for (int i = 0; i < itemCount; i++) {
			uploadIndex++;
			if (uploadRunning && uploadAllowed) {
				temp = (TypeLocalPhoto) uploadList.get(i);
				
				photoId = flickrWorker.uploadPhoto(
						(temp.uploadPath != null && temp.uploadPath.length() > 0)?temp.uploadPath:temp.path,
						temp.title, temp.description, privacyIdx);
				
				uploadStatus = photoId != null && photoId.length() > 0;
				if (uploadStatus) {
					if (i == coverPos) primaryPhotoId = photoId;
					if (isExistingSet) {
						flickrWorker.addPhotoToSet(uploadBookId, photoId);
					} else {
						// Ids are collected with a leading comma, for example ",a,b" after two
						// uploads. The comma is stripped after the loop.
						multiplePhotoId = multiplePhotoId + "," + photoId;
					}
				}
				((TypeLocalPhoto) uploadList.get(i)).uploadState = uploadStatus?1:0;
				String path = ((TypeLocalPhoto) uploadList.get(i)).path;
				reportProgress(i, itemCount);
			} else {
				((TypeLocalPhoto) uploadList.get(i)).uploadState = 2;
			}
		}
		if (isExistingSet) {
			if (primaryPhotoId != null && primaryPhotoId.length() > 0)
				flickrWorker.setPrimaryPhotoInSet(uploadBookId, primaryPhotoId);
		} else if ("othersNewCreate".equals(uploadBookId) && multiplePhotoId.length() > 0) {
			multiplePhotoId = multiplePhotoId.substring(1);
			// If the cover photo was not uploaded, the first successful upload becomes the
			// primary. Example: coverPos 0 failed and the ids are "a,b", so the primary is a.
			if (primaryPhotoId == null || primaryPhotoId.length() == 0) {
				String[] temp1 = multiplePhotoId.split(",");
				primaryPhotoId = temp1[0];
			}
			// The set is created around the primary photo, then editPhotosInSet receives the full
			// comma-separated list and that primary. If creation returns no id, the photos stay
			// outside any set.
			String photoSetId = flickrWorker.createAlbum(flickNewTitle, flickNewDes, primaryPhotoId);
			if (photoSetId != null && photoSetId.length() > 0) {
				flickrWorker.editPhotosInSet(photoSetId, multiplePhotoId, primaryPhotoId);
			} else {
				if (AppUtils.DEBUG) Log.d("TAG_SocialAlbum", "createAlbum return photoSetId=null");
			}
		}
		broadcastUploadFinish();
	}

	/**
	 * Sends START, then switches the shared intent's action to DONE, so every reportProgress
	 * broadcast of this batch goes out as ACTION_UPLOAD_DONE.
	 */
	private void broadcastUploadStart() {
		broadcastIntent.setAction("com.tw.renlevio.ACTION_UPLOAD_START");
		sendBroadcast(broadcastIntent);
		broadcastIntent.setAction("com.tw.renlevio.ACTION_UPLOAD_DONE");
	}
	
	private void reportProgress(int i, int uploadCount) {
		// The percentage is truncated: photo 1 of 3 gives (1/3)*100 = 33. With uploadIndex 4 the
		// text reads "1 / 3 (5)", the position in the batch followed by the running count.
		int percentage = (int)(((i + 1) / (double)uploadCount)*100);
		String uploadInfo = new StringBuilder(String.valueOf(i + 1)).append(" / ").append(uploadCount)
				.append(" (").append(uploadIndex + 1).append(")").toString();
		notifyView.setProgressBar(R.id.pbUploadProgress, 100, percentage, false);
		notifyView.setTextViewText(R.id.tvUploadrogress, uploadInfo);	
		// The notification id is the same resource value used in broadcastUploadFinish, so each
		// post replaces the last.
		notificationManager.notify(R.drawable.ic_menu_camera,notification);
		broadcastIntent.putExtra("Percentage", percentage);
		broadcastIntent.putExtra("UploadInfo", uploadInfo);
		broadcastIntent.putExtra("Idx", uploadIndex);
		broadcastIntent.putExtra("IsSuccess", ((TypeLocalPhoto) uploadList.get(i)).uploadState);
		sendBroadcast(broadcastIntent);
	}
	
	/**
	 * Posts the success text, then resets the views to the uploading text for the next batch. The
	 * notice already posted keeps the success text until it is posted again.
	 */
	private void broadcastUploadFinish() {
		notifyView.setTextViewText(R.id.tvUploadState, getString(R.string.upload_success));
		notificationManager.notify(R.drawable.ic_menu_camera,notification);
		notifyView.setTextViewText(R.id.tvUploadState, getString(R.string.uploading));
		broadcastIntent.setAction("com.tw.renlevio.ACTION_UPLOAD_FINISH");
		sendBroadcast(broadcastIntent);
	}
}
