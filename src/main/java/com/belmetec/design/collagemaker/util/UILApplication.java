/*
 * Runs at process start. It stores the application context in a static field for getAppContext,
 * gives it to ImageProcessor, and then installs a logging Picasso singleton backed by an OkHttp
 * downloader whose cache limit is Integer.MAX_VALUE bytes.
 */
package com.belmetec.design.collagemaker.util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class UILApplication extends Application {
	@TargetApi(9)
	@Override
	public void onCreate() {

		// Set before super.onCreate, so the context is in place for static helpers such as
		// GlobalMethod.setCollazePrefData.
		setAppContext(getApplicationContext());
		ImageProcessor.getInstance().setApplicationContext(getApplicationContext());

		super.onCreate();

		/// Picasso Cache
		Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
		builder.downloader(new OkHttpDownloader(getApplicationContext(), Integer.MAX_VALUE));
		Picasso picasso = builder.build();
		picasso.setLoggingEnabled(true);
		// Must run before any other code obtains the default Picasso instance; Picasso throws if a
		// singleton already exists.
		Picasso.setSingletonInstance(picasso);
		/////////// Caching End ///////////

	}

	
	public static void initImageLoader(Context context) {
		
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public void setAppContext(Context mAppContext) {
		UILApplication.mAppContext = mAppContext;
	}

	private static Context mAppContext;
}
