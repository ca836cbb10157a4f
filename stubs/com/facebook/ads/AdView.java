// Stand-in for Facebook Audience Network's banner view: a load fills it with a placeholder colour
// (see AudienceNetworkAds).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad
{
	private final String placementId;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size)
	{
		super(context);
		this.placementId = placementId;
		setMinimumHeight((int) (size.heightDp * context.getResources().getDisplayMetrics().density));
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	/**
	 * Colours and reports before returning; the SDK reports later, after a fetch.
	 */
	public void loadAd()
	{
		if (AudienceNetworkAds.loadError == null)
			setBackgroundColor(0xFFF9A825);
		AudienceNetworkAds.load(this, placementId, listener);
	}

	public void destroy()
	{
		listener = null;
		setBackground(null);
	}
}
