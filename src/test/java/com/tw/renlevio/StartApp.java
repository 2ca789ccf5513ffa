/*
 * Renders the launcher screen once, as a user would first see it, and saves it as both a picture
 * and text. It starts StandInServer and points MediaStoreStandIn at an image folder registered
 * under the "media" authority. The folder comes from the images system property; when that path is
 * missing, it gets a.png under Camera and b.png under Holiday. ActivitySocialAlbum is then built,
 * shown and given time to load. Finally the window is laid out at 480 by 800, drawn to
 * target/start.png, and every visible non-empty text is printed.
 */
package com.tw.renlevio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.MediaStoreStandIn;
import standin.StandInServer;

/**
 * The start: the launcher as a user sees it, over the images of the folder named by -Dimages (or a
 * few made here), with the stand-in servers running. It saves target/start.png and prints the
 * screen's texts.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        File images = new File(System.getProperty("images", "target/start-images"));
        // Images are generated only when the path is not a directory; an existing folder is used
        // as it is, even if empty.
        if (!images.isDirectory()) {
            LocalPhotosTest.image(new File(images, "Camera"), "a.png", 10);
            LocalPhotosTest.image(new File(images, "Holiday"), "b.png", 20);
        }
        // The root is set before the provider is registered and the activity built, so the
        // provider serves this folder from its first query.
        MediaStoreStandIn.root = images.getAbsoluteFile();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ActivitySocialAlbum main = Robolectric.buildActivity(ActivitySocialAlbum.class).setup().visible().get();
        // Twenty rounds of a 50 ms sleep followed by draining the main looper give roughly one
        // second. In that time background threads post their results and the posts run; work
        // finishing later is missing from the shot.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        // Measured and laid out by hand at a fixed 480 by 800, so the picture has a known size
        // whatever display the runner emulates.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, so a target folder must exist there or
        // FileOutputStream throws.
        FileOutputStream out = new FileOutputStream("target/start.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        print(screen);
    }

    /**
     * Walks the view tree depth first and prints texts in tree order. Buttons and EditTexts are
     * TextViews too, so labels and typed contents appear as well. isShown requires the view and
     * all its ancestors to be visible.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
