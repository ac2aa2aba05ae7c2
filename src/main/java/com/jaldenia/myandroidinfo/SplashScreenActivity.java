/*
 * Shows a full-screen splash that moves to TabActivity after splashDelay milliseconds and animates
 * the logo and text in the meantime. onCreate posts the delayed move on splashHandler, and
 * onDestroy clears it. On APIs above Gingerbread MR1 it scales the logo to 2.5 times its size over
 * 1.5 s. It also starts two background threads that step a shared counter and post alpha updates
 * to the name and tagline views through their handlers. On older APIs both views are simply made
 * visible.
 */
package com.jaldenia.myandroidinfo;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class SplashScreenActivity extends Activity {

    /**
     * Milliseconds before the move to TabActivity, the same length as the logo scale animation, so
     * the hand-off comes as the zoom ends.
     */
    private static int splashDelay = 1500;
    private ImageView logoImage;
    private TextView appNameView;
    private TextView appTagView;
    private ProgressBar progressBar;
    /**
     * Step counter shared by both fade threads; it is atomic because two threads increment it
     * while the UI thread reads it.
     */
    private final AtomicInteger fadeProgress = new AtomicInteger();

    ObjectAnimator scaleXAnimator, scaleYAnimator;

    /**
     * These handlers are created on the UI thread when the activity is constructed, so Runnables
     * posted from worker threads run on the UI thread, where views may be touched.
     */
    final Handler titleHandler = new Handler();
    final Handler tagHandler = new Handler();
    final Handler splashHandler = new Handler();

    @Override
    public void finish() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen before the delay ends cancels the move to TabActivity.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash_screen);
        } catch (OutOfMemoryError oom) {

        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");

        } catch (RuntimeException e) {
            Log.e("exception", e + "");

        } catch (Exception e) {
            Log.e("exception", e + "");

        }
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        appNameView = (TextView) findViewById(R.id.app_name);
        appTagView = (TextView) findViewById(R.id.app_tag);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);


        // Runs on the UI thread after splashDelay; it finishes the splash so that back from
        // TabActivity does not return here.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent i = new Intent(SplashScreenActivity.this, TabActivity.class);
                    startActivity(i);
                    finish();
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
            }
        }, splashDelay);

        // ObjectAnimator and the scale properties need API 11, hence the check against
        // GINGERBREAD_MR1, which is API 10.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Scales from the current size to 2.5 times over 1500 ms; both axes start together for
            // an even zoom.
            scaleXAnimator = ObjectAnimator.ofFloat(logoImage,"scaleX",2.5f);
            scaleYAnimator = ObjectAnimator.ofFloat(logoImage,"scaleY",2.5f);
            scaleXAnimator.setDuration(1500);
            scaleYAnimator.setDuration(1500);

            scaleXAnimator.start();
            scaleYAnimator.start();
        }


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            appNameView.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // fadeProgress is shared with the tagline thread, and both threads
                        // increment it. Both loops therefore end once the combined count passes
                        // 255, or when the activity finishes. Running alone, 256 steps at 500 ms
                        // would take about 128 s. setAlpha takes 0..1, so the count is scaled.
                        while (fadeProgress.get() <= 255 && !isFinishing()) {
                            titleHandler.post(new Runnable() {
                                // @TargetApi silences lint for setAlpha, which needs API 11; the
                                // outer version check guards it.
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                @Override
                                public void run() {
                                    // Reads the counter when the update runs, not when it was
                                    // posted; a count of 51, for example, gives an alpha of 0.2.
                                    appNameView.setAlpha(fadeProgress.get() / 255f);
                                }
                            });
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Incremented after the sleep, so the first update shows the count
                            // before this thread has taken any step.
                            fadeProgress.incrementAndGet();
                        }

                    } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                }
            }).start();

            // Set once to 50; it is not tied to the fade counter.
            progressBar.setProgress(50);
            appTagView.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same loop as the title thread but sleeping 1000 ms, adding one step per
                        // second against the title's two. Together the counter rises about three
                        // per second and would pass 255 after about 85 s, but the delayed finish
                        // at 1.5 s makes isFinishing true and ends both loops much sooner.
                        while (fadeProgress.get() <= 255 && !isFinishing()) {
                            tagHandler.post(new Runnable() {
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                @Override
                                public void run() {
                                    appTagView.setAlpha(fadeProgress.get() / 255f);
                                }
                            });
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            fadeProgress.incrementAndGet();
                        }

                    } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                }
            }).start();
        } else {
            // Older APIs show both texts at once, with no scaling or fading, since setAlpha and
            // ObjectAnimator are not available there.
            appNameView.setVisibility(View.VISIBLE);
            appTagView.setVisibility(View.VISIBLE);
        }


    }


}
