/*
 * Turns the screen into a light source by forcing this window to full brightness and holding a
 * full wake lock so the display stays on. A tap anywhere on the layout finishes the activity. The
 * lock acquired in onCreate is released in onDestroy, so the two calls stay paired.
 */
package com.l.flashlight;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class flashlight extends Activity
{
	private LinearLayout layout;
	PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);
		layout=findViewById(R.id.mainLay);
		layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				flashlight.this.finish();}
		});
		PowerManager pm=(PowerManager)getSystemService( Context.POWER_SERVICE ); 
		// FULL_WAKE_LOCK keeps the screen on at full brightness for as long as it is held.
		wakeLock=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My wakelook");
		wakeLock.acquire();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Full brightness, the top of the 0 to 1 range, applies to this window only.
		params.screenBrightness =WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onDestroy() {
		// Matches the acquire in onCreate; a lock left held would keep the screen on after the
		// activity ends.
		wakeLock.release();
		super.onDestroy();
	}
}
