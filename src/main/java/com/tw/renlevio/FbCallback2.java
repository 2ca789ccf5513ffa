/*
 * Reports each callback from the c_2 interface to the activity's handler through the one Message
 * it was given.
 */
package com.tw.renlevio;

import android.os.Message;

/**
 * Forwards the outcome of a request to the activity's handler. obj is true only when parsing yields a
 * non-null result.
 */
final class FbCallback2
  implements com.a.a.c_2
{
  private final Message message;
  private final int msgArg;
final ActivityFb activity;
  FbCallback2(ActivityFb activityFb, Message message, int msgArg)
  {
	activity=activityFb;
    this.message = message;
    this.msgArg = msgArg;
  }

  @Override
  public final void a(String response)
  {
   // The parsed list is stored on the activity before sending, and only this callback sets arg1.
   activity.myAlbums = activity.albumController.parseFriendList(response);
    message.obj = Boolean.valueOf(activity.myAlbums != null);
    message.arg1 = msgArg;
    activity.handler.sendMessage(message);
  }

  @Override
  public final void a()
  {
    // Like b and c, reports false and leaves myAlbums and arg1 untouched.
    message.obj = Boolean.valueOf(false);
    activity.handler.sendMessage(message);
  }

  @Override
  public final void b()
  {
    message.obj = Boolean.valueOf(false);
    activity.handler.sendMessage(message);
  }

  @Override
  public final void c()
  {
    message.obj = Boolean.valueOf(false);
    activity.handler.sendMessage(message);
  }
}
