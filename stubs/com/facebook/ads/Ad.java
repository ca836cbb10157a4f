// Stand-in for Facebook Audience Network's ad type (see AudienceNetworkAds).
package com.facebook.ads;

public interface Ad { }
