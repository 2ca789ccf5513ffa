/*
 * Displays one album's photos in a swipeable pager, with a popup thumbnail grid, a timed
 * slideshow, rotation, sharing and upload, and Facebook like and comment controls. The "From"
 * intent extra fixes fromType in onCreate, and fromType decides which views get bound, which
 * background task or handler message fills the lists, and whether localPhotos (type 1) or
 * remotePhotos (every other type) drives navigation and menus. Worker threads and listener objects
 * receive this activity and report back through its package fields, the handler, and static
 * helpers that forward to private methods. The resumed flag set by onPause and onResume stops
 * dialogs and the popup from opening while the activity is not in the foreground.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The click handler for the title bar, bottom bar and Facebook controls dispatches on view id, so
 * every button wired to it needs a case below to do anything.
 */
public class ActivityShow extends Activity implements View.OnClickListener {
	RelativeLayout titleBar;
	TextView mainTitle;
	private ImageButton backButton, popListButton;
	RelativeLayout bottomBar;
	private ImageButton rotateRightButton, rotateLeftButton, goLeftButton,
			goRightButton, playButton;

	LinearLayout loadingLayout, fbNextPageLoading, choiceBar, choiceButtonBar,
			nextPageLoading, commentLoading;
	RelativeLayout commentContainer;
	TextView photoCaption, photoCaption2, createdText, choiceMessage,
			commentCount, likeCount;
	ListView commentList;
	EditText commentInput;
	ImageButton sortButton, commentButton, likeButton;
	ImageView topLine, authorCover;
	ProgressBar likeProgress;
	private LinearLayout commentInfoBar, captionLayout;
	private TextView authorName;
	GridView popGrid;
	PopupWindow popup;
	ViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	CommentAdapter commentAdapter;
	PhotoGridAdapter2 remoteGridAdapter;
	AlbumAdapter localGridAdapter;
	GestureDetector gestureDetector;
	AnimationHolder slideAnimations;
	Timer slideTimer;
	Button checkAllButton;

	/**
	 * choiceMode stays -1 until setChoiceMode stores 0 (upload), 1 (share) or 2 (delete) from a
	 * popup request; selectedCount is reset to 0 each time selection starts.
	 */
	int choiceMode = -1, selectedCount = 0;
	AlertDialog dialog = null;
	ProgressDialog progressDialog = null;
	private PowerManager.WakeLock wakeLock = null;
	int popupYOffset;
	/**
	 * Created only for fromType 3 in onCreate; it stays null for every other source.
	 */
	FacebookClient fbAlbumLoader = null;
	// Data
	int currentIndex = 0, fromType = -1;
	/**
	 * Which of these get filled depends on fromType: bucketId for 1, gridName, bookName and
	 * isPrivate for 2, and the album and owner values for 3.
	 */
	String title = "", bucketId = "", fbId = "", fbAlbumId = "",
			albumOwnerId = "", albumOwnerName = "";
	/**
	 * 101 selects the Facebook posts mode: the fbId extra is read instead of a photo list,
	 * per-item authors are shown, and dates use format 0 instead of 2.
	 */
	int fbType = -1;
	/** the next page of an album; -1 when there is none */
	int nextOffset = 0, pageIndex = 0;
	ArrayList localPhotos = null;
	String gridName = "", bookName = "";
	private Boolean isPrivate = false;
	ArrayList pendingPhotos = null;
	// Misc
	Boolean showThumbInfo = true, showCaptionBottom = true;
	/**
	 * slideDuration stays -1 until the first slideshow start reads it from preferences;
	 * fbPostLoadCount keeps 30 unless the stored setting overrides it.
	 */
	int slideDuration = -1, fbPostLoadCount = 30;
	// Callback
	Handler handler = new Handler(new ShowMessageHandler(this));
	// Ad view (google ads component)
	private AdView adView;
	// Status
	private Boolean resumed = true;
	ArrayList extraPhotos = null;
	Boolean downloading = false;
	// Forwarded intents.
	ArrayList fbPhotos = null, picasaPhotos = null, flickrPhotos = null;;
	/**
	 * The list that the pager, grid and Facebook info read for every source except type 1;
	 * updateFbPhotoInfo and the like and comment buttons index it with currentIndex.
	 */
	ArrayList remotePhotos = null;
	// Rotation
	int zoomLevel = 0,
			rotation = 0; // 0 = normal
	private ImageView currentImage = null;
	private Bitmap currentBitmap = null;

	private View.OnTouchListener touchListener = new TouchForwardListener(this);

	/**
	 * This static helper and the others below like it give the helper task and listener classes,
	 * which get this activity as an argument, a way to reach fields and private methods.
	 */
	static void clearPicasaPhotos(ActivityShow show) {
		show.picasaPhotos = null;
	}

	static void clearFlickrPhotos(ActivityShow show) {
		show.flickrPhotos = null;
	}

