/*
 * Stores the activity at construction only so that handleBackKey can hand it to UnityAds.show.
 */
package com.drarinex.runprincess;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

/**
 * Runs on the back key: shows the Unity Ads interstitial when it is ready. It cannot consume the
 * key, which still goes to the player.
 */
public class BackKeyHandler
{
	Activity activity;

	BackKeyHandler(Activity activity)
	{
		this.activity = activity;
	}

	void handleBackKey()
	{
		// With no ad ready the call does nothing.
		if (UnityAds.isReady())
			UnityAds.show(activity);
	}
}
