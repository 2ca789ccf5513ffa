/*
 * Runs the social album screen: a grid of functions, plus two full-screen popups, one for the
 * user's own albums and one for the friend entries. Login, logout and the data loads go through
 * FacebookClient or worker threads. Each request carries a Message from handler, tagged by what (0
 * login, 1 friend albums, 13 albums, 15 friends, 17 album photos), which FbMessageHandler gets.
 * Each popup is built once on first use and reused after that. When a popup's list is empty, a
 * load starts and the popup is not shown. The loggingIn and loggingOut flags keep login and logout
 * from overlapping.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityFb extends Activity {
	private GridView funGridView;
	FunMenuAdapter funAdapter;
	AlertDialog dialog = null;
	ProgressDialog progressDialog = null;
	FbInfo selectedInfo = null;

	/**
	 * While either flag is set, login and logout only show a toast. login resets loggingIn here
	 * only before calling authorize; on the valid-session path the flag stays true after the
	 * message is sent.
	 */
	Boolean loggingIn = false;
	Boolean loggingOut = false;
	ExecutorService executor;
	/**
	 * Own albums (TypeFbAlbum) loaded from "me/albums". The sort, upload and album-photo code read
	 * this list.
	 */
	ArrayList albums = new ArrayList();
	// 检索
	ArrayList filteredAlbums;
	LinearLayout searchBarLayout;
	ImageButton sortButton;
	Boolean searching = false;
	/**
	 * Entries loaded from friendsPath and shown in the friends popup. filteredMyAlbums stays null
	 * until it is assigned outside this class, yet showFriendAlbums and loadAlbumPhotos (source
	 * not 1) read it.
	 */
	ArrayList myAlbums = new ArrayList();
	ArrayList filteredMyAlbums = null;
	FolderListAdapter friendAlbumAdapter;
	FacebookClient albumController = null;
	private SharedPreferences prefs;
	Boolean showThumbInfo = true;

	private AdView adViewMain;
	AdView adViewAlbum;
	Boolean refreshing = false;
	// 弹出窗口的锚点和纵向偏移
	ImageView anchorView;
	/**
	 * Negative vertical offset for showAsDropDown, computed once in onCreate.
	 */
	int popupYOffset;

	// 相册窗口变量
	PopupWindow albumPopup;
	AlbumGridAdapter4 albumAdapter;
	GridView albumGridView;
	ListView albumListView;
	AlbumListAdapter albumListAdapter;
	// 好友窗口
	PopupWindow myAlbumPopup;
	GridAlbumAdapter myAlbumAdapter;
	GridView myAlbumGridView;
	ListView myAlbumListView;
	ListAlbumAdapter listAlbumAdapter;

	/**
	 * Every request message is taken from this handler through obtainMessage, so a reply built
	 * from that message is delivered here.
	 */
	Handler handler = new Handler(new FbMessageHandler(this));

	Boolean pendingLoad = false;
	Boolean isBusy = false;
	Boolean friendListMode = false;
	Boolean albumListMode = false;

	Boolean searchMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_social);
		// The progress dialog opened here is closed by login before it authorizes or sends its
		// message.
		showProgress(getString(R.string.please_wait));
		// 锚点
		anchorView = (ImageView) findViewById(R.id.ivArchor);
		funGridView = (GridView) findViewById(R.id.gvFunList);
		// Labels are in grid position order, so their order must match what MenuItemClickListener2
		// expects per position.
		String funOpts[] = { "", getString(R.string.myalbum),
				getString(R.string.myfriend),
				getString(R.string.fb_status_photos),
				getString(R.string.upload), getString(R.string.login),
				getString(R.string.logout) };
		setGridPadding(funGridView);
		funAdapter = new FunMenuAdapter(ActivityFb.this, ActivityFb.this, funOpts);
		funGridView.setAdapter(funAdapter);
		funGridView.setOnItemClickListener(new MenuItemClickListener2(this));
		// dpToPx adds 0.5 and casts, and the cast truncates toward zero. At density 2.0, -62 dp
		// gives -124 + 0.5 = -123.5, which becomes -123.
		popupYOffset = dpToPx(-62);
		// Up to 16 worker threads; onDestroy shuts the pool down, so queued tasks still run but
		// new ones are refused.
		executor = Executors.newFixedThreadPool(16);
		albumController = new FacebookClient(this, handler);
		// Type 4 leaves arg2 unset, because login fills arg2 only for types 0, 2 and 3.
		login(4, -1, -1);
	}

	@Override
	protected void onDestroy() {
		// The ad views exist only once their popup has been built, hence the null checks.
		if (adViewMain != null) {
			adViewMain.destroy();
		}
		if (adViewAlbum != null) {
			adViewAlbum.destroy();
		}
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * 设置左右内边距，使网格的列在屏幕中居中
	 * 
	 * @param grid
	 */
	private void setGridPadding(GridView grid) {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Fits as many 106 dp columns as the width allows and splits the leftover width into equal
		// side padding. At 720 px and density 2.0, a cell is 212 px, 720 / 212 = 3 columns, and
		// (720 - 636) / 2 = 42 px per side. On a screen narrower than one cell, the column count
		// is 0 and each side gets half the width.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int cellWidth = dpToPx(106);
		int numberColumns = screenWidth / cellWidth;
		int rim = (screenWidth - cellWidth * numberColumns) / 2;
		grid.setPadding(rim, 0, rim, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientation branches recompute the same paddings for the new width; popup grids are
		// padded only once they exist.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (albumPopup != null && albumGridView != null) {
				setGridPadding(albumGridView);
			}
			if (myAlbumPopup != null && myAlbumGridView != null) {
				setGridPadding(myAlbumGridView);
			}
			setGridPadding(funGridView);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (albumPopup != null && albumGridView != null) {
				setGridPadding(albumGridView);
			}
			if (myAlbumPopup != null && myAlbumGridView != null) {
				setGridPadding(myAlbumGridView);
			}
			setGridPadding(funGridView);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 初始化设置
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Settings are reread on each resume, so a change made on another screen takes effect when
		// this one returns.
		if (prefs == null) {
			prefs = getSharedPreferences("setting", MODE_PRIVATE);
		}
		if (prefs != null) {
			showThumbInfo = prefs.getBoolean("IsShowThumbInfo_remote", true);
		}
		albumController.facebook.resume(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes the result on so that an authorization started by login can complete.
		albumController.facebook.authorizeCallback(requestCode, resultCode, intent);
	}

	/**
	 * Sends what 1 with the tapped position in arg1; FriendAlbumsCallback gets the message to
	 * deliver once the request returns.
	 */
	void loadFriendAlbums(String path, int position, Boolean withProgress) {
		if (withProgress) {
			showProgress("");
		}
		Message message = handler.obtainMessage();
		message.what = 1;
		message.arg1 = position;
		albumController.asyncRunner.request(path,
				new FriendAlbumsCallback(this, message));
	}

	/**
	 * Title uses the entry at position in myAlbums, while the list shows filteredMyAlbums. The
	 * progress dialog is closed only after the new dialog is on screen.
	 */
	void showFriendAlbums(int position) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		ListView listView = new ListView(this);
		listView.setFastScrollEnabled(true);
		friendAlbumAdapter = new FolderListAdapter(this, this,
				filteredMyAlbums, listView);
		listView.setAdapter(friendAlbumAdapter);
		listView.setOnItemClickListener(new FriendAlbumItemClickListener(
				this, position));
		dialog = new AlertDialog.Builder(this)
				.setTitle(String.valueOf(((WretchInfo) myAlbums.get(position)).id)
						+ getString(R.string.of_album))
				.setIcon(R.drawable.ic_dialog_menu_generic)
				.setView(listView).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void login(int type, int operation) {
		login(type, operation, -1);
	}

	/**
	 * Example: the filter menu calls login(3, -1, 1), so arg2 = 1. With a valid session, obj =
	 * true marks that no authorization was needed, and for type 0, arg2 is forced to 1. Without
	 * one, authorize gets an AuthCallback2 holding the same message.
	 */
	final void login(int type, int operation, int operation_type) {
		if (loggingIn) {
			Toast.makeText(this, getString(R.string.logining),
					Toast.LENGTH_SHORT).show();
		} else if (loggingOut) {
			Toast.makeText(this, getString(R.string.logouting),
					Toast.LENGTH_SHORT).show();
		} else {
			loggingIn = true;
			// The stored session must be restored before isSessionValid can report it.
			albumController.restoreSession();
			Boolean auth = albumController.facebook.isSessionValid();
			Message message = handler.obtainMessage();
			message.what = 0;
			message.arg1 = type;
			if (type == 2) {
				message.arg2 = operation;
			} else if (type == 3) {
				message.arg2 = operation_type;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!auth) {
				loggingIn = false;
				albumController.facebook.authorize(
						this, albumController.permissions,
						new AuthCallback2(this, message, type));
			} else {
				// 已经授权了，进行其它相关动作
				message.obj = true;
				if (type == 0)
					message.arg2 = 1;
				handler.sendMessage(message);
			}
		}
	}

	void logout() {
		if (loggingIn) {
			Toast.makeText(this, getString(R.string.logining),
					Toast.LENGTH_SHORT).show();
		} else if (loggingOut) {
			Toast.makeText(this, getString(R.string.logouting),
					Toast.LENGTH_SHORT).show();
		} else {
			// loggingOut is not cleared in this method; the DataLoadTask thread gets the activity
			// and runs after the session is cleared.
			loggingOut = true;
			selectedInfo = null;
			funAdapter.setUser(selectedInfo);
			albumController.clearSession();
			new Thread(new DataLoadTask(this)).start();
		}
	}

	/**
	 * 显示好友窗口，首次调用时创建窗口；没有数据时先加载
	 * 
	 * @param what
	 */
	void showMyAlbums(int what) {
		// The popup view, its listeners and its ad are built only on the first call.
		if (myAlbumPopup == null) {
			View popup = View.inflate(this, R.layout.item_myalbum, null);
			adViewMain = AppUtils.addBannerAd(this,
					(LinearLayout) popup.findViewById(R.id.lnAdContainer));

			ImageButton backButton = (ImageButton) popup
					.findViewById(R.id.btnBack);
			ImageButton refreshButton = (ImageButton) popup
					.findViewById(R.id.btnRefresh);
			ImageButton listButton = (ImageButton) popup
					.findViewById(R.id.btnPopList);
			((TextView) popup.findViewById(R.id.tvMainTitle))
					.setText(getString(R.string.myfriend));
			// The layout's sort button is reused as the search toggle here.
			ImageButton searchButton = (ImageButton) popup.findViewById(R.id.btnSort);
			searchButton.setBackgroundResource(R.drawable.search);

			// setSearchMode(false) clears this list, so that call needs the popup built first, and
			// myAlbumAdapter set.
			filteredAlbums = new ArrayList();
			searchBarLayout = (LinearLayout) popup
					.findViewById(R.id.lnSearchBar);
			EditText searchEditTxt = (EditText) popup
					.findViewById(R.id.etSearch);

			myAlbumGridView = (GridView) popup.findViewById(R.id.gvMyAlbumList);
			setGridPadding(myAlbumGridView);
			myAlbumListView = (ListView) popup.findViewById(R.id.lvMyAlbumList);
			myAlbumGridView.setOnItemClickListener(new AlbumClickListener5(this));
			myAlbumListView.setOnItemClickListener(new AlbumSelectListener(this));

			searchEditTxt.addTextChangedListener(new AlbumSearchWatcher(this, searchEditTxt));

			// clicked event
			FbToolbarClickListener clickListener = new FbToolbarClickListener(
					this, listButton, searchEditTxt);
			listButton.setOnClickListener(clickListener);
			backButton.setOnClickListener(clickListener);
			refreshButton.setOnClickListener(clickListener);
			searchButton.setOnClickListener(clickListener);

			myAlbumPopup = new PopupWindow(popup, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			myAlbumPopup.setFocusable(true);
			myAlbumPopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.black80));

		}

		// When the list is empty, the popup is not shown; the requested mode goes along as arg2 of
		// message 15.
		if (myAlbums == null || myAlbums.size() == 0) {
			showProgress("");
			loadPhotos(1, what);
		} else {
			if (myAlbumAdapter == null) {
				myAlbumAdapter = new GridAlbumAdapter(this, this,
						myAlbums, myAlbumGridView);
				myAlbumGridView.setAdapter(myAlbumAdapter);
			}

			// A what of 1, as sent by the filter menu, opens the popup with the search bar
			// visible.
			if (what == 1) {
				setSearchMode(true);
			}

			myAlbumPopup.showAsDropDown(anchorView, 0, popupYOffset);
		}
	}

	@SuppressWarnings("ResourceType")
	void setSearchMode(boolean action) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (action) {
			searchMode = true;
			lp.topMargin = dpToPx(40);
			myAlbumGridView.setLayoutParams(lp);
			myAlbumListView.setLayoutParams(lp);
			searchBarLayout.setVisibility(android.view.View.VISIBLE);
		} else {
			searchMode = false;
			lp.topMargin = 0;
			myAlbumGridView.setLayoutParams(lp);
			myAlbumListView.setLayoutParams(lp);
			searchBarLayout
					.setVisibility(android.view.View.INVISIBLE);
			myAlbumAdapter.albums = myAlbums;
			myAlbumAdapter.notifyDataSetChanged();

			if (listAlbumAdapter != null) {
				listAlbumAdapter.albums = myAlbums;
				ListAlbumAdapter.reloadAll(listAlbumAdapter);
			}
			filteredAlbums.clear();
		}

	}

	/**
	 * 显示相册窗口，首次调用时创建窗口；没有数据时先加载
	 * 
	 * @param mode
	 */
	void showAlbums(int mode) {
		// Same lazy build as showMyAlbums, but with the sort button kept in a field for
		// applySortOrder.
		if (albumPopup == null) {
			View popup = View.inflate(this, R.layout.item_myalbum, null);
			ImageButton backButton = (ImageButton) popup
					.findViewById(R.id.btnBack);
			ImageButton listButton = (ImageButton) popup
					.findViewById(R.id.btnPopList);
			ImageButton refreshButton = (ImageButton) popup
					.findViewById(R.id.btnRefresh);
			sortButton = (ImageButton) popup.findViewById(R.id.btnSort);
			adViewAlbum = AppUtils.addBannerAd(this,
					(LinearLayout) popup.findViewById(R.id.lnAdContainer));
			albumGridView = (GridView) popup.findViewById(R.id.gvMyAlbumList);
			setGridPadding(albumGridView);
			albumListView = (ListView) popup.findViewById(R.id.lvMyAlbumList);
			albumGridView.setOnItemClickListener(new AlbumItemClickListener2(this));
			albumListView.setOnItemClickListener(new AlbumClickListener3(this));

			AlbumPopupClickListener clickListener = new AlbumPopupClickListener(
					this, listButton);
			listButton.setOnClickListener(clickListener);
			backButton.setOnClickListener(clickListener);
			refreshButton.setOnClickListener(clickListener);
			sortButton.setOnClickListener(clickListener);

			albumPopup = new PopupWindow(popup, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			albumPopup.setFocusable(true);
			albumPopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.black80));
		}

		if (albums != null && albums.size() != 0) {
			if (albumAdapter == null) {
				albumAdapter = new AlbumGridAdapter4(this, this, albums,
						albumGridView);
				albumGridView.setAdapter(albumAdapter);
			}
			// A negative mode keeps the current order.
			if (mode >= 0) {
				applySortOrder(mode);
			}
			albumPopup.showAsDropDown(anchorView, 0, popupYOffset);
		} else {
			showProgress("");
			// Loads "me" with operation 1, and the mode is passed along to FbCallback.
			loadAlbums("me", 1, -1, mode);
		}
	}

	void showCreateAlbumDialog() {
		View view = View.inflate(this, R.layout.item_create_album_fb, null);
		EditText titleEdit = (EditText) view.findViewById(R.id.etFolderTitle);
		EditText descriptionEdit = (EditText) view
				.findViewById(R.id.etFolderDes);
		EditText locationEdit = (EditText) view.findViewById(R.id.etLocation);
		RadioGroup folderGroup = (RadioGroup) view
				.findViewById(R.id.radioGroupFolder);
		// The listener gets the form fields; the cancel button has no listener, so it only closes
		// the dialog.
		FbPostClickListener createListener = new FbPostClickListener(
				this, titleEdit, descriptionEdit, locationEdit, folderGroup);
		Resources res = getResources();
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.create_album))
				.setIcon(R.drawable.ic_dialog_menu_generic)
				.setPositiveButton(res.getString(R.string.sure), createListener)
				.setNegativeButton(res.getString(R.string.cancel), null)
				.setView(view).show();
	}

	/**
	 * 从网络请求加载相册
	 * 
	 * @param userId
	 */
	final void loadAlbums(String userId, int operation, int operation_type,
			int viewMode) {
		Message message = handler.obtainMessage();
		message.what = 13;
		message.arg1 = operation;
		Bundle params = new Bundle();
		params.putString("limit", "500");
		albumController.asyncRunner.request(userId + "/albums", params,
				new FbCallback(
						this, operation, message, viewMode, operation_type));
	}

	void refreshPhotos() {
		// Operation 0 with no view mode; showMyAlbums uses operation 1 instead.
		loadPhotos(0, -1);
	}

	final void loadPhotos(int operation, int view_mode) {
		Message message = handler.obtainMessage();
		message.what = 15;
		message.arg2 = view_mode;
		albumController.asyncRunner.request(albumController.friendsPath,
				new FbCallback2(this, message, operation));

	}

	/**
	 * source 1 takes the album from albums, and any other value takes it from filteredMyAlbums.
	 * The work runs on a new thread, not on the executor.
	 */
	void loadAlbumPhotos(int position, int source, int option) {
		Message message = handler.obtainMessage();
		message.what = 17;
		TypeFbAlbum album = source == 1 ? (TypeFbAlbum) albums.get(position)
				: (TypeFbAlbum) filteredMyAlbums.get(position);
		new Thread(new FbAlbumLoader(this, album, option, message, position,
				source)).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sa, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sort:
			// The chosen item index goes to ChoiceDialogListener.
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.sort))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(
							new String[] { getString(R.string.sort_date_desc),
									getString(R.string.sort_date_asc),
									getString(R.string.sort_byname_az),
									getString(R.string.sort_byname_za) },
							new ChoiceDialogListener(this)).show();
			break;
		case R.id.menu_about:
			startActivity(new Intent(this, ActivityAbout.class));
			break;
		case R.id.menu_filter:
			// When friend entries are already loaded, they open in search mode; otherwise a type 3
			// login runs first with operation_type 1.
			if (myAlbums != null && myAlbums.size() > 0) {
				showMyAlbums(1);
			} else {
				login(3, -1, 1);
			}
			break;
		}
		return true;
	}

	/**
	 * sort the albums
	 * 
	 * @param iSortMode
	 */
	void onAlbumsLoaded(int mode) {
		if (mode >= 0) {
			applySortOrder(mode);
		}
	}

	final void applySortOrder(int iSortMode) {
		// Out-of-range modes become 0; for example, 7 sorts as mode 0. Needs albumAdapter and
		// sortButton, so the albums popup must already be built with data. Each case gives both
		// adapters the same mode, sorts them, and changes the button icon.
		if (iSortMode < 0 || iSortMode >= 4)
			iSortMode = 0;
		switch (iSortMode) {
		case 0:
			albumAdapter.sortMode = 0;
			albumAdapter.sortAlbums();
			if (albumListAdapter != null) {
				albumListAdapter.sortMode = 0;
				albumListAdapter.sortAlbums();
			}

			sortButton.setBackgroundResource(R.drawable.sort_asc);
			break;
		case 1:
			albumAdapter.sortMode = 1;
			albumAdapter.sortAlbums();
			if (albumListAdapter != null) {
				albumListAdapter.sortMode = 1;
				albumListAdapter.sortAlbums();
			}

			sortButton.setBackgroundResource(R.drawable.sort_name_asc);
			break;
		case 2:
			albumAdapter.sortMode = 2;
			albumAdapter.sortAlbums();
			if (albumListAdapter != null) {
				albumListAdapter.sortMode = 2;
				albumListAdapter.sortAlbums();
			}

			sortButton.setBackgroundResource(R.drawable.sort_name_desc);
			break;
		case 3:
			albumAdapter.sortMode = 3;
			albumAdapter.sortAlbums();
			if (albumListAdapter != null) {
				albumListAdapter.sortMode = 3;
				albumListAdapter.sortAlbums();
			}
			sortButton.setBackgroundResource(R.drawable.sort_desc);
			break;
		}
	}

	void startUpload() {
		Intent intent = new Intent(this, ActivityUpload.class);
		Bundle bundle = new Bundle();
		bundle.putInt("From", 3);
		bundle.putString("BucketId", "");
		// The last album is left out. With 5 albums, indices 0 to 3 are sent. With 0 or 1 album,
		// no list extra is added.
		if (albums != null && albums.size() > 1) {
			ArrayList list = new ArrayList();
			// 不包括最后一项
			int count = albums.size() - 1;
			for (int index = 0; index < count; index++) {
				list.add((TypeFbAlbum) albums.get(index));
			}
			bundle.putParcelableArrayList("com.tw.socialalbum.album", list);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 按返回键时确认退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity closes only through DialogExitListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Resources res = getResources();
			dialog = new AlertDialog.Builder(this)
					.setTitle(res.getString(R.string.exitconfirm))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setPositiveButton(res.getString(R.string.sure),
							new DialogExitListener(this))
					.setNegativeButton(res.getString(R.string.cancel), null)
					.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void showProgress(String message) {
		// Each call makes a new dialog and replaces the field; login and showFriendAlbums close
		// whichever dialog the field holds.
		progressDialog = new ProgressDialog(this);
		if (message == null || "".equals(message)) {
			message = getString(R.string.loading);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private int dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The +0.5 rounds positive values to the nearest pixel: 106 dp at density 1.5 gives 159 +
		// 0.5, which casts to 159.
		float px = dp * metrics.density + 0.5f;
		return (int) px;
	}
}
