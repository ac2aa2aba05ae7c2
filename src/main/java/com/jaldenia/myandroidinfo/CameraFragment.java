/*
 * Shows camera hardware details by reading each back- and front-facing camera through the legacy
 * android.hardware.Camera API. It writes picture sizes, preview sizes, megapixels, flash, focus,
 * focal length and zoom into TextViews that onCreateView binds. onStart starts the reading. Below
 * Android M it reads at once. On M and later it reads only if CAMERA is already granted; otherwise
 * a dialog requests it with request code 1, and onRequestPermissionsResult then reads the details
 * or closes the activity. Each getter opens one camera at a time and releases it before opening
 * the next.
 */
package com.jaldenia.myandroidinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CameraFragment extends Fragment {
	/**
	 * Bound once in onCreateView and written by the two getters, so the getters must not run
	 * before the view exists; each back field has a front twin showing the same detail.
	 */
	private TextView backImageSizes;
	private TextView frontImageSizes;
	private TextView backVideoSizes;
	private TextView frontVideoSizes;
	private TextView backResolution;
	private TextView frontResolution;
	private TextView flash;
	private TextView frontFlash;
	private TextView flashModes;
	private TextView frontFlashModes;
	private TextView focusModes;
	private TextView frontFocusModes;
	private TextView zoomStatus;
	private TextView focalLength;
	private TextView frontFocalLength;
	private TextView zoomValue;


	public CameraFragment() {
		// Required empty public constructor
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.activity_camera, container, false);

		backResolution = (TextView) v.findViewById(R.id.textCamResolution);
		flash = (TextView) v.findViewById(R.id.textCamFlash);
		flashModes = (TextView) v.findViewById(R.id.textCamFlashModes);
		focalLength = (TextView) v.findViewById(R.id.textCamFocalLength);
		frontResolution = (TextView) v.findViewById(R.id.textCamFrontResolution);
		frontFlash = (TextView) v.findViewById(R.id.textCamFrontFlash);
		frontFlashModes = (TextView) v.findViewById(R.id.textCamFrontFlashModes);
		frontFocalLength = (TextView) v.findViewById(R.id.textCamFrontFocalLength);
		frontFocusModes = (TextView) v.findViewById(R.id.textCamFrontFocusModes);
		zoomStatus = (TextView) v.findViewById(R.id.textCamZoom);
		zoomValue = (TextView) v.findViewById(R.id.textCamZoomVal);
		focusModes = (TextView) v.findViewById(R.id.textCamFocusModes);
		backImageSizes = (TextView) v.findViewById(R.id.textCamImgFormat);
		backVideoSizes = (TextView) v.findViewById(R.id.textCamVidFormat);
		frontImageSizes = (TextView) v.findViewById(R.id.textCamFrontImgFormat);
		frontVideoSizes = (TextView) v.findViewById(R.id.textCamFrontVidFormat);
		
		// Flash availability comes from the device feature list, so this field is filled without
		// opening a camera and without the CAMERA permission.
		if(getActivity().getPackageManager().hasSystemFeature(

				PackageManager.FEATURE_CAMERA_FLASH))
			flash.setText("Yes");
		else
			flash.setText("No");
		

		return v; 
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode){
		case 1: {

			for (int i=0; i<permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted, read the camera details.

					try
					{
						// Back is read before front; each getter has released its cameras on
						// return, so the second getter can open its own.
						float bmp = getBackMegapixels();
						// A getter that found no camera of its facing returns -1, shown as "-1.0
						// MP".
						backResolution.setText(String.format("%.1f", bmp) + " MP");
						float fmp = getFrontMegapixels();
						frontResolution.setText(String.format("%.1f", fmp) + " MP");
						System.out.println("Permissions --> " + "Permission Granted: " + permissions[i]);
					}
					catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
					{
						// Any failure is only logged; fields already filled stay as they are and
						// the screen stays open.
						Log.e("exception", e + "" );
					}
					catch(RuntimeException re)
					{
						Log.e("exception", re + "" );
					}
					catch(Exception ex)
					{
						Log.e("exception", ex + "" );
					}
				}
				else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// permission denied, close the screen.
					getActivity().finish();
					System.out.println("Permissions --> " + "Permission Denied: " + permissions[i]);
				}
			}
		}
		break;
		default: {
			// Request codes other than 1 go to the base Fragment handling.
			super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		}
		}
	}
	
	// gets the number of megapixels of the front-facing camera and fills in its details
		public float getFrontMegapixels() {
			// -1 stays as the result when there is no front camera or no picture size was read.
			long maxPixels = -1;
			float megaPixels = -1;

			int numberOfCameras;
			numberOfCameras = Camera.getNumberOfCameras();
			// Cleared first so repeated calls do not append the lists twice.
			frontImageSizes.setText("");
			frontVideoSizes.setText("");
			for(int i=0; i<numberOfCameras; i++) {
				Camera camera = null;
				try
				{
					Camera.CameraInfo info = new Camera.CameraInfo();
					// Facing is read without opening the camera, so cameras of the other facing
					// are never opened.
					Camera.getCameraInfo(i, info);
					if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

						// Open throws a RuntimeException when the camera is busy or permission is
						// missing; the catches below log it and finally still runs.
						camera = Camera.open(i);

					
						Camera.Parameters p = camera.getParameters();
						int numberOfPictureSize = p.getSupportedPictureSizes().size();
						for(int j=0; j<numberOfPictureSize; j++) {
							long pictureSize = p.getSupportedPictureSizes().get(j).width * p.getSupportedPictureSizes().get(j).height;
							if(pictureSize > maxPixels) {

								maxPixels = pictureSize;
								// Sentinel -1 loses to any real size, so the largest picture size
								// wins. Dividing by 1000000 turns pixels into megapixels, e.g.
								// 4000x3000 = 12000000 / 1000000 = 12, shown as "12.0 MP".
								megaPixels = maxPixels / 1000000.0f;
							}

							// IMAGE SIZES.
							frontImageSizes.append(Long.toString(p.getSupportedPictureSizes().get(j).width) + "x" + 
									Long.toString(p.getSupportedPictureSizes().get(j).height)+"\n");
						}
						try
						{
							// Null means the camera has no flash, shown as "No"; otherwise the
							// current mode name is shown, not a yes/no.
							String flashMode = p.getFlashMode();
							frontFlash.setText(flashMode == null? "No" : flashMode);
						}
						catch(NullPointerException npe)
						{
							Log.e("exception", npe + "");
							frontFlash.setText("No");
						}
						catch(Exception ex1)
						{
							Log.e("exception", ex1 + "");
							frontFlash.setText("No");
						}
						
						frontFocalLength.setText((Float.toString(p.getFocalLength())) + " mm");

						List<String> focusModes = new ArrayList<String>();
						focusModes = p.getSupportedFocusModes();
						// List toString gives text like "[auto, fixed]"; this step has no own try,
						// so a failure skips the rest of this camera but finally still releases
						// it.
						frontFocusModes.setText(focusModes.toString());

						//FLASH MODES.
						try
						{
							List<String> flashModes = new ArrayList<String>();
							// The platform returns null when flash is unsupported; toString then
							// throws, and the catch shows "None".
							flashModes = p.getSupportedFlashModes();
							frontFlashModes.setText(flashModes.toString());
						}
						catch(Exception ee)
						{
							Log.e("exception", ee + "");
							frontFlashModes.setText("None");
						}
						
						// Preview sizes fill the video sizes field. Each size whose height/width
						// ratio is within 0.15 of the screen's is added to retSizes and logged.
						// For example, a 1080x1920 portrait screen has ratio 1.78 and a 1280x720
						// preview has 0.5625, so that size is not added.
						List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
						List<Camera.Size> retSizes = new Vector<Camera.Size>();
						try {
							Double screenHWRatio = (double) getActivity().getWindowManager().getDefaultDisplay().getHeight() / getActivity().getWindowManager().getDefaultDisplay().getWidth();
							for(int k=0; k<sizes.size(); k++) 
							{
								Double HWRatio = (double) sizes.get(k).height / sizes.get(k).width;
								if(Math.abs(screenHWRatio-HWRatio)<0.15)
								{
									retSizes.add(sizes.get(k));
									Log.e("Width ", sizes.get(k)+"");
								}
								// Every preview size is listed, whether or not its ratio matched.
								frontVideoSizes.append(sizes.get(k).width + "x" + sizes.get(k).height+"\n");
							}
						} catch(Exception e) {
							Log.e("exception", e + "");
						}
					}
				}
				catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
				{
					Log.e("exception", e + "" );
				}
				catch(RuntimeException re)
				{
					Log.e("exception", re + "" );
				}
				catch(Exception ex)
				{
					Log.e("exception", ex + "" );
				}
				finally
				{
					// Only one client can hold a camera, so it is released before another
					// camera is opened, also when reading its details failed.
					if(camera != null)
						camera.release();
				}
			}


			return megaPixels;
		}
		
	// gets the number of megapixels of the back-facing camera and fills in its details
	public float getBackMegapixels() {
			long maxPixels = -1;
			float megaPixels = -1;

			int numberOfCameras;
			numberOfCameras = Camera.getNumberOfCameras();
			for(int i=0; i<numberOfCameras; i++) {
				Camera camera = null;
				try
				{
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(i, info);
					if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

						camera = Camera.open(i);

						Camera.Parameters p = camera.getParameters();
						// Cleared first so repeated calls do not append the lists twice.
						backImageSizes.setText("");
						backVideoSizes.setText("");
						int numberOfPictureSize = p.getSupportedPictureSizes().size();
						for(int j=0; j<numberOfPictureSize; j++) {
							long pictureSize = p.getSupportedPictureSizes().get(j).width * p.getSupportedPictureSizes().get(j).height;
							if(pictureSize > maxPixels) {

								maxPixels = pictureSize;
								megaPixels = maxPixels / 1000000.0f;
							}

							// IMAGE SIZES.
							backImageSizes.append(Long.toString(p.getSupportedPictureSizes().get(j).width) + "x" + 
									Long.toString(p.getSupportedPictureSizes().get(j).height)+"\n");
						}

						focalLength.setText((Float.toString(p.getFocalLength())) + " mm");
						
						// Zoom support is reported before the zoom ratios are read, so it is shown
						// even if reading the ratios fails.
						if(!p.isZoomSupported())
							zoomStatus.setText("No");
						else
							zoomStatus.setText("Yes");

						List<String> focusModes = new ArrayList<String>();
						focusModes = p.getSupportedFocusModes();
						this.focusModes.setText(focusModes.toString());
						List<String> flashmodes = new ArrayList<String>();
						flashmodes = p.getSupportedFlashModes();
						// Unlike the front getter, a null flash-mode list here is caught only by
						// the outer catch, which skips zoom value and preview sizes for this
						// camera.
						flashModes.setText(flashmodes.toString());
						List<Integer> zoomRatios = new ArrayList<Integer>();
						zoomRatios = p.getZoomRatios();
						// Ratios are in hundredths and the last entry is the largest, e.g. 400
						// becomes 4.0 and is shown as "4.0x"; when zoom is unsupported the list is
						// null and the outer catch skips the preview sizes.
						double maxZoom = Double.parseDouble(String.valueOf(zoomRatios.get(zoomRatios.size() - 1)))/100;
						zoomValue.setText(Double.toString(maxZoom) + "x");
						
						try {
							List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
							List<Camera.Size> retSizes = new Vector<Camera.Size>();
							// Same 0.15 ratio match as the front getter, using screen pixels.
							Double screenHWRatio = (double) getActivity().getWindowManager().getDefaultDisplay().getHeight() / getActivity().getWindowManager().getDefaultDisplay().getWidth();
							for(int k=0; k<sizes.size(); k++) 
							{
								Double HWRatio = (double) sizes.get(k).height / sizes.get(k).width;
								if(Math.abs(screenHWRatio-HWRatio)<0.15)
								{
									retSizes.add(sizes.get(k));
									Log.e("Width ", sizes.get(k)+"");
								}
								backVideoSizes.append(sizes.get(k).width + "x" + sizes.get(k).height+"\n");
							}
						} catch(Exception ee) {
							Log.e("exception", ee + "");
						}
					}
				}
				catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
				{
					Log.e("exception", e + "" );
				}
				catch(RuntimeException re)
				{
					Log.e("exception", re + "" );
				}
				catch(Exception ex)
				{
					Log.e("exception", ex + "" );
				}
				finally
				{
					// Only one client can hold a camera, so it is released before another
					// camera is opened, also when reading its details failed.
					if(camera != null)
						camera.release();
				}
			}
		

			return megaPixels;
		}

	@Override
	public void onStart() {
		super.onStart();
		
		// Before M, permissions are granted at install, so the cameras can be opened directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			/*
			 * execute function to retrieve values
			 */
			try
			{
				// Back camera first, front second, as in onRequestPermissionsResult.
				float bmp = getBackMegapixels();
				backResolution.setText(String.format("%.1f", bmp) + " MP");
				float fmp = getFrontMegapixels();
				frontResolution.setText(String.format("%.1f", fmp) + " MP");
			}
			catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
			{
				Log.e("exception", e + "" );
			}
			catch(RuntimeException re)
			{
				Log.e("exception", re + "" );
			}
			catch(Exception ex)
			{
				Log.e("exception", ex + "" );
			}
		} 
		else 
		{
			// checkSelfPermission on the activity exists only from M, which this branch
			// guarantees.
			int cameraPermissionCheck = getActivity().checkSelfPermission(Manifest.permission.CAMERA);

			// Final because the dialog's click listener reads it later.
			final List<String> missingPermissions = new ArrayList<String>();

			if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(Manifest.permission.CAMERA); // PERMISSION TO ALLOW USER TO USE CAMERA
			}
			else{
				try
				{
					float bmp = getBackMegapixels();
					backResolution.setText(String.format("%.1f", bmp) + " MP");
					float fmp = getFrontMegapixels();
					frontResolution.setText(String.format("%.1f", fmp) + " MP");
				}
				catch(SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e)
				{
					Log.e("exception", e + "" );
				}
				catch(RuntimeException re)
				{
					Log.e("exception", re + "" );
				}
				catch(Exception ex)
				{
					Log.e("exception", ex + "" );
				}
			}

			// The dialog appears only when CAMERA is missing; otherwise the details were already
			// read above.
			if (!missingPermissions.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Permission Needed")
				.setMessage("Please click on ALLOW on coming screens to view the details.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Requesting through the fragment routes the result to this fragment's
							// onRequestPermissionsResult with code 1.
							CameraFragment.this.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancel closes the screen, as a denied permission does in
						// onRequestPermissionsResult.
						CameraFragment.this.getActivity().finish();
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
}
