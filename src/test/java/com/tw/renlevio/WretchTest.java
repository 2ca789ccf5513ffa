/*
 * Exercises ActivityWretch against the local WretchHost: sign-in through WebLogin, the function
 * grid, own and friends' albums, album creation, the upload hand-off and friend search. signedIn
 * builds the screen, completes the web login and waits for the user name Alice. tap clicks the
 * function grid at a position; the tests use 1 for albums, 2 for friends, 3 for upload and 5 for
 * logout. Assertions then read the activity's fields and WretchHost's albums.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.WretchHost;

@RunWith(AppTestRunner.class)
public class WretchTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    static ActivityWretch signedIn() throws Exception {
        ActivityWretch wretch = Robolectric.buildActivity(ActivityWretch.class).setup().get();
        WebLogin.signIn(wretch);
        // Returns only once the adapter carries the signed-in name, meaning the profile loaded
        // after the login.
        AboutAuthTest.waitFor(() -> "Alice".equals(wretch.funAdapter.userName));
        return wretch;
    }

    static void tap(ActivityWretch wretch, int function) {
        GridView grid = (GridView) wretch.findViewById(R.id.gvFunList);
        // Goes through the grid's own item click, with position and id both the function index.
        grid.performItemClick(null, function, function);
    }

    static void openAlbums(ActivityWretch wretch) throws Exception {
        tap(wretch, 1);
        AboutAuthTest.waitFor(() -> wretch.photoGridAdapter != null);
    }

    @Test
    public void logsInAndOut() throws Exception {
        ActivityWretch wretch = signedIn();
        // Logout must clear the name to an empty string and show the logouted toast.
        tap(wretch, 5);
        assertEquals("", wretch.funAdapter.userName);
        assertEquals(wretch.getString(R.string.logouted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownAlbumsSortAndOpen() throws Exception {
        ActivityWretch wretch = signedIn();
        openAlbums(wretch);
        // The last entry, with id -1, is the create-album entry, and it must stay last after sort
        // order 3 too.
        TypeWretchAlbum last = wretch.albumList.get(wretch.albumList.size() - 1);
        assertEquals(-1, last.id);
        assertEquals("Seaside", wretch.albumList.get(0).title);
        wretch.applySortOrder(3);
        assertEquals("the create entry stays last", -1, wretch.albumList.get(wretch.albumList.size() - 1).id);
        // Switches to the list view. The first getView inflates a row whose tvPath ends in Other;
        // after classId becomes 0, rebinding that same row must reset the category text.
        wretch.albumPopup.getContentView().findViewById(R.id.btnPopList).performClick();
        View row = wretch.albumGridAdapter.getView(0, null, wretch.albumListView);
        TextView category = (TextView) row.findViewById(R.id.tvPath);
        assertTrue(category.getText().toString().endsWith("Other"));
        wretch.albumList.get(0).classId = 0;
        wretch.albumGridAdapter.getView(0, row, wretch.albumListView);
        assertTrue("a reused row drops the category before", !category.getText().toString().endsWith("Other"));
        // Opening album 0 starts the show screen with From 2, the owner alice as Grid, and the
        // album's title.
        new AlbumListItemClickListener(wretch).onItemClick(null, null, 0, 0);
        Intent show = shadowOf(wretch).getNextStartedActivity();
        assertEquals(2, show.getIntExtra("From", 0));
        assertEquals("alice", show.getStringExtra("Grid"));
        assertEquals("Seaside", show.getStringExtra("Title"));
    }

    @Test
    public void createsAnAlbum() throws Exception {
        ActivityWretch wretch = signedIn();
        openAlbums(wretch);
        ActivityWretch.showCreateAlbumDialog(wretch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etFolderTitle)).setText("Lanterns");
        ((RadioGroup) dialog.findViewById(R.id.radioGroupFolder)).check(R.id.radioSelf);
        // The size is taken before the click because the new album arrives asynchronously.
        // radioSelf must then be stored by the host as the private permission.
        int before = wretch.albumList.size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AboutAuthTest.waitFor(() -> wretch.albumList.size() == before + 1);
        WretchHost.Album made = WretchHost.ALBUMS.get(WretchHost.ALBUMS.size() - 1);
        assertEquals("Lanterns", made.title);
        assertEquals("private", made.permission);
        assertEquals(112, made.classId);
    }

    @Test
    public void friendsAndTheirPublicAlbums() throws Exception {
        // Ten extra albums for bob make his album list run over more than one page. bobs counts
        // all of his public albums on the host, including those there before.
        for (int i = 0; i < 10; i++) {
            WretchHost.album("bob", "More " + i);
        }
        int bobs = 0;
        for (WretchHost.Album album : WretchHost.ALBUMS) {
            bobs += album.grid.equals("bob") && album.permission.equals("public") ? 1 : 0;
        }
        ActivityWretch wretch = signedIn();
        tap(wretch, 2);
        AboutAuthTest.waitFor(() -> wretch.friendListAdapter != null);
        assertEquals("bob", wretch.friendList.get(0).id);
        new WretchAlbumClickListener(wretch).onItemClick(null, null, 0, 0);
        AboutAuthTest.waitFor(() -> wretch.friendAlbumAdapter != null);
        assertEquals("all pages of the list", bobs, wretch.friendAlbums.size());
        new AlbumItemClickListener4(wretch).onItemClick(null, null, 1, 1);
        Intent show = shadowOf(wretch).getNextStartedActivity();
        assertEquals("bob", show.getStringExtra("Grid"));
        assertEquals("Cats", show.getStringExtra("Title"));
    }

    @Test
    public void uploadAboutAndBack() throws Exception {
        ActivityWretch wretch = signedIn();
        openAlbums(wretch);
        // The upload screen receives one album fewer than albumList holds, because its last entry
        // is the create entry with id -1.
        tap(wretch, 3);
        Intent upload = shadowOf(wretch).getNextStartedActivity();
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(2, upload.getIntExtra("From", 0));
        assertEquals(wretch.albumList.size() - 1, upload.getParcelableArrayListExtra("com.tw.socialalbum.album").size());
        shadowOf(wretch).clickMenuItem(R.id.menu_about);
        assertEquals(ActivityAbout.class.getName(), shadowOf(wretch).getNextStartedActivity().getComponent().getClassName());
        AboutAuthTest.backAsksBeforeLeaving(wretch);
    }

    @Test
    public void theFriendSearchFiltersGridAndList() throws Exception {
        ActivityWretch wretch = signedIn();
        shadowOf(wretch).clickMenuItem(R.id.menu_filter);
        AboutAuthTest.waitFor(() -> wretch.friendListAdapter != null && wretch.isSearchMode);
        wretch.friendPopup.getContentView().findViewById(R.id.btnPopList).performClick();
        EditText search = (EditText) wretch.friendPopup.getContentView().findViewById(R.id.etSearch);
        // Typing filters the list and grid adapters together: zz matches no friend, bo matches
        // one.
        search.setText("zz");
        assertEquals(0, wretch.friendListAdapter.albums.size());
        assertEquals(0, wretch.friendGridAdapter.albums.size());
        search.setText("bo");
        assertEquals(1, wretch.friendGridAdapter.albums.size());
        // A bitmap cached for cell 0 under the bo filter must not be shown for carol, so the cache
        // has to follow the filtered list.
        AlbumInfoAdapter grid = wretch.friendGridAdapter;
        grid.getView(0, null, null);
        AboutAuthTest.waitFor(() -> grid.bitmapCache.get(0) != null);
        Object bob = grid.bitmapCache.get(0);
        search.setText("carol");
        grid.getView(0, null, null);
        AboutAuthTest.waitFor(() -> grid.bitmapCache.get(0) != null);
        assertTrue("the first cell shows the friend now there", grid.bitmapCache.get(0) != bob);
    }
}
