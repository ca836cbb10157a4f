// Stand-in for Facebook Audience Network's load error (see AudienceNetworkAds).
package com.facebook.ads;

public class AdError
{
	private final String errorMessage;

	AdError(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
