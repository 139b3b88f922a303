/*
 * Toggles the camera flash as a torch from a single image button or, on devices without a flash
 * feature, opens the bright-screen activity instead. Each click opens the camera and, on Honeycomb
 * and later, attaches an offscreen preview texture. It then either sets the flash to torch and
 * starts the preview, or sets it off, stops the preview and releases the camera. The isLighOn flag
 * records which state is shown: the "on" drawable while dark, "off" while lit. An exception resets
 * the flag and the button and releases the camera.
 */
package com.l.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import java.io.IOException;

public class MainActivity extends Activity
{
	Camera camera;
	SurfaceHolder mHolder;
	Parameters parameters;
	ImageButton btnOn;
	boolean isCameraFlash;
	private boolean isLighOn=false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Locking to portrait means rotating the device does not recreate the activity, which
		// would reset isLighOn.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		btnOn = findViewById(R.id.ImageButton1);
		btnOn.setBackgroundResource(R.drawable.on);
				
		// Read once at creation; every click branches on this stored value.
		isCameraFlash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
		btnOn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
					
				if (!isCameraFlash) {
					// no flash: fall back to a bright screen
					Intent i=new Intent(MainActivity.this,flashlight.class);
					startActivity(i);

		            } else {
				try
				{
					camera = Camera.open();
					parameters = camera.getParameters();
					// SurfaceTexture exists from API 11, so older versions skip attaching a
					// preview target before startPreview.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
						try
						{

							camera.setPreviewTexture(new SurfaceTexture(0));
						}
						catch (IOException e)
						{

							e.printStackTrace();
						}
					}
					
					// Turning off sets the flash mode to off, stops the preview, then releases the
					// camera so it can be opened again on the next click.
					if(isLighOn){
						Log.i("info", "torch is turn off!");
						btnOn.setBackgroundResource(R.drawable.on);
						parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameters);
						camera.stopPreview();
						isLighOn=false;
						
						camera.release();
						camera=null;
					}
					else
					{
						try
						{
							Log.i("info", "torch is turn on!");
							btnOn.setBackgroundResource(R.drawable.off);
							
							if(camera==null){
								camera = Camera.open();
								if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
									try
									{
										
										camera.setPreviewTexture(new SurfaceTexture(0));
									}
									catch (IOException e)
									{
										
										e.printStackTrace();
									}
								}
								parameters = camera.getParameters();
							}
							parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
							// The flag turns true only after the torch parameters are applied and
							// the preview starts, so a failure in either leaves it false.
							camera.startPreview();

							isLighOn=true;
						}
						catch (Exception  e)
						{
							// This inner catch covers failures while switching on, reverting the
							// button to "on" and releasing the camera.
							e.printStackTrace();
							isLighOn=false;
							btnOn.setBackgroundResource(R.drawable.on);
							
							camera.release();
							camera=null;
						}
					}
				}
				catch (Exception e)
				{
						// This outer catch also covers a failing Camera.open, where camera may
						// still be null, hence the null check before release.
						e.printStackTrace();
						isLighOn=false;
						btnOn.setBackgroundResource(R.drawable.on);
						
						if(camera!=null){
							camera.release();
						}
						camera=null;
					
				}
			}}
		});

	}

	private void showNoCameraAlert()
	{
		// Offers the bright-screen activity once the user confirms.
		new AlertDialog.Builder(this)
		.setTitle("Error: No Camera Flash!")
		.setMessage("Camera flashlight not available in this Android device!, So you continue with bright screen as look like FlashLight...Enjoy it")
		.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener(){ 
			public void onClick(DialogInterface dialog, int which){ 
				Intent i=new Intent(MainActivity.this,flashlight.class);
				startActivity(i);
			}}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	@Override
	public void onBackPressed() {
		// While lit, the camera is released before finishing so the flash does not stay held.
		if(isLighOn){
			camera.release();
			camera=null;
			finish();
		}
		else{
			finish();
		}
	}


	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height)
	{

	}

	/**
	 * surfaceCreated and surfaceDestroyed both dereference camera, so they need it to be open when
	 * called.
	 */
	public void surfaceCreated(SurfaceHolder holder) throws IOException
	{
		mHolder = holder;
		camera.setPreviewDisplay(mHolder);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		camera.stopPreview();
		mHolder = null;
	}
}
