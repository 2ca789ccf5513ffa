/*
 * Applies the results of background work to ActivityShow through handleMessage, which switches on
 * the message code and reads arg1, arg2 and obj as that code defines: cover bitmaps, comments,
 * likes, pages of photos, album lists, delete results and slideshow steps. Codes 35 and 31 carry
 * the payloads posted by FetchAlbumsTask and LoadAlbumPhotosTask. Most cases first dismiss the
 * shared progressDialog, then rebuild adapters or open a new ActivityShow through an Intent. Cases
 * that rebuild the pager keep remotePhotos or localPhotos, currentIndex and pagerAdapter in step,
 * releasing the old pager adapter before a new one is set on viewPager.
 */
package com.tw.renlevio;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

final class ShowMessageHandler implements Handler.Callback {
	final ActivityShow activity;
	/**
	 * Adapter of the album picker most recently opened by showAlbumDialog.
	 * AlbumDialogDismissListener stops its executor when that dialog closes, and it stays null
	 * until a picker has been shown.
	 */
	AlbumListAdapter3 listAdapter;

	ShowMessageHandler(final ActivityShow activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case 17:
			// A null obj leaves the current author cover image in place.
			if (msg.obj != null) {
				this.activity.authorCover.setImageBitmap((Bitmap) msg.obj);
			}
			break;
		case 20:
			// comments of the photo at arg1 were loaded; only shown if it is still the current one
			if (msg.arg1 == this.activity.currentIndex) {
				// There are three outcomes for the current photo: a null comments list hides both
				// the list and the spinner, an empty list hides only the list, and a non-empty
				// list gets a new CommentAdapter after the previous adapter is shut down.
				if (((PhotoItem) this.activity.remotePhotos.get(msg.arg1)).comments != null) {
					this.activity.commentLoading.setVisibility(View.INVISIBLE);
					if (((PhotoItem) this.activity.remotePhotos.get(msg.arg1)).comments.size() > 0) {
						if (this.activity.commentAdapter != null) {
							this.activity.commentAdapter.shutdown();
						}
						this.activity.commentAdapter = new CommentAdapter(
								this.activity,
								this.activity,
								((PhotoItem) this.activity.remotePhotos.get(msg.arg1)).comments,
								this.activity.commentList);
						this.activity.commentList.setAdapter(this.activity.commentAdapter);
						this.activity.commentList.setVisibility(View.VISIBLE);
					} else {
						this.activity.commentList.setVisibility(View.INVISIBLE);
					}
				} else {
					this.activity.commentList.setVisibility(View.INVISIBLE);
					this.activity.commentLoading.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case 27:
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			ArrayList albumPhotos = null;
			if (msg.obj != null) {
				albumPhotos = (ArrayList) msg.obj;
			}
			// More than one photo opens a new ActivityShow with From 3 and FbType 102, built from
			// the item at arg1: its extraInfo becomes FbAlbumId, and its fromId and fromName
			// become the owner. A null list or one with zero or one photo only shows the
			// no-more-photo toast, so a single-photo album stays on this screen.
			if (albumPhotos != null && albumPhotos.size() > 1) {
				final PhotoItem albumItem = (PhotoItem) this.activity.remotePhotos.get(msg.arg1);
				final Intent albumIntent = new Intent(this.activity, ActivityShow.class);
				final Bundle albumBundle = new Bundle();
				albumBundle.putInt("From", 3);
				albumBundle.putInt("FbType", 102);
				albumBundle.putString("FbAlbumId", albumItem.extraInfo);
				albumBundle.putParcelableArrayList("com.tw.socialalbum.photos_fb", albumPhotos);
				albumBundle.putString("Title", String.valueOf(albumItem.fromName) + this.activity.getString(R.string.of_album));
				albumBundle.putString("AlbumOwnerId", albumItem.fromId);
				albumBundle.putString("AlbumOwnerName", albumItem.fromName);
				albumIntent.putExtras(albumBundle);
				this.activity.startActivity(albumIntent);
				break;
			}
			Toast.makeText(this.activity, this.activity.getString(R.string.fb_nomorephoto), Toast.LENGTH_SHORT).show();
			break;

		case 21:
			// result of a like toggle for the photo at arg1
			this.activity.likeProgress.setVisibility(View.GONE);
			// obj reports success, and on failure only the spinner is hidden. On success liked is
			// flipped in the list even if the user has moved on, while the button icon changes
			// only for the photo on screen, showing the unlike icon once liked.
			if ((boolean) msg.obj) {
				((PhotoItem) this.activity.remotePhotos.get(msg.arg1)).liked = !((PhotoItem) this.activity.remotePhotos.get(msg.arg1))
						.liked.booleanValue();
				if (msg.arg1 == this.activity.currentIndex) {
					if (((PhotoItem) this.activity.remotePhotos.get(msg.arg1)).liked.booleanValue()) {
						this.activity.likeButton.setImageResource(R.drawable.fb_unlike);
					} else {
						this.activity.likeButton.setImageResource(R.drawable.fb_like);
					}
				}
			}
			break;
		case 22:
			// Both a true obj and a matching arg1 are required, so a result for a photo the user
			// has already left is dropped without reloading comments.
			if ((boolean) msg.obj && msg.arg1 == this.activity.currentIndex) {
				this.activity.commentLoading.setVisibility(View.VISIBLE);
				ActivityShow.startCommentLoading(this.activity, 
						((PhotoItem) this.activity.remotePhotos.get(this.activity.currentIndex))
								.photoId, this.activity.currentIndex);
			}
			break;
		case 25:
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			if (this.activity.fbNextPageLoading.isShown()) {
				this.activity.fbNextPageLoading.setVisibility(View.INVISIBLE);
			}
			if (this.activity.nextPageLoading != null && this.activity.nextPageLoading.getVisibility() == View.VISIBLE) {
				this.activity.nextPageLoading.setVisibility(View.INVISIBLE);
			}
			// downloading is cleared before arg2 is checked, so it resets for every message 25.
			// With arg2 equal to 1 the pager is refreshed and the grid gets arg1 placeholders; for
			// example, arg1 10 adds ten cells.
			this.activity.downloading = false;
			if (msg.arg2 == 1) {
				if (this.activity.pagerAdapter != null) {
					this.activity.pagerAdapter.notifyDataSetChanged();
				}
				if (this.activity.remoteGridAdapter != null) {
					this.activity.remoteGridAdapter.appendPlaceholders(msg.arg1);
				}
			}
			break;
		case 28:
			// next page of photos; an empty page means the end was reached
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			if (this.activity.fbNextPageLoading.isShown()) {
				this.activity.fbNextPageLoading.setVisibility(View.INVISIBLE);
			}
			if (this.activity.nextPageLoading != null && this.activity.nextPageLoading.getVisibility() == View.VISIBLE) {
				this.activity.nextPageLoading.setVisibility(View.INVISIBLE);
			}
			// As in case 25, downloading is reset before the payload is checked, so even an empty
			// or null page clears it.
			this.activity.downloading = false;
			ArrayList morePhotos = null;
			if (msg.obj != null) {
				morePhotos = (ArrayList) msg.obj;
			}
			if (morePhotos != null && morePhotos.size() > 0) {
				// New items are appended to remotePhotos. The grid gains exactly as many
				// placeholders as items were added, e.g. a page of 25 adds 25 items and 25
				// placeholders.
				ArrayList<PhotoItem> moreItems = ActivityShow.convertFbPhotos(this.activity, morePhotos);
				this.activity.remotePhotos.addAll(moreItems);
				if (this.activity.pagerAdapter != null) {
					this.activity.pagerAdapter.notifyDataSetChanged();
				}
				if (this.activity.remoteGridAdapter != null) {
					this.activity.remoteGridAdapter.appendPlaceholders(moreItems.size());
					break;
				}
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.fb_last), Toast.LENGTH_SHORT)
						.show();
				this.activity.nextOffset = -1;
				break;
			}
			break;
		case 1:
			// photo list loaded; arg1 tells the source
			switch (msg.arg1) {
			// Local source: the adapter is built in mode 1 from localPhotos and uses no PhotoItem
			// list.
			case 1:
				if (this.activity.localPhotos != null && this.activity.localPhotos.size() > 0) {
					this.activity.currentIndex = 0;
					if (this.activity.pagerAdapter != null) {
						this.activity.pagerAdapter.release();
					}
					// The old adapter's executor is stopped before the new adapter takes over
					// viewPager.
					this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
							this.activity, 1, this.activity.localPhotos,
							null);
					this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
					break;
				}
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "PicPhotoList.size()="
							+ ((this.activity.picasaPhotos == null)
									? "null"
									: Integer.valueOf(this.activity.picasaPhotos.size())));
				}
				if (this.activity.picasaPhotos != null && this.activity.picasaPhotos.size() > 0) {
					// currentIndex is reset to 0 even when the items are appended to an earlier
					// list, so the new pager starts at the earliest item, not the first of this
					// batch.
					this.activity.currentIndex = 0;
					// remotePhotos is created only when null. An existing list is appended to, not
					// replaced.
					if (this.activity.remotePhotos == null) {
						this.activity.remotePhotos = new ArrayList<PhotoItem>();
					}
					// Among the conversion loops in this switch, only this one copies info into
					// the items; the flickrPhotos and pendingPhotos loops leave it unset.
					for (final TypePicPhoto picPhoto : (ArrayList<TypePicPhoto>) this.activity.picasaPhotos) {
						final PhotoItem picItem = new PhotoItem(
								this.activity);
						picItem.thumbUrl = picPhoto.thumbUrl;
						picItem.imageUrl = picPhoto.imageUrl;
						picItem.caption = picPhoto.title;
						picItem.photoId = picPhoto.id;
						picItem.info = picPhoto.info;
						this.activity.remotePhotos.add(picItem);
					}
					ActivityShow.clearPicasaPhotos(this.activity);
					if (this.activity.pagerAdapter != null) {
						this.activity.pagerAdapter.release();
					}
					this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
							this.activity, 2, null,
							this.activity.remotePhotos);
					this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
					break;
				}
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT)
						.show();
				break;
			case 5:
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "FlPhotoList.size()="
							+ ((this.activity.flickrPhotos == null)
									? "null"
									: Integer.valueOf(this.activity.flickrPhotos.size())));
				}
				// These are the same steps as the picasaPhotos case, copying thumbUrl, imageUrl,
				// title and id, then clearing the source through clearFlickrPhotos before the mode
				// 2 pager is built.
				if (this.activity.flickrPhotos != null && this.activity.flickrPhotos.size() > 0) {
					this.activity.currentIndex = 0;
					if (this.activity.remotePhotos == null) {
						this.activity.remotePhotos = new ArrayList<PhotoItem>();
					}
					for (final TypeFlickrPhoto flickrPhoto : (ArrayList<TypeFlickrPhoto>) this.activity.flickrPhotos) {
						final PhotoItem flickrItem = new PhotoItem(
								this.activity);
						flickrItem.thumbUrl = flickrPhoto.thumbUrl;
						flickrItem.imageUrl = flickrPhoto.imageUrl;
						flickrItem.caption = flickrPhoto.title;
						flickrItem.photoId = flickrPhoto.id;
						this.activity.remotePhotos.add(flickrItem);
					}
					ActivityShow.clearFlickrPhotos(this.activity);
					if (this.activity.pagerAdapter != null) {
						this.activity.pagerAdapter.release();
					}
					this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
							this.activity, 2, null,
							this.activity.remotePhotos);
					this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
					break;
				}
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "Parse Done! size=" + ((this.activity.pendingPhotos == null)
							? -1 : this.activity.pendingPhotos.size()));
				}
				if (this.activity.pendingPhotos != null && this.activity.pendingPhotos.size() > 0) {
					this.activity.currentIndex = 0;
					if (this.activity.remotePhotos == null) {
						this.activity.remotePhotos = new ArrayList<PhotoItem>();
					}
					for (final AlbumItem3 parsedItem : (ArrayList<AlbumItem3>) this.activity.pendingPhotos) {
						final PhotoItem item = new PhotoItem(
								this.activity);
						// Unlike the other remote sources, one imageUrl fills both thumbUrl and
						// imageUrl, and the parsed list is dropped by nulling pendingPhotos rather
						// than through an ActivityShow helper.
						item.thumbUrl = parsedItem.imageUrl;
						item.imageUrl = parsedItem.imageUrl;
						item.caption = parsedItem.title;
						item.photoId = parsedItem.id;
						this.activity.remotePhotos.add(item);
					}
					this.activity.pendingPhotos = null;
					if (this.activity.pagerAdapter != null) {
						this.activity.pagerAdapter.release();
					}
					this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
							this.activity, 2, null,
							this.activity.remotePhotos);
					this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
					break;
				}
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				if (AppUtils.DEBUG) {
					Log.d("TAG_SocialAlbum", "FbPhotoList.size()="
							+ ((this.activity.fbPhotos == null)
									? "null"
									: Integer.valueOf(this.activity.fbPhotos.size())));
					Log.d("TAG_SocialAlbum", "mFbPhotosPostList.size()="
							+ ((this.activity.extraPhotos == null)
									? "null"
									: Integer.valueOf(this.activity.extraPhotos.size())));
				}
				// obj: whether the item list and the grid have to be rebuilt
				boolean reload = false;
				// A null obj counts as false, so the existing remotePhotos is kept.
				if (msg.obj != null) {
					reload = (boolean) msg.obj;
				}
				// fbType 101 reads extraPhotos through convertFbPosts. Every other fbType
				// reads fbPhotos through convertFbPhotos.
				if (this.activity.fbType != 101) {
					if (this.activity.fbPhotos != null
							&& this.activity.fbPhotos.size() > 0) {
						// remotePhotos is replaced only when it is absent or reload is true;
						// otherwise the freshly loaded fbPhotos is discarded on the next line and
						// the pager is rebuilt over the old list.
						if (this.activity.remotePhotos == null || reload) {
							this.activity.remotePhotos = ActivityShow.convertFbPhotos(this.activity, 
									this.activity.fbPhotos);
						}
						// fbPhotos is nulled even when the old list was kept, so a later message 3
						// for this fbType shows the not-found toast unless fbPhotos was refilled
						// first.
						this.activity.fbPhotos = null;
						this.activity.currentIndex = 0;
						if (this.activity.pagerAdapter != null) {
							this.activity.pagerAdapter.release();
						}
						this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
								this.activity, 2, null,
								this.activity.remotePhotos);
						this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
						// Only a reload replaces the grid adapter, stopping the old one's executor
						// first; if no grid adapter exists yet, none is created here.
						if (reload && this.activity.remoteGridAdapter != null) {
							this.activity.remoteGridAdapter.shutdownExecutor();
							this.activity.remoteGridAdapter = new PhotoGridAdapter2(
									this.activity,
									this.activity, this.activity.remotePhotos);
							this.activity.popGrid
									.setAdapter(this.activity.remoteGridAdapter);
						}
						// updateFbPhotoInfo is called for index 0 with true, matching
						// currentIndex, which was just reset to 0.
						ActivityShow.updateFbPhotoInfo(this.activity, 0, true);
					} else {
						Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT)
								.show();
					}
				} else if (this.activity.extraPhotos != null
						&& this.activity.extraPhotos.size() > 0) {
					// The same rule applies to extraPhotos: the kept list stays unless it is
					// absent or reload is set.
					if (this.activity.remotePhotos == null || reload) {
						this.activity.remotePhotos = ActivityShow.convertFbPosts(this.activity, 
								this.activity.extraPhotos);
					}
					this.activity.extraPhotos = null;
					this.activity.currentIndex = 0;
					if (this.activity.pagerAdapter != null) {
						this.activity.pagerAdapter.release();
					}
					this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
							this.activity, 2, null,
							this.activity.remotePhotos);
					this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
					if (reload && this.activity.remoteGridAdapter != null) {
						this.activity.remoteGridAdapter.shutdownExecutor();
						this.activity.remoteGridAdapter = new PhotoGridAdapter2(
								this.activity,
								this.activity, this.activity.remotePhotos);
						this.activity.popGrid
								.setAdapter(this.activity.remoteGridAdapter);
					}
					ActivityShow.updateFbPhotoInfo(this.activity, 0, true);
				} else {
					Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT)
							.show();
				}
				// Within message 1, only the arg1 3 source clears downloading, and it does so
				// whether or not any photos arrived.
				this.activity.downloading = false;
				break;
			}
			// For non-local sources, the first item's caption is shown only when showCaptionBottom is
			// set and the caption is non-empty. The caption must not be null, since length() is
			// called on it.
			if (this.activity.fromType != 1) {
				if (this.activity.remotePhotos != null
						&& this.activity.remotePhotos.size() > 0
						&& this.activity.showCaptionBottom
						&& ((PhotoItem) this.activity.remotePhotos.get(0)).caption
								.length() > 0) {
					this.activity.photoCaption
							.setText(((PhotoItem) this.activity.remotePhotos
									.get(0)).caption);
					this.activity.photoCaption.setVisibility(View.VISIBLE);
				} else {
					this.activity.photoCaption.setVisibility(View.INVISIBLE);
				}
			}
			// Each inner break leaves only the inner switch, so the caption step and this
			// dismissal run for every arg1, including values with no case.
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
				break;
			}
			break;
		case 35:
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			ArrayList<TypeFbAlbum> ownerAlbums = (ArrayList<TypeFbAlbum>) msg.obj;
			// The picker gets no UploadInfo here, so showAlbumDialog titles it with albumOwnerName
			// for fbType 100 or else with the current photo's fromName.
			if (ownerAlbums != null && ownerAlbums.size() > 0) {
				this.showAlbumDialog(ownerAlbums, null);
				break;
			}
			Toast.makeText(this.activity, this.activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT)
					.show();
			break;

		case 30:
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			// These are a commenter's albums. Unlike code 35, the picker receives the comment's
			// UploadInfo, whose path titles the dialog and which is passed on to
			// AlbumItemClickListener for the album screen it opens.
			ArrayList<TypeFbAlbum> commenterAlbums = (ArrayList<TypeFbAlbum>) msg.obj;
			if (commenterAlbums != null && commenterAlbums.size() > 0) {
				// arg1 must still index remotePhotos and arg2 that photo's comments. Each comment
				// entry is an UploadInfo.
				this.showAlbumDialog(commenterAlbums,
						(UploadInfo) ((PhotoItem) this.activity.remotePhotos.get(msg.arg1)).comments.get(msg.arg2));
				break;
			}
			Toast.makeText(this.activity, this.activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT)
					.show();
			break;
		case 31:
			// obj: { photos of the album, owner info or null, album id }
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			final Object[] objs = (Object[]) msg.obj;
			// A null or short array is ignored and nothing is shown. For the new FbType 103
			// screen, the owner comes from info when present, else from albumOwnerName and
			// albumOwnerId when fbType is 100, else from the current photo; FbAlbumId is set only
			// in the last two branches.
			if (objs != null && objs.length >= 2) {
				final ArrayList photos = (ArrayList) objs[0];
				final UploadInfo info = (UploadInfo) objs[1];
				if (photos != null && photos.size() > 0) {
					final Intent intent = new Intent(this.activity, ActivityShow.class);
					final Bundle bundle = new Bundle();
					bundle.putInt("From", 3);
					bundle.putInt("FbType", 103);
					bundle.putParcelableArrayList("com.tw.socialalbum.photos_fb", photos);
					if (info != null) {
						bundle.putString("Title", String.valueOf(info.path) + this.activity.getString(R.string.of_album));
						bundle.putString("AlbumOwnerId", info.id);
						bundle.putString("AlbumOwnerName", info.path);
					} else if (this.activity.fbType == 100) {
						bundle.putString("Title", String.valueOf(this.activity.albumOwnerName) + this.activity.getString(R.string.of_album));
						bundle.putString("AlbumOwnerId", this.activity.albumOwnerId);
						bundle.putString("AlbumOwnerName", this.activity.albumOwnerName);
						bundle.putString("FbAlbumId", (String) objs[2]);
					} else {
						bundle.putString("Title", String.valueOf(((PhotoItem) this.activity.remotePhotos.get(this.activity.currentIndex)).fromName)
								+ this.activity.getString(R.string.of_album));
						bundle.putString("AlbumOwnerId", ((PhotoItem) this.activity.remotePhotos.get(this.activity.currentIndex)).fromId);
						bundle.putString("AlbumOwnerName", ((PhotoItem) this.activity.remotePhotos.get(this.activity.currentIndex)).fromName);
						bundle.putString("FbAlbumId", (String) objs[2]);
					}
					intent.putExtras(bundle);
					this.activity.startActivity(intent);
					break;
				}
				Toast.makeText(this.activity, this.activity.getString(R.string.notfound_photo), Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case 7:
			if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			// obj is the delete result string: non-empty counts as success, while null or empty
			// counts as failure.
			final String str = (String) msg.obj;
			if (str != null && str.length() > 0) {
				Toast.makeText(this.activity, this.activity.getString(R.string.delete_success), Toast.LENGTH_SHORT)
						.show();
				this.activity.localGridAdapter.notifyDataSetChanged();
				// After a successful delete, the grid is refreshed either way, and the pager is
				// rebuilt over localPhotos in mode 1 from index 0 only when that list exists.
				if (this.activity.localPhotos != null) {
					this.activity.currentIndex = 0;
					if (this.activity.pagerAdapter != null) {
						this.activity.pagerAdapter.release();
					}
					this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
							this.activity, 1, this.activity.localPhotos,
							null);
					this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
					break;
				}
				break;
			} else {
				Toast.makeText(this.activity, this.activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		case 8:
			// Reports success without checking a payload and refreshes the grid and pager as a
			// successful message 7 does.
			this.activity.localGridAdapter.notifyDataSetChanged();
			Toast.makeText(this.activity, this.activity.getString(R.string.delete_success), Toast.LENGTH_SHORT)
					.show();
			if (this.activity.localPhotos != null) {
				this.activity.currentIndex = 0;
				if (this.activity.pagerAdapter != null) {
					this.activity.pagerAdapter.release();
				}
				this.activity.pagerAdapter = new PhotoPagerAdapter(this.activity,
						this.activity, 1, this.activity.localPhotos, null);
				this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
				break;
			}
			break;
		case 9:
			// advance to the next photo, wrapping around at the end
			++this.activity.currentIndex;
			// Local photos are counted in localPhotos and all other sources in remotePhotos. With 5
			// photos, index 4 becomes 5, which exceeds last (4), so it wraps to 0. An empty list
			// gives last -1 and also wraps to 0.
			final int last = this.activity.fromType == 1 ? (this.activity.localPhotos
					.size() - 1)
					: (this.activity.remotePhotos.size() - 1);
			if (this.activity.currentIndex > last) {
				this.activity.currentIndex = 0;
			}
			this.activity.viewPager.setCurrentItem(this.activity.currentIndex);
			break;
		}
		return false;
	}

	/**
	 * Shows a dialog whose content is a fast-scroll ListView of the given albums, with taps
	 * handled by AlbumItemClickListener. A null info means the albums belong to albumOwnerName for
	 * fbType 100 or else to the current photo's author, and that name sets the title; otherwise
	 * info.path does. The adapter is stored in listAdapter before the dialog appears, and the
	 * dismiss listener attached after show() reads it to stop its executor. Any progress dialog
	 * still open is dismissed last.
	 */
	private void showAlbumDialog(final ArrayList<TypeFbAlbum> albums, final UploadInfo info) {
		final ListView lv = new ListView(this.activity);
		lv.setFastScrollEnabled(true);
		this.listAdapter = new AlbumListAdapter3(this.activity,
				this.activity, albums, lv);
		lv.setAdapter(this.listAdapter);
		lv.setOnItemClickListener(
				new AlbumItemClickListener(this, albums, info));
		final String strTitle = (info != null) ? info.path
				: ((this.activity.fbType == 100) ? this.activity.albumOwnerName
						: ((PhotoItem) this.activity.remotePhotos.get(this.activity.currentIndex)).fromName);
		// String.valueOf turns a null name into the text null instead of throwing.
		this.activity.dialog = new AlertDialog.Builder(this.activity)
				.setTitle(String.valueOf(strTitle) + this.activity.getString(
						R.string.of_album)).setIcon(
								R.drawable.ic_dialog_menu_generic)
				.setView(lv).show();
		this.activity.dialog.setOnDismissListener(
				new AlbumDialogDismissListener(this));
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
	}
}
