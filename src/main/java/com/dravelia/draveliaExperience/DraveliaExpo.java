package com.dravelia.draveliaExperience;

import android.content.Context;

import com.dravelia.draveliaExperience.base.application.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps its context for the managers and sets up the image loader that
 * Utility.manageImage uses.
 */
public class DraveliaExpo extends BaseApplication {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static Context getAppContext() {
		return context;
	}
}
