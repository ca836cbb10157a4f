// Stand-in for Facebook Audience Network, which is not rebuilt here: every load of a banner or an
// interstitial succeeds at once, or reports loadError when that is set.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds
{
	/** The error message that loads report; null: they load. */
	public static String loadError;
	static final String TAG = "AudienceNetwork";

	/**
	 * Only logs; the real call starts initialising the Audience Network SDK.
	 */
	public static void initialize(Context context)
	{
		Log.i(TAG, "initialize");
	}

	static void load(Ad ad, String placementId, AdListener listener)
	{
		Log.i(TAG, "loadAd " + placementId + ": " + (loadError == null ? "loaded" : loadError));
		if (loadError != null)
			listener.onError(ad, new AdError(loadError));
		else
			listener.onAdLoaded(ad);
	}
}
