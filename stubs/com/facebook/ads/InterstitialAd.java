// Stand-in for Facebook Audience Network's interstitial (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
	private final String placementId;
	private InterstitialAdListener listener;

	/**
	 * The context is ignored in this stub, unlike Audience Network, which uses it.
	 */
	public InterstitialAd(Context context, String placementId)
	{
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd()
	{
		AudienceNetworkAds.load(this, placementId, listener);
	}
}
