/*
 * Collects local photos into an upload list and sends them to one of four online album services,
 * chosen by the integer "From" extra (2 to 5). Photos arrive from intent extras, the camera or
 * local folder popups, and all of them land in selectedPhotos. That list is shown by the gallery
 * strip, the grid popup and the per-photo detail fields, which are tied together by
 * selectedPhotoIndex and coverPhotoIndex. Login checks, album fetches and uploads start on the
 * matching service client or on background threads, and they report back through uiHandler
 * messages. onRetainNonConfigurationInstance packs the working state into an UploadItem, which
 * onCreate unpacks after a configuration change.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles clicks for every button on the main screen itself, telling them apart by view id in
 * onClick; popup buttons get separate listener objects.
 */
public class ActivityUpload extends Activity implements View.OnClickListener {

	private LinearLayout titleArea;
	private ImageButton popListButton;
	private ImageButton backButton;
	private TextView mainTitle;
	private LinearLayout coverButton;
	private ImageView coverCheckView;
	private LinearLayout albumListButton;
	private LinearLayout cameraButton;
	private LinearLayout startUploadButton;
	private TextView stopUploadView;
	/**
	 * Horizontal strip that shows selectedPhotos; its adapter is rebuilt rather than notified
	 * whenever the list changes.
	 */
	Gallery uploadGallery;
	ImageView topLine;
	private TextView photoNameView;
	EditText photoTitleEdit;
	EditText photoDesEdit;
	EditText uploadAlbumEdit;
	PopupWindow localAlbumPopup;
	LinearLayout uploadProgressArea;
	ProgressBar uploadProgressBar;
	TextView uploadProgressText;
	PopupWindow gridPopup;
	GridView photoGrid;
	GridPhotoAdapter photoGridAdapter;
	LinearLayout choseModeBar;
	TextView choseModeMsg;
	LinearLayout choseModeButtons;
	Button checkAllButton;
	PopupWindow albumPhotoPopup;
	GridView albumPhotoGrid;
	Button albumCheckAllButton;
	TextView albumPhotoTitle;
	GridPhotoAdapter albumPhotoAdapter;
	ListView albumListView;
	/**
	 * Pixel value of -34dp, computed once in onCreate and used as the vertical offset each time a
	 * popup is shown below topLine.
	 */
	int popupYOffset;
	AlertDialog createAlbumDialog = null;
	AlertDialog removeDialog = null;
	ProgressDialog progressDialog = null;
	/**
	 * Service selector taken from the "From" extra; -1 when the extra is absent, in which case no
	 * service client is created and the service-specific branches do nothing.
	 */
	int sourceType = -1;
	/**
	 * Index into selectedPhotos of the photo shown in the detail fields, or -1 when none is shown.
	 */
	int selectedPhotoIndex = -1;
	/**
	 * Index of the photo marked as album cover, or -1; at most one photo holds the mark at a time.
	 */
	int coverPhotoIndex = -1;
	/**
	 * Id of the target album; start upload refuses to run while this is null or empty.
	 */
	String selectedAlbumId = "";
	/**
	 * flickrUserId, flickrToken and flickrPage are carried across a configuration change only when
	 * sourceType is 5.
	 */
	String flickrUserId = "";
	String flickrToken = "";
	int flickrPage = 0;
	ArrayList localFolders = null;
	ArrayList folderPhotos = null;
	ArrayList selectedPhotos = null;
	/**
	 * When false and the upload list is non-empty, back asks for confirmation before finishing;
	 * the flag is also carried across configuration changes.
	 */
	Boolean hasUnsavedChanges = false;
	LocalMediaReader uploadTaskManager = null;
	WretchClient wretchController = null;
	FacebookClient fbController = null; 
	GooglePicasaClient picController = null;
	FlickrClient flickrController = null;
	/**
	 * Set before a login or album fetch starts from the album field, so a second tap while it runs
	 * returns early.
	 */
	Boolean uploadInProgress = false;
	/**
	 * The four per-service album lists are converted into albumItems by buildAlbumItems and then
	 * set to null.
	 */
	ArrayList wretchAlbums = null;
	ArrayList fbAlbums = null;
	ArrayList picAlbums = null;
	ArrayList flickrAlbums = null;
	ArrayList<AlbumItem> albumItems = null;
	PopupWindow albumPopup = null;
	AlbumListAdapter4 albumListAdapter = null;
	/**
	 * Cleared in onPause; popups and the progress dialog are skipped while it is false, so no
	 * window is shown while the activity is paused.
	 */
	Boolean isActivityVisible = true;
	String localeLanguage ="";
	private String localeCountry = "";
	/**
	 * Registered for three upload actions in onCreate and unregistered in onDestroy; the
	 * registrations must stay paired.
	 */
	private BroadcastReceiver uploadReceiver = new UploadProgressReceiver(this);
    /**
     * Set to null in onRetainNonConfigurationInstance, which is why most senders check it before
     * sending.
     */
    Handler uiHandler = new Handler(new UploadMessageHandler(this));
    PhotoGalleryAdapter photoGalleryAdapter = null;
	AnimationHolder animations;
	/**
	 * Set when the upload list changes while the grid popup exists; the next grid open passes it
	 * as isUpdate so a fresh adapter is built.
	 */
	Boolean needsSelectionReset = false;
	int photoSelectionCount = 0;
	int albumSelectionCount = 0;
	/**
	 * Fixed pool of 12 threads created in onCreate and shut down in onDestroy.
	 */
	ExecutorService threadPool;
	/**
	 * The four banner views are created lazily with their popups and destroyed in onDestroy.
	 */
	private AdView adListPopup;
	private AdView adGridPopup;
	AdView adAlbumPhotoPopup;
	AdView adLocalAlbumPopup;
	int classId;
	/**
	 * Caches the language and country codes of the current configuration; popups call it only
	 * while localeLanguage is still empty.
	 */
	final void loadLocale() {
		Configuration config = getResources().getConfiguration();
		this.localeLanguage = config.locale.getLanguage();
		this.localeCountry = config.locale.getCountry();
	}
	/**
	 * Routes results by request code: 102 is the camera, 2, 4 and 5 are login pages for the three
	 * sign-in services, and 32665 goes to the Facebook client.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		
		TypeLocalPhoto newPhoto;

		switch( requestCode )
		{
			case 102: // camera
				// A cancelled capture, or one with no extras, adds nothing to the list.
				if (resultCode == RESULT_OK) {
					Bundle extras2 = data.getExtras();
					if(extras2 != null) {
						newPhoto = new TypeLocalPhoto();
						// The capture result itself is not read for the file; the path comes from
						// the newest row in the media store instead.
						String photoPath = lastCameraPhotoPath();
						newPhoto.path = photoPath;
						Uri photoUri = Uri.parse(photoPath);
						// Takes the last path segment as the display name, so
						// "/sdcard/DCIM/IMG_1.jpg" yields "IMG_1.jpg".
						newPhoto.name = photoUri.getLastPathSegment();
						// The photo is added only when a name could be taken from the path, so an
						// empty query result leaves the list unchanged.
						if(newPhoto.name != null && newPhoto.name.length() > 0)
						{
							this.selectedPhotos.add(newPhoto);	
							this.refreshPhotoGallery();
							Toast.makeText(this, getString(R.string.add2upload), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case 32665:
				// The request and result codes and the data are handed on unchanged to the
				// facebook object held by fbController.
				fbController.facebook.a(requestCode, resultCode, data);
				break;
			case 2: // The wretch
				if (resultCode == RESULT_OK) {
					Bundle extras2 = data.getExtras();
					// BackUrl carries the callback address of the login page, and BackFrom carries
					// the task that was waiting on the login, so the token step can resume that
					// task afterwards.
					String wrCallBackUrl = extras2.getString("BackUrl");
					int pendingTask = extras2.getInt("BackFrom");
					if (wrCallBackUrl != null) {
						this.wretchController.startAccessTokenTask(wrCallBackUrl, pendingTask);
					} else {
						Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();	
					}
				} else {
					Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
				}
				break;	
			case 4: // The picasa
				if (resultCode == RESULT_OK) {
					Bundle extras2 = data.getExtras();
					String picCallBackUrl = extras2.getString("BackUrl");
					int pendingTask = extras2.getInt("BackFrom");
					if (picCallBackUrl != null) {
						// The last argument is a fixed code passed through to the client; the
						// Flickr branch below does the same with 31.
						this.picController.requestAccessToken(picCallBackUrl, pendingTask, 10);
						
					} else {
						Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();	
					}
				} else {
					Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
				}
				break;	
			case 5: // The flickr
				if (resultCode == RESULT_OK) {
					Bundle extras2 = data.getExtras();
					String flickrCallBackUrl = extras2.getString("BackUrl");
					int pendingTask = extras2.getInt("BackFrom");
					if (flickrCallBackUrl != null) {
						this.flickrController.startStringWorker(flickrCallBackUrl, pendingTask, 31);
						
					} else {
						Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();	
					}
				} else {
					Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
				}
				break;
				
			default: 
				break;
		}
	}
	
	/**
	 * Rebuilds the gallery over the current list and clears the detail area;
	 * showPhotoDetails(null) also resets both selectedPhotoIndex and coverPhotoIndex to -1.
	 */
	final void refreshPhotoGallery() {
		this.photoGalleryAdapter = new PhotoGalleryAdapter(this, this, this.selectedPhotos, this.uploadGallery);
		this.uploadGallery.setAdapter(this.photoGalleryAdapter);
		this.showPhotoDetails( (TypeLocalPhoto) null);
		// An existing grid popup now shows a stale list, so the next open rebuilds it.
		if(this.gridPopup != null) {
			this.needsSelectionReset = true;
		}
		if(this.albumPhotoAdapter != null) {
			this.albumPhotoAdapter.preloading = false;
		}
	}

