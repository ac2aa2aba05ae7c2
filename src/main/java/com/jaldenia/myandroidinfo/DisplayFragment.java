/*
 * Shows display and graphics details. onCreateView binds the views, calls showDisplayInfo for
 * size, resolution, refresh rate and densities, and shows the GL ES version reported by
 * ActivityManager. It then adds a GLSurfaceView that renders through this fragment. When the GL
 * thread creates the surface, onSurfaceCreated reads the vendor, renderer and version strings and
 * posts them to the UI thread, which fills the views and hides the surface. glInfo is written on
 * both threads: it is started in onCreateView and appended to in onSurfaceCreated.
 */
package com.jaldenia.myandroidinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DisplayFragment extends Fragment implements
GLSurfaceView.Renderer {

	private TextView sizeView;
	private TextView resolutionView;
	private TextView refreshView;
	private TextView pixelView;
	private TextView densityView;
	private TextView vendorView;
	private TextView gpuView;
	private TextView openglView;
	private TextView versionView;	
	private GLSurfaceView glView;
	private StringBuilder glInfo;

	public DisplayFragment() {
	}

	private void showDisplayInfo(Context context) {

		// The cast needs an Activity; onCreateView passes getActivity().
		WindowManager windowManager = ((Activity) context).getWindowManager(); 
		Display display = windowManager.getDefaultDisplay();

		float refreshRate = display.getRefreshRate();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		// getMetrics reports the app's usable area, which can be smaller than the panel when
		// system bars are left out.
		display.getMetrics(displayMetrics);
		int realHeight = displayMetrics.heightPixels;		
		int realWidth = displayMetrics.widthPixels;


		try {
			Point realSize = new Point();
			// getRealSize is looked up by reflection. If it is absent or fails, the exception is
			// ignored and the getMetrics size stays.
			Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
			realHeight = realSize.y;
			realWidth = realSize.x;
		} catch (Exception ignored) {
		}		

		DisplayMetrics dm = new DisplayMetrics();

		windowManager.getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;
		final int screenDensity = dm.densityDpi;
		// The diagonal in inches comes from pixels over dots per inch on each axis. Example: 1080
		// x 1920 at 480 dpi gives 2.25² + 4² = 21.06, whose root 4.59 is shown as 4.6.
		double x = Math.pow(realWidth / dm.xdpi, 2);
		double y = Math.pow(realHeight / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		final Float screenxdpi = dm.xdpi;
		final Float screenydpi = dm.ydpi;

		double inch = screenInches;

		// String.format uses the default locale, so the decimal separator may be a comma.
		String formattedInch = String.format("%.1f", inch);
		sizeView.setText(formattedInch + getString(R.string.inch));
		// Resolution uses the usable-area metrics, while the inch size uses the real size when it
		// is available, so the two can describe different areas.
		resolutionView.setText(screenWidth + " x " + screenHeight+getString(R.string.pixel));
		String formattedHz = String.format("%.1f", refreshRate);
		refreshView.setText(formattedHz + " Hz");
		densityView.setText(screenDensity + " dpi");
		String formattedDensityX = String.format("%.1f", screenxdpi);
		String formattedDensityY = String.format("%.1f", screenydpi);
		pixelView.setText("x: " + formattedDensityX + "\ny: " + formattedDensityY);


	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.activity_display,
				container, false);

		sizeView = (TextView) v.findViewById(R.id.textDisplaySize);
		resolutionView = (TextView) v.findViewById(R.id.textDisplayResolution);
		refreshView = (TextView) v.findViewById(R.id.textDisplayRefresh);
		pixelView = (TextView) v.findViewById(R.id.textDisplayPixel);
		densityView = (TextView) v.findViewById(R.id.textDisplayDensity);
		vendorView = (TextView) v.findViewById(R.id.textDisplaygVendor);
		gpuView = (TextView) v.findViewById(R.id.textDisplaygGpu);
		openglView = (TextView) v.findViewById(R.id.textDisplaygOpengl);
		versionView = (TextView) v.findViewById(R.id.textDisplaygVersion);

		Context context = getActivity();
		showDisplayInfo(context);

		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		// getGlEsVersion comes from the device configuration and needs no GL context.
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		glInfo = new StringBuilder();
		glInfo.append("GL version: " + info.getGlEsVersion()).append("\n");		
		versionView.setText(glInfo.toString());
		glView = new GLSurfaceView(getActivity());
		// setRenderer starts a GL thread that runs the renderer callbacks. The surface is created
		// only once glView is attached, which the next line does by adding it to versionView's
		// parent; the cast requires that parent to be a ViewGroup.
		glView.setRenderer(this);
		((ViewGroup)versionView.getParent()).addView(glView);	
		return v;

	}

	@Override
	public void onDrawFrame(GL10 gl) {

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		final String glVendor = gl.glGetString(GL10.GL_VENDOR);
		final String glRenderer = gl.glGetString(GL10.GL_RENDERER);
		final String glVersion = gl.glGetString(GL10.GL_VERSION);

		glInfo.append("Vendor ").append(gl.glGetString(GL10.GL_VENDOR)).append("\n");
		glInfo.append("RENDERER ").append(gl.glGetString(GL10.GL_RENDERER)).append("\n");
		glInfo.append("VERSION ").append(gl.glGetString(GL10.GL_VERSION)).append("\n");		

		// The fragment may have left its activity before the surface was first created; then
		// there is no screen to show the strings on.
		Activity activity = getActivity();
		if (activity == null)
			return;
		// Views may only be touched on the UI thread, so the strings are posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					vendorView.setText(glVendor);
					gpuView.setText(glRenderer);
					openglView.setText(glVersion);
					// GONE removes the surface from the layout once its strings are shown.
					glView.setVisibility(View.GONE);
				}
				catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e){
					Log.e("exception", e+"");
				}
				catch ( Exception e){
					Log.e("exception", e+"");
				}	
			}
		});	
	}
}
