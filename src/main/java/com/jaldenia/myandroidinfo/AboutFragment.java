/*
 * Builds the about screen. On view creation it binds the logo, name, tagline, privacy link and
 * rate button, and gives each clickable one a 50 ms vibration. On API 11 and later it also grows
 * the logo and starts two background threads that fade in the name and the tagline. Those threads
 * share one AtomicInteger counter and post each alpha change through a Handler, and onDestroyView
 * interrupts them. Views and the vibrator are fetched in onCreateView, so the listeners and
 * threads depend on that method having run first.
 */
package com.jaldenia.myandroidinfo;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class AboutFragment extends Fragment {

    private ImageView logoView;
    private TextView appNameView;
    private TextView appTagView;
    private TextView privacyView;
    /**
     * Fade step counter that both fade threads read and increment. onCreateView does not reset it,
     * so a view recreated for the same fragment instance resumes from the value the earlier
     * threads reached.
     */
    private final AtomicInteger alpha = new AtomicInteger();
    /**
     * Handler() binds to the looper of the thread that constructs this fragment, so runnables
     * posted from the name thread run there.
     */
    final Handler nameHandler = new Handler();
    Button rateButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_about, container, false);
        logoView = (ImageView) rootView.findViewById(R.id.imgLogo);
        appNameView = (TextView) rootView.findViewById(R.id.app_name);
        appTagView = (TextView) rootView.findViewById(R.id.app_tag);
        privacyView = (TextView)rootView.findViewById(R.id.privacy);
        rateButton = (Button) rootView.findViewById(R.id.btnrate5);
        // Fetched before any listener is set, because each listener calls vibrate(50), a 50 ms
        // pulse, on this field at click time.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the vibration or from AppLinks is logged here instead of
                // escaping the click listener, where it would crash the app.
                try {
                    vibrator.vibrate(50);
                    AppLinks.onLogoClicked(getActivity());
                } catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException e) {
                    Log.e("exception", e + "");
                } catch(Exception e){
                    Log.e("exception",e+"");
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    vibrator.vibrate(50);
                    AppLinks.rateApp(getActivity());
                } catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException e) {
                    Log.e("exception", e + "");
                } catch(Exception e){
                    Log.e("exception",e+"");
                }
            }
        });

        // ObjectAnimator and View.setAlpha exist from API 11, the first level above
        // GINGERBREAD_MR1, so older devices skip the grow animation.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                // With one target value, each animator runs from the view's current scale (1.0 on
                // a fresh view) to 2.5. Equal 4000 ms durations started together keep the logo's
                // proportions as it grows to 2.5 times its size.
                scaleXAnimator = ObjectAnimator.ofFloat(this.logoView, "scaleX", 2.5f);
                scaleYAnimator = ObjectAnimator.ofFloat(this.logoView, "scaleY", 2.5f);
                scaleXAnimator.setDuration(4000);
                scaleYAnimator.setDuration(4000);
                scaleXAnimator.start();
                scaleYAnimator.start();
            } catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException e) {
                Log.e("exception", e + "");
            } catch(Exception e){
                Log.e("exception",e+"");
            }
        }

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.vibrate(50);
                // ActivityOptions.makeCustomAnimation and startActivity(Intent, Bundle) need API
                // 16, the first level above ICE_CREAM_SANDWICH_MR1. Below that, PrivacyActivity
                // opens with the default transition.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                        startActivity(intent, bndlanimation);
                        // Finishing the host activity removes it from the back stack, so backing
                        // out of PrivacyActivity does not return to this instance.
                        getActivity().finish();
                    } catch (Exception e) {
                        Log.e("exception", "" + e);
                    }
                } else {
                    Intent intent = new Intent(getActivity(),PrivacyActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        // Same API 11 gate as the animation, because the fade runnables call setAlpha. On older
        // devices both texts are simply made visible at once.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) {
            appNameView.setVisibility(View.VISIBLE);
            // A worker thread sleeps between steps and posts each alpha value to nameHandler,
            // because the view may only be changed on the thread that owns it. onDestroyView
            // interrupts it, which ends it.
            nameThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs while the shared alpha field is at most 255, adding one after each
                        // 1500 ms sleep. setAlpha takes 0..1, so the count is scaled.
                        while (alpha.get() <= 255) {
                            nameHandler.post(new Runnable() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                public void run() {
                                    // The counter is read when this runnable runs, not when it is
                                    // posted, so it can show a value that either thread has
                                    // already incremented.
                                    appNameView.setAlpha(alpha.get() / 255f);
                                }
                            });
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Both threads increment this same counter, so it rises by about one
                            // per second: two steps from this thread and one from the tag thread
                            // every 3000 ms. After 3000 ms the name alpha is about 3/255, roughly
                            // 0.012, and the count passes 255 after roughly 256 seconds.
                            alpha.incrementAndGet();
                        }
                    } catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch(Exception e){
                        Log.e("exception",e+"");
                    }
                }
            });
            nameThread.start();
            appTagView.setVisibility(View.VISIBLE);
            // Same loop as the name thread, posting through tagHandler at half its pace. It also
            // stops once the shared count passes 255, whichever thread pushes it there.
            tagThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (alpha.get() <= 255) {
                            tagHandler.post(new Runnable() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                public void run() {
                                    appTagView.setAlpha(alpha.get() / 255f);
                                }
                            });
                            try {
                                // An interrupt during this sleep returns before the increment, so
                                // the counter keeps its last value for the next view.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            alpha.incrementAndGet();
                        }
                    } catch (ActivityNotFoundException|IllegalStateException|IllegalArgumentException|SecurityException|NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch(Exception e){
                        Log.e("exception",e+"");
                    }
                }
            });
            tagThread.start();
        }
        else{
            appTagView.setVisibility(View.VISIBLE);
            appNameView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fade threads stop with the view they fade; a new view starts its own.
        if (nameThread != null) {
            nameThread.interrupt();
            tagThread.interrupt();
        }
    }
    /**
     * Bound, like nameHandler, to the looper of the thread that constructs the fragment, and used
     * only by the tag thread.
     */
    final Handler tagHandler = new Handler();
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    Vibrator vibrator;
    Thread nameThread;
    Thread tagThread;

}
