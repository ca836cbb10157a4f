/*
 * Hosts the UnityPlayer as the content view and forwards lifecycle, memory, focus, configuration
 * and input events to it. It sets up the ad managers once the player exists. The back key goes to
 * backKeyHandler before the player sees it. The banner window is removed in onDestroy before the
 * player is destroyed.
 */
package com.drarinex.runprincess;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer player;
	boolean adsInitialized;

	// return the same string if another filtering is not required
	protected String filterUnityArgument(String arg)
	{
		return arg;
	}

	AdBannerManager adManager;
	InterstitialAdManager interstitialManager;
	BackKeyHandler backKeyHandler;

	void initAds()
	{
		adsInitialized = false;
		// Built first because its constructor starts Unity Ads initialization, which the banner's
		// Unity path then waits for.
		interstitialManager = new InterstitialAdManager(this);
		backKeyHandler = new BackKeyHandler(this);
		adManager = new AdBannerManager(this);
		adManager.showRandomBanner();
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		String cmdLine = filterUnityArgument(getIntent().getStringExtra("unity"));
		// Writes the filtered value back under the same "unity" key; with the default filter the
		// extra is unchanged.
		getIntent().putExtra("unity", cmdLine);

		player = new UnityPlayer(this);
		setContentView(player);
		player.requestFocus();

		initAds();
	}

	@Override protected void onNewIntent(Intent intent)
	{
		// Send new intent to active instance if you want your scripts handle it
		setIntent(intent);
		player.newIntent(intent);
	}

	@Override protected void onDestroy()
	{
		// The banner window was added through this activity's window manager, so it is removed
		// synchronously before the player and activity go away.
		adManager.removeBanner();
		player.destroy();
		super.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();
		player.pause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		player.resume();
	}

	@Override protected void onStart()
	{
		super.onStart();
		player.start();
	}

	@Override protected void onStop()
	{
		super.onStop();
		player.stop();
	}

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		player.lowMemory();
	}

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical level is forwarded; milder trim levels reach just the superclass.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
			player.lowMemory();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		player.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		player.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events do not arrive through onKeyDown or onKeyUp, so they are injected
		// into the player here.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return player.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return player.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// After backKeyHandler runs, the back key is still injected into the player, and the
			// player's result decides whether the event counts as consumed.
			backKeyHandler.handleBackKey();
		}

		return player.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return player.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return player.injectEvent(event);

	}
}
