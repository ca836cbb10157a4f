/*
 * Robolectric tests of UnityPlayerActivity and its ad managers, run against the stub SDKs, which
 * write each call to the log. Each test launches through Launcher, which waits for the first
 * banner, and then checks counts of log lines that start with a given text or reads the managers'
 * fields. To force failures, tests set static switches in the stubs: loadError and initialized.
 * The @After method resets the load errors so that later launches get a banner.
 */
package com.drarinex.runprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.Window;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * Public and static so Robolectric can construct it with no outer instance; the prefix shows
	 * whether the filtered value, not the raw extra, ends up in the intent and the player.
	 */
	public static class FilteringActivity extends UnityPlayerActivity
	{
		@Override protected String filterUnityArgument(String arg)
		{
			return "filtered " + arg;
		}
	}

	/**
	 * Counts by prefix, so "lowMemory" matches the player's line exactly and "loadAd X" matches
	 * whatever result follows it.
	 */
	static long logged(String message)
	{
		return ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith(message)).count();
	}

	static ActivityController<UnityPlayerActivity> launch() throws InterruptedException
	{
		return Launcher.launch(UnityPlayerActivity.class, null);
	}

	@After
	public void letTheNetworksLoad()
	{
		// These statics survive from one test to the next, so without the reset a forced error
		// would stop the next launch from getting a banner.
		UnityBanners.loadError = null;
		AudienceNetworkAds.loadError = null;
	}

	@Test
	public void startShowsThePlayerWithTheFilteredArgumentAndStartsTheAds() throws Exception
	{
		// The player logs the extra it finds when built, so that log line proves filtering
		// happened before the player was created.
		UnityPlayerActivity activity = Launcher.launch(FilteringActivity.class, "-batchmode").get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The player being the first child of the content view shows it was set as the activity's
		// content.
		assertSame(activity.player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("filtered -batchmode", activity.getIntent().getStringExtra("unity"));
		assertEquals(1, logged("created with unity=filtered -batchmode"));
		assertNotNull(activity.interstitialManager);
		assertNotNull(activity.backKeyHandler);
	}

	@Test
	public void lifecycleCallsReachThePlayer() throws Exception
	{
		ActivityController<UnityPlayerActivity> app = launch();
		UnityPlayerActivity activity = app.get();
		View window = (View) Launcher.awaitBanner(activity.adManager).getParent();
		Intent intent = new Intent("again");
		app.newIntent(intent).windowFocusChanged(true);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		app.configurationChange(landscape);
		// Same instance after the change: the activity was not recreated, which Robolectric does
		// only when the manifest's configChanges cover the change.
		assertSame(activity, app.get());
		assertSame(intent, activity.getIntent());
		// Three memory calls but an expected lowMemory count of 2 below: one of the two trim
		// levels is not passed on.
		activity.onLowMemory();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		app.pause().stop().destroy();
		// Each call must be logged exactly once; prefixes such as "configurationChanged" match
		// whatever argument follows.
		for (String call : new String[] {"start", "resume", "newIntent", "windowFocusChanged true",
				"configurationChanged", "pause", "stop", "destroy"})
			assertEquals(call, 1, logged(call));
		assertEquals(2, logged("lowMemory"));
		// destroy has detached the banner container from its window root.
		assertNull(window.getParent());
	}

	@Test
	public void inputEventsReachThePlayerAndItsAnswerComesBack() throws Exception
	{
		UnityPlayerActivity activity = launch().get();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// This constructor makes an ACTION_MULTIPLE event carrying characters, which must be
		// injected like ordinary keys.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
		MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
		assertTrue(activity.onTouchEvent(motion));
		// The same motion event is sent both ways; each is injected, giving 3 keys + 2 motions = 5
		// below.
		assertTrue(activity.onGenericMotionEvent(motion));
		assertEquals(5, logged("injectEvent"));
	}

	@Test
	public void backShowsTheUnityInterstitialWhenReadyAndStillReachesThePlayer() throws Exception
	{
		UnityPlayerActivity activity = launch().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// launch initialised UnityAds, so the stub reports ready and this first press shows the
		// interstitial.
		assertTrue(activity.dispatchKeyEvent(back));
		// With the flag cleared the stub is not ready, so the second press shows nothing.
		UnityAds.initialized = false;
		assertTrue(activity.dispatchKeyEvent(back));
		assertEquals(1, logged("show interstitial"));
		// One show but two injections: showing the ad never keeps the back key from the player.
		assertEquals(2, logged("injectEvent"));
	}

	@Test
	public void theBannerSitsInItsOwnWindowAtTheTop() throws Exception
	{
		AdBannerManager ads = launch().get().adManager;
		View container = (View) Launcher.awaitBanner(ads).getParent();
		assertSame(ads.bannerLayoutParams, container.getLayoutParams());
		// A ViewRootImpl parent means the container was added as a separate window through the
		// window manager, not into the activity's layout.
		assertTrue(container.getParent() instanceof ViewRootImpl);
	}

	@Test
	public void bannerFallbacks() throws Exception
	{
		AdBannerManager ads = launch().get().adManager;
		// Cleared so the assertions below see only the banners this test makes.
		ads.unityBannerView = null;
		// Unity and Facebook both fail while AppLovin still loads, so each chain must reach
		// AppLovin.
		UnityBanners.loadError = AudienceNetworkAds.loadError = "no fill";
		// Unity first: Facebook, then AppLovin.
		ads.useUnityAds = true;
		ads.fbBanner = null;
		ads.loadUnityBanner();
		assertNotNull(ads.fbBanner);
		// The failed Facebook banner's container was never attached to a window.
		assertNull(((View) ads.fbBanner.getParent()).getParent());
		assertNotNull(ads.appLovinBanner);
		// Facebook first: Unity, then AppLovin.
		ads.useUnityAds = false;
		ads.appLovinBanner = null;
		ads.loadFacebookBanner();
		// Facebook fails inside the call, but the Unity load that follows runs as a looper task,
		// hence the wait.
		Launcher.runUntil(() -> ads.appLovinBanner != null);
		// Two failed Unity loads: one from the Unity-first chain above and one from this chain;
		// the successful load at launch logs "loaded" and is not counted.
		assertEquals(2, logged("loadBanner banner at TOP_CENTER: no fill"));
		// "unknown error", as a network's reply builds it, tries nothing else.
		ads.useUnityAds = true;
		ads.appLovinBanner = null;
		// new String makes a separate object with the same text, so the test passes only if the
		// manager compares the message's content, not its reference.
		AudienceNetworkAds.loadError = new String("unknown error");
		ads.loadFacebookBanner();
		// Checked with no looper run, since the chain stops inside the call.
		assertNull(ads.appLovinBanner);
	}

	@Test
	public void onlyTheFirstUnityBannerGetsAWindowAndAnErrorTakesItOut() throws Exception
	{
		AdBannerManager ads = launch().get().adManager;
		ads.useUnityAds = true;
		ads.unityBannerView = null;
		// The stub calls the listener before returning, so the banner is set at once.
		ads.loadUnityBanner();
		View first = ads.unityBannerView;
		View window = (View) first.getParent();
		ads.loadUnityBanner();
		// A second successful load keeps the first view and drops the new one.
		assertSame(first, ads.unityBannerView);
		UnityBanners.loadError = "no fill";
		ads.loadUnityBanner();
		// The error detaches the banner from its container and the container from its window.
		assertNull(first.getParent());
		assertNull(window.getParent());
	}

	@Test
	public void unityAdsWaiterLoadsTheBannerOnTheMainLooperOnceInitialised() throws Exception
	{
		AdBannerManager ads = launch().get().adManager;
		ads.unityBannerView = null;
		// Uninitialised, so the waiter thread keeps waiting.
		UnityAds.initialized = false;
		Thread waiter = new Thread(ads.new UnityAdsWaiter());
		waiter.start();
		Thread.sleep(1500);
		// Still alive after 1.5 s: it waits for as long as the flag is false.
		assertTrue(waiter.isAlive());
		// The flag is volatile, so the waiter thread sees this write.
		UnityAds.initialized = true;
		waiter.join();
		// The waiter has ended but the banner is still null: it only posts the load to the main
		// looper, which runs in runUntil below.
		assertNull(ads.unityBannerView);
		Launcher.runUntil(() -> ads.unityBannerView != null);
	}

	@Test
	public void interstitialsLoadAtStartAndAfterDismissalAndUnityAdsIsInitialised() throws Exception
	{
		InterstitialAdManager manager = launch().get().interstitialManager;
		// The expected line is built from the manager's own fields, so it tracks any change to the
		// game id or test mode.
		assertEquals(1, logged("initialize " + manager.unityGameId + " testMode=" + manager.testMode));
		assertEquals(1, logged("loadAd " + manager.fbInterstitialPlacementId));
		// Reflection reaches the manager's private interstitial and the stub's listener so the
		// test can send the dismissal as the SDK would.
		Field ad = InterstitialAdManager.class.getDeclaredField("fbInterstitial");
		Field listener = InterstitialAd.class.getDeclaredField("listener");
		ad.setAccessible(true);
		listener.setAccessible(true);
		InterstitialAd interstitial = (InterstitialAd) ad.get(manager);
		((InterstitialAdListener) listener.get(interstitial)).onInterstitialDismissed(interstitial);
		// The dismissal starts a second load, so the count goes from 1 to 2.
		assertEquals(2, logged("loadAd " + manager.fbInterstitialPlacementId));
	}
}
