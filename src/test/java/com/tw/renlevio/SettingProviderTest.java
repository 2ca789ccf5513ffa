/*
 * Tests the settings screen and the share target ActivityProvider. Setup is the same as in
 * LocalPhotosTest, but Camera holds only two images, which are kept in a and b. The first test
 * changes three preferences, pauses ActivitySetting so it saves them, and then checks what a new
 * ActivityShow reads. The share tests send file and content Uris to ActivityProvider, pick a
 * service in its choice dialog, and inspect the ActivityUpload intent it starts. The last test
 * checks that back on the choice dialog closes the screen.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import standin.MediaStoreStandIn;

@RunWith(AppTestRunner.class)
public class SettingProviderTest {
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();
    File a, b;

    @Before
    public void photos() throws Exception {
        MediaStoreStandIn.root = disk.getRoot();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        a = LocalPhotosTest.image(new File(disk.getRoot(), "Camera"), "a.png", 10);
        b = LocalPhotosTest.image(new File(disk.getRoot(), "Camera"), "b.png", 20);
    }

    @Test
    public void aChangedSettingIsWhatTheViewerReads() throws Exception {
        ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
        ActivitySetting setting = controller.get();
        ListPreference duration = (ListPreference) setting.findPreference("SlideDuration");
        // setValue does not run the change listener, so the listener is called by hand with the
        // new value first, as a user's choice would, and the value is stored afterwards.
        duration.getOnPreferenceChangeListener().onPreferenceChange(duration, "5000");
        duration.setValue("5000");
        ListPreference posts = (ListPreference) setting.findPreference("FbPostLoadCount");
        // The listener is offered 10; the viewer is later expected to read exactly 10.
        posts.getOnPreferenceChangeListener().onPreferenceChange(posts, "10");
        posts.setValue(posts.getEntryValues()[0].toString());
        CheckBoxPreference caption = (CheckBoxPreference) setting.findPreference("IsShowPhotoCaptionBottom");
        caption.getOnPreferenceChangeListener().onPreferenceChange(caption, false);
        caption.setChecked(false);
        // The listeners raise settingChanged, which is what makes pausing save the settings.
        assertTrue(setting.settingChanged);
        controller.pause();
        // Saving may finish after pause returns, so the test waits until IsShowThumbInfo_show
        // appears in the "setting" file before reading it.
        AboutAuthTest.waitFor(() -> setting.getSharedPreferences("setting", 0).contains("IsShowThumbInfo_show"));
        SharedPreferences prefs = setting.getSharedPreferences("setting", 0);
        assertEquals("5000", prefs.getString("SlideDuration", ""));

        // From 1 with BucketId "0" opens a local viewer with no matching photos; only the settings
        // it reads at creation are checked.
        Intent intent = new Intent().putExtra("From", 1).putExtra("BucketId", "0").putExtra("Title", "x");
        ActivityShow show = Robolectric.buildActivity(ActivityShow.class, intent).setup().get();
        assertFalse(show.showCaptionBottom);
        assertEquals("only listed counts are stored", 10, show.fbPostLoadCount);
    }

    /** The media store address of a file. */
    static Uri media(File file) {
        // Looks up the file's _id in the media provider by its absolute path. The file must
        // already be indexed: with no row, moveToFirst is false and getString throws.
        android.database.Cursor row = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data = ?",
                new String[] {file.getAbsolutePath()}, null);
        row.moveToFirst();
        Uri uri = Uri.parse("content://media/external/images/media/" + row.getString(0));
        row.close();
        return uri;
    }

    static Intent share(String action) {
        return new Intent(action).setType("image/*");
    }

    @Test
    public void sharedPhotosGoToTheChosenService() throws Exception {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(a));
        // One file Uri and one content Uri are mixed, so both kinds must resolve to local photos.
        uris.add(media(b));
        Intent send = share(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        ActivityProvider provider = Robolectric.buildActivity(ActivityProvider.class, send).setup().get();
        ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 leads to ActivityUpload with From 5, while item 0 below gives From 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AboutAuthTest.waitFor(() -> shadowOf(provider).peekNextStartedActivity() != null);
        Intent upload = shadowOf(provider).getNextStartedActivity();
        assertEquals(ActivityUpload.class.getName(), upload.getComponent().getClassName());
        assertEquals(5, upload.getIntExtra("From", 0));
        ArrayList<TypeLocalPhoto> photos = upload.getParcelableArrayListExtra("com.tw.socialalbum.photos_local");
        assertEquals(2, photos.size());
        // The photos keep the order they were shared in, so a comes first.
        assertEquals("a.png", photos.get(0).name);
        // The provider finishes once it has handed the photos on.
        assertTrue(provider.isFinishing());

        Intent one = share(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, media(b));
        ActivityProvider single = Robolectric.buildActivity(ActivityProvider.class, one).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AboutAuthTest.waitFor(() -> shadowOf(single).peekNextStartedActivity() != null);
        upload = shadowOf(single).getNextStartedActivity();
        assertEquals(3, upload.getIntExtra("From", 0));
        photos = upload.getParcelableArrayListExtra("com.tw.socialalbum.photos_local");
        // The content Uri is resolved back to the file's absolute path and name.
        assertEquals(b.getAbsolutePath(), photos.get(0).path);
        assertEquals("b.png", photos.get(0).name);
    }

    @Test
    public void backOnTheChoiceClosesTheScreen() {
        Intent one = share(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(a));
        ActivityProvider provider = Robolectric.buildActivity(ActivityProvider.class, one).setup().get();
        // The back key goes straight to the dialog; it must both dismiss the dialog and finish the
        // activity, not just close the dialog.
        provider.choiceDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(provider.isFinishing());
        assertFalse(provider.choiceDialog.isShowing());
    }
}
