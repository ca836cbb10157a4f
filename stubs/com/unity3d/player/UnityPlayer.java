// Stand-in for the Unity engine's player view, which is not rebuilt here: a view of one solid
// colour (the game's surface) that logs the activity's "unity" extra and every call handed to it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	static final String TAG = "UnityPlayer";

	public UnityPlayer(Activity activity)
	{
		super(activity);
		setBackgroundColor(0xFF1B5E20);
		log("created with unity=" + activity.getIntent().getStringExtra("unity"));
	}

	private static void log(String call)
	{
		Log.i(TAG, call);
	}

	public void newIntent(Intent intent) { log("newIntent " + intent); }
	public void destroy() { log("destroy"); }
	public void pause() { log("pause"); }
	public void resume() { log("resume"); }
	public void start() { log("start"); }
	public void stop() { log("stop"); }
	public void lowMemory() { log("lowMemory"); }
	public void configurationChanged(Configuration config) { log("configurationChanged " + config); }
	public void windowFocusChanged(boolean hasFocus) { log("windowFocusChanged " + hasFocus); }

	public boolean injectEvent(InputEvent event)
	{
		log("injectEvent " + event);
		return true;
	}
}
