/*
 * Runs the about screen, where each of five tappable rows starts an action chosen in onClick by
 * view id. The actions are sharing the store link through a chooser, writing a feedback email,
 * opening the store listing, and showing a QR image in a dialog. onCreate binds the rows and the
 * WebView, then starts an AboutInfoLoader on its own thread. It passes this activity to the
 * loader, and the handler field also holds this activity.
 */
package com.tw.renlevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关于页面
 */
public class ActivityAbout extends Activity implements View.OnClickListener {

    /**
     * The five tappable rows; onCreate registers this activity as the click listener of each one.
     */
    private TextView shareAppView, feedbackView, gradeView, gradeTextView, qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.content_about);
        shareAppView = (TextView) findViewById(R.id.tvShareApp);
        feedbackView = (TextView) findViewById(R.id.tvFeedback);
        gradeView = (TextView) findViewById(R.id.tvGrade);
        gradeTextView = (TextView) findViewById(R.id.tvGradeTxt);
        qrCodeView = (TextView) findViewById(R.id.tvQrCode);
        webView = (WebView) findViewById(R.id.wv);
        // Starts after webView is bound, so the loader can reach it. The handler field already
        // exists at this point, because field initializers run when the object is constructed,
        // before onCreate.
        new Thread(new AboutInfoLoader(this)).start();
        shareAppView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        gradeView.setOnClickListener(this);
        gradeTextView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    WebView webView;
    Handler handler = new AboutWebHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShareApp:
                Resources res = getResources();
                Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
                shareAppIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.str_usefulapp));
                // The shared body is the app name, a newline, then the store web address, so the
                // receiving app gets both in one plain-text extra.
                shareAppIntent.putExtra(Intent.EXTRA_TEXT, res.getString(R.string.app_name)
                        + " \nhttps://market.android.com/details?id=com.tw.renlevio");
                shareAppIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareAppIntent, getString(R.string.str_share_app1)));
                break;
            case R.id.tvFeedback:
                Intent feedbackIntent = new Intent(android.content.Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of recipients, so even one address has to be wrapped
                // in one.
                feedbackIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
                    "feedback@app.example"
                });
                feedbackIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "for "
                        + getResources().getString(R.string.app_name));
                // The message/rfc822 type narrows the receiving apps to those that handle email
                // messages.
                feedbackIntent.setType("message/rfc822");
                startActivity(feedbackIntent);
                break;
            case R.id.tvGrade:
            case R.id.tvGradeTxt:
                // Both grade views share one case. The icon uses the market: scheme, which
                // resolves only where a store app is installed, else it opens the web address as
                // the text does, which a browser can open.
                if (v.getId() == R.id.tvGrade) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=com.tw.renlevio")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://market.android.com/details?id=com.tw.renlevio")));
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://market.android.com/details?id=com.tw.renlevio")));
                }
                break;
            case R.id.tvQrCode:
                // The QR code is an ImageView used as the dialog's content. The positive button
                // has no listener, so it only closes the dialog.
                ImageView image = new ImageView(this);
                image.setImageResource(R.drawable.qrcode);
                new AlertDialog.Builder(this)
                        .setTitle("QR-Code")
                        .setIcon(R.drawable.ic_dialog_menu_generic)
                        .setPositiveButton(getString(R.string.sure),
                                null).setView(image).show();
                break;
        }
    }
}
