/*
 * Drives ADDisplay landing pages, built from an intent with path, sec and showBtnExit, and the
 * MmcView banner strip whose ChannlView children open them. The tests call each WebViewClient and
 * script object directly, then check view visibility, finishing state and the intents started.
 * Background work is awaited with waitFor, and statics such as PublicBean.comVec are shared
 * between tests.
 */
package com.solvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velviria.ChannlView;
import com.velviria.MmcView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import standin.AdsHost;
import standin.StandInServer;

@RunWith(com.tw.renlevio.AppTestRunner.class)
public class AdsTest {
    static final String LANDING = "http://ads.example/mmc/landing/1.html";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Polls up to 200 rounds of a 50 ms sleep plus a main-looper drain, about 10 seconds, then
     * asserts once more so that a timeout fails the test.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * setup() runs create, start and resume, so LANDING is already requested when this returns;
     * with sec "1" the page hides its close button after load and finishes itself unless touched.
     */
    static ADDisplay landing(String sec) {
        Intent intent = new Intent().putExtra("path", LANDING).putExtra("sec", sec).putExtra("showBtnExit", true);
        return Robolectric.buildActivity(ADDisplay.class, intent).setup().get();
    }

    /**
     * Calls the page's WebViewClient directly with url; true means the client handled the link
     * itself, false that the WebView should load it.
     */
    static boolean link(ADDisplay page, String url) {
        return shadowOf(page.web).getWebViewClient().shouldOverrideUrlLoading(page.web, url);
    }

