/*
 * Shows a function grid and, from it, a full-screen popup of the user's Picasa albums. Login
 * starts in onCreate through GooglePicasaClient, which is given handler. Album and photo loads run
 * on plain threads. Because handler is created with the activity, its PicMessageCallback runs on
 * the main thread. albums is shared with the album adapters. The popup is built on first use and
 * reused, with its grid adapter replaced each time it opens.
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
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * Main Picasa screen. A grid of functions opens the user's album popup; loading runs on worker
 * threads that report back through handler.
 */
public class ActivityPic extends Activity {
	private SharedPreferences prefs;
	AdView adView;
	ImageButton sortButton;
	ImageView anchorView;
	/**
	 * Vertical offset of the popup, -62 dp in pixels; negative values move it up over the anchor.
	 */
	int dropDownOffset;

	// function grid
	private GridView funGrid;
	MenuAdapter menuAdapter;

	// album popup
	PopupWindow popupWindow;
	GridView albumGrid;
	ListView albumList;
	GridAlbumAdapter3 gridAdapter;
	ListAlbumAdapter3 listAdapter;
	boolean listMode = false;

	AlertDialog dialog = null;
	ProgressDialog progressDialog = null;

	GooglePicasaClient api = null;
	Boolean loginPending = false;
	/** of TypePicAlbum; the last, empty one stands for "create album" */
	ArrayList albums = new ArrayList();
	Boolean showTitles = true;

