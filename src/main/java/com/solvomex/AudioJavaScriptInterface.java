/*
 * Lets page JavaScript play and stop one sound at a time through the activity's shared player
 * field, which onDestroy releases.
 */
package com.solvomex;

import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.solvomex.tool.kuLog;

final class AudioJavaScriptInterface {
	ADDisplay display;

	AudioJavaScriptInterface(ADDisplay kuad) {
		display = kuad;
		kuLog.d("ADDisplay", "AudioJavaScriptInterface");
	}

	@JavascriptInterface
	public final void playSound(String url) {
		kuLog.d("ADDisplay", "playSound");
		// Releasing first keeps only one player alive; if MediaPlayer.create returns null for an
		// unplayable URI, nothing starts.
		Uri uri = Uri.parse(url);
		if (null != display.player)
			display.player.release();
		display.player = MediaPlayer.create(display, uri);
		if (null != display.player)
			display.player.start();
	}

	@JavascriptInterface
	public final void stopSound() {
		kuLog.d("ADDisplay", "StopSound");
		if (null != display.player)
			display.player.stop();
	}
}
