/*
 * Builds five tabs: a local tab whose content lives in this layout, and four tabs that each host
 * another activity. The local tab shows photo folders from LocalMediaReader in a grid and, once
 * opened, a list. loadFolders rebuilds both from one folders list, together with the parallel
 * coverLoading and checkedStates lists. The two-argument onFolderLongClick offers the actions. Its
 * three-argument form runs them: uploading through ActivityUpload, deleting, or toggling entries
 * in the HiddenFolders setting.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: five tabs, the phone's photo folders and then Facebook, Picasa, Flickr and
 * Wretch, switched by the tab bar or a fling. The folders show as a grid or a list; a long press
 * offers a folder's actions, and the edit modes act on several folders or on the tapped one.
 */
public class ActivitySocialAlbum extends TabActivity {
	/** folder actions: open, upload to Facebook, Picasa, Flickr, Wretch, delete, hide or show */
	static final int[] UPLOAD_FROM = { 0, 3, 4, 5, 2 };

	TabHost tabHost;
	View tabBar;
	View tabBarFrame;
	ImageButton arrowButton;
	AnimationHolder anim;
	GestureDetector gestureDetector;

	ArrayList folders = new ArrayList();
	LocalMediaReader localDb;
	Map coverCache = Collections.synchronizedMap(new HashMap());
	/**
	 * coverLoading and checkedStates run parallel to folders, with one false entry per folder
	 * after each loadFolders.
	 */
	ArrayList coverLoading = new ArrayList();
	ArrayList checkedStates = new ArrayList();
	int checkedCount = 0;
	boolean editMode = false, multiSelect = false, showTitles = true;
	/**
	 * 1 to 6 after a pick from the choose button, 0 before.
	 */
	int chooseAction = 0;
	View selectedToolbar, normalToolbar;
	BaseAdapter mainAdapter, secondAdapter;
	GridView gridView;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);
		anim = new AnimationHolder();
		gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
		localDb = new LocalMediaReader(this);

		tabHost = getTabHost();
		tabBar = tabHost.getTabWidget();
		tabBarFrame = findViewById(R.id.flTabBar);
		arrowButton = (ImageButton) findViewById(R.id.btnArrow);
		tabHost.addTab(tabHost.newTabSpec("local").setIndicator(getString(R.string.local),
				getResources().getDrawable(R.drawable.sd)).setContent(R.id.lnLocalTab));
		addServiceTab("facebook", "Facebook", R.drawable.facebook, ActivityFb.class);
		addServiceTab("picasa", "Picasa", R.drawable.picasa, ActivityPic.class);
		addServiceTab("flickr", "Flickr", R.drawable.flickr, ActivityFlickr.class);
		addServiceTab("wretch", "Wretch", R.drawable.wretch, ActivityWretch.class);

		arrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown decides the direction, so each tap flips the bar, and the animation
				// starts before visibility changes.
				boolean show = !tabBar.isShown();
				tabBar.startAnimation(show ? anim.showAnimation : anim.hideAnimation);
				tabBarFrame.setVisibility(show ? View.VISIBLE : View.GONE);
				tabBar.setVisibility(show ? View.VISIBLE : View.GONE);
				arrowButton.setBackgroundResource(show ? R.drawable.up : R.drawable.down);
			}
		});

		normalToolbar = findViewById(R.id.lnNormalToolbar);
		selectedToolbar = findViewById(R.id.lnSelectedToolbar);
		gridView = (GridView) findViewById(R.id.gvFolderList);
		listView = (ListView) findViewById(R.id.lvFolderList);
		gridView.setOnItemClickListener(new FolderClickListener(this));
		gridView.setOnItemLongClickListener(new GridLongClickListener(this));
		listView.setOnItemClickListener(new FolderClickListener(this));
		listView.setOnItemLongClickListener(new ListLongClickListener(this));
		findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(true, true);
			}
		});
		findViewById(R.id.btnChoose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a folder then runs the chosen action on it.
				new AlertDialog.Builder(ActivitySocialAlbum.this).setIcon(R.drawable.ic_dialog_menu_generic)
						.setItems(Arrays.copyOfRange(actionNames(), 1, 7), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The list starts at action 1, with open left out, so which 0
								// becomes 1 (upload to Facebook) and which 5 becomes 6 (hide or
								// show).
								chooseAction = which + 1;
								setEditMode(true, false);
							}
						}).show();
			}
		});
		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(false, false);
			}
		});
		findViewById(R.id.btnFolderAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position -1 with multi true acts on the checked folders.
				onFolderLongClick(-1, true);
			}
		});
		findViewById(R.id.btnViewMode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list adapter is built and starts loading only the first time the list is
				// asked for.
				if (secondAdapter == null) {
					secondAdapter = new FolderListAdapter3(ActivitySocialAlbum.this, ActivitySocialAlbum.this, folders);
					listView.setAdapter(secondAdapter);
					((FolderListAdapter3) secondAdapter).startLoading();
				}
				// A visible grid means the grid is current, so this switches to the list, and the
				// other way round.
				boolean toList = gridView.getVisibility() == View.VISIBLE;
				gridView.setVisibility(toList ? View.GONE : View.VISIBLE);
				listView.setVisibility(toList ? View.VISIBLE : View.GONE);
			}
		});
		loadFolders();
	}

	private void addServiceTab(String tag, String label, int icon, Class screen) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label, getResources().getDrawable(icon))
				.setContent(new Intent(this, screen)));
	}

	/** Hidden folders are left out, except while editing. */
	void loadFolders() {
		// The hidden string holds folder ids, each wrapped in ?, as onFolderLongClick writes them.
		String hidden = getSharedPreferences("setting", MODE_PRIVATE).getString("HiddenFolders", "");
		folders = localDb.getLocalFolders(true, true, hidden, editMode);
		// Both lists are refilled to the new folder count, so their indexes line up with folders.
		coverLoading.clear();
		checkedStates.clear();
		for (int i = 0; i < folders.size(); i++) {
			coverLoading.add(false);
			checkedStates.add(false);
		}
		checkedCount = 0;
		mainAdapter = new FolderGridAdapter(this, this, folders);
		gridView.setAdapter(mainAdapter);
		((FolderGridAdapter) mainAdapter).startLoading();
		// The list adapter is rebuilt only if it already exists.
		if (secondAdapter != null) {
			secondAdapter = new FolderListAdapter3(this, this, folders);
			listView.setAdapter(secondAdapter);
			((FolderListAdapter3) secondAdapter).startLoading();
		}
	}

	/**
	 * Always resets the toolbars and reloads, because the folder set depends on editMode.
	 */
	void setEditMode(boolean edit, boolean multi) {
		editMode = edit;
		multiSelect = multi;
		selectedToolbar.setVisibility(View.GONE);
		normalToolbar.setVisibility(View.VISIBLE);
		loadFolders();
	}

	int dpToPx(float dp) {
		// 5 dp at density 1.5 is 7.5, and adding 0.5 makes the cast give 8.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Seven names in action-number order, from 0 (open) to 6 (hide or show); the dialogs slice it
	 * with copyOfRange.
	 */
	private String[] actionNames() {
		return new String[] { getString(R.string.open), getString(R.string.upload_fb), getString(R.string.upload_pic),
				getString(R.string.upload_fl), getString(R.string.upload_wr), getString(R.string.delete),
				getString(R.string.hide_show) };
	}

	/** Offers the folder's actions, or those for the checked folders (all but open). */
	void onFolderLongClick(final int position, final boolean multi) {
		// Multi-select drops open, so which is shifted by first to get the action number; which 2
		// in multi mode is action 3, upload to Flickr.
		final int first = multi ? 1 : 0;
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_menu_generic)
				.setItems(Arrays.copyOfRange(actionNames(), first, 7), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onFolderLongClick(position, which + first, multi);
					}
				}).show();
	}

	/** Runs an action on the folder at position, or on the checked folders. */
	void onFolderLongClick(int position, int action, boolean multi) {
		// In multi mode checkedStates picks the targets, otherwise only the folder at position
		// does, so -1 matches none.
		ArrayList targets = new ArrayList();
		for (int i = 0; i < folders.size(); i++) {
			if (multi ? (Boolean) checkedStates.get(i) : i == position) {
				targets.add(folders.get(i));
			}
		}
		if (action == 0) {
			// Open reuses the click listener with a null parent and view, passing position as both
			// position and id.
			new FolderClickListener(this).onItemClick(null, null, position, position);
		} else if (action < UPLOAD_FROM.length) {
			ArrayList photos = new ArrayList();
			for (Object folder : targets) {
				// The photos of all targets go into one list.
				photos.addAll(localDb.getLocalPhotosInFolder(((TypeLocalFolder) folder).id));
			}
			Intent intent = new Intent(this, ActivityUpload.class);
			Bundle bundle = new Bundle();
			bundle.putInt("From", UPLOAD_FROM[action]);
			bundle.putString("BucketId", "");
			bundle.putParcelableArrayList("com.tw.socialalbum.photos_local", photos);
			bundle.putParcelableArrayList("com.tw.socialalbum.folder", folders);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (action == 5) {
			for (Object folder : targets) {
				localDb.deleteFolderPhotos(((TypeLocalFolder) folder).path);
			}
		} else {
			SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
			String hidden = prefs.getString("HiddenFolders", "");
			for (Object folder : targets) {
				// Folder 12 adds ?12? if it is absent and removes it if present, so repeating the
				// action undoes it.
				String mark = "?" + ((TypeLocalFolder) folder).id + "?";
				hidden = hidden.contains(mark) ? hidden.replace(mark, "") : hidden + mark;
			}
			prefs.edit().putString("HiddenFolders", hidden).commit();
		}
		// Delete and hide change the folder set, so the view reloads; multi mode leaves edit mode,
		// while single mode keeps the current one.
		if (action >= 5) {
			setEditMode(editMode && !multi, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first, and its result is ignored so the views still get
		// the event.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back only leaves edit mode.
		if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
			setEditMode(false, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_setting:
			startActivity(new Intent(this, ActivitySetting.class));
			break;
		case R.id.menu_uploadstate:
			startActivity(new Intent(this, ActivityUpState.class));
			break;
		case R.id.menu_about:
			startActivity(new Intent(this, ActivityAbout.class));
			break;
		}
		// Every item reports handled.
		return true;
	}
}
