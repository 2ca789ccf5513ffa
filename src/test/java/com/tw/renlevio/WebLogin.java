/*
 * Completes a web sign-in for a screen that opened ActivityAuth for its result, without a browser.
 * The AuthUrl page is requested directly with redirects off, so its Location header yields the
 * callback address. That address is fed to ActivityAuth's WebViewClient, and the auth screen's
 * result code and intent are returned to the caller.
 */
package com.tw.renlevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

/** A user signing in on the web login page that a screen opened for its result. */
final class WebLogin {
    static void signIn(Activity screen) throws Exception {
        AboutAuthTest.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity. It is taken off so later
        // getNextStartedActivity calls see only newer starts.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityAuth.class.getName(), opened.intent.getComponent().getClassName());
        // The sign-in page answers with its callback address, as after the user's approval.
        HttpURLConnection page = (HttpURLConnection) new URL(opened.intent.getStringExtra("AuthUrl")).openConnection();
        page.setInstanceFollowRedirects(false);
        String callback = page.getHeaderField("Location");
        ActivityAuth auth = Robolectric.buildActivity(ActivityAuth.class, opened.intent).setup().get();
        WebView web = (WebView) auth.findViewById(R.id.wvAuth);
        shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
        shadowOf(screen).receiveResult(opened.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }
}
