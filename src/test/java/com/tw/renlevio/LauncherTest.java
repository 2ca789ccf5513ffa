/*
 * Checks the launcher screen, ActivitySocialAlbum, against local photo folders kept in a temporary
 * directory. Before each test MediaStoreStandIn is pointed at that directory and registered under
 * the media authority, and three images are written into two folders: Camera with two and Shots
 * with one. The tests then read the folder grid and list, the viewer and upload intents, hiding
 * and deleting folders, multi-select and the tabs.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import standin.MediaStoreStandIn;

@RunWith(AppTestRunner.class)
public class LauncherTest {
    /**
     * A fresh folder for each test, deleted afterwards, so files deleted or written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    File camera;

    @Before
    public void photos() throws Exception {
        MediaStoreStandIn.root = disk.getRoot();
        // Registering the provider under the media authority sends the app's media queries there;
        // root must be set first so it reads this test's folder.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        camera = new File(disk.getRoot(), "Camera");
        LocalPhotosTest.image(camera, "a.png", 10);
        LocalPhotosTest.image(camera, "b.png", 30);
        LocalPhotosTest.image(new File(disk.getRoot(), "Shots"), "c.png", 20);
    }

    /**
     * Idles the main looper after setup so folder loading the screen posts has finished before the
     * test reads it.
     */
    static ActivitySocialAlbum launch() {
        ActivitySocialAlbum main = Robolectric.buildActivity(ActivitySocialAlbum.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Folder order is not fixed, so tests look folders up by name; an unknown name fails with that
     * name as the message.
     */
    static int position(ActivitySocialAlbum main, String name) {
        for (int i = 0; i < main.folders.size(); i++) {
            if (((TypeLocalFolder) main.folders.get(i)).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void foldersShowAsGridAndList() throws Exception {
        ActivitySocialAlbum main = launch();
        GridView grid = main.gridView;
        assertEquals(2, grid.getAdapter().getCount());
        int camera = position(main, "Camera");
        TextView title = (TextView) grid.getAdapter().getView(camera, null, grid).findViewById(R.id.tvAlbumTitle);
        // The grid title is the photo count in parentheses followed by the folder name: Camera
        // holds a.png and b.png, hence (2).
        assertEquals("(2) Camera", title.getText().toString());
        // Covers load in the background; both folders are covered once coverCache holds 2.
        AboutAuthTest.waitFor(() -> main.coverCache.size() == 2);

        main.findViewById(R.id.btnViewMode).performClick();
        ListView list = main.listView;
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(camera, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tvPicNums)).getText().toString().endsWith("2"));
        assertTrue(((TextView) row.findViewById(R.id.tvPath)).getText().toString().endsWith("Camera"));
    }

    @Test
    public void tappingAFolderOpensTheViewer() {
        ActivitySocialAlbum main = launch();
        int camera = position(main, "Camera");
        main.gridView.performItemClick(null, camera, camera);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityShow.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("From", 0));
        assertEquals("Camera", show.getStringExtra("Title"));
        assertEquals(((TypeLocalFolder) main.folders.get(camera)).id, show.getStringExtra("BucketId"));
    }

    @Test
    public void folderActionsUploadHideAndDelete() {
        ActivitySocialAlbum main = launch();
        int camera = position(main, "Camera");
        // Action 3 uploads the folder's two photos with From 5; action 6 hides it, leaving 1
        // folder, and applied again in edit mode shows it again.
        main.onFolderLongClick(camera, 3, false);
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(5, upload.getIntExtra("From", 0));
        ArrayList<TypeLocalPhoto> photos = upload.getParcelableArrayListExtra("com.tw.socialalbum.photos_local");
        assertEquals(2, photos.size());

        main.onFolderLongClick(camera, 6, false);
        assertEquals(1, main.folders.size());
        main.setEditMode(true, true);
        assertEquals("hidden folders show while editing", 2, main.folders.size());
        // Looked up again because positions can change once hidden folders are listed.
        main.onFolderLongClick(position(main, "Camera"), 6, false);
        main.setEditMode(false, false);
        assertEquals(2, main.folders.size());

        // Action 5 deletes the folder's files from disk, not just its entry.
        main.onFolderLongClick(position(main, "Shots"), 5, false);
        assertFalse(new File(disk.getRoot(), "Shots/c.png").exists());
        assertEquals(1, main.folders.size());
    }

    @Test
    public void multiSelectActsOnTheCheckedFolders() {
        ActivitySocialAlbum main = launch();
        // btnSelect switches taps from opening to checking, so the two clicks check both folders.
        main.findViewById(R.id.btnSelect).performClick();
        main.gridView.performItemClick(null, 0, 0);
        main.gridView.performItemClick(null, 1, 1);
        assertEquals(2, main.checkedCount);
        assertEquals(View.VISIBLE, main.selectedToolbar.getVisibility());
        main.findViewById(R.id.btnFolderAction).performClick();
        ShadowAlertDialog actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("open is not offered for several", main.getString(R.string.upload_fb), actions.getItems()[0]);
        // Choosing that first entry starts an upload carrying all 3 photos, 2 from Camera and 1
        // from Shots, with From 3.
        actions.clickOnItem(0);
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(3, upload.getIntExtra("From", 0));
        assertEquals(3, upload.getParcelableArrayListExtra("com.tw.socialalbum.photos_local").size());
    }

    @Test
    public void tabsHoldTheServiceScreensAndTheMenuOpensTheRest() {
        ActivitySocialAlbum main = launch();
        String[] tags = {"facebook", "picasa", "flickr", "wretch"};
        Class[] screens = {ActivityFb.class, ActivityPic.class, ActivityFlickr.class, ActivityWretch.class};
        for (int i = 0; i < tags.length; i++) {
            // Each tab's content is an intent; the tags and classes line up by index.
            Intent tab = shadowOf(shadowOf(main.tabHost).getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i].getName(), tab.getComponent().getClassName());
        }
        // btnArrow toggles the tab bar, so two clicks return it to visible.
        main.findViewById(R.id.btnArrow).performClick();
        assertEquals(View.GONE, main.tabBarFrame.getVisibility());
        main.findViewById(R.id.btnArrow).performClick();
        assertEquals(View.VISIBLE, main.tabBarFrame.getVisibility());
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        assertEquals(ActivitySetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_uploadstate);
        assertEquals(ActivityUpState.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
