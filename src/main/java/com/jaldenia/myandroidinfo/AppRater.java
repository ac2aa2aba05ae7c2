/*
 * Counts launches in a private preferences file. Once there have been ten launches and five days
 * have passed since the recorded first launch, it resets both values and shows a rating dialog.
 * maybeShowRateDialog does the counting and commits its editor after the dialog appears, while
 * showRateDialog builds the dialog and keeps that editor for its never button. The vibrator sits
 * in a static field that the button listeners read at click time.
 */
package com.jaldenia.myandroidinfo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class AppRater {

	static Vibrator vibrator;
	
	public static void maybeShowRateDialog(Context context){
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// After the never button sets this flag, calls return before counting, so the stored count
		// stops changing.
		if(prefs.getBoolean("dontshowagain",false)) return;
		SharedPreferences.Editor editor = prefs.edit();
		
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count",launch_count);
		
		Long date_firstlaunch = prefs.getLong("date_firstlaunch",0);
		
		// Zero means no first launch is stored yet, so the current time becomes the start of the
		// five-day wait.
		if(date_firstlaunch == 0){
			date_firstlaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch",date_firstlaunch);
		}
		
		if (launch_count >= 10){
			// 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms, which fits in an int. Example: on the
			// tenth launch six days after the first, both tests pass. At two days the count stays
			// 10, and each later launch checks again until day five.
			if (System.currentTimeMillis() >= date_firstlaunch+(5 * 24 * 60 * 60 * 1000)){
				// Resetting both values means the next prompt needs another ten launches and five
				// more days, whichever button is then pressed.
				editor.putLong("launch_count",0);
				editor.putLong("date_firstlaunch",System.currentTimeMillis());
				showRateDialog(context,editor);
			}
		}
		
		// show() does not wait for a button, so this commit runs right after the dialog appears
		// and stores the reset at once.
		editor.commit();
		
	}
	
	public static void showRateDialog(final Context context,final SharedPreferences.Editor editor){
		final Dialog dialog = new Dialog(context);
		// Window features must be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.like_app);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Local, so nothing holds the buttons, and through them the screen, after the dialog.
		Button neverButton = (Button)dialog.findViewById(R.id.btnnever);
		Button rateButton = (Button)dialog.findViewById(R.id.btnrate5);
		Button laterButton = (Button)dialog.findViewById(R.id.btnlater);

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(50);
				try{
					Toast.makeText(context, context.getString(R.string.rate), Toast.LENGTH_SHORT).show();
					// If no app handles the market scheme, the inner catch retries with the Play
					// Store web address. A failure there falls to the outer catch and is logged,
					// and the dialog is dismissed either way.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW,
							uri);

					try {
						context.startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ context.getPackageName())));
					}

            }catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException e) {
                Log.e("exception", e + "");
            } catch(Exception e){
                Log.e("exception",e+"");
            }
				dialog.dismiss();
			}
		});

		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(50);
				dialog.dismiss();

			}
		});

		neverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(50);
				// This editor's earlier changes were committed in maybeShowRateDialog, so this
				// commit writes only the new flag. With a null editor the button just closes the
				// dialog.
				if (editor != null){
					editor.putBoolean("dontshowagain",true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
