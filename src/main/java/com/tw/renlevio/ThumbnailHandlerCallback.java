/*
 * Handles a message whose what is an album position. It refreshes AlbumGridAdapter4 only for
 * positions from firstVisible - 3 to lastVisible + 1, then clears that position's flag.
 */
package com.tw.renlevio;

import android.os.Handler;
import android.os.Message;

final class ThumbnailHandlerCallback
	implements Handler.Callback
{

	final AlbumGridAdapter4 owner;

	ThumbnailHandlerCallback(AlbumGridAdapter4 albumadapter)
	{
		owner = albumadapter;
	}

	@Override
	public final boolean handleMessage(Message message)
	{
		if(message.what >= owner.firstVisible - 3 && message.what <= owner.lastVisible + 1)
			owner.notifyDataSetChanged();
		owner.loadedFlags[message.what] = Boolean.valueOf(false);
		return false;
	}
}
