/*
 * Shows one banner ad in its own window pinned to the top of the activity. It tries the Unity and
 * Facebook networks in random order and falls back to AppLovin. showRandomBanner picks the first
 * network, and each network's error callback calls removeBanner and then starts the next loader,
 * so Unity and Facebook are each tried at most once per chain. All loaders share
 * bannerLayoutParams, windowManager and bannerWindow. The Unity path needs Unity Ads to be
 * initialized, so it polls on a background thread and then loads on the main thread.
 */
package com.drarinex.runprincess;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.Random;

public class AdBannerManager
{
	String unityGameId = "YOUR_UNITY_GAME_ID";
	String fbPlacementId = "YOUR_FB_BANNER_PLACEMENT_ID";
	UnityPlayerActivity activity;
	AdView fbBanner;
	View unityBannerView;
	/**
	 * Set by showRandomBanner and read by both error callbacks to tell which network went first.
	 * When it is true, Unity went first, so a Unity failure leads to Facebook and a Facebook
	 * failure leads to AppLovin; when it is false, the order is reversed for the first two.
	 */
	Boolean useUnityAds;
	AppLovinAdView appLovinBanner;
	/**
	 * The one container currently added to the window manager; removeBanner takes it out and nulls
	 * it, so a second call leaves the window manager alone.
	 */
	View bannerWindow;
	WindowManager windowManager;
	WindowManager.LayoutParams bannerLayoutParams;

	AdBannerManager(UnityPlayerActivity activity)
	{
		this.activity = activity;
		initLayoutParams();
	}

	void initLayoutParams()
	{
		bannerLayoutParams = new WindowManager.LayoutParams();
		bannerLayoutParams.gravity = Gravity.TOP;
		bannerLayoutParams.x = 0;
		bannerLayoutParams.y = 0;
		bannerLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		bannerLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable keeps key events, back included, going to the activity. Not touch modal
		// lets touches outside the banner reach the game below. The two layout flags let the
		// window sit at the very top of the screen.
		bannerLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		bannerLayoutParams.format = PixelFormat.TRANSLUCENT;
		bannerLayoutParams.windowAnimations = 0;
		windowManager = activity.getWindowManager();
	}

	public void showRandomBanner()
	{
		// A fair coin flip: about half the time Unity is tried first and half the time Facebook.
		useUnityAds = new Random().nextBoolean();
		if (useUnityAds)
		{
			waitForUnityAds();
		}
		else
		{
			loadFacebookBanner();

		}
	}

	public void loadFacebookBanner()
	{
		AudienceNetworkAds.initialize(activity);
		fbBanner = new AdView(activity, fbPlacementId, AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = new LinearLayout(activity);
		LinearLayout.LayoutParams adContainerParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		adContainer.addView(fbBanner, adContainerParams);

		fbBanner.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// An error whose message is exactly "unknown error" is ignored, so the window
				// stays and no fallback starts; any other error tears the banner down and moves
				// on.
				if (!"unknown error".equals(adError.getErrorMessage()))
				{
					removeBanner();
					if (useUnityAds == false) {
						waitForUnityAds();
					} else {
						loadAppLovinBanner();
					}
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		// The window wraps its content, so it takes the size of the 50dp-high banner once loadAd
		// fills it.
		windowManager.addView(adContainer, bannerLayoutParams);
		bannerWindow = adContainer;
		fbBanner.loadAd();

	}

	// waits up to about 21 seconds for Unity Ads to initialize, then loads the Unity banner on the main thread
	public class UnityAdsWaiter implements Runnable
	{
		@Override
		public void run()
		{
			int i = 0;
			while (UnityAds.isInitialized() == false)
			{
				try
				{
					Thread.sleep(1000);
					// The counter only advances after a full sleep. An interrupt prints a message,
					// skips the increment and keeps the loop going, so interrupts can stretch the
					// wait.
					if (++i > 20)
						break;

				}
				catch (InterruptedException e)
				{
					System.out.println("got interrupted!");
				}
			}
			// Loading is posted to the main looper because it adds a view through the window
			// manager, which has to happen on the UI thread. It runs whether or not initialization
			// finished.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override public void run()
				{
					loadUnityBanner();
				}
			});
		}
	}

	public void waitForUnityAds()
	{
		new Thread(new UnityAdsWaiter()).start();
	}

	void loadUnityBanner()
	{
		UnityBanners.setBannerListener(new IUnityBannerListener()
		{
			@Override public void onUnityBannerLoaded(String placementId, View view)
			{
				// unityBannerView is only ever assigned below, so only the first loaded view gets
				// a window and later load callbacks return here.
				if (unityBannerView != null)
					return;

				LinearLayout adContainer = new LinearLayout(activity);
				LinearLayout.LayoutParams adContainerParams =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);

				adContainer.addView(view, adContainerParams);

				windowManager.addView(adContainer, bannerLayoutParams);
				bannerWindow = adContainer;
				unityBannerView = view;
			}

			@Override public void onUnityBannerUnloaded(String placementId)
			{
			}

			@Override public void onUnityBannerShow(String placementId)
			{
			}

			@Override public void onUnityBannerClick(String placementId)
			{
			}

			@Override public void onUnityBannerHide(String placementId)
			{
			}

			@Override public void onUnityBannerError(String message)
			{
				//remove loaded Unity ads banner view
				if (unityBannerView != null)
				{
					// The parent is the LinearLayout built in onUnityBannerLoaded, so the cast
					// holds for views attached there.
					LinearLayout canvasLayout = (LinearLayout) unityBannerView.getParent();
					canvasLayout.removeView(unityBannerView);
				}
				removeBanner();

				// Unity went first, so Facebook is next; otherwise Facebook already failed and
				// AppLovin is the last resort.
				if (useUnityAds == true)
				{
					loadFacebookBanner();
				}
				else
				{
					loadAppLovinBanner();
				}
			}
		});
		UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
		UnityBanners.loadBanner(activity, "banner");
	}

	public void loadAppLovinBanner()
	{
		AppLovinSdk.initializeSdk(activity);

		appLovinBanner = new AppLovinAdView(AppLovinAdSize.BANNER, activity);

		LinearLayout adContainer = new LinearLayout(activity);
		LinearLayout.LayoutParams adContainerParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

		adContainer.addView(appLovinBanner, adContainerParams);

		windowManager.addView(adContainer, bannerLayoutParams);
		bannerWindow = adContainer;
		// No listener is set on this banner, so an AppLovin failure starts no further fallback and
		// ends the chain.
		appLovinBanner.loadNextAd();
	}

	// Takes the banner window out and destroys the ad views: when a network fails, before the next
	// is tried, and when the activity is destroyed.
	void removeBanner()
	{
		// All three networks' views are destroyed regardless of which one was showing.
		// UnityBanners.destroy is called even when no Unity banner was loaded.
		if (bannerWindow != null)
			windowManager.removeViewImmediate(bannerWindow);
		bannerWindow = null;
		if (fbBanner != null)
			fbBanner.destroy();
		UnityBanners.destroy();
		if (appLovinBanner != null)
			appLovinBanner.destroy();
	}

}
