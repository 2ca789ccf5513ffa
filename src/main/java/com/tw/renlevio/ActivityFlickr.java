package com.tw.renlevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * Main Flickr screen. A grid of functions opens popups for the user's albums and friends, and all
 * loading runs on worker threads that report back through handler.
 */
public class ActivityFlickr extends Activity{

	/**
	 * The worker sends this code back through handler. The value must not clash with the other
	 * message codes handled by FlickrMessageCallback.
	 */
	private static final int MESSAGE_STOP_WORKERS = 6;
	/**
	 * Request code for the login browser. Its result is routed in onActivityResult.
	 */
	private static final int REQUEST_CODE_BROWSER = 5;
	private static final int REQUEST_CODE_ACTION = 7;
	private SharedPreferences prefs;

	// optional items
	AdView adView;
	// sort album list
	ImageButton sortButton;
	// search layout header
	LinearLayout searchBarLayout;
	// search result arraylist
	ArrayList searchResults;
	FriendAlbumListAdapter photoListAdapter;

	//ad views
	private AdView friendAdView;

	// ui items
	ImageView anchorView;
	int popupYOffset;

	// function grid
	private GridView funGrid;
	FunctionMenuAdapter funMenuAdapter;

	// my album popup
	PopupWindow myAlbumPopup;
	GridView myAlbumGrid;
	ListView myAlbumList;
	GridAlbumAdapter2 gridAlbumAdapter;
	ListAlbumAdapter2 listAlbumAdapter;

	// friend popup
	PopupWindow friendPopup;
	GridView friendGrid;
	ListView friendList;
	FriendListAdapter2 friendGridAdapter;
	FolderListAdapter2 folderListAdapter;

	// alert dialog
	AlertDialog dialog = null;

	// progress dialog
	ProgressDialog progressDialog = null;

	// authentication.
	AlbumLoader albumLoader = null;

	//internal fields
	Boolean isLoading = false;
	ArrayList myAlbums = new ArrayList();

	Boolean friendsLoading = false;
	ArrayList friends = new ArrayList();
	Boolean friendsLoaded = false;

	ArrayList currentAlbums = null;
	ArrayList albumEntries = null;

	Boolean showThumbInfo = true;

	// handler callback
	Handler handler = new Handler(new FlickrMessageCallback(this));

	Boolean selectMode = false;
	Boolean searchMode = false;

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if(request == REQUEST_CODE_BROWSER){
			// from browser activity.
			if (result == RESULT_OK) {
				// With RESULT_OK the result intent is expected to carry extras holding "BackUrl"
				// and "BackFrom".
				Bundle dataBundle = data.getExtras();
				String backUrl = dataBundle.getString("BackUrl");
				int backFrom = dataBundle.getInt("BackFrom");
				if ( backUrl != null ) {
					albumLoader.startStringWorker(backUrl, backFrom, 9);
				} else {
					// fail to login.
					Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
			}
		}else if(request == REQUEST_CODE_ACTION){
			// from action activity
			if(result == RESULT_OK){
				// clear current list
				if ( myAlbums != null ) {
					// An empty myAlbums makes the next showMyAlbumPopup reload the list instead of
					// reusing it.
					myAlbums.clear();
				}
			}
		}
		super.onActivityResult(request, result, data);
	}

