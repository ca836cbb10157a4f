// Stand-in for the Unity Ads SDK's banners, which are not rebuilt here: a load hands the listener
// a placeholder banner of one solid colour, or reports loadError when that is set.
package com.unity3d.services.banners;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners
{
	/** The error message that banner loads report; null: they load. */
	public static String loadError;
	static IUnityBannerListener listener;
	static BannerPosition position;

	public static void setBannerListener(IUnityBannerListener bannerListener)
	{
		listener = bannerListener;
	}

	public static void setBannerPosition(BannerPosition bannerPosition)
	{
		position = bannerPosition;
	}

	/**
	 * Calls the listener before returning; the SDK reports the load later, once the banner is
	 * fetched.
	 */
	public static void loadBanner(Activity activity, String placementId)
	{
		Log.i("UnityAds", "loadBanner " + placementId + " at " + position + ": " +
				(loadError == null ? "loaded" : loadError));
		if (loadError != null)
		{
			listener.onUnityBannerError(loadError);
			return;
		}
		View banner = new View(activity);
		banner.setBackgroundColor(0xFF3949AB);
		banner.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
		listener.onUnityBannerLoaded(placementId, banner);
	}

	/**
	 * Only drops the listener here; the SDK's destroy also removes the banner.
	 */
	public static void destroy()
	{
		listener = null;
	}
}
