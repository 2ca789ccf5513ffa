/*
 * Click handler for the provider choice dialog. It records the picked provider as
 * activity.providerType, shows progress, starts LocalPhotoLoader on a new thread and closes the
 * dialog.
 */
package com.tw.renlevio;

import android.content.DialogInterface;

final class ProviderChoiceListener implements DialogInterface.OnClickListener {
    final ActivityProvider activity;
    private final int choice;

    ProviderChoiceListener(ActivityProvider activityprovider, int i) {

        activity = activityprovider;
        choice = i;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // Items 0, 1, 2 and 3 map to provider types 3, 4, 5 and 2. Any other index gives -1.
        switch (i) {
            case 0:
                activity.providerType = 3;
                break;

            case 1:
                activity.providerType = 4;
                break;

            case 2:
                activity.providerType = 5;
                break;

            case 3:
                activity.providerType = 2;
                break;

            default:
                activity.providerType = -1;
                break;
        }
        // The loader gets the choice given to the constructor, not the clicked index i. That
        // choice decides between the single imageUri and the imageUris list.
        int selected = choice;
        activity.showProgress("");
        (new Thread(new LocalPhotoLoader(this, selected))).start();
        activity.choiceDialog.dismiss();
    }
}
