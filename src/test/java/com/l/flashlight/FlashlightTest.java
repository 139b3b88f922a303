/*
 * Robolectric tests launch MainActivity through the app's launch intent, with the camera-flash
 * feature switched on or off, then tap its button and check torch mode, camera release, the button
 * image and the bright-screen fallback activity. A shadow camera records every Camera it opens so
 * a test can inspect the most recent one, and its busy flag makes opening throw. Both are static,
 * so reset clears them before each test to keep state from leaking from one test into the next.
 */
package com.l.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.PowerManager;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashlightTest.TestCamera.class)
public class FlashlightTest
{
	/** Robolectric's camera, keeping each camera it opens; while busy, open throws as when another app holds the camera. */
	@Implements(Camera.class)
	public static class TestCamera extends ShadowCamera
	{
		/**
		 * Static and so shared by every test; cleared in reset, in open order, so the last entry
		 * is the newest camera.
		 */
		static final List<Camera> opened = new ArrayList<>();
		static boolean busy;

		@Implementation
		protected static Camera open()
		{
			if (busy) throw new RuntimeException("camera in use");
			// Delegating to Robolectric's own open keeps its tracking of parameters, preview and
			// release, which the tests read back through shadowOf.
			Camera camera = ShadowCamera.open();
			opened.add(camera);
			return camera;
		}
	}

	@Before
	public void reset()
	{
		TestCamera.opened.clear();
		TestCamera.busy = false;
	}

	/**
	 * Resolving the launch intent confirms that MainActivity is the launcher entry before setup
	 * takes it through create, start and resume.
	 */
	private MainActivity start(boolean flash)
	{
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Set before the activity is built, so the value holds whenever the activity queries it.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		Intent launch = pm.getLaunchIntentForPackage("com.l.flashlight");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	private static int image(MainActivity activity)
	{
		// Gives the resource id the button background was inflated from, so it can be compared
		// with R.drawable.on or R.drawable.off.
		return shadowOf(activity.btnOn.getBackground()).getCreatedFromResId();
	}

	private static ShadowCamera lastCamera()
	{
		// Throws IndexOutOfBoundsException when no camera has been opened yet.
		return shadowOf(TestCamera.opened.get(TestCamera.opened.size() - 1));
	}

	@Test
	public void startShowsOnButtonInPortrait()
	{
		MainActivity activity = start(true);
		assertEquals(R.drawable.on, image(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void tapLightsTorch()
	{
		MainActivity activity = start(true);
		activity.btnOn.performClick();
		assertEquals(Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		assertEquals(R.drawable.off, image(activity));
	}

	@Test
	public void nextTapPutsTorchOutAndThirdLightsItAgain()
	{
		MainActivity activity = start(true);
		activity.btnOn.performClick();
		activity.btnOn.performClick();
		assertEquals(Parameters.FLASH_MODE_OFF, activity.parameters.getFlashMode());
		// The activity drops its camera on the second tap, yet its parameters object stays
		// readable and shows the flash set off.
		assertTrue(lastCamera().isReleased());
		assertNull(activity.camera);
		assertEquals(R.drawable.on, image(activity));
		activity.btnOn.performClick();
		// The earlier camera was released, so a previewing last camera proves the third tap opened
		// a new one.
		assertTrue(lastCamera().isPreviewing());
		assertEquals(R.drawable.off, image(activity));
	}

	@Test
	public void busyCameraLeavesLightOff()
	{
		MainActivity activity = start(true);
		// Set after start, so only the open triggered by the tap fails; the activity must stay
		// open with the light off.
		TestCamera.busy = true;
		activity.btnOn.performClick();
		assertNull(activity.camera);
		assertEquals(R.drawable.on, image(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noFlashOpensBrightScreen()
	{
		MainActivity activity = start(false);
		activity.btnOn.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(flashlight.class.getName(), started.getComponent().getClassName());
		// Without a flash the tap never touches the camera.
		assertTrue(TestCamera.opened.isEmpty());
	}

	@Test
	public void brightScreenIsWhiteAndFullAndClosesOnTap()
	{
		MainActivity main = start(false);
		main.btnOn.performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		ActivityController<flashlight> screen = Robolectric.buildActivity(flashlight.class, started).setup();
		flashlight activity = screen.get();
		LinearLayout lay = activity.findViewById(R.id.mainLay);
		assertEquals(Color.WHITE, ((ColorDrawable) lay.getBackground()).getColor());
		assertEquals(LayoutParams.MATCH_PARENT, lay.getLayoutParams().width);
		assertEquals(LayoutParams.MATCH_PARENT, lay.getLayoutParams().height);
		// A screenBrightness of 1 is full brightness; the zero tolerance demands an exact match.
		assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		lay.performClick();
		assertTrue(activity.isFinishing());
		// Finishing alone does not release the wake lock; it is let go only once the controller
		// runs pause, stop and destroy.
		screen.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void backReleasesLitCameraAndCloses()
	{
		MainActivity lit = start(true);
		lit.btnOn.performClick();
		Camera camera = lit.camera;
		lit.onBackPressed();
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(lit.isFinishing());

		// Never lit, so back must still finish the activity even though no camera is held.
		MainActivity dark = start(true);
		dark.onBackPressed();
		assertTrue(dark.isFinishing());
	}
}
