/*
 * Preloads a Facebook Audience Network interstitial and initializes the Unity Ads SDK, whose state
 * AdBannerManager's waiter thread polls. The constructor starts both, and the Facebook ad is
 * reloaded after each dismissal so a fresh one is ready.
 */
package com.drarinex.runprincess;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class InterstitialAdManager
{
	String unityGameId = "YOUR_UNITY_GAME_ID";
	String fbInterstitialPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	Activity activity;
	private InterstitialAd fbInterstitial;
	/**
	 * Passed straight to UnityAds.initialize; false asks for live ads rather than test ads.
	 */
	boolean testMode = false;

	InterstitialAdManager(Activity activity)
	{
		this.activity = activity;
		loadFacebookInterstitial();
		initUnityAds();
	}

	void initUnityAds()
	{
		// All four Unity callbacks are empty, so the outcome of initialization is seen only
		// through UnityAds.isInitialized in the banner waiter.
		UnityAds.initialize(activity, unityGameId, new IUnityAdsListener()
		{
			@Override
			public void onUnityAdsReady(String placementId)
			{
			}

			@Override
			public void onUnityAdsStart(String placementId)
			{

			}

			@Override
			public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
			{
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
			{
			}
		}, testMode);
	}

	void loadFacebookInterstitial()
	{
		fbInterstitial = new InterstitialAd(activity, fbInterstitialPlacementId);
		fbInterstitial.setAdListener(new InterstitialAdListener()
		{
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			// Reloading the same InterstitialAd object right after dismissal keeps the next ad
			// loading in the background.
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				fbInterstitial.loadAd();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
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

		fbInterstitial.loadAd();
	}
}
