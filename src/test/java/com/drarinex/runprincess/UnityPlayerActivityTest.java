package com.drarinex.runprincess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	public static class FilteringActivity extends UnityPlayerActivity
	{
		@Override protected String filterUnityArgument(String arg)
		{
			return "filtered " + arg;
		}
	}

	static boolean logged(String tag, String message)
	{
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(message));
	}

	@Test
	public void startShowsThePlayerWithTheFilteredArgumentAndStartsTheAds() throws Exception
	{
		UnityPlayerActivity activity = Launcher.launch(FilteringActivity.class, "-batchmode").get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertSame(activity.player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("filtered -batchmode", activity.getIntent().getStringExtra("unity"));
		assertTrue(logged("UnityPlayer", "started with unity=filtered -batchmode"));
		assertNotNull(activity.interstitialManager);
		assertNotNull(activity.backKeyHandler);
		assertNotNull(Launcher.awaitBanner(activity.adManager));
	}
}
