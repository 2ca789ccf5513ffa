/*
 * Exercises ActivityFb against the data held in GraphHost: signing in, own and friends' albums,
 * the feed, album creation and leaving. Each test first waits, through signedIn, until the
 * function grid shows the expected user, then taps grid positions by index and waits for the
 * adapters or started intents that the background loads produce. GraphHost.ITEMS and BIRTHDAYS are
 * static and shared, so a test that changes them must put them back.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.GraphHost;
import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class FacebookTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * The screen is only usable once its function adapter has the expected user name, which
     * arrives asynchronously.
     */
    static ActivityFb signedIn() throws Exception {
        ActivityFb fb = Robolectric.buildActivity(ActivityFb.class).setup().get();
        AboutAuthTest.waitFor(() -> "Dave".equals(fb.funAdapter.userName));
        return fb;
    }

    /**
     * Clicks the function grid at the given index, passing it as both position and id; the tests
     * use 1 for own albums, 2 for friends, 3 for the feed, 4 for upload and 6 for logout.
     */
    static void tap(ActivityFb fb, int function) {
        GridView grid = (GridView) fb.findViewById(R.id.gvFunList);
        grid.performItemClick(null, function, function);
    }

    static void openAlbums(ActivityFb fb) throws Exception {
        tap(fb, 1);
        AboutAuthTest.waitFor(() -> fb.albumAdapter != null);
    }

    static Intent started(ActivityFb fb) throws Exception {
        AboutAuthTest.waitFor(() -> shadowOf(fb).peekNextStartedActivity() != null);
        return shadowOf(fb).getNextStartedActivity();
    }

    @Test
    public void logsInAndOutAndTheTokenIsKept() throws Exception {
        // The user's birthday is taken out only while signing in and put back in finally, since
        // the friends test compares against that entry.
        String birthday = GraphHost.BIRTHDAYS.remove("1001");
        ActivityFb fb;
        try {
            fb = signedIn();
        } finally {
            GraphHost.BIRTHDAYS.put("1001", birthday);
        }
        assertTrue("a user who shares no birthday keeps the picture", fb.selectedInfo.url.endsWith("1001/picture"));
        ActivityFb again = Robolectric.buildActivity(ActivityFb.class).setup().get();
        // Built without waiting, so a() must already be true from what the first screen stored.
        assertTrue("the saved token is restored", again.albumController.facebook.a());
        tap(fb, 6);
        AboutAuthTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(fb.getString(R.string.logouted)));
        assertTrue(!fb.albumController.facebook.a());
    }

    @Test
    public void ownAlbumsOpenInTheViewer() throws Exception {
        ActivityFb fb = signedIn();
        openAlbums(fb);
        shadowOf(fb).clickMenuItem(R.id.menu_sort);
        // Sort item 3 orders names descending ignoring case; the loop checks pairs only up to the
        // second-to-last entry because the last album, whose id is empty, stays at the end
        // whatever the order, e.g. with 5 albums it compares 0-1, 1-2 and 2-3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        for (int i = 1; i < fb.albums.size() - 1; i++) {
            String before = ((TypeFbAlbum) fb.albums.get(i - 1)).name, after = ((TypeFbAlbum) fb.albums.get(i)).name;
            assertTrue(before + " before " + after, before.compareToIgnoreCase(after) >= 0);
        }
        assertEquals("", ((TypeFbAlbum) fb.albums.get(fb.albums.size() - 1)).id);
        int home = 0;
        // Runs into IndexOutOfBoundsException if no album is named Home.
        while (!((TypeFbAlbum) fb.albums.get(home)).name.equals("Home")) {
            home++;
        }
        fb.albumGridView.performItemClick(null, home, home);
        Intent show = started(fb);
        assertEquals(3, show.getIntExtra("From", 0));
        assertEquals(100, show.getIntExtra("FbType", 0));
        assertEquals("Dave", show.getStringExtra("AlbumOwnerName"));
        ArrayList<TypeFbPhoto> photos = show.getParcelableArrayListExtra("com.tw.socialalbum.photos_fb");
        String homeId = ((TypeFbAlbum) fb.albums.get(home)).id;
        int inHome = 0;
        // Counts the items GraphHost holds under the Home album, which is how many photos the
        // viewer intent must carry.
        for (GraphHost.Item item : GraphHost.ITEMS.values()) {
            inHome += item.parent.equals(homeId) ? 1 : 0;
        }
        assertEquals(inHome, photos.size());
        assertTrue(photos.get(0).tags[0].endsWith("/picture"));
    }

    @Test
    public void createsAnAlbum() throws Exception {
        ActivityFb fb = signedIn();
        openAlbums(fb);
        fb.showCreateAlbumDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etFolderTitle)).setText("Garden");
        ((EditText) dialog.findViewById(R.id.etLocation)).setText("Taipei");
        ((android.widget.RadioGroup) dialog.findViewById(R.id.radioGroupFolder)).check(R.id.radioSelf);
        int before = fb.albums.size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AboutAuthTest.waitFor(() -> fb.albums.size() == before + 1);
        GraphHost.Item made = null;
        // Takes the last value iterated as the new album, so this relies on ITEMS iterating the
        // newest entry last.
        for (GraphHost.Item item : GraphHost.ITEMS.values()) {
            made = item;
        }
        assertEquals("Garden Taipei", made.name + " " + made.location);
        for (Object album : fb.albums) {
            if (((TypeFbAlbum) album).name.equals("Garden")) {
                assertEquals("self", ((TypeFbAlbum) album).privacy);
            }
        }
    }

    @Test
    public void friendsAlbumsAndTheFeed() throws Exception {
        ActivityFb fb = signedIn();
        tap(fb, 2);
        AboutAuthTest.waitFor(() -> fb.myAlbumAdapter != null);
        // Search mode opens the popup whose etSearch filters myAlbums; filteredAlbums then holds
        // indexes into myAlbums, not the friends themselves.
        fb.setSearchMode(true);
        EditText search = (EditText) fb.myAlbumPopup.getContentView().findViewById(R.id.etSearch);
        search.setText("zz");
        assertEquals(0, fb.myAlbumAdapter.albums.size());
        search.setText("eri");
        assertEquals(1, fb.myAlbumAdapter.albums.size());
        WretchInfo erin = (WretchInfo) fb.myAlbums.get((Integer) fb.filteredAlbums.get(0));
        String name = erin.name;
        // The friend is clicked once with an empty name, which must not break the screen, and then
        // again with the name restored to load the albums.
        erin.name = "";
        new AlbumClickListener5(fb).onItemClick(null, null, 0, 0);
        erin.name = name;
        new AlbumClickListener5(fb).onItemClick(null, null, 0, 0);
        AboutAuthTest.waitFor(() -> fb.friendAlbumAdapter != null);
        assertEquals("the birthday held for the user", GraphHost.BIRTHDAYS.get("1001"), fb.selectedInfo.thumbnail);
        new FriendAlbumItemClickListener(fb, 0).onItemClick(null, null, 0, 0);
        Intent show = started(fb);
        assertEquals("Erin", show.getStringExtra("AlbumOwnerName"));
        assertEquals("1002", show.getStringExtra("AlbumOwnerId"));
        tap(fb, 3);
        show = started(fb);
        assertEquals(101, show.getIntExtra("FbType", 0));
    }

    @Test
    public void uploadAboutAndBack() throws Exception {
        ActivityFb fb = signedIn();
        openAlbums(fb);
        // Albums are loaded before upload is tapped; the upload intent then carries exactly one
        // album.
        tap(fb, 4);
        Intent upload = started(fb);
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(3, upload.getIntExtra("From", 0));
        assertEquals(1, upload.getParcelableArrayListExtra("com.tw.socialalbum.album").size());
        shadowOf(fb).clickMenuItem(R.id.menu_about);
        assertEquals(ActivityAbout.class.getName(), shadowOf(fb).getNextStartedActivity().getComponent().getClassName());
        AboutAuthTest.backAsksBeforeLeaving(fb);
    }
}
