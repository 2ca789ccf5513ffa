/*
 * Tests the ActivityPic screen against StandInServer, which is started once for the whole class.
 * signedIn builds the activity, runs WebLogin.signIn and polls until the menu shows the user name.
 * openAlbums taps function 1 and waits until the album grid adapter exists. The tests cover
 * logout, opening an album in the viewer, creating an album with sorting, and navigation to
 * upload, about and back. tap takes a position in the function grid: 1 for albums, 2 for upload
 * and 4 for logout.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.PicasaHost;
import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class PicasaTest {
    /**
     * Runs once per class, so state held by the host, such as PicasaHost.ALBUMS, carries over
     * between tests; createsAnAlbum therefore reads the last album rather than a fixed index.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    static ActivityPic signedIn() throws Exception {
        ActivityPic pic = Robolectric.buildActivity(ActivityPic.class).setup().get();
        WebLogin.signIn(pic);
        // Sign-in finishes asynchronously, so the name is polled for instead of read at once.
        AboutAuthTest.waitFor(() -> "Carol".equals(pic.menuAdapter.userName));
        return pic;
    }

    static void tap(ActivityPic pic, int function) {
        GridView grid = (GridView) pic.findViewById(R.id.gvFunList);
        // The view is null and the id equals the position, which is enough for the grid's click
        // listener.
        grid.performItemClick(null, function, function);
    }

    static void openAlbums(ActivityPic pic) throws Exception {
        tap(pic, 1);
        AboutAuthTest.waitFor(() -> pic.gridAdapter != null);
    }

    @Test
    public void logsInAndOutAndAStoredTokenIsRefreshed() throws Exception {
        signedIn();
        // This second activity is never passed through WebLogin, so reaching Carol shows that the
        // token stored by the first sign-in is reused.
        ActivityPic again = Robolectric.buildActivity(ActivityPic.class).setup().get();
        AboutAuthTest.waitFor(() -> "Carol".equals(again.menuAdapter.userName));
        tap(again, 4);
        // Logging out clears the name to the empty string and shows the logouted toast.
        assertEquals("", again.menuAdapter.userName);
        assertEquals(again.getString(R.string.logouted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownAlbumsOpenInTheViewer() throws Exception {
        ActivityPic pic = signedIn();
        openAlbums(pic);
        assertEquals(0, ((TypePicAlbum) pic.albums.get(pic.albums.size() - 1)).id.length());
        // Which album sits at position 0 depends on the sort mode; after mode 2 the tapped album
        // is expected to be Garden.
        pic.sortAlbums(2);
        pic.albumGrid.performItemClick(null, 0, 0);
        AboutAuthTest.waitFor(() -> shadowOf(pic).peekNextStartedActivity() != null);
        Intent show = shadowOf(pic).getNextStartedActivity();
        // From 4 is the source value ActivityPic passes on; the upload intent below carries the
        // same value.
        assertEquals(4, show.getIntExtra("From", 0));
        assertEquals("Garden", show.getStringExtra("Title"));
        ArrayList<TypePicPhoto> photos = show.getParcelableArrayListExtra("com.tw.socialalbum.photos_pic");
        assertEquals("Rose", photos.get(0).title);
        assertEquals("red", photos.get(0).info);
    }

    @Test
    public void createsAnAlbum() throws Exception {
        ActivityPic pic = signedIn();
        openAlbums(pic);
        pic.showCreateAlbumDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etFolderTitle)).setText("Zoo & <Friends>");
        ((EditText) dialog.findViewById(R.id.etFolderDes)).setText("Far away");
        ((RadioGroup) dialog.findViewById(R.id.radioGroupFolder)).check(R.id.radioSelf);
        int before = pic.albums.size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Album creation is asynchronous, so the test waits for the local list to grow by one
        // before reading the host.
        AboutAuthTest.waitFor(() -> pic.albums.size() == before + 1);
        PicasaHost.Album made = PicasaHost.ALBUMS.get(PicasaHost.ALBUMS.size() - 1);
        assertEquals("Zoo & <Friends> Far away private", made.title + " " + made.summary + " " + made.access);
        shadowOf(pic).clickMenuItem(R.id.menu_sort);
        // The first sort item orders newest first, so the album just created must move to the top.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("newest first", "Zoo & <Friends>", ((TypePicAlbum) pic.albums.get(0)).title);
    }

    @Test
    public void uploadAboutAndBack() throws Exception {
        ActivityPic pic = signedIn();
        openAlbums(pic);
        tap(pic, 2);
        Intent upload = shadowOf(pic).getNextStartedActivity();
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(4, upload.getIntExtra("From", 0));
        shadowOf(pic).clickMenuItem(R.id.menu_about);
        assertEquals(ActivityAbout.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        // Shared helper that checks pressing back asks for confirmation before the screen closes.
        AboutAuthTest.backAsksBeforeLeaving(pic);
    }
}
