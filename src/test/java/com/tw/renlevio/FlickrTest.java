/*
 * Exercises ActivityFlickr: WebLogin.signIn completes the sign-in, after which the function grid,
 * the own-set and friend grids, search filtering and the viewer and upload intents are checked.
 * Tests tap grid positions by index and wait for the adapters that background loads fill in.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class FlickrTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Ready only once the function adapter holds the expected user name, which arrives after
     * WebLogin.signIn.
     */
    static ActivityFlickr signedIn() throws Exception {
        ActivityFlickr flickr = Robolectric.buildActivity(ActivityFlickr.class).setup().get();
        WebLogin.signIn(flickr);
        AboutAuthTest.waitFor(() -> "alice".equals(flickr.funMenuAdapter.userName));
        return flickr;
    }

    /**
     * The grid index picks the function: 1 own sets, 2 friends, 3 upload and 5 logout.
     */
    static void tap(ActivityFlickr flickr, int function) {
        GridView grid = (GridView) flickr.findViewById(R.id.gvFunList);
        grid.performItemClick(null, function, function);
    }

    @Test
    public void logsInAndOut() throws Exception {
        ActivityFlickr flickr = signedIn();
        // Waits for the user picture as well, so the row built by getView reflects a finished
        // load.
        AboutAuthTest.waitFor(() -> flickr.funMenuAdapter.userBitmap != null);
        GridView grid = (GridView) flickr.findViewById(R.id.gvFunList);
        TextView user = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvUser);
        assertEquals("alice", user.getText().toString());
        tap(flickr, 5);
        // Logout clears userName synchronously, so no wait is needed before these asserts.
        assertEquals("", flickr.funMenuAdapter.userName);
        assertEquals(flickr.getString(R.string.logouted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownSetsOpenInTheViewer() throws Exception {
        ActivityFlickr flickr = signedIn();
        tap(flickr, 1);
        AboutAuthTest.waitFor(() -> flickr.albumGridAdapter != null);
        ArrayList<String> titles = new ArrayList<String>();
        for (TypeFlickrAlbum set : flickr.albumList) {
            titles.add(set.title);
        }
        // Both titles must be present; on failure the message prints the whole title list.
        assertTrue(titles.toString(), titles.contains("Trip") && titles.contains("\u5176\u5b83"));
        int trip = titles.indexOf("Trip");
        // The click position is found by title because the test does not fix the order of the
        // sets.
        flickr.albumGridView.performItemClick(null, trip, trip);
        AboutAuthTest.waitFor(() -> shadowOf(flickr).peekNextStartedActivity() != null);
        Intent show = shadowOf(flickr).getNextStartedActivity();
        assertEquals(5, show.getIntExtra("From", 0));
        assertEquals("Trip", show.getStringExtra("Title"));
        ArrayList<TypeFlickrPhoto> photos = show.getParcelableArrayListExtra("com.tw.socialalbum.photos_fl");
        assertEquals("Beach", photos.get(0).title);
        // Only the prefix of the built image address is checked.
        assertTrue(photos.get(0).imageUrl.startsWith("http://farm1.static.flickr.com/"));
    }

    @Test
    public void friendsAndTheirSets() throws Exception {
        ActivityFlickr flickr = signedIn();
        tap(flickr, 2);
        AboutAuthTest.waitFor(() -> flickr.friendGridAdapter != null);
        assertEquals("Bob Lin", flickr.friendList.get(0).name);
        flickr.createAlbumSortPopup(true);
        EditText search = (EditText) flickr.friendPopup.getContentView().findViewById(R.id.etSearch);
        // Search text filters the friend grid: no match leaves 0 entries and the lowercase query
        // leaves 1; filteredIndices maps grid positions back to friendList.
        search.setText("zz");
        assertEquals(0, flickr.friendGridAdapter.albums.size());
        search.setText("bob");
        assertEquals(1, flickr.friendGridAdapter.albums.size());
        AlbumItem2 bob = flickr.friendList.get(flickr.filteredIndices.get(0));
        String nsid = bob.id;
        // A first click with an empty id must be survived; the id is then restored so the second
        // click loads that friend's sets.
        bob.id = "";
        flickr.friendGridView.performItemClick(null, 0, 0);
        bob.id = nsid;
        flickr.friendGridView.performItemClick(null, 0, 0);
        // The friend's sets arrive asynchronously; the wait ends once the dialog shows and loader
        // is set.
        AboutAuthTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && flickr.loader != null);
        assertEquals("Cats", flickr.friendAlbumList.get(0).title);
        // The list dialog is built for friend 0 before FriendClickListener picks set 0, which must
        // start the viewer for that set.
        flickr.createAlbumListDialog(0);
        new FriendClickListener(flickr).onItemClick(null, null, 0, 0);
        AboutAuthTest.waitFor(() -> shadowOf(flickr).peekNextStartedActivity() != null);
        Intent show = shadowOf(flickr).getNextStartedActivity();
        assertEquals("Cats", show.getStringExtra("Title"));
    }

    @Test
    public void uploadAboutAndBack() throws Exception {
        ActivityFlickr flickr = signedIn();
        tap(flickr, 3);
        // Upload starts synchronously, so the intent is read without waiting.
        Intent upload = shadowOf(flickr).getNextStartedActivity();
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(5, upload.getIntExtra("From", 0));
        shadowOf(flickr).clickMenuItem(R.id.menu_about);
        assertEquals(ActivityAbout.class.getName(), shadowOf(flickr).getNextStartedActivity().getComponent().getClassName());
        AboutAuthTest.backAsksBeforeLeaving(flickr);
    }
}
