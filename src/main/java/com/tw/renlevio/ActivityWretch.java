/*
 * Runs a social photo-album screen: a grid of function entries leads to two full-screen popups,
 * one for the user's own albums and one for friends. Each popup is built once on first use and
 * reused, and its adapters are replaced or refilled as data changes. Loading runs on new
 * background threads, each given this activity. The WretchClient, which is created in onCreate
 * with the handler, handles login and token work, and login results come back through
 * onActivityResult. Shared fields such as albumList, friendList, the mode flags and the current
 * dialogs link popups, tasks and dialogs, and onDestroy releases the ads and adapters.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;

public class ActivityWretch extends Activity {
	GridView funGrid;	
	ImageView popupAnchor;
	/**
	 * Vertical offset passed to showAsDropDown for both popups, set in onCreate to dpToPx(-62). At
	 * density 2.0 that is (int)(-124 + 0.5) = -123 px, so the popups open above the anchor's
	 * bottom edge.
	 */
	int popupOffsetY;	
	FunMenuAdapter3 funAdapter;
	AlertDialog alertDialog = null;
	ProgressDialog progressDialog = null;
	
	// for login
	WretchClient wretchClient = null;
	Boolean isRequesting = false;
	
	// my album popup
	PopupWindow albumPopup;
	ListView albumListView;
	GridView albumGridView;
	WretchAlbumGridAdapter photoGridAdapter;
	AlbumListAdapter5 albumGridAdapter;
	/**
	 * Emptied when request 7 returns OK, so the next showMyAlbumPopup finds no albums and loads
	 * them again instead of showing stale ones.
	 */
	ArrayList<TypeWretchAlbum> albumList = new ArrayList<TypeWretchAlbum>();
	AdView myAlbumAdView;
	WretchListAdapter friendAlbumAdapter;
	ArrayList friendAlbums;
	ImageButton sortButton;
	
	// friend album popup
	PopupWindow friendPopup;
	ListView friendListView;
	GridView friendGridView;
	AlbumGridAdapter3 friendListAdapter;
	Boolean searchPending = false;
	ArrayList<PicInfo> friendList = new ArrayList<PicInfo>();
	Boolean filterPending = false;
	LinearLayout searchBar;
	AlbumInfoAdapter friendGridAdapter;
	/**
	 * Created when the friend popup is first built and cleared each time search mode is left.
	 */
	ArrayList<Integer> searchResultIndexes;
	private AdView friendAdView;

	Boolean showAlbumTitle = true;
	
	/**
	 * The handler binds to the thread that creates the activity, and its messages go to an
	 * ActivityMessageHandler that holds this activity.
	 */
	Handler handler = new Handler(new ActivityMessageHandler(this));
	
	Boolean isSearchMode = false;
	boolean isAlbumListMode = false;
	boolean isFriendListMode = false;
	/**
	 * Guards fetchAlbums so only one album fetch thread starts at a time. onPause also clears it,
	 * so a later fetch is not blocked after the screen returns.
	 */
	Boolean isLoadingFriendAlbums = false;
	WebPageParser friendAlbumList = null;
	
	/**
	 * Category id for a new album, reset to 112 every time the create-album dialog opens.
	 */
	int classId = 112;
	
	private SharedPreferences settings;
	
	
	// login activity returned
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 2 is the login result. Only an OK result whose extras carry BackUrl goes on to
		// the access-token task, along with BackFrom. A cancelled result or a missing URL shows
		// the same failure toast.
		if (requestCode == 2) {
			if(resultCode == RESULT_OK){
	    		Bundle extras = intent.getExtras();
	    		String url = extras.getString("BackUrl");
	    		int backFrom = extras.getInt("BackFrom");
	    		if(url != null) {
	    			wretchClient.startAccessTokenTask(url, backFrom);
	    		}	    		
	    		else {
    				Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
	    		}
	    	} else {
	    		Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
	    	}
		}	
		else if(requestCode == 7) {
			if(resultCode == RESULT_OK){
				if(albumList != null) {
					albumList.clear();
				}
			}
    	} 
		super.onActivityResult(requestCode, resultCode, intent);
	}


	
    @Override
	protected void onResume() {
		super.onResume();
		// Preferences are fetched once and then reused. The thumbnail-info setting is read again
		// on every resume so a change made elsewhere applies on return, and it defaults to true.
		if(settings == null)
			settings = getSharedPreferences("setting", MODE_PRIVATE);
		if(settings != null)
			showAlbumTitle = settings.getBoolean("IsShowThumbInfo_remote", true);
	}

	@Override
	protected void onPause() {
		isLoadingFriendAlbums = false;
		super.onPause();
	}




    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_social);
        
        popupAnchor = (ImageView) this.findViewById(R.id.ivArchor);

        funGrid = (GridView) this.findViewById(R.id.gvFunList);    
						
		// Labels for the function grid, with an empty string at index 0. Their order is the order
		// the adapter shows and the click listener receives.
		String[] funs = new String[] { "", this.getString(R.string.myalbum), this.getString(R.string.myfriend),   
				this.getString(R.string.upload),   
				this.getString(R.string.login), this.getString(R.string.logout) };
		
		
		applyGridPadding(funGrid);
		funAdapter = new FunMenuAdapter3(this, this, funs);
		funGrid.setAdapter(funAdapter);
		funGrid.setOnItemClickListener(new DrawerItemClickListener(this));
		popupOffsetY = dpToPx(-62);
		
		wretchClient = new WretchClient(this, handler);
		// The client must exist before any menu action or popup uses it, and a token refresh
		// starts as soon as the screen is created.
		wretchClient.startRefreshTokenTask(4, -1, -1);
        
        
    }
      
 	@Override	
 	protected void onDestroy() {
 		// Ads and adapters are only created when their popups are first shown, so each is checked
 		// for null before release.
 		if(myAlbumAdView != null) {
 			myAlbumAdView.destroy();
 		}
 		if(friendAdView != null) {
 			friendAdView.destroy();
 		}
 		
 		if(photoGridAdapter != null) {
 			photoGridAdapter.shutdown();
 		} 		
 		
 		if(albumGridAdapter != null) {
 		    albumGridAdapter.shutdown();
 		} 

 		if(friendListAdapter != null) {
 		    friendListAdapter.shutdown();
 		} 
 		if(friendGridAdapter != null) {
 		    friendGridAdapter.shutdown();
 		}
 		super.onDestroy();
 	}

 	
 	/**
 	 * Centres whole grid columns by splitting the leftover width into equal side padding. For
 	 * example, a 720 px screen at density 2.0 gives a cell of 212 px, 720/212 = 3 columns, and
 	 * (720 - 636)/2 = 42 px padding on each side.
 	 */
 	private void applyGridPadding(GridView grid) {
 		int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
 		.getDefaultDisplay().getWidth();
 		int gridWidth = dpToPx(106.0F); // dip
 		int gridColumsCount = screenWidth/gridWidth; // no remainder
 		int horizontalPadding = (screenWidth - gridColumsCount * gridWidth)/2;
 		grid.setPadding(horizontalPadding, 0, horizontalPadding, 0);
 	}
 	
 	@Override
 	public void onConfigurationChanged(Configuration newConfig) {
 		// Both orientations do the same work: the screen width changed, so the padding of every
 		// existing grid is recomputed. The popup grids are skipped until their popups have been
 		// built.
 		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
 			if(albumPopup != null && albumGridView != null) {
 				applyGridPadding(albumGridView);
 			}
 			if(friendPopup != null && friendGridView != null) {
 				applyGridPadding(friendGridView);
 			}
 			applyGridPadding(funGrid);
 		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
 			if(albumPopup != null && albumGridView != null) {
 				applyGridPadding(albumGridView);
 			}
 			if(friendPopup != null && friendGridView != null) {
 				applyGridPadding(friendGridView);
 			}
 			applyGridPadding(funGrid);
 		}
 		super.onConfigurationChanged(newConfig);
 	}

	// show the my album popup, loading the albums first when none are there yet
	static void showMyAlbumPopup(ActivityWretch activity, int order) {
		// The popup views and listeners are built only on the first call, and later calls reuse
		// them.
		if(activity.albumPopup == null) {
			View popupView = View.inflate(activity, R.layout.item_myalbum, null);
			ImageButton btnBack = (ImageButton)popupView.findViewById(
					R.id.btnBack);
			ImageButton btnRefresh = (ImageButton)popupView.findViewById(
					R.id.btnRefresh);
			activity.sortButton = (ImageButton)popupView.findViewById(
					R.id.btnSort);
			// Starts with the name-descending icon, which matches sort mode 2, the fallback in
			// applySortOrder.
			activity.sortButton.setBackgroundResource(R.drawable.sort_name_desc);
			ImageButton btnPopList = (ImageButton)popupView.findViewById(
					R.id.btnPopList);
			
			// add ads
			activity.myAlbumAdView = AppUtils.addBannerAd(activity, (LinearLayout)popupView.findViewById(R.id.lnAdContainer));
			
			activity.albumGridView = (GridView)popupView.findViewById(
					R.id.gvMyAlbumList);
			activity.applyGridPadding(activity.albumGridView);
			activity.albumListView = (ListView)popupView.findViewById(R.id.lvMyAlbumList);
			activity.albumGridView.setOnItemClickListener(new AlbumListItemClickListener(activity));
			activity.albumListView.setOnItemClickListener(new AlbumListRowClickListener(activity));
			AlbumToolbarClickListener mc = new AlbumToolbarClickListener(activity, btnPopList);
			btnPopList.setOnClickListener(mc);
			btnBack.setOnClickListener(mc);
			btnRefresh.setOnClickListener(mc);
			activity.sortButton.setOnClickListener(mc);
			
			activity.albumPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
			activity.albumPopup.setFocusable(true);
			activity.albumPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.black80));
		}
		// With albums cached, the old adapter is shut down and a fresh one is bound each time. The
		// sort order is applied only when it is 0 or more. With no albums, a progress dialog shows
		// and a load starts that receives order as its second argument.
		if(activity.albumList != null && activity.albumList.size() != 0) {
			if(activity.photoGridAdapter != null) {
				activity.photoGridAdapter.shutdown();
			}
			activity.photoGridAdapter = new WretchAlbumGridAdapter(activity, activity, activity.albumList, activity.albumGridView);
			activity.albumGridView.setAdapter(activity.photoGridAdapter);
			if(order >= 0) {
				activity.applySortOrder(order);
			}
			activity.albumPopup.showAsDropDown(activity.popupAnchor, 0, activity.popupOffsetY);
		}
		else {
			activity.showProgress("");
			activity.loadAlbums(1, order);
		}
	}
	
	/**
	 * Passes -1 as the second argument, so no sort order is requested.
	 */
	static void loadMyAlbums(ActivityWretch activity, int flag) {
		activity.loadAlbums(flag, -1);
	}

	// start a task to load myalbum
	final void loadAlbums(int flag, int firstItem) {
		// Every call starts a new thread. Nothing here stops two loads from running at once.
		Thread t = new Thread(new FriendListLoadTask(this, flag, firstItem));
		t.start();
	}
	
	static void loadOwnerAlbums(ActivityWretch activity, String ownerId) {
		activity.loadAlbumsFor(ownerId, 0, -1);
	}
	
	// start a task to load somebody's albums
	final void loadAlbumsFor(String ownerId, int flag, int firstItem) {
		Thread t = new Thread(new FriendsFetchTask(this, ownerId, flag, firstItem));
		t.start();
	}
	
	static void openFriendPopup(ActivityWretch activity, int flag) {
		activity.showFriendPopup(flag);
	}
		 
	private void showFriendPopup(int flag) {
		if(friendPopup == null) {
			View lnFriendPopup = View.inflate(this, R.layout.item_myalbum, null);
			ImageButton btnBack = (ImageButton)lnFriendPopup.findViewById(
					R.id.btnBack);
			ImageButton btnRefresh = (ImageButton)lnFriendPopup.findViewById(
					R.id.btnRefresh);
			// In this popup the view with id btnPopList is held as btnSort, and the view with id
			// btnSort is turned into the search/filter button below.
			ImageButton btnSort = (ImageButton)lnFriendPopup.findViewById(
			R.id.btnPopList);    		
			TextView tvTitle = (TextView) lnFriendPopup.findViewById(R.id.tvMainTitle);
			tvTitle.setText(this.getString(R.string.myfriend));
			
			// add ads
	        friendAdView = AppUtils.addBannerAd(this, (LinearLayout)lnFriendPopup.findViewById(R.id.lnAdContainer));
			
			ImageButton btnFilter = (ImageButton)lnFriendPopup.findViewById(
			R.id.btnSort);
			btnFilter.setBackgroundResource(R.drawable.search);
			searchResultIndexes = new ArrayList();
			searchBar = (LinearLayout)lnFriendPopup.findViewById(R.id.lnSearchBar);
			EditText et = (EditText)lnFriendPopup.findViewById(R.id.etSearch);
			
			friendGridView = (GridView)lnFriendPopup.findViewById(
			R.id.gvMyAlbumList);
			applyGridPadding(friendGridView);
			friendListView = (ListView)lnFriendPopup.findViewById(R.id.lvMyAlbumList);
			friendGridView.setOnItemClickListener(new WretchAlbumClickListener(this));
			friendListView.setOnItemClickListener(new WretchAlbumClickListener2(this));
			et.addTextChangedListener(new SearchTextWatcher2(this, et));
    		ToolbarClickListener4 fc = new ToolbarClickListener4(this, btnSort, et);
    		btnSort.setOnClickListener(fc);
    		btnBack.setOnClickListener(fc);
    		btnRefresh.setOnClickListener(fc);
    		btnFilter.setOnClickListener(fc);
			
    		friendPopup = new PopupWindow(lnFriendPopup, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
    		friendPopup.setFocusable(true);
    		friendPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black80));
		}
		// An empty list triggers a load of the signed-in user's albums, with flag forwarded as the
		// task's last argument. Otherwise the grid adapter is created only once, and flag 1 opens
		// the popup in search mode.
		if(friendList == null || friendList.size() == 0) {		
			showProgress("");
			this.loadAlbumsFor(wretchClient.yahooGuid, 1, flag);
		}
		else {
			if(friendListAdapter == null) {
				friendListAdapter = new AlbumGridAdapter3(this, this, friendList, friendGridView);
				friendGridView.setAdapter(friendListAdapter);
			}
			if(flag == 1) {
				this.setSearchMode(true);
			}
			friendPopup.showAsDropDown(popupAnchor, 0, popupOffsetY);
		}
	}
	
	static void switchSearchMode(ActivityWretch activity, boolean ifSearchMode) {
		activity.setSearchMode(ifSearchMode);
	}
	
	/**
	 * Entering search mode moves the grid and list down 40 dp so the search bar fits above them.
	 * Leaving it puts the full friendList back into both adapters, since a search narrows them,
	 * and empties the result indexes. Leaving requires friendListAdapter to exist.
	 */
	private void setSearchMode(boolean ifSearchMode) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(ifSearchMode) {
			isSearchMode = true;
			int top = dpToPx(40);
			lp.topMargin = top;
			friendGridView.setLayoutParams(lp);	
    		friendListView.setLayoutParams(lp);
    		
    		// show search bar 
    		searchBar.setVisibility(View.VISIBLE);
    		
		}
    	else {
    		isSearchMode = false;
    		lp.topMargin = 0;
			friendGridView.setLayoutParams(lp);	
    		friendListView.setLayoutParams(lp);
    		    		
    		// hide search bar 
    		searchBar.setVisibility(View.INVISIBLE);
    		
			friendListAdapter.albums = friendList;			
			friendListAdapter.notifyDataSetChanged();
								
			if(friendGridAdapter != null) {
				friendGridAdapter.albums = friendList;
				AlbumInfoAdapter.refreshAlbums(friendGridAdapter);
			}
	    	
    		searchResultIndexes.clear();
    	}
	}
	
	// load the albums of one owner unless a fetch is already running
	static void fetchAlbums(ActivityWretch activity, String ownerId, String ownerName) {
		// The flag is set before the thread starts, so repeated taps during a fetch are ignored.
		if(!activity.isLoadingFriendAlbums) {
			activity.isLoadingFriendAlbums = true;
			new Thread(new AlbumLoadTask3(activity, ownerId, ownerName)).start();
		}
	}
	
	// show the loaded albums of one owner in a list dialog
	static void showAlbumListDialog(ActivityWretch activity, String title) {
		// Any open list dialog is closed first, so only one owner's album list is on screen.
		if(activity.alertDialog != null && activity.alertDialog.isShowing()) {
			activity.alertDialog.dismiss();
		}
		ListView lv = new ListView(activity);
		lv.setFastScrollEnabled(true);
		// A new adapter is built over friendAlbums for every dialog.
		activity.friendAlbumAdapter = new WretchListAdapter(activity, activity, activity.friendAlbums, lv);
		lv.setAdapter(activity.friendAlbumAdapter);
		lv.setOnItemClickListener(new AlbumItemClickListener4(activity));
		activity.alertDialog = new AlertDialog.Builder(activity)
            .setTitle(title + activity.getString(R.string.of_album))
            .setIcon(R.drawable.ic_dialog_menu_generic)
            .setView(lv)
            .show();
		// The dismiss listener is attached after show() returns. The loading progress dialog is
		// then closed because the albums are ready.
		activity.alertDialog.setOnDismissListener(new PopupDismissListener2(activity));
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
	
	static void showCreateAlbumDialog(ActivityWretch activity) {
		View createView = View.inflate(activity, R.layout.item_create_album, null);
		EditText etTitle = (EditText)createView.findViewById(R.id.etFolderTitle);
		EditText etDes = (EditText)createView.findViewById(R.id.etFolderDes);
		RadioGroup rgFolder = (RadioGroup)createView.findViewById(R.id.radioGroupFolder);
		EditText etCate = (EditText)createView.findViewById(R.id.etMyWretchAlbumCate);
		// Reset before each dialog so a category chosen for an earlier album does not carry over.
		activity.classId = 112;
		etCate.setOnClickListener(new CategoryDialogOpener(activity, etCate));
		CreateAlbumDialogListener2 cc = new CreateAlbumDialogListener2(activity, etTitle, etDes, rgFolder);
		new AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.create_album))
            .setIcon(R.drawable.ic_dialog_menu_generic)
            .setPositiveButton(activity.getString(R.string.sure), cc)
            .setNegativeButton(activity.getString(R.string.cancel), null)
            .setView(createView)
            .show();
	}

	final void applySortOrder(int order) {
		// Values outside 0..3 become 2. Values 0 and 1 reach the default branch and change
		// nothing. For example, order 7 becomes 2 (name descending icon), 3 gives the ascending
		// icon, and 1 leaves the current order. photoGridAdapter and sortButton must already be
		// set, as they are when showMyAlbumPopup calls this.
		switch (order < 0 || order > 3 ? 2 : order) {
		case 2:
			photoGridAdapter.sortMode = 2;
			photoGridAdapter.sortAlbums();
			if(albumGridAdapter != null) {
				albumGridAdapter.sortMode = 2;
				albumGridAdapter.sortAlbums();
			}
			sortButton.setBackgroundResource(R.drawable.sort_name_desc);
			break;
		case 3:	
			photoGridAdapter.sortMode = 3;
			photoGridAdapter.sortAlbums();
			if(albumGridAdapter != null) {
				albumGridAdapter.sortMode = 3;
				albumGridAdapter.sortAlbums();
			}
		
			sortButton.setBackgroundResource(R.drawable.sort_name_asc);
			break;
		
		default:
			return;
		}
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// create the menu
        getMenuInflater().inflate(R.menu.menu_sa, menu);        
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sort:	
			// Two sort choices are offered, and AlbumTypeDialogListener handles the one picked.
			alertDialog = new AlertDialog.Builder(this)
            .setTitle(this.getString(R.string.sort))
            .setIcon(R.drawable.ic_dialog_menu_generic)
            .setItems(
            		new String[] { this.getString(R.string.sort_byname_az), this.getString(R.string.sort_byname_za) },
            		new AlbumTypeDialogListener(this))
            		.show();
			break;
		case R.id.menu_filter:
			// With friends loaded, the friend popup opens straight into search mode. Otherwise a
			// wait dialog shows and a token refresh starts with arguments 3, -1 and 1.
			if(friendList != null && friendList.size() > 0) {
				this.showFriendPopup(1);
			}
			else {
				this.showProgress(this.getString(R.string.please_wait));
				this.wretchClient.startRefreshTokenTask(3,
					-1, 1);
			}
    		
			break;  
		case R.id.menu_about:			
    		Intent i = new Intent(this, ActivityAbout.class);
    		startActivity(i);
			break;
		}			
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Resources res = this.getResources();
			// Back asks for exit confirmation instead of finishing, and returning true consumes
			// the key.
			alertDialog = new AlertDialog.Builder(this).setTitle(
					res.getString(R.string.exitconfirm)).setIcon(
					R.drawable.ic_dialog_menu_generic).setPositiveButton(
					res.getString(R.string.sure), new ExitDialogListener3(this)).
					setNegativeButton(res.getString(R.string.cancel),
							null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	static void showProgressDialog(ActivityWretch activity, String m) {
		activity.showProgress(m);
	}
	
	// show progress dialog
	private void showProgress(String m) {
		// Each call creates a new dialog and stores it in progressDialog, which the list dialog
		// later dismisses. A null or empty message falls back to the loading text.
		progressDialog = new ProgressDialog(this);
		if(m == null || "".equals(m)) {
			m = this.getString(R.string.loading);
		}
		progressDialog.setMessage(m);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();				
		
	}
	
	private int dpToPx(float dp) {
		final float scale = this.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel. For example, 40 dp at density
		// 1.5 gives 60.5, which becomes 60 px.
		return (int) (dp * scale + 0.5f);
	}
}
