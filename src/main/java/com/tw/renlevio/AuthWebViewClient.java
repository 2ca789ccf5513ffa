/*
 * Watches page loads in the ActivityAuth WebView. It shows the activity's progress bar while a
 * page loads and hides it when done, logging URLs with query and fragment removed when
 * AppUtils.DEBUG is on. When a starting URL contains the callback marker chosen by activity.from,
 * it returns RESULT_OK with that URL as BackUrl and activity.fromDetail as BackFrom, then finishes
 * the activity.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthWebViewClient extends WebViewClient
{
	final ActivityAuth activity;
    AuthWebViewClient(ActivityAuth activityauth)
    {
    	super();
        activity = activityauth;
    }

    // 去掉查询串和片段，避免把授权参数写进日志
    private static String stripQuery(String url)
    {
        if(url == null)
            return null;
        // Cuts at whichever of '?' or '#' comes first; e.g. "a/b#f?x" ends at index 3, giving
        // "a/b".
        int end = url.length();
        int query = url.indexOf('?');
        if(query >= 0)
            end = query;
        int fragment = url.indexOf('#');
        if(fragment >= 0 && fragment < end)
            end = fragment;
        return url.substring(0, end);
    }

    public final void onPageFinished(WebView view, String url)
    {
        if(AppUtils.DEBUG)
            Log.d("TAG_SocialAlbum", (new StringBuilder("onPageFinished url=")).append(stripQuery(url)).toString());
        activity.progressBar.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        boolean flag = false;
        activity.progressBar.setVisibility(View.VISIBLE);
        if(AppUtils.DEBUG)
            Log.d("TAG_SocialAlbum", (new StringBuilder("onPageStarted url=")).append(stripQuery(url)).toString());
        // from picks the callback marker. Any other type never finishes the activity from
        // here.
        switch(activity.from)
        {
        default:
            break;

        case 2:
            flag = url.contains("yahooapi://callback");
            break;

        case 4:
            flag = url.contains("http://localhost/");
            break;

        case 5:
            flag = url.contains("http://localhost");
            break;
        }
        // The full URL, query included, is returned under BackUrl; only the log lines use the
        // stripped form.
        if(flag)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("BackUrl", url);
            bundle.putInt("BackFrom", activity.fromDetail);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        super.onPageStarted(view, url, favicon);
    }
}
