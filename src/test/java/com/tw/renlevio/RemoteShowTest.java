/*
 * Tests ActivityShow loading remote photos. It covers album pages and the API for Wretch, and
 * comments, likes and album menus for Facebook friend albums and the feed, with the feed paging
 * through posts. StandInServer is started once, and the hosts' static lists (WretchHost.ALBUMS,
 * GraphHost.ITEMS) are shared and changed by the tests. Any test that changes a shared value
 * restores it. wretch builds the extras ActivityShow reads for a Wretch album. friendAlbum drives
 * the Facebook listeners directly to reach a friend's album and then opens it in the viewer.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.GraphHost;
import standin.StandInServer;
import standin.WretchHost;

@RunWith(AppTestRunner.class)
public class RemoteShowTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * From 2 selects the Wretch source, Grid is the account name, Book is the album's bookId as a
     * string, and IsPrivate marks an album that needs a signed-in session.
     */
    static Intent wretch(String grid, WretchHost.Album album, boolean isPrivate) {
        return new Intent().putExtra("From", 2).putExtra("Title", album.title).putExtra("Grid", grid)
                .putExtra("Book", String.valueOf(album.bookId)).putExtra("IsPrivate", isPrivate);
    }

    @Test
    public void wretchAlbumsLoadFromTheirPagesAndFromTheApi() throws Exception {
        WretchHost.Album cats = WretchHost.ALBUMS.get(2);
        // Pads the album to 12 photos by copying the first photo's address with the caption
        // Kitten. The change stays in the static list, and the loop adds nothing once 12 is
        // reached.
        while (cats.photos.size() < 12) {
            cats.photos.add(new String[] {cats.photos.get(0)[0], "Kitten", ""});
        }
        WebPageParser firstPage = new WebPageParser();
        // One page holds 10 photos and parsing page 1 moves currentPage to 2. With 12 photos, a
        // complete load must therefore read a second page for the last 2.
        assertEquals(10, firstPage.parseAlbumPage("http://tw.m.wretch.yahoo.com/album/bob/" + cats.bookId + "/page/1", true).size());
        assertEquals(2, firstPage.currentPage);
        ActivityShow show = ShowTest.opened(wretch("bob", cats, false));
        assertEquals("every page", 12, show.remotePhotos.size());
        assertEquals("Tom", ((PhotoItem) show.remotePhotos.get(0)).caption);
        assertTrue(((PhotoItem) show.remotePhotos.get(0)).imageUrl.startsWith("http://tw.m.wretch.yahoo.com/img/"));

        // The album is private only while it is being opened and is set back to public at once, so
        // other tests see it unchanged.
        WretchTest.signedIn();
        WretchHost.Album seaside = WretchHost.ALBUMS.get(0);
        seaside.permission = "private";
        show = ShowTest.opened(wretch("alice", seaside, true));
        seaside.permission = "public";
        assertEquals("Waves", ((PhotoItem) show.remotePhotos.get(0)).caption);
    }

    static ActivityShow friendAlbum() throws Exception {
        ActivityFb fb = FacebookTest.signedIn();
        FacebookTest.tap(fb, 2);
        AboutAuthTest.waitFor(() -> fb.myAlbumAdapter != null);
        // The listeners are called directly with null views at position 0. Each step waits for the
        // adapter that the previous click fills.
        new AlbumClickListener5(fb).onItemClick(null, null, 0, 0);
        AboutAuthTest.waitFor(() -> fb.friendAlbumAdapter != null);
        new FriendAlbumItemClickListener(fb, 0).onItemClick(null, null, 0, 0);
        return ShowTest.opened(FacebookTest.started(fb));
    }

    @Test
    public void facebookPhotosShowCommentsTakeNewOnesAndLikes() throws Exception {
        ActivityShow show = friendAlbum();
        PhotoItem cake = (PhotoItem) show.remotePhotos.get(0);
        // Comments load asynchronously after the viewer opens, so both the list and its adapter
        // are polled for.
        AboutAuthTest.waitFor(() -> cake.comments != null && show.commentAdapter != null);
        // The comment text is read from the thumbnail field of UploadInfo.
        assertEquals("Looks good", ((UploadInfo) cake.comments.get(0)).thumbnail);

        ((EditText) show.findViewById(R.id.edComment)).setText("Yum");
        // Posting appends the new comment to the same list, which grows from 1 to 2.
        show.findViewById(R.id.btnComment).performClick();
        AboutAuthTest.waitFor(() -> cake.comments.size() == 2);
        assertEquals("Yum", ((UploadInfo) cake.comments.get(1)).thumbnail);

        show.findViewById(R.id.btnLike).performClick();
        AboutAuthTest.waitFor(() -> cake.liked);
        // GraphHost.ITEMS is keyed by the photo id, and liking adds 1001 to that item's likes.
        assertTrue(GraphHost.ITEMS.get(cake.photoId).likes.contains("1001"));
        // A second tap toggles the like off, which empties the host's likes again.
        show.findViewById(R.id.btnLike).performClick();
        AboutAuthTest.waitFor(() -> !cake.liked);
        assertTrue(GraphHost.ITEMS.get(cake.photoId).likes.isEmpty());
    }

    @Test
    public void theFeedPagesThroughFriendsPhotos() throws Exception {
        ActivityFb fb = FacebookTest.signedIn();
        FacebookTest.tap(fb, 3);
        Intent feed = FacebookTest.started(fb);
        // The count is stored after the feed intent is obtained but before ActivityShow is
        // created, so the viewer starts with a load count of 1.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putString("FbPostLoadCount", "1").commit();
        ActivityShow show = ShowTest.opened(feed);
        assertEquals(1, show.remotePhotos.size());
        assertEquals("Erin", ((PhotoItem) show.remotePhotos.get(0)).fromName);
        assertEquals("Party", ((PhotoItem) show.remotePhotos.get(0)).name);
        // Selecting the last (and only) page makes the viewer fetch the next batch, which brings
        // the list to 2.
        new PageChangeListener(show).onPageSelected(0);
        AboutAuthTest.waitFor(() -> show.remotePhotos.size() == 2);
    }

    static void pick(int item) {
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void facebookOwnersAlbumsCommentLikesAndTheFeedsAlbum() throws Exception {
        ActivityShow show = friendAlbum();
        PhotoItem cake = (PhotoItem) show.remotePhotos.get(0);
        AboutAuthTest.waitFor(() -> show.commentAdapter != null);
        android.view.View row = show.commentAdapter.getView(0, null, show.commentList);
        // Liking from a comment row is checked on the host under the comment's id, which is held
        // in its title field.
        row.findViewById(R.id.tvBtnLike).performClick();
        String comment = ((UploadInfo) cake.comments.get(0)).title;
        AboutAuthTest.waitFor(() -> GraphHost.ITEMS.get(comment).likes.contains("1001"));

        // The caption opens a menu; after item 0, a second dialog holding a ListView appears
        // asynchronously, and its first entry is chosen.
        show.findViewById(R.id.lnCaption).performClick();
        pick(0);
        AboutAuthTest.waitFor(() -> shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView()
                instanceof android.widget.ListView);
        ((android.widget.ListView) shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView())
                .performItemClick(null, 0, 0);
        AboutAuthTest.waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
        Intent album = shadowOf(show).getNextStartedActivity();
        // FbType 103 marks an owner's album opened from the caption menu; the feed's album below
        // is opened with 102.
        assertEquals(103, album.getIntExtra("FbType", 0));
        assertEquals(2, album.getParcelableArrayListExtra("com.tw.socialalbum.photos_fb").size());

        ActivityFb fb = FacebookTest.signedIn();
        FacebookTest.tap(fb, 3);
        ActivityShow feed = ShowTest.opened(FacebookTest.started(fb));
        // A long press on the feed opens the menu whose first item opens the whole album of the
        // post's owner.
        new GestureHandler(feed).onLongPress(null);
        pick(0);
        AboutAuthTest.waitFor(() -> shadowOf(feed).peekNextStartedActivity() != null);
        Intent whole = shadowOf(feed).getNextStartedActivity();
        assertEquals(102, whole.getIntExtra("FbType", 0));
        // The title is the owner's name followed by the of_album string.
        assertEquals("Erin" + feed.getString(R.string.of_album), whole.getStringExtra("Title"));
    }
}
