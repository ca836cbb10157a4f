// Stand-in for the AppLovin SDK's banner sizes (see AppLovinSdk).
package com.applovin.sdk;

public enum AppLovinAdSize
{
	BANNER(50);

	public final int heightDp;

	AppLovinAdSize(int heightDp)
	{
		this.heightDp = heightDp;
	}
}
