/*
 * Drives the upload screen end to end against local hosts for Flickr, Wretch, Picasa and Facebook
 * (FlickrHost, WretchHost, PicasaHost, GraphHost). Before each test, a.png and b.png are written
 * into a Camera folder under a temporary root that MediaStoreStandIn serves, and LocalMediaReader
 * reads them back as the photos list. The static helpers do four things: open ActivityUpload with
 * a From value and a photo list, pick an album, open a local folder, and start an upload. start
 * runs the requested ServiceUpload intent on the test thread, so each test can then read the
 * host's stored state directly.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import standin.FlickrHost;
import standin.MediaStoreStandIn;
import standin.StandInServer;
import standin.WretchHost;

@RunWith(AppTestRunner.class)
public class UploadTest {
    /**
     * A fresh folder for every test, so images and the provider's root never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    /**
     * Raw list filled by photos(); the tests cast its items to TypeLocalPhoto.
     */
    ArrayList photos;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void photos() throws Exception {
        // Reset before every test so each test's provider serves its own temporary folder.
        MediaStoreStandIn.root = disk.getRoot();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File camera = new File(disk.getRoot(), "Camera");
        LocalPhotosTest.image(camera, "a.png", 10);
        LocalPhotosTest.image(camera, "b.png", 20);
        // Android's MediaStore derives a bucket id as the String hashCode of the lower-cased
        // folder path, and the same form is built here. The tests expecting two photos rely on
        // LocalMediaReader matching it.
        String bucket = String.valueOf(camera.getAbsolutePath().toLowerCase().hashCode());
        photos = new LocalMediaReader(RuntimeEnvironment.getApplication()).getLocalPhotosInFolder(bucket);
    }

    /**
     * From selects the service: these tests use 0 for none, 2 for Wretch, 3 for Facebook, 4 for
     * Picasa and 5 for Flickr. The list under com.tw.socialalbum.photos_local becomes the screen's
     * queue, selectedPhotos.
     */
    static ActivityUpload upload(int from, ArrayList photos) {
        Bundle extras = new Bundle();
        extras.putInt("From", from);
        extras.putString("BucketId", "");
        extras.putParcelableArrayList("com.tw.socialalbum.photos_local", photos);
        return Robolectric.buildActivity(ActivityUpload.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Picks the named album of the upload screen's album list, loading it first. */
    static void chooseAlbum(ActivityUpload upload, String name) throws Exception {
        // Clicking the album field starts loading the remote albums. waitFor polls until the items
        // are there and the popup exists.
        upload.findViewById(R.id.etUploadAlbum).performClick();
        AboutAuthTest.waitFor(() -> upload.albumItems != null && upload.albumItems.size() > 0 && upload.albumPopup != null);
        // The listener is called directly for every row whose folderName matches, with position
        // and id both the index. With duplicates the last match is picked; with none, nothing is
        // picked and the assertion fails.
        for (int i = 0; i < upload.albumItems.size(); i++) {
            if (upload.albumItems.get(i).folderName.equals(name)) {
                new AlbumItemClickListener3(upload).onItemClick(null, null, i, i);
            }
        }
        assertEquals(name, ((EditText) upload.findViewById(R.id.etUploadAlbum)).getText().toString());
    }

    /** Presses "Add photos" and opens the first folder's photos for adding. */
    static void openFirstFolder(ActivityUpload upload) throws Exception {
        // Add photos opens the local album popup. Row 0 is chosen through its listener, and the
        // helper returns once that folder's photo adapter exists.
        upload.findViewById(R.id.btnAlbumList).performClick();
        AboutAuthTest.waitFor(() -> upload.localAlbumPopup != null && upload.localAlbumPopup.isShowing());
        new FolderItemClickListener(upload).onItemClick(null, null, 0, 0);
        AboutAuthTest.waitFor(() -> upload.albumPhotoAdapter != null);
    }

    /** Starts the upload and runs the service it asks for; returns the upload state screen's intent. */
    static Intent start(ActivityUpload upload) throws Exception {
        // The button only asks for the service to start. Its intent is taken from the shadow and
        // handled synchronously here, so the upload has finished when this returns. The next
        // started activity is expected to be the state screen.
        upload.findViewById(R.id.btnStartUpload).performClick();
        AboutAuthTest.waitFor(() -> shadowOf(upload).peekNextStartedService() != null);
        Intent service = shadowOf(upload).getNextStartedService();
        Robolectric.buildService(ServiceUpload.class, service).create().get().onHandleIntent(service);
        return shadowOf(upload).getNextStartedActivity();
    }

    @Test
    public void uploadsTitledPhotosAndTheCoverToAFlickrSet() throws Exception {
        // The session and FlickrHost state left by FlickrTest.signedIn are what the assertions
        // below read.
        FlickrTest.signedIn();
        ActivityUpload upload = upload(5, photos);
        ((EditText) upload.findViewById(R.id.etPhotoTitle)).setText("Sunrise");
        ((EditText) upload.findViewById(R.id.etPhotoDes)).setText("early");
        upload.findViewById(R.id.lnPhotoIsCover).performClick();
        chooseAlbum(upload, "Trip");
        Intent state = start(upload);
        assertEquals(ActivityUpState.class.getName(), state.getComponent().getClassName());
        android.app.NotificationManager notes = (android.app.NotificationManager) upload.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id R.drawable.ic_menu_camera, and its custom view
        // must use the item_notify layout.
        assertEquals(R.layout.item_notify, shadowOf(notes).getNotification(R.drawable.ic_menu_camera).contentView.getLayoutId());
        // Trip is found by title, and the last match wins. If no set has that title, trip stays
        // null and the next line throws NullPointerException rather than failing an assertion.
        FlickrHost.PhotoSet trip = null;
        for (FlickrHost.PhotoSet set : FlickrHost.SETS.values()) {
            if (set.title.equals("Trip")) {
                trip = set;
            }
        }
        assertEquals(4, trip.photos.size());
        // trip.primary keys the cover photo in PHOTOS. The title and description typed before the
        // cover click must therefore have reached that photo.
        FlickrHost.Photo cover = FlickrHost.PHOTOS.get(trip.primary);
        assertEquals("Sunrise early", cover.title + " " + cover.description);
    }

    @Test
    public void aNewFlickrSetKeepsThePrivacyChosen() throws Exception {
        ActivityFlickr flickr = FlickrTest.signedIn();
        ActivityUpload upload = upload(5, photos);
        upload.findViewById(R.id.etUploadAlbum).performClick();
        AboutAuthTest.waitFor(() -> upload.albumPopup != null);
        // Position 0 with id -1 asks for a new album, which shows the create dialog filled in
        // below.
        new AlbumItemClickListener3(upload).onItemClick(null, null, 0, -1);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etFolderTitle)).setText("Secret");
        ((android.widget.RadioGroup) dialog.findViewById(R.id.radioGroupFolder)).check(R.id.radioSelf);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run, so the new set exists before the upload
        // starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        start(upload);
        // Function 1 of the Flickr grid lists the sets. Each relevant set then adds its title
        // followed by its privacy value, so Secret with privacy 0 contributes Secret0.
        FlickrTest.tap(flickr, 1);
        AboutAuthTest.waitFor(() -> flickr.albumGridAdapter != null);
        String privacy = "";
        for (TypeFlickrAlbum set : flickr.albumList) {
            privacy += set.title.equals("Secret") || set.title.equals("Trip") ? set.title + set.privacy : "";
        }
        assertTrue(privacy, privacy.contains("Secret0") && privacy.contains("Trip1"));
    }

    @Test
    public void uploadsToAWretchAlbumAndSetsItsCover() throws Exception {
        WretchHost.Album seaside = WretchHost.ALBUMS.get(0);
        // A service without a start intent is driven directly with a batch for the seaside album's
        // bookId, so no screen is involved.
        ServiceUpload service = Robolectric.buildService(ServiceUpload.class).create().get();
        Intent batch = new Intent().putExtra("From", 2).putExtra("UploadBookId", String.valueOf(seaside.bookId))
                .putExtra("UploadCoverPos", -1).putParcelableArrayListExtra("com.tw.socialalbum.uploadlist", photos);
        // The first run comes before any Wretch sign-in, and the same intent is then run again
        // after WretchTest.signedIn.
        service.onHandleIntent(batch);
        WretchTest.signedIn();
        service.onHandleIntent(batch);
        assertEquals("a batch after a failed token refresh refreshes it again", 3, seaside.photos.size());

        // The second round goes through the screen with the cover flag set. Two more photos take
        // the album from 3 to 5 entries, so entry 3 is the first photo of this batch, and its
        // first field must be the cover.
        ActivityUpload upload = upload(2, photos);
        upload.findViewById(R.id.lnPhotoIsCover).performClick();
        chooseAlbum(upload, "Seaside");
        start(upload);
        assertEquals(5, seaside.photos.size());
        assertEquals(seaside.photos.get(3)[0], seaside.cover);
    }

    @Test
    public void uploadsToPicasaAndFacebookAlbums() throws Exception {
        PicasaTest.signedIn();
        ActivityUpload upload = upload(4, photos);
        ((EditText) upload.findViewById(R.id.etPhotoTitle)).setText("Bloom");
        chooseAlbum(upload, "Garden");
        start(upload);
        // The second-to-last entry of the first album is the first of the two photos just sent,
        // and its field 1 holds the title.
        String[] last = standin.PicasaHost.ALBUMS.get(0).photos.get(standin.PicasaHost.ALBUMS.get(0).photos.size() - 2);
        assertEquals("Bloom", last[1]);
        // With uiHandler cleared, AlbumLoadRunnable for 1 runs on the test thread. The test only
        // needs it not to throw.
        upload.uiHandler = null;
        new AlbumLoadRunnable(upload, 1).run();

        FacebookTest.signedIn();
        upload = upload(3, photos);
        assertEquals("Facebook has no photo titles", android.view.View.GONE, upload.findViewById(R.id.lnPhotoTitleArea).getVisibility());
        assertTrue("but a message", upload.findViewById(R.id.etPhotoDes).isShown());
        ((EditText) upload.findViewById(R.id.etPhotoDes)).setText("Fresh buds");
        chooseAlbum(upload, "Home");
        start(upload);
        int inHome = 0;
        String messages = "";
        // An item counts when its parent exists in ITEMS and is named Home; items whose parent is
        // missing are skipped. Each counted item's message is appended for the check below.
        for (standin.GraphHost.Item item : standin.GraphHost.ITEMS.values()) {
            if (standin.GraphHost.ITEMS.get(item.parent) != null && standin.GraphHost.ITEMS.get(item.parent).name.equals("Home")) {
                inHome++;
                messages += item.message;
            }
        }
        assertEquals(3, inHome);
        assertTrue(messages.contains("Fresh buds"));
    }

    @Test
    public void theStateScreenListsTheQueueAndStopsAll() throws Exception {
        // From 0 with no album: the service handles the queue before the state screen opens, and
        // that screen must list both photos.
        Intent queue = new Intent().putExtra("From", 0).putParcelableArrayListExtra("com.tw.socialalbum.uploadlist", photos);
        ServiceUpload service = Robolectric.buildService(ServiceUpload.class, queue).create().get();
        service.onHandleIntent(queue);
        ActivityUpState state = Robolectric.buildActivity(ActivityUpState.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, state.listView.getAdapter().getCount());
        // Stop all is handled through the main looper, hence the idle before reading uploadAllowed
        // on this service.
        state.findViewById(R.id.tvStopUpload).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!service.uploadAllowed);
    }

    @Test
    public void emptyQueueAndMissingAlbumAreRefused() throws Exception {
        // The checks run in order. An empty queue is refused first with add_upload_photo; with
        // photos but no album chosen, the refusal is sel_upload_album.
        ActivityUpload upload = upload(5, new ArrayList());
        upload.findViewById(R.id.btnStartUpload).performClick();
        assertEquals(upload.getString(R.string.add_upload_photo), ShadowToast.getTextOfLatestToast());
        upload = upload(5, photos);
        upload.findViewById(R.id.btnStartUpload).performClick();
        assertEquals(upload.getString(R.string.sel_upload_album), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQueueTakesCameraPhotosAndLosesRemovedOnes() throws Exception {
        ActivityUpload upload = upload(4, photos);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        upload.findViewById(R.id.btnCamera).performClick();
        // The shot is written only after the camera was launched, and the result carries a string
        // extra, not a bitmap. The queue must still gain it as entry 2, pointing at the file's
        // absolute path.
        File shot = LocalPhotosTest.image(new File(disk.getRoot(), "DCIM"), "shot.png", 40);
        Intent data = new Intent().putExtra("data", "thumbnail");
        shadowOf(upload).receiveResult(new Intent("android.media.action.IMAGE_CAPTURE"), Activity.RESULT_OK, data);
        assertEquals(3, upload.selectedPhotos.size());
        assertEquals(shot.getAbsolutePath(), ((TypeLocalPhoto) upload.selectedPhotos.get(2)).path);
        shadowOf(upload).clickMenuItem(R.id.menu_removeall);
        assertEquals(0, upload.selectedPhotos.size());
    }

    @Test
    public void backWithUnsentPhotosAsksAndTheMenuOpensTheState() {
        ActivityUpload upload = upload(3, photos);
        // Back with photos still queued must show a dialog instead of finishing the screen.
        upload.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(!upload.isFinishing());
        shadowOf(upload).clickMenuItem(R.id.menu_uploadstate);
        assertEquals(ActivityUpState.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queuesPhotosFromALocalFolderUpToTheLimit() throws Exception {
        // Starting from an empty queue, checking all of the first folder's two photos and pressing
        // Start queues both.
        ActivityUpload upload = upload(5, new ArrayList());
        openFirstFolder(upload);
        upload.albumCheckAllButton.performClick();
        upload.albumPhotoPopup.getContentView().findViewById(R.id.btnStart).performClick();
        assertEquals(2, upload.selectedPhotos.size());

        // With 1999 copies queued, adding the folder's two photos would make 2001. That must
        // exceed the limit: the size stays 1999 and only the over_maxlist toast appears.
        ArrayList many = new ArrayList();
        for (int i = 0; i < 1999; i++) {
            many.add(photos.get(0));
        }
        ActivityUpload full = upload(5, many);
        openFirstFolder(full);
        full.albumCheckAllButton.performClick();
        full.albumPhotoPopup.getContentView().findViewById(R.id.btnStart).performClick();
        assertEquals(1999, full.selectedPhotos.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(full.getString(R.string.over_maxlist)));
    }

    @Test
    public void theLaunchersFolderUploadAddsPhotosFromTheFolders() throws Exception {
        ActivitySocialAlbum main = LauncherTest.launch();
        // A long click on launcher folder 0 with the arguments 3 and false starts the upload
        // screen. That intent is replayed into a new ActivityUpload, whose first local folder must
        // show the two Camera images.
        main.onFolderLongClick(0, 3, false);
        ActivityUpload upload = Robolectric.buildActivity(ActivityUpload.class, shadowOf(main).getNextStartedActivity()).setup().get();
        openFirstFolder(upload);
        assertEquals(2, upload.albumPhotoAdapter.getCount());
    }

    @Test
    public void theQueueSurvivesRotationAndStopEndsTheBatch() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityUpload> controller = Robolectric.buildActivity(
                ActivityUpload.class, new Intent().putExtra("From", 5)
                        .putParcelableArrayListExtra("com.tw.socialalbum.photos_local", photos)).setup();
        ((EditText) controller.get().findViewById(R.id.etPhotoTitle)).setText("kept");
        // The title typed before the configuration change must survive into the rebuilt activity's
        // first queued photo.
        controller.recreate();
        assertEquals("kept", ((TypeLocalPhoto) controller.get().selectedPhotos.get(0)).title);

        // uploadRunning is forced true on a fresh service. Stop on the upload screen must end the
        // running batch, yet leave uploadAllowed true, unlike Stop all on the state screen.
        ServiceUpload service = Robolectric.buildService(ServiceUpload.class).create().get();
        service.uploadRunning = true;
        controller.get().findViewById(R.id.tvStopUpload).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!service.uploadRunning);
        assertTrue(service.uploadAllowed);
    }

    @Test
    public void removesTheChosenPhotosFromTheQueue() throws Exception {
        ActivityUpload upload = upload(5, photos);
        String kept = ((TypeLocalPhoto) photos.get(0)).name;
        upload.findViewById(R.id.btnPopList).performClick();
        assertTrue(upload.gridPopup.isShowing());
        // After a long click on row 0 and a click on row 1, Start removes the chosen photos. Photo
        // 0 must remain, so only row 1 may count as chosen.
        new GridItemLongClickListener2(upload).onItemLongClick(upload.photoGrid, null, 0, 0);
        upload.photoGrid.performItemClick(null, 1, 1);
        upload.gridPopup.getContentView().findViewById(R.id.btnStart).performClick();
        assertEquals(1, upload.selectedPhotos.size());
        assertEquals(kept, ((TypeLocalPhoto) upload.selectedPhotos.get(0)).name);
    }
}
