package com.drarinex.runprincess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): launches the app from its launch intent as Android does, waits until
 * the banner window is up, presses back and closes the app, printing the log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void start() throws InterruptedException
	{
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> app = launch(UnityPlayerActivity.class, null);
		View banner = awaitBanner(app.get().adManager);
		System.out.println("Banner window up: " + banner + " in " + banner.getParent().getParent());
		System.out.println("Pressing back");
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		System.out.println("Closing");
		app.pause().stop().destroy();
	}

	/** Builds the activity from the package's launch intent, with a "unity" extra when not null. */
	static <T extends UnityPlayerActivity> ActivityController<T> launch(Class<T> type, String unity)
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (unity != null)
			intent.putExtra("unity", unity);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Runs the main looper until a Unity or Facebook banner is up, and returns it. */
	static View awaitBanner(AdBannerManager manager) throws InterruptedException
	{
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (manager.unityBannerView != null)
				return manager.unityBannerView;
			if (manager.fbBanner != null)
				return manager.fbBanner;
			Thread.sleep(10);
		}
		throw new AssertionError("no banner window is up");
	}
}
