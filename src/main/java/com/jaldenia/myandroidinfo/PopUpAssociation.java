/*
 * Shows a small pop-up screen with three buttons and sizes its window to 95% of the screen width
 * and 27% of its height. OK hands a fixed package name to AppLinks.openStoreListing, Rate calls
 * AppLinks.rateApp, and Cancel starts loading an interstitial whose load callback shows it. Each
 * button then closes the pop-up through the overriding finish, which adds a right-slide
 * transition.
 */
package com.jaldenia.myandroidinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PopUpAssociation extends Activity {
    /**
     * Assigned in onCreate from the popupassociation layout; the click handlers registered there
     * depend on them.
     */
    Button okButton, cancelButton, rateButton;
    Vibrator vibrator;


    @Override
    public void finish() {
        // Every finish here, including those in the three click handlers, gets this right-slide
        // transition.
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_right);
        super.finish();
    }
    /****************************************AdMob Pop Up Ad****************************************************************************/

    InterstitialAd interstitial;

    /**
     * Creates a new interstitial for the pop-up ad unit and replaces the field; showAd runs from
     * the load callback, not here.
     */
    public void loadAd() {
        try {

// Create an ad.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_hardware_window_popup));

// Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading your interstitial.
            interstitial.loadAd(adRequest);

// Set the ad listener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showAd();
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException ne) {
            Log.e("exception", ne + "");
        } catch (RuntimeException rt) {
            Log.e("exception", rt + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable th) {
            Log.e("exception", th + "");
            th.printStackTrace();
        }
    }

    /**
     * Shows only a fully loaded ad; before loadAd has run the field is null, and the
     * NullPointerException is caught and logged.
     */
    public void showAd() {

        try {
            if (interstitial.isLoaded()) {
                interstitial.show();

            }
        } catch (NullPointerException | IllegalStateException | SecurityException ne) {
            Log.e("exception", ne + "");
        } catch (RuntimeException rt) {
            Log.e("exception", rt + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable th) {
            Log.e("exception", th + "");
            th.printStackTrace();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout setup is guarded; the lookups below run even if it threw, and would then
        // get null views.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.popupassociation);
        } catch (ActivityNotFoundException ae) {
            Log.e("exception", ae + "");
        } catch (NullPointerException | IllegalStateException | SecurityException ne) {
            Log.e("exception", ne + "");
        } catch (RuntimeException rt) {
            Log.e("exception", rt + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable th) {
            Log.e("exception", th + "");
            th.printStackTrace();
        }

        okButton = (Button) findViewById(R.id.btnok);
        cancelButton = (Button) findViewById(R.id.btncancel);
        rateButton = (Button) findViewById(R.id.btnrate5);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If the AppLinks call throws, finish is skipped and the pop-up stays open; every
                // exception type is only logged.
                try {

                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(PopUpAssociation.this, "com.example.batterysaverpro");
                    finish();

                } catch (ActivityNotFoundException ae) {
                    Log.e("exception", ae + "");
                } catch (IllegalStateException ie) {
                    Log.e("exception", ie + "");
                } catch (IllegalArgumentException ie) {
                    Log.e("exception", ie + "");
                } catch (SecurityException se) {
                    Log.e("exception", se + "");
                } catch (NullPointerException ne) {
                    Log.e("exception", ne + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    vibrator.vibrate(50);
                    // The ad starts loading and the pop-up closes right away; showing happens
                    // later from onAdLoaded.
                    loadAd();
                    finish();

                } catch (ActivityNotFoundException ae) {
                    Log.e("exception", ae + "");
                } catch (IllegalStateException ie) {
                    Log.e("exception", ie + "");
                } catch (IllegalArgumentException ie) {
                    Log.e("exception", ie + "");
                } catch (SecurityException se) {
                    Log.e("exception", se + "");
                } catch (NullPointerException ne) {
                    Log.e("exception", ne + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    vibrator.vibrate(50);
                    AppLinks.rateApp(PopUpAssociation.this);
                    finish();

                } catch (ActivityNotFoundException ae) {
                    Log.e("exception", ae + "");
                } catch (IllegalStateException ie) {
                    Log.e("exception", ie + "");
                } catch (IllegalArgumentException ie) {
                    Log.e("exception", ie + "");
                } catch (SecurityException se) {
                    Log.e("exception", se + "");
                } catch (NullPointerException ne) {
                    Log.e("exception", ne + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }


            }
        });


        // Size the pop-up window relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Worked case: on a 1080 by 1920 display this sets 1026 by 518, since 1920 times 0.27 is
        // 518.4 and the int cast truncates it.
        getWindow().setLayout((int) (width * 0.95), (int) (height * .27));

    }

}