	/**
	 * Shuts down the ad, both grid adapters and the pager adapter, then drops the wake lock, so a
	 * running slideshow cannot keep the screen on after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (localGridAdapter != null) {
			// The flag is cleared before shutdown runs.
			localGridAdapter.isLoaded = false;
		}
		if (localGridAdapter != null)
			localGridAdapter.shutdown();
		if (remoteGridAdapter != null)
			remoteGridAdapter.shutdownExecutor();
		if (pagerAdapter != null)
			pagerAdapter.release();
		releaseWakeLock();
		System.gc();
		super.onDestroy();
	}

	// Converts Facebook album photos into pager items
	static ArrayList convertFbPhotos(ActivityShow show, ArrayList photos) {
		ArrayList items = new ArrayList<>();
		// The cast is unchecked, so a list holding anything but TypeFbPhoto fails with
		// ClassCastException here. Every photo needs at least four tags, because index 3 is read.
		for (TypeFbPhoto photo : (ArrayList<TypeFbPhoto>) photos) {
			PhotoItem item = new PhotoItem(show);
			item.imageUrl = photo.tags[0];
			item.thumbUrl = photo.tags[3];
			item.caption = photo.caption;
			// The photo id is used as the display name too, so the grid and the long-press menu
			// title show the id.
			item.name = photo.id;
			item.createdTime = photo.createdTime;
			item.photoId = photo.id;
			item.likeCount = photo.likeCount;
			item.commentCount = photo.commentCount;
			item.canLike = photo.canLike;
			item.liked = photo.userLikes;
			item.canComment = photo.canComment;
			item.extraInfo = photo.link;
			items.add(item);
		}
		return items;
	}

	// Converts Facebook posts into pager items
	static ArrayList convertFbPosts(ActivityShow show, ArrayList posts) {
		ArrayList items = new ArrayList<>();
		// Unlike convertFbPhotos, this copies the post's comments into the item, and
		// updateFbPhotoInfo skips the network load when they are not null.
		for (PostInfo post : (ArrayList<PostInfo>) posts) {
			PhotoItem item = new PhotoItem(show);
			item.imageUrl = post.pictureLarge;
			item.thumbUrl = post.picture;
			item.caption = post.message;
			item.name = post.name;
			item.createdTime = post.createdTime;
			item.photoId = post.id;
			item.likeCount = post.likeCount;
			item.commentCount = post.commentCount;
			item.canLike = post.canLike;
			item.liked = post.userLikes;
			item.canComment = post.canComment;
			item.comments = post.comments;
			item.fromId = post.fromId;
			item.fromName = post.fromName;
			item.postInfo = post.story;
			item.toName = post.toName;
			item.extraInfo = post.setId;
			items.add(item);
		}
		return items;
	}

	@Override
	protected void onPause() {
		resumed = false;
		if (slideTimer != null) {
			setPlayIcon(false);
			slideTimer.cancel();
			slideTimer = null;
			releaseWakeLock();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	/**
	 * Startup order matters: the extras set fromType before any view is bound, the Facebook-only
	 * views are looked up only for type 3, and loading starts last so that results find the views
	 * ready. The progress dialog shown first is left for the loading code to dismiss.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_show);
		// Show progressDialog
		showProgress(getString(R.string.please_wait));
		// Get GestureDetector
		gestureDetector = new GestureDetector(this, new GestureHandler(this));
		// Get shared preference
		SharedPreferences s = getSharedPreferences("setting",
				MODE_PRIVATE);
		if (s != null) {
			showThumbInfo = s.getBoolean(
					"IsShowThumbInfo_show", true);
			showCaptionBottom = s.getBoolean(
					"IsShowPhotoCaptionBottom", true);
			// The count is stored as text, one of the setting's listed counts.
			fbPostLoadCount = Integer
					.parseInt(s.getString(
							"FbPostLoadCount", "30"), 10);
		}
		// Get data
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromType = extras.getInt("From");
			title = extras.getString("Title");
			if (fromType == 1) {
				bucketId = extras.getString("BucketId");
			} else if (fromType == 2) {
				gridName = extras.getString("Grid");
				bookName = extras.getString("Book");
				isPrivate = extras.getBoolean("IsPrivate");
			} else if (fromType == 3) {
				fbAlbumLoader = new FacebookClient(ActivityShow.this, null);
				albumOwnerId = extras.getString("AlbumOwnerId");
				albumOwnerName = extras
						.getString("AlbumOwnerName");
				fbType = extras.getInt("FbType");
				fbAlbumId = extras.getString("FbAlbumId");
				// Posts mode gets no photo list from the intent; it loads through loadFbPhotos at
				// the end of onCreate. When the id extra is missing or empty, LoadSettingsTask is
				// started to obtain it.
				if (fbType != 101) {
					fbPhotos = extras
							.getParcelableArrayList("com.tw.socialalbum.photos_fb");
				} else {
					fbId = extras.getString("FbId");
					if (fbId == null || fbId.length() == 0) {
						new Thread(new LoadSettingsTask(this)).start();
					}
				}
			} else if (fromType == 4) {
				picasaPhotos = extras
						.getParcelableArrayList("com.tw.socialalbum.photos_pic");
			} else if (fromType == 5) {
				flickrPhotos = extras
						.getParcelableArrayList("com.tw.socialalbum.photos_fl");
			}
		}
		// Instance views
		titleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
		popListButton = (ImageButton) findViewById(R.id.btnPopList);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		mainTitle = (TextView) findViewById(R.id.tvMainTitle);
		topLine = (ImageView) findViewById(R.id.ivTopLine);
		loadingLayout = (LinearLayout) findViewById(R.id.lnLoading);
		bottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);
		rotateRightButton = (ImageButton) findViewById(R.id.btnRotateR);
		rotateLeftButton = (ImageButton) findViewById(R.id.btnRotateL);
		goRightButton = (ImageButton) findViewById(R.id.btnGoRight);
		goLeftButton = (ImageButton) findViewById(R.id.btnGoLeft);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		photoCaption = (TextView) findViewById(R.id.tvPhotoCaption);
		// These views are bound only for fromType 3, so for other sources they stay null, and any
		// code touching them must check the source first, as onKeyDown does.
		if (fromType == 3) {
			fbNextPageLoading = (LinearLayout) findViewById(R.id.lnFbLoadingNextPage);
			commentInfoBar = (LinearLayout) findViewById(R.id.lnCommentInfoBar);
			commentInfoBar.setVisibility(View.VISIBLE);
			captionLayout = (LinearLayout) findViewById(R.id.lnCaption);
			commentCount = (TextView) findViewById(R.id.tvCommentCount);
			likeCount = (TextView) findViewById(R.id.tvLikeCount);
			commentContainer = (RelativeLayout) findViewById(R.id.lnCommentContainer);
			photoCaption2 = (TextView) findViewById(R.id.tvPhotoCaption2);
			authorCover = (ImageView) findViewById(R.id.ivAuthorCover);
			authorName = (TextView) findViewById(R.id.tvAuthorName);
			commentList = (ListView) findViewById(R.id.lvComments);
			commentInput = (EditText) findViewById(R.id.edComment);
			commentButton = (ImageButton) findViewById(R.id.btnComment);
			commentLoading = (LinearLayout) findViewById(R.id.lnLoadingComment);
			createdText = (TextView) findViewById(R.id.tvCreated);
			likeButton = (ImageButton) findViewById(R.id.btnLike);
			likeProgress = (ProgressBar) findViewById(R.id.pbLike);
			captionLayout.setOnClickListener(new AlbumMenuClickListener(this));
			commentList
					.setOnItemLongClickListener(new PhotoLongClickListener(this));
			commentInfoBar.setOnClickListener(this);
			commentButton.setOnClickListener(this);
			likeButton.setOnClickListener(this);
		}
		viewPager = (ViewPager) findViewById(R.id.vp);
		// A 12 dp gap between pages, for example 18 px at density 1.5 after the rounding in
		// dpToPx.
		viewPager.setPageMargin(dpToPx(12.0F));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setOnTouchListener(touchListener);

		popListButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		goRightButton.setOnClickListener(this);
		goLeftButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		// A negative offset, -35 dp, makes the grid popup start above the bottom edge of topLine.
		popupYOffset = dpToPx(-35.0F);

		// Set text
		mainTitle.setText(title);
		// Collect data
		if (fromType == 1) {
			// Type 1 passes its source type to LoadRemotePhotosTask on a worker thread; type 2
			// picks LoadPhotosTask2 or LoadPagesTask by the private flag.
			new Thread(new LoadRemotePhotosTask(this, fromType)).start();
		} else if (fromType == 2) {
			if (isPrivate)
				new Thread(new LoadPhotosTask2(this)).start();
			else
				new Thread(new LoadPagesTask(this)).start();
		} else if (fromType == 3
				|| fromType == 4
				|| fromType == 5) {
			if (fromType == 3
					&& fbType == 101) {
				loadFbPhotos("", false, false);
			} else {
				// Photo lists that came in the intent need no network fetch, so a what=1 message
				// is queued with the source in arg1 and the handler processes the list on the main
				// thread after onCreate returns.
				Message m1 = handler.obtainMessage();
				m1.what = 1;
				m1.arg1 = fromType;
				handler.sendMessage(m1);
			}
		}
		slideAnimations = new AnimationHolder();
	}

	/**
	 * Centers the grid's columns by splitting the leftover width equally. For example, width 720
	 * px at density 2 gives colSize 210, cols 3 and padding (720 - 630) / 2 = 45 on each side. A
	 * screen narrower than one column gives cols 0 and padding of half the width.
	 */
	private void applyGridPadding(GridView grid) {
		int padding = 0, width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		int colSize = dpToPx(105.0F), cols = width
				/ colSize;
		// Set padding
		padding = (width - colSize * cols) / 2;
		grid.setPadding(padding, 0, padding, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientation branches do the same thing: they recompute the padding for the new
		// screen width, but only once the popup grid exists.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (popup != null && popGrid != null) {
				applyGridPadding(popGrid);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (popup != null && popGrid != null) {
				applyGridPadding(popGrid);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	static void startFbPhotoLoading(ActivityShow show, String albumId,
			Boolean fromFacebook, Boolean renewList) {
		show.loadFbPhotos(albumId, fromFacebook, renewList);
	}

	// Loads the Facebook photos on a background thread
	private void loadFbPhotos(String albumId, Boolean fromFacebook,
			Boolean renewList) {
		new Thread(new LoadListTask(this, albumId, renewList, fromFacebook))
				.start();
	}

	// Shows caption, counters, like/comment controls and comments of a
	// Facebook photo
	static void updateFbPhotoInfo(ActivityShow show, int position,
			Boolean updateAuthor) {
		if (updateAuthor) {
			// Album mode has one owner for every photo, while posts mode takes the author and
			// recipient from each item.
			if (show.fbType != 101) {
				show.showAuthorInfo(show.albumOwnerId, show.albumOwnerName, "");
				show.mainTitle.setText(show.title + "(" + show.albumOwnerName
						+ ")");
			} else {
				show.showAuthorInfo(
						((PhotoItem) show.remotePhotos.get(position)).fromId,
						((PhotoItem) show.remotePhotos.get(position)).fromName,
						((PhotoItem) show.remotePhotos.get(position)).toName);
				show.mainTitle.setText(show.title + "("
						+ ((PhotoItem) show.remotePhotos.get(position)).fromName
						+ ")");
			}
		}
		PhotoItem item = (PhotoItem) show.remotePhotos.get(position);
		show.photoCaption2.setText(item.caption);
		show.createdText.setText(AppUtils.convertDateFormat(item.createdTime,
				show.fbType == 101 ? 0 : 2));
		show.commentCount.setText("" + item.commentCount);
		show.likeCount.setText("" + item.likeCount);
		// Visibility changes only when the state actually differs. INVISIBLE is used rather than
		// GONE, so the bar keeps its layout.
		if (item.canLike) {
			if (show.likeButton.getVisibility() != View.VISIBLE) {
				show.likeButton.setVisibility(View.VISIBLE);
			}
		} else if (show.likeButton.getVisibility() == View.VISIBLE) {
			show.likeButton.setVisibility(View.INVISIBLE);
		}
		// The comment input is shown and hidden together with its button, and both follow the
		// button's current visibility.
		if (item.canComment) {
			if (show.commentButton.getVisibility() != View.VISIBLE) {
				show.commentButton.setVisibility(View.VISIBLE);
				show.commentInput.setVisibility(View.VISIBLE);
			}
		} else if (show.commentButton.getVisibility() == View.VISIBLE) {
			show.commentButton.setVisibility(View.INVISIBLE);
			show.commentInput.setVisibility(View.INVISIBLE);
		}
		// An item the user already likes shows the unlike icon; the like click sends the opposite
		// of item.liked.
		if (item.liked) {
			show.likeButton.setImageResource(R.drawable.fb_unlike);
		} else {
			show.likeButton.setImageResource(R.drawable.fb_like);
		}
		// A null list means comments were never fetched, and an empty one means the item has none.
		// Only null starts loadComments, so a fetched empty list is not requested again.
		if (item.comments != null) {
			show.commentLoading.setVisibility(View.INVISIBLE);
			if (item.comments.size() > 0) {
				if (show.commentAdapter != null) {
					// The old adapter is shut down before it is replaced, so its work does not
					// continue for a list that is no longer shown.
					show.commentAdapter.shutdown();
				}
				show.commentAdapter = new CommentAdapter(show, show,
						item.comments, show.commentList);
				show.commentList.setAdapter(show.commentAdapter);
				show.commentList.setVisibility(View.VISIBLE);
			} else {
				show.commentList.setVisibility(View.INVISIBLE);
			}
		} else {
			show.commentList.setVisibility(View.INVISIBLE);
			show.commentLoading.setVisibility(View.VISIBLE);
			show.loadComments(item.photoId, position);
		}
	}

	/**
	 * photoName must be non-null whenever authorName is, since its length is read; an empty
	 * photoName shows only the author. The avatar is fetched on a worker thread only for a
	 * non-empty id.
	 */
	private void showAuthorInfo(String authorId, String authorName,
			String photoName) {
		if (authorName != null) {
			if (photoName.length() > 0) {
				this.authorName.setText(authorName + " to " + photoName);
			} else {
				this.authorName.setText(authorName);
			}
		}
		if (authorId != null && authorId.length() > 0) {
			new Thread(new FacebookAvatarTask(this, authorId)).start();
		}
	}

	static void startCommentLoading(ActivityShow show, String postId,
			int position) {
		show.loadComments(postId, position);
	}

	/**
	 * Callers pass a photo or post id, and the worker thread gets the position as well, so a
	 * result can be matched to the item it was requested for.
	 */
	private void loadComments(String userId, int position) {
		new Thread(new ResolvePhotoUrlTask(this, position, userId)).start();
	}

	static void resetRotation(ActivityShow show) {
		show.rotation = 0;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnPopList:
			showPopupGrid(fromType, -1, -1);
			break;
		case R.id.btnGoLeft:
			if (fromType == 1) {
				if (localPhotos != null && localPhotos.size() > 0) {
					// currentIndex changes only when the step stays inside the list, so the first
					// photo does not wrap; the pager's page-change listener receives the move.
					if (currentIndex - 1 >= 0) {
						currentIndex--;
						viewPager.setCurrentItem(currentIndex);
					}
				}
			} else {
				if (remotePhotos != null && remotePhotos.size() > 0) {
					if (currentIndex - 1 >= 0) {
						currentIndex--;
						viewPager.setCurrentItem(currentIndex);
					}
				}
			}
			break;
		case R.id.btnPlay:
			// true lets the same button stop a running slideshow, unlike the menu entry, which
			// passes false.
			toggleSlideshow(true);
			break;
		case R.id.btnGoRight:

			if (fromType == 1) {
				if (localPhotos != null && localPhotos.size() > 0) {
					if (currentIndex + 1 < localPhotos.size()) {
						currentIndex++;
						viewPager.setCurrentItem(currentIndex);
					}
				}
			} else {
				if (remotePhotos != null && remotePhotos.size() > 0) {
					if (currentIndex + 1 < remotePhotos.size()) {
						currentIndex++;
						viewPager.setCurrentItem(currentIndex);
					}
				}
			}
			break;
		case R.id.btnRotateR:
			rotatePhoto(0);
			break;
		case R.id.btnRotateL:
			rotatePhoto(1);
			break;
		case R.id.lnCommentInfoBar:
			if (commentContainer.isShown()) {
				commentContainer.setVisibility(View.INVISIBLE);
			} else {
				commentContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnLike:
			if (remotePhotos != null && currentIndex >= 0
					&& currentIndex < remotePhotos.size()) {
				// postId and index are captured now, so the worker updates the photo that was
				// shown when the button was pressed, even if the user swipes before it finishes.
				// The progress bar is shown until the task reports back.
				String postId = ((PhotoItem) remotePhotos.get(currentIndex)).photoId;
				int index = currentIndex;
				Boolean liked = !((PhotoItem) remotePhotos.get(currentIndex)).liked;
				likeProgress.setVisibility(View.VISIBLE);
				new Thread(new ConfirmAlbumTask(this, postId, liked, index)).start();
			}
			break;
		case R.id.btnComment:
			String comment = commentInput.getText().toString();
			// Blank or whitespace-only text is ignored. The field is cleared before the thread
			// starts, so a second tap cannot send the same text again.
			if (comment.trim().length() > 0) {
				if (remotePhotos != null && currentIndex >= 0
						&& currentIndex < remotePhotos.size()) {
					commentInput.setText("");
					String postId = ((PhotoItem) remotePhotos.get(currentIndex)).photoId;
					int index = currentIndex;
					new Thread(new VerifyAlbumTask(this, postId, comment, index))
							.start();
				}
			}
		// The comment case has no break and falls into default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * Returns early when the pager has at most one attached child page. With playToggle false, a
	 * running slideshow keeps going, so the options menu entry can only start it.
	 */
	private void toggleSlideshow(Boolean playToggle) {
		if (viewPager == null || viewPager.getChildCount() <= 1)
			return;
		if (slideTimer == null) {
			setPlayIcon(true);
			// The duration, in milliseconds with a default of 3000, is read from preferences only
			// the first time; later changes arrive through the duration menu listener.
			if (slideDuration < 0) {
				SharedPreferences s = getSharedPreferences(
						"setting", MODE_PRIVATE);
				slideDuration = Integer
						.parseInt(
								s.getString(
										"SlideDuration",
										"3000"), 10);
			}
			slideTimer = new Timer();
			// The zero delay makes the first advance happen right away; after that one runs every
			// slideDuration milliseconds.
			slideTimer.schedule(new SlideshowTimerTask(this), 0, slideDuration);
			// Get wake lock
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
						ActivityShow.this.getClass()
								.getCanonicalName());
				wakeLock.acquire();
			}
		} else {
			if (playToggle) {
				setPlayIcon(false);
				slideTimer.cancel();
				slideTimer = null;
				releaseWakeLock();
			}
		}
	}

	static void rotateCurrentPhoto(ActivityShow show, int type) {
		show.rotatePhoto(type);
	}

	/**
	 * The new image is always rotated from the adapter's original bitmap by the total angle, so
	 * the rotations add up instead of re-rotating an already rotated copy. For example, right then
	 * right gives rotation 180, and left after that gives 90. A type other than 0, 1 or 2 redraws
	 * at the unchanged angle.
	 */
	private void rotatePhoto(int type) {
		if (pagerAdapter != null) {
			currentImage = (ImageView) pagerAdapter.imageViews
					.get(currentIndex);
			currentBitmap = (Bitmap) pagerAdapter.bitmaps.get(currentIndex);
			if (currentImage != null && currentBitmap != null) {
				Matrix matrix = new Matrix();
				switch (type) {
				case 0: // Rotate right
					rotation += 90;
					break;
				case 1: // Rotate left
					rotation -= 90;
					break;
				case 2: // Turn upside down
					rotation += 180;
					break;
				}
				matrix.setRotate(rotation);
				// createBitmap makes a new bitmap each time; the stored original in
				// pagerAdapter.bitmaps is left unchanged.
				Bitmap rotated = Bitmap.createBitmap(currentBitmap, 0, 0,
						currentBitmap.getWidth(), currentBitmap.getHeight(),
						matrix, false);
				currentImage.setImageBitmap(rotated);
			}
		}
	}

	static void resetPlayIcon(ActivityShow show) {
		show.setPlayIcon(false);
	}

	/**
	 * true sets the pressed image shown while the slideshow runs; false restores the normal play
	 * image.
	 */
	private void setPlayIcon(boolean stop) {
		if (stop) {
			playButton
					.setImageResource(R.drawable.bk_btn1_press);
		} else {
			playButton
					.setImageResource(R.drawable.bk_btn1);
		}
	}

	static void showSortedPopupGrid(ActivityShow show, int type, int sortType) {
		show.showPopupGrid(type, 5, sortType);
	}

	/**
	 * The popup and its adapter are built only on the first call with data, and later calls reuse
	 * them. So the sortType given with choiceMode 5 is applied only when the grid is first built,
	 * and type is read only then as well. Nothing opens when the list for type is null or empty.
	 */
	private void showPopupGrid(int type, int choiceMode, int sortType) {
		if (!resumed)
			return;
		Boolean hasData = true;
		if (type == 1) {
			hasData = (localPhotos == null || localPhotos.size() == 0) ? false
					: true;
		} else {
			hasData = (remotePhotos == null || remotePhotos.size() == 0) ? false
					: true;
		}
		if (hasData) {
			if (popup == null) {
				// Get pop list layout
				View layout = View.inflate(this,
						R.layout.item_popcontent_gridview, null);
				View inflatedView = layout;
				// Add Ads Banner !!
				adView = AppUtils.addBannerAd(this, (LinearLayout) inflatedView
						.findViewById(R.id.lnAdContainer));
				// Set title bar
				TextView title = (TextView) inflatedView
						.findViewById(R.id.tvMainTitle);
				title.setText(fbType != 101 ? mainTitle
						.getText() : getString(R.string.fb_status_photos));
				ImageButton backButton = (ImageButton) inflatedView
						.findViewById(R.id.btnBack);
				popGrid = (GridView) inflatedView
						.findViewById(R.id.gvPhotoList);
				// Set column's padding
				applyGridPadding(popGrid);
				// The local grid reuses the popup's list button as a download button and its right
				// button for sorting. Remote grids put sort on the list button, and a refresh
				// button for loading more is added only for type 3.
				if (type == 1) {
					// Get extra buttons
					ImageButton downloadButton = (ImageButton) inflatedView
							.findViewById(R.id.btnPopList);
					downloadButton
							.setBackgroundResource(R.drawable.ic_menu_set_as);
					sortButton = (ImageButton) inflatedView
							.findViewById(R.id.btnRight);
					downloadButton.setVisibility(View.VISIBLE);
					sortButton.setVisibility(View.VISIBLE);
					sortButton
							.setBackgroundResource(R.drawable.sort_asc);

					downloadButton
							.setOnClickListener(new PhotoMenuClickListener(this, type));
					sortButton.setOnClickListener(new NextPageClickListener(this));
				} else {
					sortButton = (ImageButton) inflatedView
							.findViewById(R.id.btnPopList);
					sortButton
							.setBackgroundResource(R.drawable.sort_name_desc);
					sortButton.setVisibility(View.VISIBLE);
					if (type == 3) {
						// For loading more photos from facebook
						ImageButton refreshButton = (ImageButton) inflatedView
								.findViewById(R.id.btnRight);
						refreshButton
								.setBackgroundResource(R.drawable.ic_menu_refresh);
						refreshButton.setVisibility(View.VISIBLE);
						nextPageLoading = (LinearLayout) inflatedView
								.findViewById(R.id.lnLoadingNextPage);
						refreshButton
								.setOnClickListener(new RetryLoadClickListener(
										this));
					}
					sortButton.setOnClickListener(new NextAlbumClickListener(this));
				}
				// Get operation components
				choiceBar = (LinearLayout) inflatedView
						.findViewById(R.id.lnChoseModeBar);
				choiceMessage = (TextView) inflatedView
						.findViewById(R.id.tvChoseModeMsg);
				choiceButtonBar = (LinearLayout) inflatedView
						.findViewById(R.id.lnChoseModeBtnBar);
				Button cancelButton, startButton;
				startButton = (Button) inflatedView
						.findViewById(R.id.btnStart);
				cancelButton = (Button) inflatedView
						.findViewById(R.id.btnCancel);
				checkAllButton = (Button) inflatedView
						.findViewById(R.id.btnCheckAllSwitch);
				// Set listeners
				popGrid.setOnItemClickListener(new ItemClickListener(this,
						type));
				popGrid.setOnItemLongClickListener(new ItemLongClickListener(
						this, type));
				PhotoActionClickListener cml = new PhotoActionClickListener(this, type);
				backButton.setOnClickListener(cml);
				startButton.setOnClickListener(cml);
				cancelButton.setOnClickListener(cml);
				checkAllButton.setOnClickListener(cml);
				// Create popup_grid
				popup = new PopupWindow(inflatedView, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT, true);
				popup.setFocusable(true);
				// Set popup_background
				popup.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.black80));
				// Set popup_grid adapter
				if (type != 1) {
					// Any earlier adapter is shut down before being replaced.
					if (remoteGridAdapter != null)
						remoteGridAdapter.shutdownExecutor();
					remoteGridAdapter = new PhotoGridAdapter2(this, this,
							remotePhotos);
					popGrid.setAdapter(remoteGridAdapter);
					if (choiceMode == 5) {
						remoteGridAdapter.sortMode = sortType;
						remoteGridAdapter.sortItems();
					}
				} else {
					if (localGridAdapter != null)
						localGridAdapter.shutdown();
					localGridAdapter = new AlbumAdapter(this, this,
							localPhotos, popGrid);
					popGrid.setAdapter(localGridAdapter);
					if (choiceMode == 5) {
						localGridAdapter.sortType = sortType;
						localGridAdapter.sortPhotos();
					}
					// The local grid loads its images explicitly after the optional sort, so the
					// thumbnails follow the sorted order.
					localGridAdapter.reloadImages();
				}
			}
			// If called with a choice mode then set with those value.
			if (choiceMode == -1 || choiceMode == 5) {
				// .. nothing.
			} else {
				String message = "";
				switch (choiceMode) {
				case 0:
					message = getString(R.string.sel_upload_photo);
					break;
				case 1:
					message = getString(R.string.sel_share_photo);
					break;
				case 2:
					message = getString(R.string.sel_delete_photo);
					break;
				}
				setChoiceMode(false, message, choiceMode);
			}
			// Set gridView as drop down under top bar
			popup.showAsDropDown(topLine, 0, popupYOffset);
		}
	}

	static void applyChoiceMode(ActivityShow show, Boolean showMode,
			String message, int cMode) {
		show.setChoiceMode(showMode, message, cMode);
	}

	/**
	 * Acts only for fromType 1, and only once the local grid adapter exists. showMode false starts
	 * selection for cMode and showMode true ends it; both paths clear every checked flag and give
	 * the grid fresh layout params.
	 */
	private void setChoiceMode(Boolean showMode, String message, int cMode) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (fromType == 1) {
			if (!showMode) {
				// Starting again while already selecting drops the earlier ticks and hides the
				// button bar until something is checked again.
				if (localGridAdapter.selectionMode) {
					choiceButtonBar.setVisibility(View.GONE);
					int size = localGridAdapter.checked.size();
					for (int i = 0; i < size; i++) {
						localGridAdapter.checked.set(i, false);
					}
				}
				selectedCount = 0;
				choiceMode = cMode;
				localGridAdapter.selectionMode = true;
				if (message != null && message.length() > 0) {
					choiceMessage.setText(message);
					choiceMessage.setVisibility(View.VISIBLE);
				}
				// The 34 dp bottom margin leaves room for the choice bar that slides in under the
				// grid.
				params.bottomMargin = dpToPx(34);
				this.popGrid.setLayoutParams(params);
				choiceBar.startAnimation(slideAnimations.showAnimation);
				choiceBar.setVisibility(View.VISIBLE);
			} else {
				localGridAdapter.selectionMode = false;
				params.bottomMargin = 0;
				this.popGrid.setLayoutParams(params);
				choiceBar.setVisibility(View.INVISIBLE);
				choiceMessage.setVisibility(View.INVISIBLE);
				choiceButtonBar.setVisibility(View.GONE);
				int size = localGridAdapter.checked.size();
				for (int i = 0; i < size; i++) {
					localGridAdapter.checked.set(i, false);
				}
			}
			localGridAdapter.notifyDataSetChanged();
		}

	}

