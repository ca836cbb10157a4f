// Stand-in for the Unity Ads SDK, which is not rebuilt here: initialising marks it ready, and
// show() logs and tells the listener that the ad started and finished.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public final class UnityAds
{
	public enum FinishState { COMPLETED }

	public enum UnityAdsError { }

	static final String TAG = "UnityAds";
	/** Set by initialize; read by a waiting thread. */
	public static volatile boolean initialized;
	static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener,
			boolean testMode)
	{
		Log.i(TAG, "initialize " + gameId + " testMode=" + testMode);
		listener = adsListener;
		initialized = true;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Same as isInitialized here; the SDK is ready only once an ad has loaded.
	 */
	public static boolean isReady()
	{
		return initialized;
	}

	public static void show(Activity activity)
	{
		Log.i(TAG, "show interstitial");
		listener.onUnityAdsStart("interstitial");
		listener.onUnityAdsFinish("interstitial", FinishState.COMPLETED);
	}
}