	Handler handler = new Handler(new PicMessageCallback(this));

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// 4 is the login page's request code; every result also reaches super.
		if (request == 4) {
			if (result == RESULT_OK) {
				// The login page hands back the callback address and the pending action.
				Bundle extras = data.getExtras();
				Message message = handler.obtainMessage();
				// Re-posted as message 8 rather than handled here, so the login result goes
				// through handler like other work.
				message.what = 8;
				message.obj = extras.getString("BackUrl");
				message.arg1 = extras.getInt("BackFrom");
				handler.sendMessage(message);
			} else {
				Toast.makeText(this, getString(R.string.login_fail2), Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(request, result, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (prefs == null) {
			prefs = getSharedPreferences("setting", MODE_PRIVATE);
		}
		// Read on every resume, so a change made in the settings screen shows on return.
		showTitles = prefs.getBoolean("IsShowThumbInfo_remote", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_social);

		anchorView = (ImageView) findViewById(R.id.ivArchor);
		funGrid = (GridView) findViewById(R.id.gvFunList);

		// functions: 1 my albums, 2 upload, 3 login, 4 logout
		String titles[] = new String[] { "", getString(R.string.myalbum), getString(R.string.upload),
				getString(R.string.login), getString(R.string.logout) };
		applyGridPadding(funGrid);
		// The empty first title takes position 0, putting my albums at 1 through logout at 4.
		menuAdapter = new MenuAdapter(this, this, titles);
		funGrid.setAdapter(menuAdapter);
		funGrid.setOnItemClickListener(new PicMenuItemClickListener(this));
		// At density 1.5, -62 dp is -93 + 0.5 = -92.5, which the int cast truncates to -92.
		dropDownOffset = toPixels(-62);

		api = new GooglePicasaClient(this, handler);
		loginPending = true;
		api.checkLogin(4, 6, -1);
	}

	@Override
	protected void onDestroy() {
		// Both adapters stop loading before the activity goes away.
		if (adView != null) {
			adView.destroy();
		}
		if (gridAdapter != null) {
			gridAdapter.stopLoading();
		}
		if (listAdapter != null) {
			listAdapter.stopLoading();
		}
		super.onDestroy();
	}

	private void applyGridPadding(GridView grid) {
		int winW = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int itemSize = toPixels(106);
		// Centers the columns that fit: a 540 px window at density 1.5 has 159 px items, three fit
		// in 477, and the 63 px left over gives 31 px on each side.
		int pad = (winW - (winW / itemSize) * itemSize) / 2;
		grid.setPadding(pad, 0, pad, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputed because the window width may differ after the change.
		applyGridPadding(funGrid);
		if (albumGrid != null) {
			applyGridPadding(albumGrid);
		}
		super.onConfigurationChanged(newConfig);
	}

	void showAlbums(int sort) {
		// The popup is built once and reused.
		if (popupWindow == null) {
			View view = View.inflate(this, R.layout.item_myalbum, null);
			ImageButton backButton = (ImageButton) view.findViewById(R.id.btnBack);
			ImageButton popListButton = (ImageButton) view.findViewById(R.id.btnPopList);
			ImageButton refreshButton = (ImageButton) view.findViewById(R.id.btnRefresh);
			sortButton = (ImageButton) view.findViewById(R.id.btnSort);
			// Kept in adView so onDestroy can destroy it.
			adView = AppUtils.addBannerAd(this, (LinearLayout) view.findViewById(R.id.lnAdContainer));

			albumGrid = (GridView) view.findViewById(R.id.gvMyAlbumList);
			applyGridPadding(albumGrid);
			albumList = (ListView) view.findViewById(R.id.lvMyAlbumList);
			albumGrid.setOnItemClickListener(new AlbumGridClickListener(this));
			albumList.setOnItemClickListener(new AlbumListClickListener(this));

			ToolbarClickListener2 listener = new ToolbarClickListener2(this, popListButton);
			backButton.setOnClickListener(listener);
			popListButton.setOnClickListener(listener);
			refreshButton.setOnClickListener(listener);
			sortButton.setOnClickListener(listener);

			// Full-screen and focusable, so the popup takes key events while shown.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.black80));
		}

		// More than the placeholder: the list is loaded already.
		if (albums != null && albums.size() > 1) {
			if (gridAdapter != null) {
				// The old adapter stops loading before it is replaced, so it no longer works for a
				// grid it does not fill.
				gridAdapter.stopLoading();
			}
			gridAdapter = new GridAlbumAdapter3(this, this, albums, albumGrid);
			albumGrid.setAdapter(gridAdapter);
			// A negative sort keeps the current order.
			if (sort >= 0) {
				sortAlbums(sort);
			}
			popupWindow.showAsDropDown(anchorView, 0, dropDownOffset);
		} else {
			// With no albums yet, a progress dialog shows and sort is handed on to the load.
			showProgress("");
			loadAlbums(1, sort);
		}
	}

	void loadAlbums(int mode) {
		// -1 is the sort value that showAlbums treats as no sort.
		loadAlbums(mode, -1);
	}

	void loadAlbums(int mode, int sort) {
		// Each call starts its own thread, so the caller returns at once.
		new Thread(new AlbumLoadTask(this, mode, sort)).start();
	}

	void loadPhotos(String userId, int index) {
		new Thread(new PhotoLoadTask(this, userId, index)).start();
	}

	/** Needs the popup's grid adapter; the button shows the next order. */
	void sortAlbums(int mode) {
		// Out-of-range modes fall back to 0, so 7 becomes 0.
		if (mode < 0 || mode > 3) {
			mode = 0;
		}
		gridAdapter.sortMode = mode;
		gridAdapter.sortAlbums();
		// listAdapter may still be null and is sorted only when present.
		if (listAdapter != null) {
			listAdapter.sortMode = mode;
			listAdapter.sortAlbums();
		}
		int[] icons = { R.drawable.sort_asc, R.drawable.sort_name_asc, R.drawable.sort_name_desc, R.drawable.sort_desc };
		// The icon array is indexed by the clamped mode, so it needs exactly four entries in mode
		// order.
		sortButton.setBackgroundResource(icons[mode]);
	}

	void showCreateAlbumDialog() {
		View view = View.inflate(this, R.layout.item_create_album_pic, null);
		EditText titleEdit = (EditText) view.findViewById(R.id.etFolderTitle);
		EditText desEdit = (EditText) view.findViewById(R.id.etFolderDes);
		RadioGroup privacyGroup = (RadioGroup) view.findViewById(R.id.radioGroupFolder);
		new AlertDialog.Builder(this).setTitle(getString(R.string.create_album))
				.setIcon(R.drawable.ic_dialog_menu_generic).setView(view)
				.setPositiveButton(getString(R.string.sure), new CreateAlbumDialogListener(this, titleEdit, desEdit, privacyGroup))
				.setNegativeButton(getString(R.string.cancel), null).show();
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
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.sort))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(new String[] { getString(R.string.sort_date_desc), getString(R.string.sort_date_asc),
							getString(R.string.sort_byname_az), getString(R.string.sort_byname_za) },
							new AlbumPickDialogListener(this))
					.show();
			break;
		case R.id.menu_about:
			startActivity(new Intent(this, ActivityAbout.class));
			break;
		}
		// Returns true for every item, whether handled or not.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation and is consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Resources res = getResources();
			dialog = new AlertDialog.Builder(this).setTitle(res.getString(R.string.exitconfirm))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setPositiveButton(res.getString(R.string.sure), new ExitDialogListener2(this))
					.setNegativeButton(res.getString(R.string.cancel), null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		// A null or empty message falls back to the loading text.
		if (message == null || "".equals(message)) {
			message = getString(R.string.loading);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		// Cancelable, so back dismisses it.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	int toPixels(float dp) {
		// Adding 0.5 before the cast rounds positive values: 106 dp at density 0.75 is 79.5, plus
		// 0.5 gives 80.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
