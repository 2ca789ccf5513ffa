package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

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
        String bucket = String.valueOf(new File(disk.getRoot(), "Camera").getAbsolutePath().toLowerCase().hashCode());
        Intent intent = new Intent().putExtra("From", 1).putExtra("BucketId", bucket).putExtra("Title", "Camera");
        final ActivityShow show = Robolectric.buildActivity(ActivityShow.class, intent).setup().get();
        waitFor(() -> show.pagerAdapter != null);
        return show;
    }

    @Test
    public void pagesThroughALocalFolder() throws Exception {
        ActivityShow show = local();
        assertEquals(3, show.pagerAdapter.getCount());
        assertEquals(0, show.viewPager.getCurrentItem());
        show.findViewById(R.id.btnGoRight).performClick();
        assertEquals(1, show.viewPager.getCurrentItem());
        assertEquals(1, show.currentIndex);
        show.findViewById(R.id.btnGoLeft).performClick();
        assertEquals(0, show.currentIndex);
        new GestureHandler(show).onSingleTapUp(null);
        assertEquals(View.INVISIBLE, show.titleBar.getVisibility());
        new GestureHandler(show).onSingleTapUp(null);
        assertEquals(View.VISIBLE, show.titleBar.getVisibility());
    }
}