	protected void onResume() {
		super.onResume();
		// Preferences are fetched once and kept. Mode 0 is Context.MODE_PRIVATE.
		if ( prefs == null ) {
			prefs = getSharedPreferences("setting", 0);
		}

		if ( prefs != null ) {
			// Thumbnail info is shown when the key has never been saved.
			showThumbInfo = prefs.getBoolean("IsShowThumbInfo_remote", true);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	// shows the albums of the friend at the given index in a dialog
	void showAlbumPhotosDialog(int index) {
		// The dialog field is shared with the sort and exit dialogs, so any of them still open is
		// closed first.
		if ( dialog != null && dialog.isShowing() ) {
			dialog.dismiss();
		}

		ListView albumListView = new ListView(this);
		albumListView.setFastScrollEnabled(true);
		// Lists currentAlbums, which must already hold the albums of the friend at index.
		photoListAdapter = new FriendAlbumListAdapter(this, this, currentAlbums, albumListView);
		albumListView.setAdapter(photoListAdapter);
		albumListView.setOnItemClickListener(new FriendAlbumClickListener(this));

		// index must be a valid position in friends. A null name shows as "null".
		dialog = new AlertDialog.Builder(this)
				.setTitle(String.valueOf(((FlickrFriend) friends.get(index)).name) + getString(R.string.of_album))
				.setIcon(R.drawable.ic_dialog_menu_generic)
				.setView(albumListView)
				.show();
		dialog.setOnDismissListener(new FriendAlbumDismissListener(this));

		// The progress dialog stays up until the album dialog is on screen.
		if ( progressDialog != null && progressDialog.isShowing() ) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle intent) {
		super.onCreate(intent);
		setContentView(R.layout.content_social);

		anchorView = (ImageView) findViewById(R.id.ivArchor);
		funGrid = (GridView) findViewById(R.id.gvFunList);
		
		// functions list, 
		// 1 for my album, 
		// 2 for my friends, 
		// 3 for upload, 
		// 4 for Auth(login), 
		// 5 for Auth(logout)
		String titles[] = new String[]{
				"",
				getString(R.string.myalbum),
				getString(R.string.myfriend),
				getString(R.string.upload),
				getString(R.string.login),
				getString(R.string.logout),
		};
		
		// Padding is set before the adapter so the first layout already uses centred columns.
		applyGridPadding(funGrid);
		funMenuAdapter = new FunctionMenuAdapter(this, this, titles);
		
		funGrid.setAdapter(funMenuAdapter);
		funGrid.setOnItemClickListener(new FunctionItemClickListener(this));
		// Truncation rounds the negative value toward zero. For example, -62dp at density 1.5
		// gives -93 + 0.5 = -92.5, which becomes -92.
		popupYOffset = dpToPx(-62);
		
		albumLoader = new AlbumLoader(this, handler);
		albumLoader.startIntWorker(4, MESSAGE_STOP_WORKERS, -1, -1);
		
	}

	@Override
	protected void onDestroy() {
		// Ads and adapter background work are stopped before the activity goes away.
		if ( adView != null ) {
			adView.destroy();
		}

		if ( friendAdView != null ) {
			friendAdView.destroy();
		}

		if ( gridAlbumAdapter != null ) {
			gridAlbumAdapter.stop();
		}

		if ( listAlbumAdapter != null ) {
			listAlbumAdapter.stop();
		}
		
		if ( friendGridAdapter != null ) {
			friendGridAdapter.shutdown();
		}
		if(folderListAdapter != null){
			folderListAdapter.shutdown();
		}

		super.onDestroy();
	}
	
	private void applyGridPadding(GridView elem){
		// "window" is Context.WINDOW_SERVICE.
		int winW = ((WindowManager)getSystemService("window")).getDefaultDisplay().getWidth();
		
		int item_size_dp = 106;
		int item_size_px = dpToPx(item_size_dp);
		
		// Centres whole columns by splitting the leftover width. For example, 720px at density 2
		// gives 212px items, 3 columns and 42px padding on each side. If the window is narrower
		// than one item, count is 0 and the padding is half the width.
		int count = winW / item_size_px;
		int pad = (winW - (count * item_size_px)) / 2;
		elem.setPadding(pad, 0, pad, 0);
	}

	/**
	 * Both orientations do the same thing: they recompute padding for the new width. The popup
	 * grids exist only after their popup has been built once.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			// action
		    if ( myAlbumPopup != null && myAlbumGrid != null ) {
		    	applyGridPadding(myAlbumGrid);
		    }
		    // friend
		    if ( friendPopup != null && friendGrid != null ) {
		    	applyGridPadding(friendGrid);
		    }
		    // function
		    applyGridPadding(funGrid);
			
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			// action
		    if ( myAlbumPopup != null && myAlbumGrid != null ) {
		    	applyGridPadding(myAlbumGrid);
		    }
		    // friend
		    if ( friendPopup != null && friendGrid != null ) {
		    	applyGridPadding(friendGrid);
		    }
		    // function
		    applyGridPadding(funGrid);
		}
		super.onConfigurationChanged(newConfig);
	}

	void showMyAlbumPopup(int sortMode) {

		// The popup is built once and reused on later calls.
		if ( myAlbumPopup == null ) {

			View view = View.inflate(this, R.layout.item_myalbum, null);
			ImageButton exitButton = (ImageButton)view.findViewById(R.id.btnBack);
			ImageButton popListButton = (ImageButton)view.findViewById(R.id.btnPopList);
			ImageButton refreshButton = (ImageButton)view.findViewById(R.id.btnRefresh);
			sortButton = (ImageButton)view.findViewById(R.id.btnSort);

			adView = AppUtils.addBannerAd(this, (LinearLayout)view.findViewById(R.id.lnAdContainer));

			// album container
			myAlbumGrid = (GridView)view.findViewById(R.id.gvMyAlbumList);
			applyGridPadding(myAlbumGrid);
			myAlbumList = (ListView)view.findViewById(R.id.lvMyAlbumList);

			// set item click listener
			myAlbumGrid.setOnItemClickListener(new MyAlbumGridClickListener(this));
			myAlbumList.setOnItemClickListener(new MyAlbumListClickListener(this));

			// add listener
			MyAlbumPopupClickListener listener = new MyAlbumPopupClickListener(this, popListButton);
			popListButton.setOnClickListener(listener);
			exitButton.setOnClickListener(listener);
			refreshButton.setOnClickListener(listener);
			sortButton.setOnClickListener(listener);

			myAlbumPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			myAlbumPopup.setFocusable(true);

			// set black80 as background.
			myAlbumPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black80));
		}

		// load album list.
		if ( myAlbums != null && myAlbums.size() != 0 ) {
			// A fresh adapter is made on every show, so the old one is stopped first to halt its
			// work.
			if ( gridAlbumAdapter != null ) {
				gridAlbumAdapter.stop();
			}
			gridAlbumAdapter = new GridAlbumAdapter2(this, this, myAlbums, myAlbumGrid);
			myAlbumGrid.setAdapter(gridAlbumAdapter);

			// A negative sortMode keeps the adapter's own order.
			if ( sortMode >= 0 ) {
				applySortMode(sortMode);
			}

			myAlbumPopup.showAsDropDown(anchorView, 0, popupYOffset);
		}else{
			// The popup is not shown here. sortMode travels to AlbumLoadTask in the argument named
			// page.
			showProgress("");
			loadAlbumList(albumLoader.userNsid, 1, -1, sortMode);
		}
	}

	void loadAlbumPhotos(String albumId, int index, int target) {
		// myAlbums is only read when target is 1, and index must then be valid for it.
		if ( target == 1 && ((TypeFlickrAlbum) myAlbums.get(index)).id.equals("others") ) {
			// "others" is posted to the handler with the stored entries instead of being loaded
			Message message = handler.obtainMessage();
			message.what = 18;
			message.obj = albumEntries;
			message.arg1 = index;
			message.arg2 = target;
			handler.sendMessage(message);
		} else {
			new Thread(new AlbumPhotosLoadTask(this, albumId, target, index)).start();
		}
	}

	//非同步取得相簿列表
	final void loadAlbumList(String userNsid, int targetTask, int workerId, int page) {
		// Every call starts a new thread. Overlapping calls are not merged.
		new Thread(new AlbumLoadTask(this, targetTask, page, userNsid, workerId)).start();
	}

	void reloadFriends(String userNsid) {
		loadFriends(userNsid, 0, -1);
	}

	final void loadFriends(final String userNsid, final int task, final int targetTask){
		new Thread(new FriendLoadTask(this, userNsid, task, targetTask)).start();
	}

	private void showFriendPopup(int target) {

		if ( friendPopup == null ) {

			// Reuses the album layout. The sort button becomes the search button and the title is
			// changed.
			View view = View.inflate(this, R.layout.item_myalbum, null);
			ImageButton exitButton = (ImageButton)view.findViewById(R.id.btnBack);
			ImageButton refreshButton = (ImageButton)view.findViewById(R.id.btnRefresh);
			ImageButton popListButton = (ImageButton)view.findViewById(R.id.btnPopList);
			TextView friendLabel = (TextView)view.findViewById(R.id.tvMainTitle);
			friendLabel.setText(getString(R.string.myfriend));

			LinearLayout adContainer = (LinearLayout)view.findViewById(R.id.lnAdContainer);
			friendAdView = AppUtils.addBannerAd(this, adContainer);

			//search button event
			ImageButton searchButton=(ImageButton)view.findViewById(R.id.btnSort);
			searchButton.setBackgroundResource(R.drawable.search);

			//result-Array
			searchResults = new ArrayList();

			//search bar
			searchBarLayout=(LinearLayout) view.findViewById(R.id.lnSearchBar);
			EditText searchEdit=(EditText) view.findViewById(R.id.etSearch);

			// album container
			friendGrid=(GridView)view.findViewById(R.id.gvMyAlbumList);
			applyGridPadding(friendGrid);
			friendList=(ListView)view.findViewById(R.id.lvMyAlbumList);

			// set item click listener
			friendGrid.setOnItemClickListener(new FriendGridClickListener(this));
			friendList.setOnItemClickListener(new FriendListClickListener(this));

			// set text change listener.
			searchEdit.addTextChangedListener(new SearchTextWatcher(this, searchEdit));

			// set listener
			FriendPopupClickListener listener = new FriendPopupClickListener(this, popListButton, searchEdit);

			// add listener
			popListButton.setOnClickListener(listener);
			exitButton.setOnClickListener(listener);
			refreshButton.setOnClickListener(listener);
			searchButton.setOnClickListener(listener);

			friendPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

			friendPopup.setFocusable(true);

			// set black80 as background.
			friendPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black80));
		}

		// load friend list.
		if ( friends != null && friends.size() != 0 ) {
			// The adapter is created only once. Later changes to friends reach the grid through
			// this same adapter.
			if ( friendGridAdapter == null ) {
				friendGridAdapter = new FriendListAdapter2(this, this, friends, friendGrid);
				friendGrid.setAdapter(friendGridAdapter);
			}
			
			// Target 1 comes from the filter menu and opens the search bar.
			if(target == 1){
				setSearchMode(true);
			}
			
			friendPopup.showAsDropDown(anchorView, 0, popupYOffset);
		}else{
			showProgress("");
			loadFriends(albumLoader.userNsid, 1, target);
		}
	}

	/**
	 * Needs the friend popup to be built already. Turning search off also needs friendGridAdapter.
	 */
	private void setSearchMode(boolean bool){
		LinearLayout.LayoutParams lnparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		if(bool){
			searchMode=true;

			// A 40dp top margin leaves room for the search bar above the grid and list.
			lnparam.topMargin=dpToPx(40);
			friendGrid.setLayoutParams(lnparam);
			friendList.setLayoutParams(lnparam);
			searchBarLayout.setVisibility(View.VISIBLE);

		}else{
			searchMode=false;
			
			lnparam.topMargin=0;
			friendGrid.setLayoutParams(lnparam);
			friendList.setLayoutParams(lnparam);
			searchBarLayout.setVisibility(View.INVISIBLE);
			
			// Leaving search puts the full friend list back into both adapters and drops the old
			// results.
			friendGridAdapter.albums=friends;
			friendGridAdapter.notifyDataSetChanged();
			if(folderListAdapter!=null){
				folderListAdapter.folders=friends;
				FolderListAdapter2.refresh(folderListAdapter);
			}
			searchResults.clear();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sa, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.menu_sort:
				// show sort dialog
				dialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.sort))
						.setIcon(R.drawable.ic_dialog_menu_generic)
						.setItems(new String[] {
								getString(R.string.sort_date_desc),
								getString(R.string.sort_date_asc),
								getString(R.string.sort_byname_az),
								getString(R.string.sort_byname_za)},
								new SortMenuClickListener(this))
								.show();
				break;
			case R.id.menu_about:
				// show about info
				Intent intent = new Intent(this, ActivityAbout.class);
				startActivity(intent);
				break;
			case R.id.menu_filter:
				// With no friends loaded yet, the worker is started and the popup is not shown
				// here.
				if(friends==null||friends.size()<=0){
					// show progress while loading
					showProgress(getString(R.string.please_wait));
					albumLoader.startIntWorker(3, MESSAGE_STOP_WORKERS, -1, 1);
				}else{
					// show search bar
					showFriendPopup(1);
				}
				break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	final void applySortMode(int mode) {
		// Out-of-range modes fall back to 0. Requires gridAlbumAdapter and sortButton, which exist
		// only after the album popup has shown albums.
		switch(mode < 0 || mode > 3 ? 0 : mode) {
			case 0:
				gridAlbumAdapter.sortMode = 0;
				gridAlbumAdapter.sortAlbums();
				// The list adapter is kept on the same sort mode as the grid.
				if ( listAlbumAdapter != null ) {
					listAlbumAdapter.sortMode = 0;
					listAlbumAdapter.sortAlbums();
				}

				sortButton.setBackgroundResource(R.drawable.sort_asc);
				break;
			case 1:
				gridAlbumAdapter.sortMode = 1;
				gridAlbumAdapter.sortAlbums();
				if ( listAlbumAdapter != null ) {
					listAlbumAdapter.sortMode = 1;
					listAlbumAdapter.sortAlbums();
				}
				sortButton.setBackgroundResource(R.drawable.sort_name_asc);
				break;
			case 2:
				gridAlbumAdapter.sortMode = 2;
				gridAlbumAdapter.sortAlbums();
				if ( listAlbumAdapter != null ) {
					listAlbumAdapter.sortMode = 2;
					listAlbumAdapter.sortAlbums();
				}
				sortButton.setBackgroundResource(R.drawable.sort_name_desc);
				break;
			case 3:
				gridAlbumAdapter.sortMode = 3;
				gridAlbumAdapter.sortAlbums();
				if ( listAlbumAdapter != null ) {
					listAlbumAdapter.sortMode = 3;
					listAlbumAdapter.sortAlbums();
				}
				sortButton.setBackgroundResource(R.drawable.sort_desc);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Resources res = getResources();
			dialog = new AlertDialog.Builder(this)
					.setTitle(res.getString(R.string.exitconfirm))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setPositiveButton(res.getString(R.string.sure), new ExitConfirmListener(this))
					.setNegativeButton(res.getString(R.string.cancel), null)
					.show();
		}
		// The event is still forwarded to the superclass after the dialog is shown.
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * progress.
	 */
	private void showProgress(String message) {
		// Each call creates a new dialog and overwrites progressDialog.
		progressDialog = new ProgressDialog(this);
		// A null or empty message falls back to the loading text.
		if ( message == null || "".equals(message) ) {
			message = getString(R.string.loading);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	private int dpToPx(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values. For example, 106dp at 1.5 gives 159.5, which becomes
		// 159.
		return (int) (dp * scale + 0.5f);
	}
}
