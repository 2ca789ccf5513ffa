/*
 * Background job that turns the image URIs held by the ActivityProvider into TypeLocalPhoto
 * entries, each with a file path and a file name. It sends the list in a message with what set to
 * 3 to the activity's handler. Choice 0 reads the single imageUri, choice 1 reads every entry of
 * imageUris, and any other choice sends no message. Content URIs are resolved to paths through
 * getPathFromUri, while other URIs use their own path. ProviderChoiceListener starts it on a new
 * thread after showing progress.
 */
package com.tw.renlevio;

import android.os.Message;

import java.io.File;
import java.util.ArrayList;

final class LocalPhotoLoader implements Runnable {
    final ProviderChoiceListener listener;
    private final int choice;

    LocalPhotoLoader(ProviderChoiceListener providerchoicelistener, int i) {

        listener = providerchoicelistener;
        choice = i;
    }

    public final void run() {

        // obtainMessage binds the message to this handler, so sendMessage delivers it there rather
        // than running showPhotos on this worker thread.
        Message message = listener.activity.handler.obtainMessage();
        message.what = 3;
        switch (choice) {

            case 0:
                ArrayList<TypeLocalPhoto> arraylist = new ArrayList<>();
                TypeLocalPhoto typelocalphoto = new TypeLocalPhoto();
                // The result is stored on the activity, and the check is a substring test on the
                // scheme.
                listener.activity.isContentUri = listener.activity.imageUri.getScheme().contains("content");
                typelocalphoto.path = listener.activity.isContentUri ? listener.activity.getPathFromUri(listener.activity.imageUri) : listener.activity.imageUri.getPath();
                typelocalphoto.name = new File(typelocalphoto.path).getName();
                arraylist.add(typelocalphoto);
                message.obj = arraylist;
                listener.activity.handler.sendMessage(message);
                break;

            case 1:
                ArrayList<TypeLocalPhoto> arraylist1 = new ArrayList<>();
                int i = listener.activity.imageUris.size();
                // Only the first URI's scheme is checked, and the result applies to the whole
                // list. With an empty list, isContentUri keeps its previous value and an empty
                // list is sent.
                if (i > 0)
                    listener.activity.isContentUri = listener.activity.imageUris.get(0).getScheme().contains("content");
                int j;
                if (listener.activity.isContentUri) {
                    for (j = 0; j < i; j++) {
                        TypeLocalPhoto typelocalphoto1 = new TypeLocalPhoto();
                        typelocalphoto1.path = listener.activity.getPathFromUri(listener.activity.imageUris.get(j));
                        typelocalphoto1.name = new File(typelocalphoto1.path).getName();
                        arraylist1.add(typelocalphoto1);
                    }

                } else {
                    for (j = 0; j < i; j++) {
                        TypeLocalPhoto typelocalphoto2 = new TypeLocalPhoto();
                        typelocalphoto2.name = listener.activity.imageUris
                                .get(j).getLastPathSegment();
                        typelocalphoto2.path = listener.activity.imageUris.get(j).getPath();
                        arraylist1.add(typelocalphoto2);
                    }

                }
                message.obj = arraylist1;
                listener.activity.handler.sendMessage(message);
                break;

            default:
                break;

        }
    }
}
