/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.dravelia.draveliaExperience.base.application;

import android.app.Application;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
