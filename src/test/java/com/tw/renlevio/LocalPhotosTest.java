/*
 * Tests the local photo side against real image files on a temporary disk. Each test points
 * MediaStoreStandIn at a fresh temporary folder and registers it as the "media" content provider.
 * It then writes three small PNGs: two in Camera and one in Shots, with modification times
 * staggered by a few seconds. One test drives ActivityPhotos as an image picker and resolves the
 * returned Uri back to a file. Another checks how LocalMediaReader.getLocalFolders groups, counts
 * and hides folders. The last round-trips TypeLocalPhoto and TypeLocalFolder through a Parcel.
 * Other test classes also call the static image helper, so its timing scheme is shared.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import standin.MediaStoreStandIn;

@RunWith(AppTestRunner.class)
public class LocalPhotosTest {
    /**
     * A new directory is created for every test and removed afterwards, so files from one test
     * never reach the next.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /** An image file written to dir/name, dated seconds after a fixed day. */
    static File image(File dir, String name, int seconds) throws Exception {
        // The result of mkdirs is ignored, so a second call for an existing folder such as Camera
        // still works.
        dir.mkdirs();
        File file = new File(dir, name);
        // Writes a real, decodable 8x8 PNG rather than an empty file, so the photo has actual
        // image content.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        // The multiply is done in long, so a large seconds value cannot overflow int. For example,
        // 30 gives the base plus 30000 ms, which makes b (30) newer than c (20) and c newer than a
        // (10).
        file.setLastModified(1600000000000L + seconds * 1000L);
        return file;
    }

    @Before
    public void photos() throws Exception {
        // The field is static, so each test replaces the folder the previous test used.
        MediaStoreStandIn.root = disk.getRoot();
        // Registers the provider under the "media" authority used by MediaStore content Uris, so
        // the app's ContentResolver queries reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Camera gets a and b and Shots gets c, which gives the folder counts 2 and 1 and a total
        // of 3.
        image(new File(disk.getRoot(), "Camera"), "a.png", 10);
        image(new File(disk.getRoot(), "Camera"), "b.png", 30);
        image(new File(disk.getRoot(), "Shots"), "c.png", 20);
    }

    @Test
    public void pickerReturnsTheTappedPhoto() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ActivityPhotos picker = Robolectric.buildActivity(ActivityPhotos.class, pick).setup().get();
        assertEquals("3", ((TextView) picker.findViewById(R.id.tvCount)).getText().toString());
        GridView grid = (GridView) picker.findViewById(R.id.gvPhotoList);
        // Runs the pending main-looper work, such as layout passes, before the grid height is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the ad strip leaves the grid its room", grid.getHeight() > 0);
        // b.png has the latest time (+30 s), so the first cell must show the newest photo, titled
        // without its extension.
        TextView title = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvAlbumTitle);
        assertEquals("b", title.getText().toString());

        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri picked = shadowOf(picker).getResultIntent().getData();
        // The returned Uri is queried through the same resolver; its _data column carries the file
        // path.
        Cursor row = picker.getContentResolver().query(picked, new String[] {"_data"}, null, null, null);
        assertTrue(row.moveToFirst());
        // Only the suffix is compared, because the temporary root differs on every run.
        assertTrue(row.getString(0).endsWith("Camera/b.png"));
        row.close();
    }

    @Test
    public void foldersAreGroupedCountedAndHidden() {
        LocalMediaReader reader = new LocalMediaReader(RuntimeEnvironment.getApplication());
        ArrayList folders = reader.getLocalFolders(true, true, "", true);
        assertEquals(2, folders.size());
        TypeLocalFolder camera = (TypeLocalFolder) folders.get(0);
        TypeLocalFolder shots = (TypeLocalFolder) folders.get(1);
        // The order of the returned folders is not relied on, so the two are swapped when Camera
        // came second.
        if (!"Camera".equals(camera.name)) {
            camera = shots;
            shots = (TypeLocalFolder) folders.get(0);
        }
        assertEquals(2, camera.photoNums);
        assertEquals(1, shots.photoNums);
        assertTrue(camera.firstImagePath.startsWith(camera.path));

        // The hidden list wraps each folder id in question marks. With the last argument false,
        // Camera is dropped and only Shots remains; with true, both folders come back despite the
        // list.
        ArrayList shown = reader.getLocalFolders(true, false, "?" + camera.id + "?", false);
        assertEquals(1, shown.size());
        assertEquals("Shots", ((TypeLocalFolder) shown.get(0)).name);
        ArrayList all = reader.getLocalFolders(true, false, "?" + camera.id + "?", true);
        assertEquals(2, all.size());
    }

    @Test
    public void photosAndFoldersSurviveAParcel() {
        TypeLocalPhoto photo = new TypeLocalPhoto();
        photo.id = "7";
        photo.name = "b.png";
        photo.path = "/x/b.png";
        photo.title = "Beach";
        photo.description = "at noon";
        photo.dateModified = 5;
        photo.height = 9;
        photo.uploadState = 1;
        photo.uploadFrom = 4;
        photo.uploadPath = "/y/b.jpg";
        Parcel parcel = Parcel.obtain();
        photo.writeToParcel(parcel, 0);
        // Rewinds the parcel after writing; otherwise reading would start at the end and read
        // nothing back.
        parcel.setDataPosition(0);
        TypeLocalPhoto back = (TypeLocalPhoto) TypeLocalPhoto.CREATOR.createFromParcel(parcel);
        assertEquals("7 b.png /x/b.png Beach at noon 5 9 1 4 /y/b.jpg",
                String.join(" ", back.id, back.name, back.path, back.title, back.description, "" + back.dateModified,
                        "" + back.height, "" + back.uploadState, "" + back.uploadFrom, back.uploadPath));

        TypeLocalFolder folder = new TypeLocalFolder();
        folder.name = "Camera";
        folder.id = "42";
        folder.firstImagePath = "/x/a.png";
        folder.photoNums = 2;
        folder.lastModTimeMs = 99L;
        // lastModTime and lastModTimeMs are given unrelated values, to show that each is written
        // and read on its own.
        folder.lastModTime = "2020";
        folder.path = "/x";
        folder.isPublic = false;
        parcel = Parcel.obtain();
        folder.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TypeLocalFolder f = (TypeLocalFolder) TypeLocalFolder.CREATOR.createFromParcel(parcel);
        assertEquals("Camera 42 /x/a.png 2 99 2020 /x false", String.join(" ", f.name, f.id, f.firstImagePath,
                "" + f.photoNums, "" + f.lastModTimeMs, f.lastModTime, f.path, "" + f.isPublic));
    }
}
