/*
 * Tests ActivityShow on a local folder and on a list of remote photos. Setup writes a, b and c
 * into Camera at 10, 30 and 20 seconds and registers MediaStoreStandIn. local() opens the viewer
 * with From 1 and the folder's bucket id, then waits for the pager adapter, because loading is
 * asynchronous. The tests cover the paging buttons, tapping to hide the title bar, the slideshow
 * and its wake lock, rotation, the grid popup, the per-photo menu (share, upload and delete),
 * deleting several photos, sorting, and the menu for remote photos.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.MediaStoreStandIn;

@RunWith(AppTestRunner.class)
public class ShowTest {
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    @Before
    public void photos() throws Exception {
        MediaStoreStandIn.root = disk.getRoot();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File camera = new File(disk.getRoot(), "Camera");
        LocalPhotosTest.image(camera, "a.png", 10);
        LocalPhotosTest.image(camera, "b.png", 30);
        LocalPhotosTest.image(camera, "c.png", 20);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        AboutAuthTest.waitFor(done);
    }

    ActivityShow local() throws Exception {
        // The bucket id is the String hashCode of the lowercased absolute folder path. If it does
        // not match the id the provider reports for Camera, the viewer finds no photos and the
        // page count below fails.
        String bucket = String.valueOf(new File(disk.getRoot(), "Camera").getAbsolutePath().toLowerCase().hashCode());
        Intent intent = new Intent().putExtra("From", 1).putExtra("BucketId", bucket).putExtra("Title", "Camera");
        final ActivityShow show = Robolectric.buildActivity(ActivityShow.class, intent).setup().get();
        // The pager adapter exists only after the folder has loaded, so its presence marks the end
        // of loading.
        waitFor(() -> show.pagerAdapter != null);
        return show;
    }

    @Test
    public void pagesThroughALocalFolder() throws Exception {
        ActivityShow show = local();
        assertEquals(3, show.pagerAdapter.getCount());
        assertEquals(0, show.viewPager.getCurrentItem());
        // The arrow buttons move the pager and currentIndex together, 0 to 1 and back to 0.
        show.findViewById(R.id.btnGoRight).performClick();
        assertEquals(1, show.viewPager.getCurrentItem());
        assertEquals(1, show.currentIndex);
        show.findViewById(R.id.btnGoLeft).performClick();
        assertEquals(0, show.currentIndex);
        // A single tap toggles the title bar between INVISIBLE and VISIBLE, so two taps restore
        // it.
        new GestureHandler(show).onSingleTapUp(null);
        assertEquals(View.INVISIBLE, show.titleBar.getVisibility());
        new GestureHandler(show).onSingleTapUp(null);
        assertEquals(View.VISIBLE, show.titleBar.getVisibility());
    }

    /**
     * Same as local() but for any intent, such as a remote source.
     */
    static ActivityShow opened(Intent intent) throws Exception {
        final ActivityShow show = Robolectric.buildActivity(ActivityShow.class, intent).setup().get();
        waitFor(() -> show.pagerAdapter != null);
        return show;
    }

    @Test
    public void slideshowPlaysWithTheSetIntervalAndKeepsTheScreenOn() throws Exception {
        // A 100 ms slide interval is stored before the viewer is created, so the viewer uses it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putString("SlideDuration", "100").commit();
        ActivityShow show = local();
        // The pager is given a 480x800 size before playing; the test then relies on the slideshow
        // advancing it.
        show.viewPager.measure(480, 800);
        show.viewPager.layout(0, 0, 480, 800);
        // Play creates slideTimer and holds a wake lock; pressing again clears the timer and
        // releases the lock.
        show.findViewById(R.id.btnPlay).performClick();
        assertNotNull(show.slideTimer);
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        // At 100 ms per slide, two ticks carry the index from 0 to 2.
        waitFor(() -> show.currentIndex == 2);
        show.findViewById(R.id.btnPlay).performClick();
        assertTrue(show.slideTimer == null);
        assertTrue(!org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void rotatesTheShownPhoto() throws Exception {
        ActivityShow show = local();
        // Rotation is tried only after the first page's bitmap has loaded.
        waitFor(() -> show.pagerAdapter.bitmaps.get(0) != null);
        show.findViewById(R.id.btnRotateR).performClick();
        // Each right turn adds 90 and each left turn subtracts 90, so 90, 0, -90; the value is not
        // wrapped to 270.
        assertEquals(90, show.rotation);
        show.findViewById(R.id.btnRotateL).performClick();
        show.findViewById(R.id.btnRotateL).performClick();
        assertEquals(-90, show.rotation);
    }

    @Test
    public void theGridPopupOpensTheTappedPhoto() throws Exception {
        ActivityShow show = local();
        show.findViewById(R.id.btnPopList).performClick();
        assertTrue(show.popup.isShowing());
        assertEquals(3, show.popGrid.getAdapter().getCount());
        // A tap in the popup grid jumps to that photo and dismisses the popup.
        show.popGrid.performItemClick(null, 2, 2);
        assertEquals(2, show.currentIndex);
        assertTrue(!show.popup.isShowing());
    }

    @Test
    public void localPhotosShareUploadAndDelete() throws Exception {
        ActivityShow show = local();
        show.findViewById(R.id.btnPopList).performClick();
        // Opens the photo menu for the first photo; item 1 shares through a chooser whose inner
        // intent streams a file Uri.
        ActivityShow.showPhotoMenu(show, 0, 1);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(show).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("file:"));

        ActivityShow.showPhotoMenu(show, 0, 1);
        // Item 0 and then item 2 of the following dialog start an upload with From 5 and just this
        // photo.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent upload = shadowOf(show).getNextStartedActivity();
        assertEquals(5, upload.getIntExtra("From", 0));
        assertEquals(1, upload.getParcelableArrayListExtra("com.tw.socialalbum.photos_local").size());

        // A fresh viewer is opened for the delete step, and the first photo's path is saved so the
        // removal can be checked on disk.
        show = local();
        String first = ((TypeLocalPhoto) show.localPhotos.get(0)).path;
        show.findViewById(R.id.btnPopList).performClick();
        final ActivityShow thumbs = show;
        // Waits for all three thumbnails, then gives background work time to finish and flushes
        // the callbacks it posted before deleting.
        waitFor(() -> thumbs.localGridAdapter.bitmaps.size() == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityShow.showPhotoMenu(show, 0, 1);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        final ActivityShow shown = show;
        // Deleting drops the photo from localPhotos and removes the file itself.
        waitFor(() -> shown.localPhotos.size() == 2);
        assertTrue(!new File(first).exists());
    }

    @Test
    public void severalLocalPhotosAreDeletedTogether() throws Exception {
        ActivityShow show = local();
        // The delete menu opens the grid popup for selecting photos; two taps select 0 and 1,
        // Start asks for confirmation, and the positive button deletes.
        shadowOf(show).clickMenuItem(R.id.menu_delete);
        waitFor(() -> show.localGridAdapter.bitmaps.size() == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        show.popGrid.performItemClick(null, 0, 0);
        show.popGrid.performItemClick(null, 1, 1);
        show.popup.getContentView().findViewById(R.id.btnStart).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete_success toast marks the end of the batch, leaving one of three photos.
        waitFor(() -> show.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, show.localPhotos.size());
    }

    @Test
    public void aSortedGridOpensTheTappedPhoto() throws Exception {
        // Rewrites each image with a width of 8 plus the char code of its letter (a gives 105), so
        // every photo can be told apart by width. The old time is put back to keep the sort order.
        for (String name : new String[] {"a", "b", "c"}) {
            File file = new File(disk.getRoot(), "Camera/" + name + ".png");
            long time = file.lastModified();
            ImageIO.write(new BufferedImage(8 + name.charAt(0), 8, BufferedImage.TYPE_INT_RGB), "png", file);
            file.setLastModified(time);
        }
        ActivityShow show = local();
        waitFor(() -> show.pagerAdapter.bitmaps.get(0) != null && show.pagerAdapter.bitmaps.get(1) != null);
        show.findViewById(R.id.btnPopList).performClick();
        // Sorting reorders both the grid and localPhotos, so position 0 is now whichever photo
        // sorted first.
        show.sortButton.performClick();
        show.popGrid.performItemClick(null, 0, 0);
        String path = ((TypeLocalPhoto) show.localPhotos.get(0)).path;
        // The char five from the end is the letter before ".png". For example ".../b.png" gives
        // 'b', so the expected width is 106.
        int width = 8 + path.charAt(path.length() - 5);
        // Passes only when the pager's current page shows a bitmap of that width, that is, the
        // photo tapped in the sorted grid rather than the one at the old index.
        waitFor(() -> {
            ImageView page = (ImageView) show.pagerAdapter.imageViews.get(show.viewPager.getCurrentItem());
            return page != null && page.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void remotePhotosShareTheirAddressAndTheMenuOpensTheRest() throws Exception {
        java.util.ArrayList<TypeFlickrPhoto> photos = new java.util.ArrayList<TypeFlickrPhoto>();
        TypeFlickrPhoto photo = new TypeFlickrPhoto();
        photo.title = "Beach";
        photo.imageUrl = "http://farm1.static.flickr.com/7/101_s101.jpg";
        photos.add(photo);
        // From 5 with a TypeFlickrPhoto list under photos_fl opens the viewer on remote photos,
        // whose caption comes from the title.
        ActivityShow show = opened(new Intent().putExtra("From", 5).putExtra("Title", "Trip")
                .putParcelableArrayListExtra("com.tw.socialalbum.photos_fl", photos));
        assertEquals("Beach", ((PhotoItem) show.remotePhotos.get(0)).caption);
        shadowOf(show).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A remote photo is shared as its address in EXTRA_TEXT, not as a stream.
        assertEquals(photo.imageUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(show).clickMenuItem(R.id.menu_uploadstate);
        // The upload-state item opens ActivityUpState, and the about item opens ActivityAbout.
        assertEquals(ActivityUpState.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        shadowOf(show).clickMenuItem(R.id.menu_about);
        assertEquals(ActivityAbout.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }
}
