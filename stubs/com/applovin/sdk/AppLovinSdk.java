// Stand-in for the AppLovin SDK, which is not rebuilt here: banner loads fill the view with a
// placeholder colour, or log loadError and leave it empty when that is set.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk
{
	/** The error message that banner loads report; null: they load. */
	public static String loadError;

	/**
	 * Only logs; the SDK starts initialising here.
	 */
	public static void initializeSdk(Context context)
	{
		Log.i("AppLovin", "initializeSdk");
	}
}