	// Shows the action menu for a long-pressed photo
	static void showPhotoMenu(ActivityShow show, int position, int type) {
		// position indexes localPhotos for type 1 and remotePhotos otherwise. The remote menu gets
		// a second "view the album" entry only in posts mode, and RemoteItemMenuListener gets the
		// type to work out which entry was chosen.
		if (type == 1) {
			String[] options = { show.getString(R.string.upload),
					show.getString(R.string.share),
					show.getString(R.string.delete) };
			show.dialog = new AlertDialog.Builder(show)
					.setTitle(((TypeLocalPhoto) show.localPhotos.get(position)).name)
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(options, new PhotoMenuDialogListener(show, position))
					.show();
		} else {
			String[] options = show.fbType == 101
					? new String[] { show.getString(R.string.share),
							show.getString(R.string.view_thealbum) }
					: new String[] { show.getString(R.string.share) };
			show.dialog = new AlertDialog.Builder(show)
					.setTitle(((PhotoItem) show.remotePhotos.get(position)).name)
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(options,
							new RemoteItemMenuListener(show, position, type))
					.show();
		}
	}

	static void sharePhotoContent(ActivityShow show, int type, String content) {
		show.sharePhoto(type, content);
	}

	/**
	 * Type 1 shares the file at the given path as a JPEG stream; any other type shares the content
	 * as plain text, which is how the options menu shares a remote image URL.
	 */
	private void sharePhoto(int type, String content) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.photo));
		if (type == 1) {
			share.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.fromFile(new File(content)));
			share.setType("image/jpeg");
		} else {
			share.putExtra(android.content.Intent.EXTRA_TEXT, content);
			share.setType("text/plain");
		}
		startActivity(Intent.createChooser(share, getResources().getString(
				R.string.share)));
	}

	// Opens the upload screen with the given photos and closes this one
	static void startUpload(ActivityShow show, int source, ArrayList photos) {
		Intent intent = new Intent(show, ActivityUpload.class);
		Bundle bundle = new Bundle();
		// Converts this screen's source code to the upload screen's code: 0 becomes 3, 1 becomes
		// 4, 2 becomes 5, 3 becomes 2, and any other value becomes -1. This activity finishes
		// afterwards, so Back from the upload screen does not come back here.
		bundle.putInt("From", source != 0 ? source == 1 ? 4
				: source == 2 ? 5 : source == 3 ? 2 : -1 : 3);
		bundle.putParcelableArrayList("com.tw.socialalbum.photos_local", photos);
		intent.putExtras(bundle);
		show.startActivity(intent);
		show.finish();
	}

	static void startDownload(ActivityShow show, String url, int type,
			int position) {
		// The downloading flag is set before the thread starts, so it is already true while
		// LoadPhotosTask runs.
		show.downloading = true;
		new Thread(new LoadPhotosTask(show, type, url, position)).start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (fromType == 1) {

			inflater.inflate(R.menu.menu_show_local, menu);
		} else {
			inflater.inflate(R.menu.menu_show_remotel, menu);
		}
		return true;
	}

	/**
	 * sort stays -1 for every request made here. Upload, delete and local share open the grid in
	 * choice modes 0, 2 and 1. The result is always the superclass's, even for items handled here.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int sort = -1;
		String shareContent = "";
		switch (item.getItemId()) {
		case R.id.menu_upload:
			showPopupGrid(fromType, 0, sort);
			break;
		case R.id.menu_delete:
			showPopupGrid(fromType, 2, sort);
			break;
		case R.id.menu_sort:
			// An empty list opens no sort dialog. Local photos offer four orders (date and name,
			// each both ways), and remote ones only the two name orders; SortOptionListener gets
			// the chosen position.
			if (fromType == 1) {
				if (localPhotos == null || localPhotos.size() == 0)
					break;
			} else {
				if (remotePhotos == null || remotePhotos.size() == 0)
					break;
			}
			String[] sortOpts;
			if (fromType == 1)
				sortOpts = new String[] {
						getString(R.string.sort_date_desc),
						getString(R.string.sort_date_asc),
						getString(R.string.sort_byname_az),
						getString(R.string.sort_byname_za), };
			else
				sortOpts = new String[] { getString(R.string.sort_byname_az),
						getString(R.string.sort_byname_za), };
			dialog = new AlertDialog.Builder(ActivityShow.this)
					.setTitle(getString(R.string.sort))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(sortOpts, new SortOptionListener(this)).show();
			break;
		case R.id.menu_share:
			if (fromType == 1) {
				showPopupGrid(fromType, 1, sort);
			} else {
				// Remote sharing sends the current item's image URL as text and passes the guard
				// only when currentIndex is below the adapter's count.
				if (viewPager != null && pagerAdapter != null)
					if (pagerAdapter.getCount() > currentIndex) {
						shareContent = ((PhotoItem) pagerAdapter.items
								.get(currentIndex)).imageUrl;
						sharePhoto(3, shareContent);
					}
			}
			break;
		case R.id.menu_refresh:
			if (viewPager != null && pagerAdapter != null)
				if (pagerAdapter.getCount() > currentIndex) {
					// A running slideshow is stopped before the current page reloads, so the
					// reload is not interrupted by an advance. Comments for that item are then
					// fetched again.
					if (slideTimer != null)
						toggleSlideshow(true);
					pagerAdapter.reloadItem(currentIndex);
					commentLoading.setVisibility(View.VISIBLE);
					loadComments(
							((PhotoItem) remotePhotos.get(currentIndex)).photoId,
							currentIndex);
				}
			break;
		case R.id.menu_uploadstate:
			Intent i = new Intent(ActivityShow.this, ActivityUpState.class);
			startActivity(i);
			break;
		case R.id.menu_about:
			Intent ii = new Intent(ActivityShow.this, ActivityAbout.class);
			startActivity(ii);
			break;
		case R.id.menu_play:
			toggleSlideshow(false);
			break;
		case R.id.menu_popgrid:
			showPopupGrid(fromType, -1, sort);
			break;
		case R.id.menu_rotate:
			String[] rotateOpts = getResources().getStringArray(
					R.array.slideshow_rotate);
			dialog = new AlertDialog.Builder(ActivityShow.this)
					.setTitle(item.getTitle())
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(rotateOpts, new ViewModeListener(this))
					.show();
			break;
		case R.id.menu_duration:
			String[] durationOpts = getResources().getStringArray(
					R.array.slideshow_duration);
			// The value array runs parallel to the label array, so SlideDurationListener can turn
			// the chosen position into a stored duration.
			final String durationValue[] = getResources().getStringArray(
					R.array.slideshow_duration_value);
			dialog = new AlertDialog.Builder(ActivityShow.this)
					.setTitle(getString(R.string.slideshow_duration))
					.setIcon(R.drawable.ic_dialog_menu_generic)
					.setItems(durationOpts,
							new SlideDurationListener(this, durationValue))
					.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Facebook sources, Back first closes an open comment panel and consumes the key; Back
		// with the panel closed follows the normal behaviour. The fromType check keeps the null
		// commentContainer of other sources from being read.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromType == 3) {
			if (commentContainer.isShown()) {
				commentContainer.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	static void showProgressDialog(ActivityShow show, String msg) {
		show.showProgress(msg);
	}

	/**
	 * Each call creates and stores a new dialog, and an earlier one stays on screen unless it was
	 * dismissed first. A null or empty message falls back to the loading text, and nothing is
	 * shown while paused.
	 */
	private void showProgress(String msg) {
		if (resumed) {
			progressDialog = new ProgressDialog(this);
			if (msg == null || "".equals(msg))
				msg = getString(R.string.loading);
			progressDialog.setMessage(msg);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values: 105 dp at density 1.5 is 157.5, which
	 * becomes 158 px. Negative values move toward zero, so -35 dp at 1.5 gives -52 px.
	 */
	private int dpToPx(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	/**
	 * The field is cleared only after a held lock is released, so when the lock is not held the
	 * reference stays set.
	 */
	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
