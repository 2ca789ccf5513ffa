/*
 * Application subclass annotated for ACRA crash reporting, with no added startup logic.
 */
package com.tw.renlevio;

import android.app.Application;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}	
}