	/**
	 * With a non-empty cached list and any pending task other than 2, posts message code 32
	 * straight to the UI handler with the task in arg1; otherwise it fetches on a new thread. For
	 * example, task 1 with three cached albums sends code 32 with arg1 set to 1, while task 2
	 * always reloads.
	 */
	static void loadFlickrAlbums(ActivityUpload upload, int pendingTask) {
		if(upload.flickrAlbums != null && upload.flickrAlbums.size() > 0 && pendingTask != 2) {
			Message message = upload.uiHandler.obtainMessage();
			message.what = 32;
			message.arg1 = pendingTask;
			if(upload.uiHandler != null) {
				upload.uiHandler.sendMessage(message);
			}
		} else {
			new Thread(new SetLoadTask(upload, pendingTask)).start();
		}
	}

	/**
	 * Same cache-or-fetch rule as the Flickr version, using message code 16 and an
	 * AlbumLoadRunnable thread.
	 */
	static void loadPicasaAlbums(ActivityUpload upload, int pendingTask) {
		if(upload.picAlbums != null && upload.picAlbums.size() > 0 && pendingTask != 2) {
			Message message = upload.uiHandler.obtainMessage();
			message.what = 16;
			message.arg1 = pendingTask;
			if(upload.uiHandler != null) {
				upload.uiHandler.sendMessage(message);
			}
		} else {
			new Thread(new AlbumLoadRunnable(upload, pendingTask)).start();
		}
	}

	/**
	 * Same cache-or-fetch rule, using message code 13 and a FolderListLoadRunnable thread.
	 */
	static void loadWretchAlbums(ActivityUpload upload, int pendingTask) {
		if(upload.wretchAlbums != null && upload.wretchAlbums.size() > 0 && pendingTask != 2) {
			Message message = upload.uiHandler.obtainMessage();
			message.what = 13;
			message.arg1 = pendingTask;
			if(upload.uiHandler != null) {
				upload.uiHandler.sendMessage(message);
			}
		} else {
			new Thread(new FolderListLoadRunnable(upload, pendingTask)).start();
		}
	}

	@Override
	protected void onResume() {
		// The visibility flag is set before the superclass call, so any handler callback that runs
		// after this point may show popups again.
		this.isActivityVisible = true;
	    super.onResume();
	}

	@Override
	protected void onPause() {
		this.isActivityVisible = false;
	    super.onPause();
	}

	/**
	 * Stops thumbnail preloading first so adapter work winds down before the pool is shut down.
	 */
	@Override
	protected void onDestroy() {
		if(this.photoGridAdapter != null) {
			this.photoGridAdapter.preloading = false;
		}
		if(this.albumPhotoAdapter !=null) {
			this.albumPhotoAdapter.preloading = false;
		}
		if(this.adListPopup != null) this.adListPopup.destroy();
		if(this.adGridPopup != null) this.adGridPopup.destroy();
		if(this.adAlbumPhotoPopup != null) this.adAlbumPhotoPopup.destroy();
		if(this.adLocalAlbumPopup != null) this.adLocalAlbumPopup.destroy();
		// shutdown lets queued tasks finish but accepts no new ones; the isShutdown check avoids a
		// second call.
		if(this.threadPool != null && !this.threadPool.isShutdown()) { 
			this.threadPool.shutdown(); 
		}
		// One call removes the receiver from all three filters it was registered with in onCreate.
		this.unregisterReceiver(this.uploadReceiver);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Binds the views, reads the extras, creates only the client for the chosen service, then
	 * either restores the retained state or shows the first photo.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.content_upload);
		
