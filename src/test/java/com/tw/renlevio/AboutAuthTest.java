/*
 * Checks the About screen and the web sign-in screen, ActivityAuth: what About loads and the
 * intents its buttons start, and how ActivityAuth ends with a result once its WebView reaches a
 * callback address that depends on the From extra. waitFor and backAsksBeforeLeaving are static so
 * the service screen tests reuse them.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class AboutAuthTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Same polling as the ads tests: up to 200 rounds of a 50 ms sleep followed by draining the
     * main looper, then a final assert.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Presses and releases Back on the screen: it asks, waits for the answer, and leaves on yes. */
    static void backAsksBeforeLeaving(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue("the screen waits for the answer", !screen.isFinishing());
        // Idles the main looper after the click so any finishing work the answer posts has run
        // before isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsInfoPageAndStartsItsActions() throws Exception {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        final ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.wv));
        // The page arrives through loadDataWithBaseURL only after background work, so the test
        // waits for it before reading its HTML.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Photo albums on Facebook"));

        about.findViewById(R.id.tvShareApp).performClick();
        // The share button wraps a plain-text send in a chooser; the real intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tw.renlevio"));

        about.findViewById(R.id.tvFeedback).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        about.findViewById(R.id.tvGrade).performClick();
        assertEquals("market://details?id=com.tw.renlevio", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.tvGradeTxt).performClick();
        String page = "https://market.android.com/details?id=com.tw.renlevio";
        assertEquals(page, shadowOf(about).getNextStartedActivity().getDataString());
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the web address gets a resolving activity; with checkActivities on, Robolectric
        // makes starting an unresolved intent throw ActivityNotFoundException, so tvGrade's store
        // link fails and the click must fall back to the web address.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(page)), browser);
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.tvGrade).performClick();
        assertEquals("without a store app the icon opens the web address", page, shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.tvQrCode).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * FromDetail is set to 7 so the test can see that value come back as BackFrom in the result.
     */
    static ActivityAuth auth(String url, int from) {
        Intent intent = new Intent().putExtra("AuthUrl", url).putExtra("From", from).putExtra("FromDetail", 7);
        return Robolectric.buildActivity(ActivityAuth.class, intent).setup().get();
    }

    @Test
    public void authFinishesWithTheCallbackAddress() {
        ActivityAuth auth = auth("http://files.example/login", 4);
        WebView web = (WebView) auth.findViewById(R.id.wvAuth);
        assertEquals("http://files.example/login", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so page starts are reported to the client by hand;
        // an address that is not the callback must leave the screen open.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://files.example/next", null);
        assertTrue(!auth.isFinishing());
        // With From 4, a localhost address carrying code= ends the screen with RESULT_OK, the full
        // address as BackUrl and the FromDetail value, 7, as BackFrom.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/?code=abc", null);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Intent back = shadowOf(auth).getResultIntent();
        assertEquals("http://localhost/?code=abc", back.getStringExtra("BackUrl"));
        assertEquals(7, back.getIntExtra("BackFrom", 0));
    }

    @Test
    public void authMarkersDifferByService() {
        ActivityAuth wretch = auth("http://files.example/login", 2);
        WebView web = (WebView) wretch.findViewById(R.id.wvAuth);
        // With From 2 the localhost callback is ignored and only the yahooapi scheme finishes the
        // screen, so the marker depends on From.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/?code=abc", null);
        assertTrue(!wretch.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, "yahooapi://callback?oauth_verifier=v", null);
        assertEquals(Activity.RESULT_OK, shadowOf(wretch).getResultCode());
    }

    @Test
    public void authWithoutAddressCancels() {
        // An empty AuthUrl makes the screen finish during setup with RESULT_CANCELED, before any
        // page is loaded.
        ActivityAuth auth = auth("", 5);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
    }
}