    @Test
    public void landingPageFollowsItsCommands() {
        PublicBean.comVec = null;
        ADDisplay page = landing("0");
        assertEquals(LANDING, shadowOf(page.web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.close.getVisibility());

        assertTrue(link(page, "cmd://|SHOW_TOOLBAR"));
        assertEquals(View.VISIBLE, page.back.getVisibility());
        assertTrue(link(page, "cmd://|CLOSE_TOOLBAR"));
        assertEquals(View.GONE, page.back.getVisibility());

        assertFalse(page.isFinishing());
        link(page, "cmd://|CLOSE_KUAD");
        assertTrue(page.isFinishing());
    }

    @Test
    public void landingPageClosesByButtonAndBackKey() {
        // A fresh page is built for each way of leaving, because a page that is already finishing
        // cannot show the next way working.
        ADDisplay page = landing("0");
        page.close.performClick();
        assertTrue(page.isFinishing());
        page = landing("0");
        page.back.performClick();
        assertTrue(page.isFinishing());
        page = landing("0");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void landingPageClosesItselfUnlessTouched() throws Exception {
        final ADDisplay untouched = landing("1");
        WebViewClient client = shadowOf(untouched.web).getWebViewClient();
        // Robolectric's WebView loads nothing, so the finished-load callback is fired by hand;
        // with sec "1" that hides the close button.
        client.onPageFinished(untouched.web, LANDING);
        assertEquals(View.GONE, untouched.close.getVisibility());

        ADDisplay touched = landing("1");
        shadowOf(touched.web).getWebViewClient().onPageFinished(touched.web, LANDING);
        long now = SystemClock.uptimeMillis();
        touched.web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Waiting for the untouched page bounds the shared timer; the further 300 ms gives the
        // touched page time to close too if the touch were ignored.
        waitFor(() -> untouched.isFinishing());
        Thread.sleep(300);
        assertFalse(touched.isFinishing());
        assertEquals(View.VISIBLE, touched.close.getVisibility());
    }

    @Test
    public void landingPageScriptReachesSensorAndAudio() throws Exception {
        ADDisplay page = landing("0");
        Object sensor = shadowOf(page.web).getJavascriptInterface("sensor");
        Object audio = shadowOf(page.web).getJavascriptInterface("audio");
        // From API 17 a WebView exposes to script only the methods marked @JavascriptInterface, so
        // each method the page calls must carry it.
        for (Method call : new Method[] {sensor.getClass().getMethod("turnOnSensor"),
                audio.getClass().getMethod("playSound", String.class), audio.getClass().getMethod("stopSound")})
            assertTrue(call.getName() + " is handed to the page", call.isAnnotationPresent(JavascriptInterface.class));

        SensorManager sensors = (SensorManager) page.getSystemService(Context.SENSOR_SERVICE);
        Sensor acceleration = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(acceleration);
        ((CompassJavaScriptInterface) sensor).turnOnSensor();
        assertTrue(shadowOf(sensors).hasListener(page.mListener, acceleration));

        AudioJavaScriptInterface sound = (AudioJavaScriptInterface) audio;
        // No media info is registered for this address; the test only requires that playSound
        // survives it.
        sound.playSound("http://ads.example/mmc/none.mp3");
        String song = "http://ads.example/mmc/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        sound.playSound(song);
        MediaPlayer first = page.player;
        // A second playSound on the same song must release the first player, leaving it in END,
        // rather than keep two players open.
        sound.playSound(song);
        assertEquals("a new sound releases the one before", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
        assertEquals("and leaving the page the last", ShadowMediaPlayer.State.END, shadowOf(page.player).getState());

        // Lowered to 16 for one page only and restored in finally, so a failed assert cannot leak
        // the level into later tests.
        int sdk = android.os.Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 16);
        try {
            assertNull("below API 17 the page gets no objects", shadowOf(landing("0").web).getJavascriptInterface("audio"));
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void bannerStripShowsChannelsAndOpensTheirLandingPages() throws Exception {
        AdsHost.CHANNELS.set(0, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final MmcView strip = new MmcView(host);
        // The strip starts with one plain child, so the two channel views it adds make three
        // children and the first channel sits at index 1.
        strip.addView(new TextView(host));
        host.setContentView(strip);
        strip.loadChannels();
        waitFor(() -> strip.getChildCount() == 3);
        ChannlView first = (ChannlView) strip.getChildAt(1);
        assertEquals("http://ads.example/mmc/banner/1.html", shadowOf((WebView) first).getLastLoadedUrl());

        long now = SystemClock.uptimeMillis();
        // Leftward fling (x 300 to 100, velocity -800): the strip must move to child 1 and later
        // start a page for LANDING.
        strip.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 10, 0), -800, 0);
        assertEquals(1, strip.getDisplayedChild());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent landing = shadowOf(host).getNextStartedActivity();
        assertEquals(LANDING, landing.getStringExtra("path"));

        ADDisplay page = Robolectric.buildActivity(ADDisplay.class, landing).setup().get();
        // A COMB link joins commands with ^; it must start exactly one page, for the SHOW_KUAD
        // address, and hand SHOW_TOOLBAR on to that page.
        assertTrue(link(page, "cmd://|COMB^cmd://|SHOW_TOOLBAR^cmd://|SHOW_KUAD|http://ads.example/mmc/landing/2.html"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("http://ads.example/mmc/landing/2.html", next.getStringExtra("path"));
        assertNull("the combined link opens one page", shadowOf(page).getNextStartedActivity());
        ADDisplay nextPage = Robolectric.buildActivity(ADDisplay.class, next).setup().get();
        assertEquals("the next page runs the commands handed on", View.VISIBLE, nextPage.back.getVisibility());
        assertNull("and opens no other page", shadowOf(nextPage).getNextStartedActivity());
        // A second page built from the same intent shows no toolbar, so handed-on commands are
        // consumed by the first page that runs them.
        ADDisplay later = Robolectric.buildActivity(ADDisplay.class, next).setup().get();
        assertEquals("they run once", View.GONE, later.back.getVisibility());

        WebViewClient banner = shadowOf((WebView) first).getWebViewClient();
        // The banner client percent-decodes the SHOW_KUAD address before starting the page; a
        // plain http link returns false and is left to the WebView.
        assertTrue(banner.shouldOverrideUrlLoading(first,
                "cmd://|SHOW_KUAD|http%3A%2F%2Fads.example%2Fmmc%2Flanding%2F2.html"));
        assertEquals("http://ads.example/mmc/landing/2.html", shadowOf(host).getNextStartedActivity().getStringExtra("path"));
        assertFalse(banner.shouldOverrideUrlLoading(first, "http://ads.example/mmc/banner/2.html"));
    }
}
