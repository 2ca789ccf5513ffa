/*
 * Callback behind ActivityUpload's uiHandler that routes each message.what to a UI step. Login
 * results (0, 5, 6, 9, 10, 30, 31) either start the upload service or, when arg1 is 1, reload that
 * target's album list. List results (13, 14, 16, 32) rebuild activity.albumItems and show the
 * album popup, and 50 reports album creation. Cases 1, 3 and 4 show local photos and folders, and
 * 7 decides whether to open the auth page. startUploadService and showAuthPage hold the
 * intent-building that the login cases share.
 */
package com.tw.renlevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

final class UploadMessageHandler implements Handler.Callback {
    final ActivityUpload activity;

    UploadMessageHandler(ActivityUpload activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
        case 9:
            // A null obj counts as failure; any other obj must be a Boolean or the cast throws.
            // Unlike case 6, this branch neither dismisses progressDialog nor clears
            // uploadInProgress.
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                // When arg1 is 1 the album list is reloaded, here with mode -1; any other arg1
                // goes straight to the upload with target 2.
                if (message.arg1 != 1)
                    startUploadService(2);
                else {
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadWretchAlbums(activity, -1);
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.login_fail3), Toast.LENGTH_SHORT).show();
            }
            break;
        case 16:
            // Dismissing the wait dialog first means the popup or toast below appears without it
            // on top.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if (activity.picAlbums != null) {
                // The number given to rebuildAlbumItems matches the target codes used in
                // startUploadService: 2 site, 3 fb, 4 web, 5 flickr.
                ActivityUpload.rebuildAlbumItems(activity, 4);
                // showAlbumPopup is told whether the album dialog already exists.
                if (activity.albumPopup == null) 
                    activity.showAlbumPopup(Boolean.valueOf(false), activity.sourceType);
                else 
                    activity.showAlbumPopup(Boolean.valueOf(true), activity.sourceType);
            } else {
                // A failed list load shows the not-found toast only when arg1 is 1; any other arg1
                // fails without a toast.
                if (message.arg1 == 1) {
                    Toast.makeText(activity, activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case 30:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                // On success, an arg1 other than 1 uploads to target 5, while arg1 1 clears
                // uploadInProgress and reloads the flickr albums in mode 1. On failure, the auth
                // page opens for target 5 with arg1 passed through as FromDetail.
                if (message.arg1 != 1)
                    startUploadService(5);
                else {
                    activity.uploadInProgress = false;
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadFlickrAlbums(activity, 1);
                }
            } else {
                showAuthPage(5, message.arg1);
            }
            break;
        case 50:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                Toast.makeText(activity, activity.getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                // After a successful create, the list for the current sourceType is reloaded
                // with mode 2. With no albumPopup, or a target outside 2-5, nothing reloads.
                if (activity.albumPopup != null) {
                    if (activity.sourceType == 2) {
                        ActivityUpload.showProgressDialog(activity, "");
                        ActivityUpload.loadWretchAlbums(activity, 2);
                    } else
                    if (activity.sourceType == 4) {
                        ActivityUpload.showProgressDialog(activity, "");
                        ActivityUpload.loadPicasaAlbums(activity, 2);
                    } else 
                    if (activity.sourceType == 3) {
                        ActivityUpload.showProgressDialog(activity, "");
                        ActivityUpload.loadFacebookAlbums(activity, "me", 2);
                    } else
                    if (activity.sourceType == 5) {
                        ActivityUpload.showProgressDialog(activity, "");
                        ActivityUpload.loadFlickrAlbums(activity, 2);
                    }
                }
            } else {
                // A failed create only shows a toast; progressDialog has already been dismissed
                // above.
                Toast.makeText(activity, activity.getString(R.string.add_fail), Toast.LENGTH_SHORT).show();
            }
            break;
        case 5:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // Same flow as case 30 but for target 4: an upload, a mode-1 reload of picAlbums, or
            // the auth page.
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                if (message.arg1 != 1)
                    startUploadService(4);
                else {
                    activity.uploadInProgress = false;
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadPicasaAlbums(activity, 1);
                }
            } else {
                showAuthPage(4, message.arg1);
            }
            break;
        case 1:
            // The first selected photo becomes the current one and its details are shown. An empty
            // or missing list gets a nophoto toast, and a null list is replaced by an empty one so
            // the adapter below never receives null.
            if (activity.selectedPhotos != null && activity.selectedPhotos.size() > 0) {
                activity.selectedPhotoIndex = 0;
                ActivityUpload.applyPhotoDetails(activity, (TypeLocalPhoto) activity.selectedPhotos.get(activity.selectedPhotoIndex));
            } else {
                if (activity.selectedPhotos == null) {
                    activity.selectedPhotos = new ArrayList<>();
                }
                Toast.makeText(activity, activity.getString(R.string.nophoto), Toast.LENGTH_SHORT).show();
            }
            // The gallery adapter is rebuilt on every case-1 message, so the gallery reflects
            // selectedPhotos even when the list is empty.
            activity.photoGalleryAdapter = new PhotoGalleryAdapter(activity, activity, activity.selectedPhotos, activity.uploadGallery);
            activity.uploadGallery.setAdapter(activity.photoGalleryAdapter);
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            break;
        case 3:
            // AlbumLoadTask2 sends message 3 after it fills localFolders; a null or empty result
            // shows notfound_album.
            if (activity.localFolders != null && activity.localFolders.size() > 0)
                ActivityUpload.showLocalAlbumPopup(activity);
            else
                Toast.makeText(activity, activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT).show();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            break;
        case 4:
            // arg1 is passed on to showAlbumPhotoPopup; a null or empty folderPhotos shows nophoto
            // instead.
            if (activity.folderPhotos != null && activity.folderPhotos.size() > 0)
                ActivityUpload.showAlbumPhotoPopup(activity, message.arg1);
            else
                Toast.makeText(activity, activity.getString(R.string.nophoto), Toast.LENGTH_SHORT).show();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            break;
        case 6:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // On success this mirrors case 9 for target 2, but it also clears uploadInProgress
            // before the mode -1 reload.
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                if (message.arg1 != 1)
                    startUploadService(2);
                else {
                    activity.uploadInProgress = false;
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadWretchAlbums(activity, -1);
                }
            } else {
                // Here a site login failure restarts wretchController's own auth flow with arg1,
                // instead of opening the auth page.
                activity.wretchController.startAuth(message.arg1);
            }
            break;
        case 7:
            activity.uploadInProgress = false;
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            // uploadInProgress has already been cleared whatever the outcome. Here obj is a
            // String, not a Boolean, and a null obj is treated as empty. A non-empty string opens
            // the auth page for target 2, and an empty one shows login_fail1.
            String s = message.obj != null ? (String)message.obj : "";
            if (s != null && s.length() > 0) {
                showAuthPage(2, message.arg1);
            } else {
                Toast.makeText(activity, activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
            }
            break;
        case 10:
            // Cases 10 and 31 follow the pattern of cases 5 and 30, but they leave progressDialog
            // and uploadInProgress alone and show login_fail3 on failure instead of opening the
            // auth page.
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                if (message.arg1 != 1) {
                    startUploadService(4);
                } else {
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadPicasaAlbums(activity, 1);
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.login_fail3), Toast.LENGTH_SHORT).show();
            }
            break;
        case 31:
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                if (message.arg1 != 1) {
                    startUploadService(5);
                } else {
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadFlickrAlbums(activity, 1);
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.login_fail3), Toast.LENGTH_SHORT).show();
            }
            break;
        case 13:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // Cases 13, 32 and 14 repeat case 16 for targets 2, 5 and 3, each checking its own
            // album list.
            if (activity.wretchAlbums != null) {
                ActivityUpload.rebuildAlbumItems(activity, 2);
                if (activity.albumPopup == null) 
                    activity.showAlbumPopup(Boolean.valueOf(false), activity.sourceType);
                else 
                    activity.showAlbumPopup(Boolean.valueOf(true), activity.sourceType);
            } else {
                if (message.arg1 == 1) {
                    Toast.makeText(activity, activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case 32:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // flickrAlbums may end with the "othersNotInSet" entry added by SetLoadTask, which
            // also set arg1 to its mode.
            if (activity.flickrAlbums != null) {
                ActivityUpload.rebuildAlbumItems(activity, 5);
                if (activity.albumPopup == null) 
                    activity.showAlbumPopup(Boolean.valueOf(false), activity.sourceType);
                else 
                    activity.showAlbumPopup(Boolean.valueOf(true), activity.sourceType);
            } else {
                if (message.arg1 == 1) {
                    Toast.makeText(activity, activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case 14:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if (activity.fbAlbums != null) {
                ActivityUpload.rebuildAlbumItems(activity, 3);
                if (activity.albumPopup == null) 
                    activity.showAlbumPopup(Boolean.valueOf(false), activity.sourceType);
                else 
                    activity.showAlbumPopup(Boolean.valueOf(true), activity.sourceType);
            } else {
                if (message.arg1 == 1) {
                    Toast.makeText(activity, activity.getString(R.string.notfound_album), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case 0:
            if ((message.obj != null ? ((Boolean)message.obj).booleanValue() : false)) {
                if (message.arg1 != 1) {
                    startUploadService(3);
                } else {
                    ActivityUpload.showProgressDialog(activity, "");
                    ActivityUpload.loadFacebookAlbums(activity, "me", 1);
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
            }
            // uploadInProgress is cleared after every outcome, even when startUploadService has
            // just been called for target 3.
            activity.uploadInProgress = false;
            break;
        default:
            break;
        }
        // Returning false lets Handler.handleMessage run as well for every message, whether or not
        // a case handled it.
        return false;
    }


	/**
	 * Starts ServiceUpload for target from (2 wretchController, 3 fbController, 4 picController, 5 flickrController)
	 * with the list, book id and cover position. It then sets uploading and opens the progress
	 * screen. A from outside 2-5 sends no From extra.
	 */
	private void startUploadService(int from) {
        // selectedPhotos is sent as a parcelable list, so its elements must be Parcelable;
        // UploadBookId is the chosen albumId, or "othersNewCreate" after the new-album dialog.
        Intent upService = new Intent(activity,ServiceUpload.class);
        upService.putParcelableArrayListExtra("com.tw.socialalbum.uploadlist", activity.selectedPhotos);
        upService.putExtra("UploadBookId", activity.selectedAlbumId);
        upService.putExtra("UploadCoverPos", activity.coverPhotoIndex);
        // Only targets 4 and 5 add a UID extra, which is read from their controllers.
        switch (from) {
        case 2:
            upService.putExtra("From", 2);
            break;
        case 3:
            upService.putExtra("From", 3);
            break;
        case 4:
            upService.putExtra("From", 4);
            // Requires picController.user to be set by an earlier login.
            upService.putExtra("UID", activity.picController.user.id);
            break;
        case 5:
            // The three Flick extras carry what AlbumCreateListener stored: flickrUserId as the
            // title, flickrToken as the description and flickrPage as the privacy index, so a
            // checked radioFamily arrives as FlickPrivacyIdx 3.
            upService.putExtra("From", 5);
            upService.putExtra("UID", activity.flickrController.userNsid);
            upService.putExtra("FlickNewTitle", activity.flickrUserId);
            upService.putExtra("FlickNewDes", activity.flickrToken);
            upService.putExtra("FlickPrivacyIdx", activity.flickrPage);
            break;
        }
        activity.startService(upService);
        activity.hasUnsavedChanges = true;
        Intent upState = new Intent(activity,ActivityUpState.class);
        activity.startActivity(upState);		
	}
	
    /**
     * Looks up the login URL of the controller for msgWhat (2, 4 or 5) and opens ActivityAuth for
     * a result, with msgWhat as the request code that onActivityResult receives; from travels
     * along as FromDetail. Any other msgWhat, or a null or empty URL, shows login_fail1 instead.
     * For example, a failed case-30 login with arg1 1 starts ActivityAuth with From 5, FromDetail
     * 1 and request code 5.
     */
    private void showAuthPage(int msgWhat, int from) {
        String main01LoginUrl = "";
        switch (msgWhat) {
        case 2:
            main01LoginUrl = activity.wretchController.getAuthUrl();
            break;
        case 4:
            main01LoginUrl = activity.picController.getAuthUrl();
            break;
        case 5:
            main01LoginUrl = activity.flickrController.getAuthUrl();
            break;
        }
        if(main01LoginUrl != null && main01LoginUrl.length() > 0) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(activity, ActivityAuth.class);
            Bundle mainBundle = new Bundle();
            mainBundle.putString("AuthUrl", main01LoginUrl);
            mainBundle.putInt("From", msgWhat);
            mainBundle.putInt("FromDetail", from);
            mainIntent.putExtras(mainBundle);
            activity.startActivityForResult(mainIntent, msgWhat);
        }
        else {
            Toast.makeText(activity, activity.getString(R.string.login_fail1), Toast.LENGTH_SHORT).show();
        }
    }
}
