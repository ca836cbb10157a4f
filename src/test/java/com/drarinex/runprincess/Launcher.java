/*
 * Robolectric harness that drives UnityPlayerActivity the way a device would. launch builds it
 * from the package's launch intent, and both launch and start then wait for an ad banner by
 * polling the main looper. UnityPlayerActivityTest shares launch, awaitBanner and runUntil, and
 * passes its own activity subclasses to launch. The wait is needed because banner loads reach the
 * main looper as posted tasks, so no banner may be up when setup returns.
 */
package com.drarinex.runprincess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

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
		// Sending Robolectric's captured log to standard output prints each stub SDK and player
		// call as it happens.
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> app = launch(UnityPlayerActivity.class, null);
		// launch has already waited, so this finds the banner after one looper round.
		View banner = awaitBanner(app.get().adManager);
		// The banner's parent is its container, and the container's parent is the root of the
		// window it was added to.
		System.out.println("Banner window up: " + banner + " in " + banner.getParent().getParent());
		System.out.println("Pressing back");
		// A real press is both halves: down then up. Each may show the Unity interstitial through
		// BackKeyHandler, and each still reaches the player.
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		System.out.println("Closing");
		// Pause, stop, destroy follow the Android order; destroy also takes the banner window out,
		// as the lifecycle test checks.
		app.pause().stop().destroy();
	}

	/**
	 * Builds the activity from the package's launch intent, with a "unity" extra when not null, and
	 * waits until its banner is up.
	 */
	static <T extends UnityPlayerActivity> ActivityController<T> launch(Class<T> type, String unity)
			throws InterruptedException
	{
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null unless the manifest declares a launcher activity,
		// so the manifest must declare one for putExtra and buildActivity to work.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (unity != null)
			intent.putExtra("unity", unity);
		// setup runs create, start, postCreate, resume and visible, so onCreate sees the intent
		// with its extra.
		ActivityController<T> app = Robolectric.buildActivity(type, intent).setup();
		awaitBanner(app.get().adManager);
		return app;
	}

	/** Runs the main looper until a Unity or Facebook banner is up, and returns it. */
	static View awaitBanner(AdBannerManager manager) throws InterruptedException
	{
		// Either network can give the first banner, depending on which one the manager tries first
		// and whether that load fails.
		runUntil(() -> manager.unityBannerView != null || manager.fbBanner != null);
		// When both are set, the Unity banner is returned.
		return manager.unityBannerView != null ? manager.unityBannerView : manager.fbBanner;
	}

	/** Runs the main looper, for what other threads post to it, until done or 5 seconds pass. */
	static void runUntil(BooleanSupplier done) throws InterruptedException
	{
		// 500 rounds of a 10 ms sleep give the 5 second limit; the time spent running tasks adds
		// to it.
		for (int i = 0; i < 500; i++)
		{
			// idle runs every task already queued on the paused main looper, including tasks
			// posted from other threads since the last round.
			shadowOf(Looper.getMainLooper()).idle();
			// The check comes after idle, so a condition that a queued task makes true is seen
			// without a sleep.
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		// The AssertionError fails whichever test is waiting.
		throw new AssertionError("timed out");
	}
}