		this.titleArea = (LinearLayout) this.findViewById(R.id.lnPhotoTitleArea);
		this.popListButton = (ImageButton) this.findViewById(R.id.btnPopList);
		this.backButton = (ImageButton) this.findViewById(R.id.btnBack);
		this.mainTitle = (TextView) this.findViewById(R.id.tvMainTitle);
		this.uploadGallery = (Gallery) this.findViewById(R.id.galleryUpload);
		this.topLine = (ImageView) this.findViewById(R.id.ivTopLine);
		this.photoNameView = (TextView) this.findViewById(R.id.tvPhotoName);
		this.photoTitleEdit = (EditText) this.findViewById(R.id.etPhotoTitle);
		this.photoDesEdit = (EditText) this.findViewById(R.id.etPhotoDes);
		this.coverButton = (LinearLayout) this.findViewById(R.id.lnPhotoIsCover);
		this.uploadAlbumEdit = (EditText) this.findViewById(R.id.etUploadAlbum);
		this.coverCheckView = (ImageView) this.findViewById(R.id.ivPhotoIsCover);
		this.albumListButton = (LinearLayout) this.findViewById(R.id.btnAlbumList);
		this.cameraButton = (LinearLayout) this.findViewById(R.id.btnCamera);
		this.startUploadButton = (LinearLayout) this.findViewById(R.id.btnStartUpload);
		this.uploadProgressBar = (ProgressBar) this.findViewById(R.id.pbUploadProgress);
		this.uploadProgressArea = (LinearLayout) this.findViewById(R.id.lnUploadProgress);
		this.uploadProgressText = (TextView) this.findViewById(R.id.tvUploadrogress);
		this.stopUploadView = (TextView) this.findViewById(R.id.tvStopUpload);
		this.popListButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.albumListButton.setOnClickListener(this);
		this.cameraButton.setOnClickListener(this);
		this.startUploadButton.setOnClickListener(this);
        this.coverButton.setOnClickListener(this);
        this.uploadAlbumEdit.setOnClickListener(this);
        this.stopUploadView.setOnClickListener(this);
        this.uploadGallery.setOnItemClickListener(new PhotoSelectItemClickListener(this));
        this.uploadGallery.setOnItemLongClickListener(new FolderItemLongClickListener(this));
		this.uploadGallery.setCallbackDuringFling(false);
		this.uploadGallery.setOnItemSelectedListener(new PhotoItemSelectedListener(this));
		this.photoTitleEdit.addTextChangedListener(new TitleWatcher(this));
		this.photoDesEdit.addTextChangedListener(new DescriptionWatcher(this));
		Bundle extras = this.getIntent().getExtras();
		if(extras != null) {
			// Defaults to -1 when the extra is missing.
			this.sourceType = extras.getInt("From",-1);
			// May be null; an empty list replaces it only on a fresh start, further below.
			this.selectedPhotos = extras.getParcelableArrayList("com.tw.socialalbum.photos_local");
			this.localFolders = extras.getParcelableArrayList("com.tw.socialalbum.folder");
			// 2: Wretch, 3: Facebook, 4: Picasa, 5: Flickr
			if(this.sourceType == 2) {
				this.wretchController = new WretchClient(this, this.uiHandler);
				this.wretchAlbums = extras.getParcelableArrayList("com.tw.socialalbum.album");
			} else if(this.sourceType == 3) {
				this.fbController = new FacebookClient(this, this.uiHandler);
				this.fbAlbums = extras.getParcelableArrayList("com.tw.socialalbum.album");
			} else if(this.sourceType == 4) {
				this.picController = new GooglePicasaClient(this, this.uiHandler);
				this.picAlbums = extras.getParcelableArrayList("com.tw.socialalbum.album");
			} else if(this.sourceType == 5) {
				this.flickrController = new FlickrClient(this, this.uiHandler);
				this.flickrAlbums = extras.getParcelableArrayList("com.tw.socialalbum.album");
			}

		}
		// Must run after the album extras are read, because it converts and then discards them.
		this.buildAlbumItems(this.sourceType);
		this.threadPool = Executors.newFixedThreadPool(12);
		// At density 1.5 this gives -34 × 1.5 + 0.5 = -50.5, which the int cast truncates to -50
		// pixels.
		this.popupYOffset = this.dpToPx(-34f);
		this.animations = new AnimationHolder();
		// Non-null only when the activity is recreated after onRetainNonConfigurationInstance
		// returned an UploadItem.
		Object state = this.getLastNonConfigurationInstance();
		if(state == null) {
			if(this.selectedPhotos == null) {
				this.selectedPhotos = new ArrayList();
			}
			// On a fresh start with photos, the first one is selected and its details are filled
			// in.
			if(this.selectedPhotos.size() > 0) {
				this.selectedPhotoIndex = 0;
				TypeLocalPhoto photo = (TypeLocalPhoto) this.selectedPhotos.get(this.selectedPhotoIndex);
				this.showPhotoDetails(photo);
			}
		} else {
			// UploadItem fields are reused under different names: size holds the cover index, name
			// the album id, id the selected index and selected the confirmation flag. The retained
			// list replaces the one from the extras.
			UploadItem retained = (UploadItem) state;
			this.selectedPhotos = retained.items;
			this.coverPhotoIndex = retained.size;
			this.selectedAlbumId = retained.name;
			this.selectedPhotoIndex = retained.id;
			this.hasUnsavedChanges = retained.selected;
			// For Flickr, albumName, albumPath and status hold the user id, the token and the
			// page.
			if(this.sourceType == 5) {
				this.flickrUserId = retained.albumName;
				this.flickrToken = retained.albumPath;
				this.flickrPage = retained.status;
			}
		}
		if(this.sourceType == 2) {
			this.mainTitle.setText(this.getString(R.string.upload_wr));
		} else if(this.sourceType == 3) {
			this.mainTitle.setText(this.getString(R.string.upload_fb));
			this.titleArea.setVisibility(View.GONE);
			this.coverButton.setVisibility(View.GONE);
			ImageView coverLine = (ImageView) this.findViewById(R.id.ivCoverLine);
			coverLine.setVisibility(View.GONE);
		} else if(this.sourceType == 4) {
			this.mainTitle.setText(this.getString(R.string.upload_pic));
			EditText picTitle = (EditText) this.findViewById(R.id.etPhotoTitle);
			picTitle.setHint(this.getString(R.string.photo_name));
			this.coverButton.setVisibility(View.GONE);
			ImageView coverLine = (ImageView) this.findViewById(R.id.ivCoverLine);
			coverLine.setVisibility(View.GONE);
		} else if(this.sourceType == 5) {
			this.mainTitle.setText(this.getString(R.string.upload_fl));
		}
		this.photoGalleryAdapter = new PhotoGalleryAdapter(this, this, this.selectedPhotos, this.uploadGallery);
		this.uploadGallery.setAdapter(this.photoGalleryAdapter);
		// The same receiver is registered once per action, three times in all.
		this.registerReceiver(this.uploadReceiver, new IntentFilter("com.tw.renlevio.ACTION_UPLOAD_START"));
		this.registerReceiver(this.uploadReceiver, new IntentFilter("com.tw.renlevio.ACTION_UPLOAD_DONE"));
		this.registerReceiver(this.uploadReceiver, new IntentFilter("com.tw.renlevio.ACTION_UPLOAD_FINISH"));
	}

    /**
     * Splits the leftover screen width evenly as left and right padding so the 105dp columns sit
     * centred. At 480 pixels wide and density 1.5, gridWidth is 158, which fits 3 columns taking
     * 474 pixels, so each side gets 3 pixels.
     */
    private void applyGridPadding(GridView photoGrid) {
        int padding = 0;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int gridWidth = this.dpToPx(105f);
        int count = screenWidth / gridWidth;
        // center the columns by splitting the leftover width
        int noPadWidth = count * gridWidth;
        if(noPadWidth < screenWidth) {
            int extraWidth = screenWidth - noPadWidth;
            padding = extraWidth / 2;
        }
        photoGrid.setPadding(padding, 0, padding, 0);
    }

    /**
     * Popups and dialogs belong to this instance's window, so they are dismissed before the
     * instance is discarded.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
		if(this.localAlbumPopup != null && this.localAlbumPopup.isShowing()) {
			this.localAlbumPopup.dismiss();
		}
		if(this.albumPopup != null && this.albumPopup.isShowing()) {
			this.albumPopup.dismiss();
		}
		if(this.albumPhotoPopup != null && this.albumPhotoPopup.isShowing()) {
			this.albumPhotoPopup.dismiss();
		}
		if(this.gridPopup != null && this.gridPopup.isShowing()) {
			this.gridPopup.dismiss();
		}
		if(this.createAlbumDialog != null && this.createAlbumDialog.isShowing()) {
			this.createAlbumDialog.dismiss();
		}
		if(this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		// Cleared so that callbacks checking it for null stop posting into the old instance.
		this.uiHandler = null;
		UploadItem data = new UploadItem(this);
		// The field mapping here must mirror the unpacking in onCreate; albumItems is not retained
		// and is rebuilt there from the extras.
		data.items = this.selectedPhotos;
		data.name = this.selectedAlbumId;
		data.size = this.coverPhotoIndex;
		data.id = this.selectedPhotoIndex;
		data.selected = this.hasUnsavedChanges;
		if(this.sourceType == 5) {
			data.albumName = this.flickrUserId;
			data.albumPath = this.flickrToken;
			data.status = this.flickrPage;
		}
		return data;
	}

	/**
	 * Static entry point so helper classes can rebuild the album items.
	 */
	static void rebuildAlbumItems(ActivityUpload upload, int sourceType) {
		upload.buildAlbumItems(sourceType);
	}
	
	/**
	 * Converts the chosen service's album list into shared AlbumItem rows; albumItems keeps the
	 * same list object and is cleared rather than replaced.
	 */
	private void buildAlbumItems(int sourceType) {
		
		if(this.albumItems == null) {
			this.albumItems = new ArrayList();
		} else {
			this.albumItems.clear();
		}
		if(sourceType == 2) {
			// A missing source list returns early and leaves albumItems empty, which makes the
			// album field start a fetch on its next tap.
			if(this.wretchAlbums == null) return;
			for(TypeWretchAlbum wrAlbum : (ArrayList<TypeWretchAlbum>) this.wretchAlbums) {
				AlbumItem item = new AlbumItem(this);
				item.albumId = wrAlbum.bookId;
				item.folderName = wrAlbum.title;
				// Counts are stored as strings, so a count of 12 becomes "12".
				item.picNums = "" + wrAlbum.picCount;
				item.coverUrl = wrAlbum.coverUrl;
				this.albumItems.add(item);
			}
			// Nulling the source list means the matching load method finds no cache and fetches
			// again.
			this.wretchAlbums = null;
		} else if(sourceType == 3) {
			if(this.fbAlbums == null) return;
			for(TypeFbAlbum fbAlbum : (ArrayList<TypeFbAlbum>) this.fbAlbums) {
				AlbumItem item = new AlbumItem(this);
				item.albumId = fbAlbum.id;
				item.folderName = fbAlbum.name;
				item.picNums = "" + fbAlbum.count;
				item.coverUrl = fbAlbum.coverUrl;
				this.albumItems.add(item);
			}
			this.fbAlbums = null;
		} else if(sourceType == 4) {
			if(this.picAlbums == null) return;
			for(TypePicAlbum apicAlbum : (ArrayList<TypePicAlbum>) this.picAlbums) {
				AlbumItem item = new AlbumItem(this);
				item.albumId = apicAlbum.id;
				item.folderName = apicAlbum.title;
				item.picNums = "" + apicAlbum.picCount;
				item.coverUrl = apicAlbum.coverUrl;
				// For source types 4 and 5 the album description is kept in path.
				item.path = apicAlbum.description;
				this.albumItems.add(item);
			}
			this.picAlbums = null;
		} else if(sourceType == 5) {
			if(this.flickrAlbums == null) return;
			for(TypeFlickrAlbum flickrAlbum : (ArrayList<TypeFlickrAlbum>) this.flickrAlbums) {
				AlbumItem item = new AlbumItem(this);
				item.albumId = flickrAlbum.id;
				item.folderName = flickrAlbum.title;
				item.picNums = "" + flickrAlbum.photoCount;
				item.coverUrl = flickrAlbum.coverUrl;
				item.path = flickrAlbum.description;
				this.albumItems.add(item);
			}
			this.flickrAlbums = null;
		} 
	}
	
	/**
	 * Builds the album list popup once and reuses it; isUpdate swaps in a fresh adapter over the
	 * current albumItems. It does nothing while the activity is not visible.
	 */
	final void showAlbumPopup(Boolean isUpdate,int sourceType) {

		if(this.isActivityVisible == false) return;
		if(this.albumPopup == null) {
			View layout = View.inflate(this,R.layout.item_popcontent_listview,null);
	        if (this.localeLanguage == null || this.localeLanguage.length() == 0) {
	        	this.loadLocale();
	        }
	        LinearLayout hiddenAds = (LinearLayout) layout.findViewById(R.id.lnAdContainer);
	        this.adListPopup = AppUtils.addBannerAd(this, hiddenAds);
			ImageButton backButton = (ImageButton) layout.findViewById(R.id.btnBack);
			TextView titleView = (TextView)layout.findViewById(R.id.tvMainTitle);
			titleView.setText(this.getString(R.string.upload_album));
			this.albumListView = (ListView) layout.findViewById(R.id.lvMyAlbumList);
			// The footer is added before setAdapter because older ListView versions reject
			// addFooterView once an adapter is set.
			View footerView = View.inflate(this,R.layout.item_header_create, null);
			this.albumListView.addFooterView(footerView);
			this.albumListAdapter = new AlbumListAdapter4(this,this,this.albumItems,sourceType,this.albumListView);
			this.albumListView.setAdapter(this.albumListAdapter);
			backButton.setOnClickListener(new UploadDismissListener(this));
			this.albumListView.setOnItemClickListener(new AlbumItemClickListener3(this));
			// Focusable, so the popup receives key events such as back while it is shown.
			this.albumPopup = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			this.albumPopup.setFocusable(true);
			this.albumPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.black));
		}
		if(isUpdate) {
			this.albumListAdapter = new AlbumListAdapter4(this,this,this.albumItems,sourceType,this.albumListView);
			this.albumListView.setAdapter(this.albumListAdapter);
		}
		this.albumPopup.showAsDropDown(this.topLine, 0, this.popupYOffset);
	}

	/**
	 * Replaces any open create-album dialog with a form for the current service; each form has its
	 * own confirm listener, which receives the form's input fields.
	 */
	static void showCreateAlbumDialog(ActivityUpload upload) {
		if(upload.createAlbumDialog != null && upload.createAlbumDialog.isShowing()) {
			upload.createAlbumDialog.dismiss();
		}
		DialogInterface.OnClickListener listener;
		View layout;
		if(upload.sourceType == 2) {
			layout = View.inflate(upload, R.layout.item_create_album, null);
			EditText titleEdit = (EditText) layout.findViewById(R.id.etFolderTitle);
			EditText desEdit = (EditText) layout.findViewById(R.id.etFolderDes);
			RadioGroup folderGroup = (RadioGroup) layout.findViewById(R.id.radioGroupFolder);
			EditText categoryEdit = (EditText) layout.findViewById(R.id.etMyWretchAlbumCate);
			// Only the Wretch form sets this id, before the category field can be tapped.
			upload.classId = 112;
			categoryEdit.setOnClickListener(new ClassPickerClickListener(upload, categoryEdit));
			listener = new UploadConfirmListener(upload, titleEdit, desEdit, folderGroup);
		} else if(upload.sourceType == 4) {
			layout = View.inflate(upload, R.layout.item_create_album_pic, null);
			EditText titleEdit = (EditText) layout.findViewById(R.id.etFolderTitle);
			EditText desEdit = (EditText) layout.findViewById(R.id.etFolderDes);
			RadioGroup folderGroup = (RadioGroup) layout.findViewById(R.id.radioGroupFolder);
			listener = new PrivacyUploadListener(upload, titleEdit, desEdit, folderGroup);
		} else if(upload.sourceType == 3) {
			layout = View.inflate(upload, R.layout.item_create_album_fb, null);
			EditText titleEdit = (EditText) layout.findViewById(R.id.etFolderTitle);
			EditText desEdit = (EditText) layout.findViewById(R.id.etFolderDes);
			EditText locationEdit = (EditText) layout.findViewById(R.id.etLocation);
			RadioGroup folderGroup = (RadioGroup) layout.findViewById(R.id.radioGroupFolder);
			listener = new BundleUploadListener(upload, titleEdit, desEdit, locationEdit, folderGroup);
		} else if(upload.sourceType == 5) {
			layout = View.inflate(upload, R.layout.item_create_album_flickr, null);
			EditText titleEdit = (EditText) layout.findViewById(R.id.etFolderTitle);
			EditText desEdit = (EditText) layout.findViewById(R.id.etFolderDes);
			RadioGroup folderGroup = (RadioGroup) layout.findViewById(R.id.radioGroupFolder);
			listener = new AlbumCreateListener(upload, titleEdit, desEdit, folderGroup);
		} else {
			listener = null;
			layout = null;
		}
		Resources res = upload.getResources();
		upload.createAlbumDialog = new AlertDialog.Builder(upload)
		.setTitle(upload.getString(R.string.create_album))
		.setIcon(R.drawable.ic_dialog_menu_generic)
		.setPositiveButton(res.getString(R.string.sure), listener)
		.setNegativeButton(res.getString(R.string.cancel), null)
		.setView(layout)
		.show();
	}

	@Override
	public void onClick(View v) {
		
		// Dispatches by view id; the lnPhotoIsCover and btnStartUpload cases can return early
		// without reaching a break.
		int clickId = v.getId();
		switch (clickId) {

			case R.id.btnBack:
				// The exit path stops both grid adapters from preloading before finishing.
				if(!this.hasUnsavedChanges && this.selectedPhotos != null && this.selectedPhotos.size() != 0) {
					this.confirmExit();
				} else {
					if(this.photoGridAdapter != null) {
						this.photoGridAdapter.preloading = false;
					}
					if(this.albumPhotoAdapter != null) {
						this.albumPhotoAdapter.preloading = false;
					}
					this.finish();
				}
				break;

			case R.id.btnPopList:
				if(this.selectedPhotos != null && this.selectedPhotos.size() > 0) {
					// needsSelectionReset decides whether the grid is rebuilt before it is shown.
					this.showPhotoGridPopup(this.needsSelectionReset);
				} 
				break;
			case R.id.lnPhotoIsCover:
				// Toggles the cover mark on the shown photo. With photo 2 shown and the cover on
				// 2, the cover is cleared to -1; with the cover on 0, it moves to 2.
				if(this.selectedPhotoIndex < 0) {
					return;
				}
				if(this.coverPhotoIndex >= 0) {
					if( this.coverPhotoIndex == this.selectedPhotoIndex) {
						this.coverCheckView.setBackgroundResource(R.drawable.check2_un);
						this.coverPhotoIndex = -1;
						return;
					}
				}
				this.coverCheckView.setBackgroundResource(R.drawable.check2);
				this.coverPhotoIndex = this.selectedPhotoIndex;
				break;

			case R.id.etUploadAlbum:
				// Without album items, it starts the service's login or refresh with pending task
				// 1 so the album list can be fetched; otherwise it shows the album popup.
				if(this.albumItems == null || this.albumItems.size() == 0) {
					if(this.uploadInProgress) return;
					this.uploadInProgress = true;
					this.showProgress( this.getString(R.string.please_wait) );
					if(this.sourceType == 2) {
						this.wretchController.startRefreshTokenTask(1, -1, -1);
					} else if(this.sourceType == 3) {
						this.checkLoginAndUpload(1);
					} else if(this.sourceType == 4) {
						this.picController.checkLogin(1, 5, -1);
					} else if(this.sourceType == 5) {
						this.flickrController.startIntWorker(1, 30, -1, -1);
					}

				} else {
					// The first show builds the popup, and later shows rebuild its adapter so new
					// albums appear.
					if(this.albumPopup == null) {
						this.showAlbumPopup(false, this.sourceType);
					} else {
						this.showAlbumPopup(true, this.sourceType);
					}
				}
				break;

			case R.id.tvStopUpload:
				// Asks whatever listens for the stop action to halt the running upload.
				Intent stopIntent = new Intent();
				stopIntent.setAction("com.tw.renlevio.ACTION_UPLOAD_STOP");
				this.sendBroadcast(stopIntent);
				break;
			case R.id.btnAlbumList:
				// With known local folders, message 3 on the UI handler takes over; otherwise a
				// progress dialog is shown and the folder list is loaded on a new thread.
				if(this.localFolders != null && this.localFolders.size() > 0) {
					if(this.uploadTaskManager == null) {
						this.uploadTaskManager = new LocalMediaReader(this);
					}
					if(this.uiHandler != null) {
						this.uiHandler.sendEmptyMessage(3);
					}
				} else {
					//need refresh
					this.showProgress("");
			    	AlbumLoadTask2 albumsTask = new AlbumLoadTask2(this);
			    	Thread albumsThread = new Thread(albumsTask);
			    	albumsThread.start();
				}
				break;
			case R.id.btnStartUpload:
				// Starts the service's login check with pending task 0, and only after both the
				// photo list and the album id are present.
				if(this.selectedPhotos != null && this.selectedPhotos.size() > 0) {
					if(this.selectedAlbumId == null || this.selectedAlbumId.length() == 0) {
						Toast.makeText(this, this.getString(R.string.sel_upload_album), Toast.LENGTH_SHORT).show();
						return;
					}
					if(this.sourceType == 2) {
						this.wretchController.startRefreshTokenTask(0, -1, -1);
					} else if(this.sourceType == 3) {
						this.checkLoginAndUpload(0);
					} else if(this.sourceType == 4) {
						this.picController.checkLogin(0, 5, -1);
					} else if(this.sourceType == 5) {
						this.flickrController.startIntWorker(0, 30, -1, -1);
					}
				} else {
					Toast.makeText(this, this.getString(R.string.add_upload_photo), Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.btnCamera:
				try {
					// The capture is launched only while external storage is mounted.
					String SDcardStatus = Environment.getExternalStorageState();
					if (SDcardStatus.equals(Environment.MEDIA_MOUNTED)) {
						Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
						startActivityForResult(camera,102);
					} else {
						Toast.makeText(this, this.getString(R.string.notfound_sdcard), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					if(AppUtils.DEBUG) {
						Log.d("TAG_SocialAlbum","android.media.action.IMAGE_CAPTURE Exception e="+e.toString());
					}
				}
				break;

		default:
			break;
		}
	}

	/**
	 * Makes sure the Facebook client exists, creating it or restoring its session, and then checks
	 * the session. It prepares message code 0 with the pending task in arg1. If the session check
	 * fails, the message goes to LoginCallback together with the permission list; otherwise obj is
	 * set to true and the message is sent at once.
	 */
	private void checkLoginAndUpload(int pendingTask) {
		Boolean isSessionValid; 
		if(this.fbController == null) {
			this.fbController = new FacebookClient(this, this.uiHandler);
		} else {
			this.fbController.restoreSession();
		}
		isSessionValid = this.fbController.facebook.a();
        Message resultMsg = this.uiHandler.obtainMessage();
        resultMsg.what = 0;
        resultMsg.arg1 = pendingTask;
	    // Any progress dialog is closed before a login screen may appear.
	    if(this.progressDialog != null && this.progressDialog.isShowing()) this.progressDialog.dismiss();
        if(isSessionValid == false) {
			this.fbController.facebook.a(this, this.fbController.permissions, new LoginCallback(this, resultMsg));
        } else {
        	resultMsg.obj = true;
        	if(this.uiHandler != null) {
        		this.uiHandler.sendMessage(resultMsg);
        	}
        }
	}

	/**
	 * Uses the cached album list unless the task is 2, posting message code 14 with obj true and
	 * no task argument. Otherwise it requests the owner's album edge through the async runner, so
	 * an owner id of "123" gives the path "123/albums".
	 */
	static void loadFacebookAlbums(ActivityUpload upload, String ownerId, int pendingTask) {
		if(upload.fbAlbums != null && upload.fbAlbums.size() > 0 && pendingTask != 2) {
			Message message = upload.uiHandler.obtainMessage();
			message.what = 14;
			message.obj = true;
			if(upload.uiHandler != null) {
				upload.uiHandler.sendMessage(message);
			}
		} else {
			Message message = upload.uiHandler.obtainMessage();
			message.what = 14;
			upload.fbController.asyncRunner.a(String.valueOf(ownerId) + "/albums", new TokenRequestCallback(upload, message));
		}
	}
	
	/**
	 * Sorting by _ID descending puts the most recently inserted image first, and column 1 of the
	 * projection is the file path. The method returns null when the cursor is null or has no rows.
	 */
	private String lastCameraPhotoPath() {
		String imagePath = null;
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " desc");
		if(cursor != null) {
			try {
				if(cursor.getCount() > 0) {
						cursor.moveToFirst();
						cursor.moveToFirst();
						if(cursor.isAfterLast() == false) {
							imagePath = cursor.getString(1);
						}
				}
			} finally {
				if(cursor != null) cursor.close(); cursor = null;
			}
			
		}
		if(cursor != null) cursor.close(); cursor = null;
		return imagePath;
	}

	static void applyPhotoDetails(ActivityUpload upload, TypeLocalPhoto photo) {
		upload.showPhotoDetails(photo);
	}

	/**
	 * A null photo resets the detail area and both indices, while a non-null photo fills the
	 * fields, using "" for missing values. The cover mark compares coverPhotoIndex with
	 * selectedPhotoIndex, so callers set the index before calling.
	 */
	private void showPhotoDetails(TypeLocalPhoto photo) {

		if(photo != null) {
			this.photoNameView.setText(photo.name != null ? photo.name : "" );
			this.photoTitleEdit.setText(photo.title != null ? photo.title : "");
			this.photoDesEdit.setText(photo.description != null ? photo.description : "");
			if(this.coverPhotoIndex >= 0) {
				if(this.coverPhotoIndex == this.selectedPhotoIndex) {
					this.coverCheckView.setBackgroundResource(R.drawable.check2);
				} else {
					this.coverCheckView.setBackgroundResource(R.drawable.check2_un);
				}
			} else {
				this.coverCheckView.setBackgroundResource(R.drawable.check2_un);
			}
		} else {
			this.photoNameView.setText(this.getString(R.string.filename));
			this.selectedPhotoIndex = -1;
			this.photoTitleEdit.setText("");
			this.photoDesEdit.setText("");
			this.coverCheckView.setBackgroundResource(R.drawable.check2_un);
			this.coverPhotoIndex = -1;
		}
	}

	/**
	 * Builds the upload-list grid popup once, with a delete button and selection-mode controls;
	 * isUpdate swaps in a fresh adapter over selectedPhotos and clears needsSelectionReset.
	 */
	private void showPhotoGridPopup(Boolean isUpdate) {

        if(this.selectedPhotos == null || this.selectedPhotos.size() == 0) {
        	return;
        }
		if(this.gridPopup ==null) {

			View layout = View.inflate(this,R.layout.item_popcontent_gridview,null);
	        if (this.localeLanguage == null || this.localeLanguage.length() == 0) {
	        	this.loadLocale();
	        }
	        LinearLayout hiddenAds = (LinearLayout) layout.findViewById(R.id.lnAdContainer);
	        this.adGridPopup = AppUtils.addBannerAd(this, hiddenAds);
	        ImageButton backButton = (ImageButton) layout.findViewById(R.id.btnBack);
			ImageButton deleteButton = (ImageButton) layout.findViewById(R.id.btnPopList);
			deleteButton.setBackgroundResource(R.drawable.ic_menu_delete);
			deleteButton.setVisibility(View.VISIBLE);
			TextView titleView = (TextView) layout.findViewById(R.id.tvMainTitle);
			titleView.setText(this.getString(R.string.upload_list));
			this.photoGrid = (GridView) layout.findViewById(R.id.gvPhotoList);
			this.applyGridPadding(this.photoGrid);
			this.choseModeBar = (LinearLayout) layout.findViewById(R.id.lnChoseModeBar);
			this.choseModeMsg = (TextView) layout.findViewById(R.id.tvChoseModeMsg);
			this.choseModeMsg.setText(this.getString(R.string.remove_des));
			this.choseModeButtons = (LinearLayout) layout.findViewById(R.id.lnChoseModeBtnBar);
			Button sendButton = (Button) layout.findViewById(R.id.btnStart);
			sendButton.setText(this.getString(R.string.remove));
			Button cancelButton = (Button) layout.findViewById(R.id.btnCancel);
			this.checkAllButton = (Button) layout.findViewById(R.id.btnCheckAllSwitch);

			backButton.setOnClickListener(new DismissDialogListener(this));
			this.photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
			this.photoGrid.setOnItemLongClickListener(new GridItemLongClickListener2(this));
			// A single listener instance serves the send, cancel, check-all and delete buttons.
			GridActionListener listenerAction = new GridActionListener(this);
			sendButton.setOnClickListener(listenerAction);
			cancelButton.setOnClickListener(listenerAction);
			this.checkAllButton.setOnClickListener(listenerAction);
			deleteButton.setOnClickListener( listenerAction );
			this.gridPopup = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			this.gridPopup.setFocusable(true);
			this.gridPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black80));

			this.photoGridAdapter = new GridPhotoAdapter(this, this, this.selectedPhotos, this.photoGrid);
			this.photoGrid.setAdapter(this.photoGridAdapter);
			this.photoGridAdapter.startPrefetch();
		}
		// The rebuilt adapter starts unselected, with preloading on and the check-all label reset.
		if(isUpdate) {
			this.checkAllButton.setText(this.getResources().getString(R.string.selectall));
			this.photoGridAdapter = new GridPhotoAdapter(this, this, this.selectedPhotos, this.photoGrid);
			this.photoGridAdapter.selectAll = false;
			this.photoGrid.setAdapter(this.photoGridAdapter);
			this.photoGridAdapter.startPrefetch();
			this.photoGridAdapter.preloading = true;
			this.needsSelectionReset = false;
		}
		this.gridPopup.showAsDropDown(this.topLine, 0, this.popupYOffset);
	}

	static void changeSelectionMode(ActivityUpload upload, boolean isInSelectionMode) {
		upload.setSelectionMode(isInSelectionMode);
	}

	/**
	 * Enters or leaves multi-select in the upload grid; it needs the grid popup already built,
	 * since it uses photoGridAdapter and the mode bar views.
	 */
	private void setSelectionMode(boolean isInSelectionMode) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if(isInSelectionMode) {
			this.photoSelectionCount = 0;
			this.photoGridAdapter.selectMode = true;
			// Reserves 34dp at the bottom so the mode bar does not cover the last row of the grid.
			params.bottomMargin = this.dpToPx(34f);
			this.photoGrid.setLayoutParams(params);
			this.choseModeBar.startAnimation(this.animations.showAnimation);
			this.choseModeBar.setVisibility(View.VISIBLE);
		} else {
			// Leaving the mode clears every selection and resets the bar to its message, hiding
			// the action buttons.
			this.photoGridAdapter.selectMode = false;
			this.photoGridAdapter.selectAll = false;
			params.bottomMargin = 0;
			this.photoGrid.setLayoutParams(params);
			this.choseModeBar.startAnimation(this.animations.hideAnimation);
			this.choseModeBar.setVisibility(View.GONE);
			this.choseModeMsg.setVisibility(View.VISIBLE);
			this.choseModeButtons.setVisibility(View.GONE);
			this.checkAllButton.setText(this.getResources().getString(R.string.selectall));
			GridPhotoAdapter.setAllSelected(this.photoGridAdapter, false);

			
		}
		this.photoGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the photos of one local folder for picking, always in select mode. folderPhotos must
	 * already hold that folder's photos, and folderIndex must be valid in localFolders.
	 */
	static void showAlbumPhotoPopup(ActivityUpload upload, int folderIndex) {
		if(upload.isActivityVisible == false) return;
		if(upload.albumPhotoPopup == null) {
			View layout = View.inflate(upload, R.layout.item_popcontent_gridview, null);
			LinearLayout hiddenAds = (LinearLayout) layout.findViewById(R.id.lnAdContainer);
			upload.adAlbumPhotoPopup = AppUtils.addBannerAd(upload, hiddenAds);
			upload.albumPhotoTitle = (TextView) layout.findViewById(R.id.tvMainTitle);
			ImageButton backButton = (ImageButton) layout.findViewById(R.id.btnBack);
			upload.albumPhotoGrid = (GridView) layout.findViewById(R.id.gvPhotoList);
			upload.applyGridPadding(upload.albumPhotoGrid);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The bottom margin is permanent here because this grid's mode bar stays visible.
			params.bottomMargin = upload.dpToPx(34f);
			upload.albumPhotoGrid.setLayoutParams(params);
			LinearLayout modeBar = (LinearLayout) layout.findViewById(R.id.lnChoseModeBar);
			modeBar.setVisibility(View.VISIBLE);
			TextView modeMsg = (TextView) layout.findViewById(R.id.tvChoseModeMsg);
			modeMsg.setText(upload.getString(R.string.add2upload_des));
			LinearLayout modeButtons = (LinearLayout) layout.findViewById(R.id.lnChoseModeBtnBar);
			Button addButton = (Button) layout.findViewById(R.id.btnStart);
			addButton.setText(upload.getString(R.string.add2upload));
			Button cancelButton = (Button) layout.findViewById(R.id.btnCancel);
			upload.albumCheckAllButton = (Button) layout.findViewById(R.id.btnCheckAllSwitch);
			backButton.setOnClickListener(new DialogDismissClickListener(upload));
			upload.albumPhotoGrid.setOnItemClickListener(new SelectionItemClickListener(upload, modeButtons, modeMsg));
			AddPhotosClickListener listenerAction = new AddPhotosClickListener(upload, modeButtons, modeMsg);
			addButton.setOnClickListener(listenerAction);
			cancelButton.setOnClickListener(listenerAction);
			upload.albumCheckAllButton.setOnClickListener(listenerAction);
			upload.albumPhotoPopup = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			upload.albumPhotoPopup.setFocusable(true);
			upload.albumPhotoPopup.setBackgroundDrawable(upload.getResources().getDrawable(R.drawable.black));
		}
		upload.albumPhotoTitle.setText(upload.getString(R.string.album) + " - " + ((TypeLocalFolder) upload.localFolders.get(folderIndex)).name);
		// The count and the check-all label are reset on every show, since the popup is reused
		// across folders.
		upload.albumSelectionCount = 0;
		upload.albumCheckAllButton.setText(upload.getResources().getString(R.string.selectall));
		upload.albumPhotoAdapter = new GridPhotoAdapter(upload, upload, upload.folderPhotos, upload.albumPhotoGrid);
		upload.albumPhotoAdapter.selectAll = false;
		upload.albumPhotoAdapter.selectMode = true;
		upload.albumPhotoGrid.setAdapter(upload.albumPhotoAdapter);
		upload.albumPhotoAdapter.startPrefetch();
		upload.albumPhotoPopup.showAsDropDown(upload.topLine, 0, upload.popupYOffset);
	}

	/**
	 * Builds the local folder list popup once; its adapter is bound to localFolders only at build
	 * time, so later shows reuse it.
	 */
	static void showLocalAlbumPopup(ActivityUpload upload) {
		if(upload.isActivityVisible == false) return;
		if(upload.localAlbumPopup == null) {
			View layout = View.inflate(upload, R.layout.item_popcontent_listview, null);
			if (upload.localeLanguage == null || upload.localeLanguage.length() == 0) {
				upload.loadLocale();
			}
			LinearLayout hiddenAds = (LinearLayout) layout.findViewById(R.id.lnAdContainer);
			upload.adLocalAlbumPopup = AppUtils.addBannerAd(upload, hiddenAds);
			ImageButton backButton = (ImageButton) layout.findViewById(R.id.btnBack);
			TextView titleView = (TextView) layout.findViewById(R.id.tvMainTitle);
			titleView.setText(upload.getString(R.string.local_album));
			ListView folderListView = (ListView) layout.findViewById(R.id.lvMyAlbumList);
			backButton.setOnClickListener(new PopupDismissClickListener(upload));
			FolderAdapter folderAdapter = new FolderAdapter(upload, upload, upload.localFolders, folderListView);
			folderListView.setAdapter(folderAdapter);
			// Thumbnails start loading as soon as the adapter is attached.
			folderAdapter.loadThumbnails();
			folderListView.setOnItemClickListener(new FolderItemClickListener(upload));
			upload.localAlbumPopup = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
			upload.localAlbumPopup.setFocusable(true);
			upload.localAlbumPopup.setBackgroundDrawable(upload.getResources().getDrawable(R.drawable.black));
		}
		upload.localAlbumPopup.showAsDropDown(upload.topLine, 0, upload.popupYOffset);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_upload,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menu_uploadstate:
				intent = new Intent(this,ActivityUpState.class);
				this.startActivity(intent);
				break;
			case R.id.menu_about:
				intent = new Intent(this, ActivityAbout.class);
				this.startActivity(intent);
				break;
			case R.id.menu_uploadlist:
				if(this.selectedPhotos != null && this.selectedPhotos.size() > 0) {
					this.showPhotoGridPopup(this.needsSelectionReset);
				}
				break;
			case R.id.menu_removeall:
				// Clears the shared list in place, so adapters built over it see it empty, and
				// then rebuilds the gallery.
				if(this.selectedPhotos != null && this.selectedPhotos.size() > 0) {
				//remove all items
					this.selectedPhotos.clear();
					this.photoGalleryAdapter = new PhotoGalleryAdapter(this, this, this.selectedPhotos, this.uploadGallery);
					this.uploadGallery.setAdapter(this.photoGalleryAdapter);
					this.showPhotoDetails((TypeLocalPhoto) null);
					// An open grid is marked stale, its preloading is stopped and any selection
					// mode is left.
					if(this.gridPopup != null) {
						this.needsSelectionReset = true;
						this.photoGridAdapter.preloading = false;
						if(this.photoGridAdapter.selectMode) {
							this.setSelectionMode(false);
						}
					}
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back follows the same rule as the back button: confirm when the flag is false and photos
	 * remain, otherwise finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   
	    switch( keyCode )
	    {
	        case KeyEvent.KEYCODE_BACK:
	    		if(!this.hasUnsavedChanges && this.selectedPhotos != null && this.selectedPhotos.size() != 0) {
	    				this.confirmExit();
	    				// consume the key so the activity stays open behind the dialog
	    				return true;
	    		} else {
	    			if(this.photoGridAdapter != null) {
						this.photoGridAdapter.preloading = false;
					}
	    			if(this.albumPhotoAdapter != null) {
						this.albumPhotoAdapter.preloading = false;
					}
	        		this.finish();
	    		}
	            break;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks before leaving; the cancel button only closes the dialog.
	 */
	private void confirmExit() {

		ExitConfirmClickListener listener = new ExitConfirmClickListener(this);
        Resources res = this.getResources();
        new AlertDialog.Builder(this)  
        .setTitle(this.getString(R.string.exit_upload_confirm))  
        .setIcon(android.R.drawable.ic_dialog_info)  
        .setNegativeButton(res.getString(R.string.cancel), null)  
        .setPositiveButton(res.getString(R.string.sure), listener)  
        .show();
	}

	static void showProgressDialog(ActivityUpload upload, String message) {
		upload.showProgress(message);
	}

	/**
	 * Creates a new dialog on every call and overwrites the reference; a null or empty message
	 * falls back to the loading text.
	 */
	private void showProgress(String message) {

		if(this.isActivityVisible == false) return;
		this.progressDialog = new ProgressDialog(this);
		String str;
		if(message == null || "".equals(message)) {
			 str = this.getString(R.string.loading);
		} else {
			 str = message;
		}
		this.progressDialog.setMessage(str);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.show();
	}

	static int convertDpToPx(ActivityUpload upload, float dips) {
		return upload.dpToPx(dips);
	}

	/**
	 * Rounds to the nearest pixel for positive values: 105dp at density 2.0 gives 210.5, which is
	 * cast to 210.
	 */
	private int dpToPx(float dips) {

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		final float scale = dm.density;
		return (int) (dips * scale + 0.5f);
	}

}
