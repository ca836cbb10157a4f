// Stand-in for the AppLovin SDK's banner view (see AppLovinSdk).
package com.applovin.adview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View
{
	public AppLovinAdView(AppLovinAdSize size, Context context)
	{
		super(context);
		setMinimumHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * Fills the view before returning; the SDK fetches the ad later.
	 */
	public void loadNextAd()
	{
		Log.i("AppLovin", "loadNextAd: " + (AppLovinSdk.loadError == null ? "loaded" : AppLovinSdk.loadError));
		if (AppLovinSdk.loadError == null)
			setBackgroundColor(0xFFC62828);
	}

	public void destroy()
	{
		setBackground(null);
	}
}
