/*
 * Runs the social screen: a grid of function entries opens full-screen popups for the user's
 * albums and for friends, built on first use and then reused. If the list behind a popup is empty,
 * a progress dialog is shown and a background loader (AlbumListLoader, PhotoListLoader or
 * ContactsLoader) or a FlickrClient worker is started instead of showing the popup. Loaders and
 * listeners get this activity and share its fields (albumList, friendList, friendAlbumList,
 * notInSetPhotos, filteredIndices). Workers report through handler, which wraps MessageHandler.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class ActivityFlickr extends Activity{

	/**
	 * The worker sends this code back through handler. The value must not clash with the other
	 * message codes handled by MessageHandler.
	 */
	private static final int MESSAGE_STOP_WORKERS = 6;
	/**
	 * Result code for the browser round trip. A RESULT_OK reply carries BackUrl and BackFrom
	 * extras. Package visible, unlike the other two request codes.
	 */
	static final int REQUEST_CODE_BROWSER = 5;
	/**
	 * A RESULT_OK reply to this request empties albumList, so the next album view reloads it.
	 */
	private static final int REQUEST_CODE_ACTION = 7;
	/**
	 * Opened lazily in onResume and kept for later resumes.
	 */
	private SharedPreferences prefs;

	// optional items
	AdView adView;
	// sort album list
	ImageButton sortButton;
	// search layout header
	LinearLayout searchBar;
	// search result arraylist
	ArrayList<Integer> filteredIndices;
	/**
	 * Adapter of the friend album dialog, replaced on every createAlbumListDialog call.
	 */
	AlbumListAdapter2 loader;

	//ad views
	private AdView friendAdView;

	// ui items
	ImageView anchorView;
	/**
	 * Set in onCreate to -62 dp, so both popups drop down above anchorView. At density 1.5: -62 *
	 * 1.5 + 0.5 = -92.5, which truncates to -92 px.
	 */
	int popupOffsetY;

	// function grid
	private GridView funGrid;
	/**
	 * Built in onCreate over six titles, the first empty.
	 */
	FunMenuAdapter2 funMenuAdapter;

	// my album popup
	PopupWindow albumPopup;
	GridView albumGridView;
	ListView albumListView;
	/**
	 * Rebuilt each time the album popup shows albums. albumListAdapter may stay null, so
	 * sortAlbums and onDestroy check it.
	 */
	GridAlbumAdapter2 albumGridAdapter;
	ListAlbumAdapter2 albumListAdapter;

	// friend popup
	PopupWindow friendPopup;
	GridView friendGridView;
	ListView friendListView;
	/**
	 * Created once, on the first non-empty friendList, and then kept. createAlbumSortPopup(false)
	 * swaps its albums back to friendList.
	 */
	AlbumGridAdapter friendGridAdapter;
	FolderListAdapter2 friendListAdapter;

	// alert dialog
	AlertDialog alertDialog = null;

	// progress dialog
	ProgressDialog progressDialog = null;

	// authentication.
	FlickrClient client = null;

	//internal fields
	Boolean isLoading = false;
	/**
	 * An empty list means "not loaded": onClickViewAlbums then starts a load instead of showing
	 * the popup.
	 */
	ArrayList<TypeFlickrAlbum> albumList = new ArrayList<TypeFlickrAlbum>();

	Boolean isBusy = false;
	boolean isAlbumListMode = false;
	boolean isFriendListMode = false;
	/**
	 * Emptiness decides whether searchUserPhotos and the filter menu load friends first.
	 */
	ArrayList<AlbumItem2> friendList = new ArrayList<AlbumItem2>();
	Boolean friendsLoaded = false;

	/**
	 * Must hold the chosen friend's albums before createAlbumListDialog runs.
	 */
	ArrayList<TypeFlickrAlbum> friendAlbumList = null;
	/**
	 * Sent as the message object when the "others" album is requested in getFriend.
	 */
	ArrayList notInSetPhotos = null;

	/**
	 * Refreshed on every resume from the "IsShowThumbInfo_remote" setting, default true.
	 */
	Boolean showAlbumTitle = true;

	// handler callback
	Handler handler = new Handler(new MessageHandler(this));

	Boolean selectMode = false;
	/**
	 * Set by createAlbumSortPopup: true while the friend search bar is shown.
	 */
	Boolean isFiltering = false;

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if(request == REQUEST_CODE_BROWSER){
			// from browser activity.
			if (result == RESULT_OK) {
				Bundle dataBundle = data.getExtras();
				String backUrl = dataBundle.getString("BackUrl");
				int backFrom = dataBundle.getInt("BackFrom");
				if ( backUrl != null ) {
					// Hands the returned URL and its origin to a string worker under code 9. The
					// outcome comes back through handler.
					client.startStringWorker(backUrl, backFrom, 9);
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
				if ( albumList != null ) {
					// An empty albumList makes the next onClickViewAlbums reload the list instead of
					// reusing it.
					albumList.clear();
				}
			}
		}
		// Reached for every request code, handled or not.
		super.onActivityResult(request, result, data);
	}

	protected void onResume() {
		super.onResume();
		if ( prefs == null ) {
			prefs = getSharedPreferences("setting", MODE_PRIVATE);
		}

		if ( prefs != null ) {
			// Read on each resume, so a changed setting applies on return to this screen.
			showAlbumTitle = prefs.getBoolean("IsShowThumbInfo_remote", true);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	// shows the albums of the friend at the given index in a dialog
	void createAlbumListDialog(int index) {
		// Only one alertDialog is kept referenced, so an open one is closed first.
		if ( alertDialog != null && alertDialog.isShowing() ) {
			alertDialog.dismiss();
		}

		// This local list shadows the albumListView field, so the album popup's list is left
		// alone.
		ListView albumListView = new ListView(this);
		albumListView.setFastScrollEnabled(true);
		// Lists friendAlbumList, which must already hold the albums of the friend at index.
		loader = new AlbumListAdapter2(this, this, friendAlbumList, albumListView);
		albumListView.setAdapter(loader);
		albumListView.setOnItemClickListener(new FriendClickListener(this));

		// index must be valid for friendList. The title is the friend's name followed by the
		// of_album text.
		alertDialog = new AlertDialog.Builder(this)
				.setTitle(String.valueOf(friendList.get(index).name) + getString(R.string.of_album))
				.setIcon(R.drawable.ic_dialog_menu_generic)
				.setView(albumListView)
				.show();
		alertDialog.setOnDismissListener(new PopupDismissListener(this));

		// Closes the progress dialog the loading path opened, now that the results are on screen.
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
		
		// Pads the function grid so its columns sit centered before the adapter fills it.
		applyGridPadding(funGrid);
		funMenuAdapter = new FunMenuAdapter2(this, this, titles);
		
		funGrid.setAdapter(funMenuAdapter);
		funGrid.setOnItemClickListener(new MenuItemClickListener(this));
		popupOffsetY = dpToPx(-62);
		
		client = new FlickrClient(this, handler);
		// First worker runs task 4, with MESSAGE_STOP_WORKERS as the code it reports back with.
		client.startIntWorker(4, MESSAGE_STOP_WORKERS, -1, -1);
		
	}

	@Override
	protected void onDestroy() {
		// Each popup, ad and adapter may never have been built, hence the null checks. Loaders are
		// stopped before super.onDestroy.
		if ( adView != null ) {
			adView.destroy();
		}

		if ( friendAdView != null ) {
			friendAdView.destroy();
		}

		if ( albumGridAdapter != null ) {
			albumGridAdapter.stop();
		}

		if ( albumListAdapter != null ) {
			albumListAdapter.stop();
		}
		
		if ( friendGridAdapter != null ) {
			friendGridAdapter.shutdown();
		}
		if(friendListAdapter != null){
			friendListAdapter.shutdown();
		}

		super.onDestroy();
	}
	
	/**
	 * Centers whole 106 dp columns. For a 480 px window at density 1.5: item = 159 px, count = 3,
	 * pad = (480 - 477) / 2 = 1 px each side. If the window is narrower than one item, count is 0
	 * and pad is half the width.
	 */
	private void applyGridPadding(GridView elem){
		int winW = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		
		int item_size_dp = 106;
		int item_size_px = dpToPx(item_size_dp);
		
		int count = winW / item_size_px;
		int pad = (winW - (count * item_size_px)) / 2;
		elem.setPadding(pad, 0, pad, 0);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientations do the same work, because only the new window width matters. Popup
		// grids are padded only if built.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			// action
		    if ( albumPopup != null && albumGridView != null ) {
		    	applyGridPadding(albumGridView);
		    }
		    // friend
		    if ( friendPopup != null && friendGridView != null ) {
		    	applyGridPadding(friendGridView);
		    }
		    // function
		    applyGridPadding(funGrid);
			
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			// action
		    if ( albumPopup != null && albumGridView != null ) {
		    	applyGridPadding(albumGridView);
		    }
		    // friend
		    if ( friendPopup != null && friendGridView != null ) {
		    	applyGridPadding(friendGridView);
		    }
		    // function
		    applyGridPadding(funGrid);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * A negative sortMode leaves the order unchanged when albums are already loaded.
	 */
	void onClickViewAlbums(int sortMode) {

		// The popup, its toolbar listener and the ad are built once. Later calls only refresh the
		// adapter.
		if ( albumPopup == null ) {

			View view = View.inflate(this, R.layout.item_myalbum, null);
			ImageButton exitButton = (ImageButton)view.findViewById(R.id.btnBack);
			ImageButton popListButton = (ImageButton)view.findViewById(R.id.btnPopList);
			ImageButton refreshButton = (ImageButton)view.findViewById(R.id.btnRefresh);
			sortButton = (ImageButton)view.findViewById(R.id.btnSort);

			adView = AppUtils.addBannerAd(this, (LinearLayout)view.findViewById(R.id.lnAdContainer));

			// album container
			albumGridView = (GridView)view.findViewById(R.id.gvMyAlbumList);
			applyGridPadding(albumGridView);
			albumListView = (ListView)view.findViewById(R.id.lvMyAlbumList);

			// set item click listener
			albumGridView.setOnItemClickListener(new FriendItemClickListener(this));
			albumListView.setOnItemClickListener(new FriendItemClickListener2(this));

			// add listener
			AlbumToolbarListener listener = new AlbumToolbarListener(this, popListButton);
			popListButton.setOnClickListener(listener);
			exitButton.setOnClickListener(listener);
			refreshButton.setOnClickListener(listener);
			sortButton.setOnClickListener(listener);

			albumPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			albumPopup.setFocusable(true);

			// set black80 as background.
			albumPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black80));
		}

		// load album list.
		if ( albumList != null && albumList.size() != 0 ) {
			if ( albumGridAdapter != null ) {
				// The old adapter is stopped before being replaced, so two adapters never load at
				// once.
				albumGridAdapter.stop();
			}
			albumGridAdapter = new GridAlbumAdapter2(this, this, albumList, albumGridView);
			albumGridView.setAdapter(albumGridAdapter);

			if ( sortMode >= 0 ) {
				// sortAlbums needs the adapter created just above and sortButton from the popup
				// setup.
				sortAlbums(sortMode);
			}

			albumPopup.showAsDropDown(anchorView, 0, popupOffsetY);
		}else{
			// The popup is not shown here. sortMode travels to AlbumListLoader in the argument named
			// page.
			showProgressDialog("");
			loadAlbumList(client.userNsid, 1, -1, sortMode);
		}
	}

	void getFriend(String albumId, int index, int target) {
		// albumList is only read when target is 1, and index must then be valid for it.
		if ( target == 1 && albumList.get(index).id.equals("others") ) {
			// "others" is posted to the handler with the stored entries instead of being loaded
			Message message = handler.obtainMessage();
			// Code 18 reaches MessageHandler. arg1 and arg2 carry index and target, as the
			// loader's results would.
			message.what = 18;
			message.obj = notInSetPhotos;
			message.arg1 = index;
			message.arg2 = target;
			handler.sendMessage(message);
		} else {
			new Thread(new PhotoListLoader(this, albumId, target, index)).start();
		}
	}

	//非同步取得相簿列表
	final void loadAlbumList(String userNsid, int targetTask, int workerId, int page) {
		// Each call starts its own thread. Results come back to this activity through the loader.
		new Thread(new AlbumListLoader(this, targetTask, page, userNsid, workerId)).start();
	}

	void loadContacts(String userNsid) {
		// Task 0 with target -1, unlike the popup path, which passes task 1 and the caller's
		// target.
		loadFriends(userNsid, 0, -1);
	}

	final void loadFriends(final String userNsid, final int task, final int targetTask){
		new Thread(new ContactsLoader(this, userNsid, task, targetTask)).start();
	}

	/**
	 * Same pattern as onClickViewAlbums for friends. Target 1 opens the search bar before showing
	 * the popup.
	 */
	void searchUserPhotos(int target) {

		if ( friendPopup == null ) {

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
			// The sort button of the shared layout is reused as the search button.
			searchButton.setBackgroundResource(R.drawable.search);

			//result-Array
			filteredIndices = new ArrayList<Integer>();

			//search bar
			searchBar=(LinearLayout) view.findViewById(R.id.lnSearchBar);
			EditText searchEdit=(EditText) view.findViewById(R.id.etSearch);

			// album container
			friendGridView=(GridView)view.findViewById(R.id.gvMyAlbumList);
			applyGridPadding(friendGridView);
			friendListView=(ListView)view.findViewById(R.id.lvMyAlbumList);

			// set item click listener
			friendGridView.setOnItemClickListener(new AlbumClickListener(this));
			friendListView.setOnItemClickListener(new AlbumClickListener2(this));

			// set text change listener.
			searchEdit.addTextChangedListener(new SearchTextWatcher(this, searchEdit));

			// set listener
			ToolbarClickListener listener = new ToolbarClickListener(this, popListButton, searchEdit);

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
		if ( friendList != null && friendList.size() != 0 ) {
			// Unlike the album adapter this one is not rebuilt, so later friendList changes need a
			// notify on it.
			if ( friendGridAdapter == null ) {
				friendGridAdapter = new AlbumGridAdapter(this, this, friendList, friendGridView);
				friendGridView.setAdapter(friendGridAdapter);
			}
			
			if(target == 1){
				createAlbumSortPopup(true);
			}
			
			friendPopup.showAsDropDown(anchorView, 0, popupOffsetY);
		}else{
			showProgressDialog("");
			// target travels to ContactsLoader, so the search bar can be opened once friends
			// arrive.
			loadFriends(client.userNsid, 1, target);
		}
	}

	/**
	 * true shows the search bar and shifts both lists down 40 dp. false hides it and restores the
	 * full friendList into both adapters. Needs the friend popup built; false also needs
	 * friendGridAdapter.
	 */
	void createAlbumSortPopup(boolean bool){
		LinearLayout.LayoutParams lnparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);

		if(bool){
			isFiltering=true;

			// Both lists share one params object, so they always get the same 40 dp offset.
			lnparam.topMargin=dpToPx(40);
			friendGridView.setLayoutParams(lnparam);
			friendListView.setLayoutParams(lnparam);
			searchBar.setVisibility(View.VISIBLE);

		}else{
			isFiltering=false;
			
			lnparam.topMargin=0;
			friendGridView.setLayoutParams(lnparam);
			friendListView.setLayoutParams(lnparam);
			searchBar.setVisibility(View.INVISIBLE);
			
			// Drops any filtered view by pointing the adapters back at the full list.
			friendGridAdapter.albums=friendList;
			friendGridAdapter.notifyDataSetChanged();
			if(friendListAdapter!=null){
				friendListAdapter.folders=friendList;
				FolderListAdapter2.resetLoadingFlags(friendListAdapter);
			}
			filteredIndices.clear();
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
				alertDialog = new AlertDialog.Builder(this)
						.setTitle(getString(R.string.sort))
						.setIcon(R.drawable.ic_dialog_menu_generic)
						.setItems(new String[] {
								getString(R.string.sort_date_desc),
								getString(R.string.sort_date_asc),
								getString(R.string.sort_byname_az),
								getString(R.string.sort_byname_za)},
								new AlbumChoiceListener(this))
								.show();
				break;
			case R.id.menu_about:
				// show about info
				Intent intent = new Intent(this, ActivityAbout.class);
				startActivity(intent);
				break;
			case R.id.menu_filter:
				// With no friends yet, worker task 3 loads them first, under the progress dialog.
				// Otherwise search opens at once.
				if(friendList==null||friendList.size()<=0){
					// show progress while loading
					showProgressDialog(getString(R.string.please_wait));
					client.startIntWorker(3, MESSAGE_STOP_WORKERS, -1, 1);
				}else{
					// show search bar
					searchUserPhotos(1);
				}
				break;
		}
		return true;
	}

	final void sortAlbums(int mode) {
		// Out-of-range modes fall back to 0. Requires albumGridAdapter and sortButton, which exist
		// only after the album popup has shown albums.
		switch(mode < 0 || mode > 3 ? 0 : mode) {
			case 0:
				albumGridAdapter.sortMode = 0;
				albumGridAdapter.sortAlbums();
				// The list adapter is updated only if list mode has created it.
				if ( albumListAdapter != null ) {
					albumListAdapter.sortMode = 0;
					albumListAdapter.sortAlbums();
				}

				sortButton.setBackgroundResource(R.drawable.sort_asc);
				break;
			case 1:
				albumGridAdapter.sortMode = 1;
				albumGridAdapter.sortAlbums();
				if ( albumListAdapter != null ) {
					albumListAdapter.sortMode = 1;
					albumListAdapter.sortAlbums();
				}
				sortButton.setBackgroundResource(R.drawable.sort_name_asc);
				break;
			case 2:
				albumGridAdapter.sortMode = 2;
				albumGridAdapter.sortAlbums();
				if ( albumListAdapter != null ) {
					albumListAdapter.sortMode = 2;
					albumListAdapter.sortAlbums();
				}
				sortButton.setBackgroundResource(R.drawable.sort_name_desc);
				break;
			case 3:
				albumGridAdapter.sortMode = 3;
				albumGridAdapter.sortAlbums();
				if ( albumListAdapter != null ) {
					albumListAdapter.sortMode = 3;
					albumListAdapter.sortAlbums();
				}
				sortButton.setBackgroundResource(R.drawable.sort_desc);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity stays until ExitDialogListener handles the
		// confirm button.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Resources res = getResources();
			alertDialog = new AlertDialog.Builder(this)
					.setTitle(res.getString(R.string.exitconfirm))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setPositiveButton(res.getString(R.string.sure), new ExitDialogListener(this))
					.setNegativeButton(res.getString(R.string.cancel), null)
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * progress.
	 */
	void showProgressDialog(String message) {
		// A new dialog is made on every call. A null or empty message becomes the loading text.
		progressDialog = new ProgressDialog(this);
		if ( message == null || "".equals(message) ) {
			message = getString(R.string.loading);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/**
	 * Adds 0.5 and truncates, which rounds positive values to nearest. A negative dp rounds toward
	 * zero instead.
	 */
	private int dpToPx(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
