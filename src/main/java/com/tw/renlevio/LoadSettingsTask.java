package com.tw.renlevio;

final class LoadSettingsTask implements Runnable {
    
    final ActivityShow activity;
    
    LoadSettingsTask(ActivityShow activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Runs off the UI thread and sends no message, so readers of fbId just see it
        // change.
        activity.fbId = activity.fbAlbumLoader.getMyId();
    }
}
