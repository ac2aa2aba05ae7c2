/*
 * Shows a screen listing seven related apps by package name, and for each one checks whether it is
 * installed, then colors its row and sets the row's tap action. onCreate binds every view and
 * reads each install state once through isPackageInstalled. It then wires the listeners: the name
 * and icon open the store listing, and the row launches the app through launchPackage or opens the
 * listing. The options menu and the Back and Up keys start other activities of this app and finish
 * this one. finish() is overridden to add a slide-right transition, while paths that call
 * super.finish() keep the slide-left pair passed to startActivity. The settings action also
 * requests an interstitial ad, which shows itself from its load callback.
 */
package com.jaldenia.myandroidinfo;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Activity class for more activity screen
 */
public class MoreActivity extends AppCompatActivity {

    /**
     * Name, installed-state and action labels for the seven apps, bound in onCreate after
     * setContentView. textHardware and the Cpu labels belong to myAndroidInfoProPackage, and the
     * Yummy views belong to cookbookMagicPackage.
     */
    private TextView textBatteryMagic, textInstalledBattery, textOpenBattery, textHardware,
            textOptimizer, textInstalledOptimizer, textOpenOptimizer,
            textRam, textInstalledRam, textOpenRam,
            textYummy, textInstalledYummy, textOpenYummy,
            textUssd, textInstalledUssd, textOpenUssd,
            textFlash, textInstalledFlash, textOpenFlash,
            textInstalledCpu, textOpenCpu;

    /**
     * App icons. Each one opens its app's store listing when tapped, whatever that app's install
     * state is.
     */
    private ImageView imageBatteryMagic, imageHardware, imageOptimizer, imageRam, imageYummy, imageUssd, imageFlash;

    /**
     * Tappable row containers. onCreate sets each row's background and click action from the
     * install check: green and launching when installed, red and opening the store listing when
     * not.
     */
    private LinearLayout layoutBattery, layoutOptimizer, layoutCpu, layoutRam, layoutYummy, layoutUssd, layoutFlash;

    //for vibrator
    Vibrator vibrator;
    //for ad
    InterstitialAd interstitialAd;

    //sting with app packages
    String batteryMagicPackage = "com.jaldenia.batterymagicpro";
    /**
     * Each package name feeds one install check, one launch target and one store listing target.
     * Changing a value here changes all three for that row, its name view and its icon.
     */
    String myAndroidInfoProPackage = "com.jaldenia.myandroidinfopro";
    String optimizerProPackage = "com.jaldenia.optimizerpro";
    String ramCleanerPackage = "com.jaldenia.ramcleaner";
    String cookbookMagicPackage = "com.jaldenia.cookbookmagic";
    String ussdCodesPackage = "com.jaldenia.ussdcodes";
    String flashMagicPackage = "com.jaldenia.flashmagic";

    //open activity and set animation and finish current activity
    private void openActivity(Class activityClass) {
        // Explicit intent to an activity class inside this app. No flags are set, so the new
        // activity goes on top of the current task.
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
        // Calls this class's finish override, so leaving through this helper plays the
        // slide_in_right/slide_out_right transition.
        finish();
    }

    //check install package from user device
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        // getPackageGids serves only as an existence probe and its return value is ignored.
        // PackageManager throws NameNotFoundException when no package with that name is installed,
        // which becomes false. Other exceptions are not caught here and reach the caller, where
        // onCreate's surrounding try catches them.
        try {
            packageManager.getPackageGids(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //launch other release app from this application
    private void launchPackage(String packageName, PackageManager packageManager) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launchable entry.
            // That case shows the toast instead of throwing.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "Error in opening the app", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A failure while starting the app, such as ActivityNotFoundException, is only logged,
            // so the user sees no toast in that case.
            Log.e("exception", e + "");
        }
    }

    //exit from activity and set animation
    @Override
    public void finish() {
        // Every finish() call on this activity, from openActivity or the exit dialog, plays the
        // slide-right pair. Menu paths that call super.finish() directly skip this and keep the
        // slide-left animation they passed to startActivity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    //load interstitial ad
    public void loadInterstitialAd() {
        try {
            // Each call builds a new InterstitialAd and replaces the field, so showInterstitialAd
            // always works on the most recent instance.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_hardware_window_settings));
            AdRequest adRequest = new AdRequest.Builder().build();
            // The default request has no targeting. Loading finishes asynchronously, after this
            // method has returned.
            interstitialAd.loadAd(adRequest);

            // When loading succeeds, onAdLoaded shows the ad at once through showInterstitialAd,
            // which checks isLoaded again before calling show.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitialAd();
                }
            });
        } catch (NullPointerException
                | IllegalStateException
                | SecurityException e) {
            // Every catch branch logs the exception and swallows it, so a failed ad setup never
            // reaches the menu handler that called this. Only the Throwable branch also prints a
            // stack trace.
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }

    //show interstitial ad
    public void showInterstitialAd() {
        try {
            // show() is reached only when interstitialAd.isLoaded() returns true. If loadInterstitialAd
            // never ran, interstitialAd is null, and the resulting NullPointerException is only
            // logged.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (NullPointerException
                | IllegalStateException
                | SecurityException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }

    /**
     * Back does not call super.onBackPressed. It opens TabActivity instead, the same route as the
     * action bar Up button.
     */
    @Override
    public void onBackPressed() {
        openActivity(TabActivity.class);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate and setContentView must run before the findViewById calls below.
            // Because they sit inside this try, a failure in them is only logged, and the views
            // looked up later can then be null.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_more);
            // getSupportActionBar returns null when the theme has no action bar. The resulting
            // NullPointerException skips the title setup and the banner request, but the rest of
            // onCreate still runs.
            ActionBar actionBar = getSupportActionBar();
            // The Up button reports android.R.id.home, which onOptionsItemSelected sends to
            // TabActivity.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_more));

            //load banner ad
            AdView adView = (AdView) findViewById(R.id.adView);
            // The banner view from the layout gets a plain request with no targeting. Its failures
            // are caught by the same try as the action bar setup.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (NullPointerException
                | IllegalStateException
                | SecurityException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }

        // Fetched once and shared by every click handler, menu action and the exit dialog. Each
        // tap vibrates for 50 milliseconds.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // All views are looked up by id in activity_more. An id missing from that layout gives
        // null here, and the failure only appears at the first listener call in the try below.
        textBatteryMagic = (TextView) findViewById(R.id.textBatteryMagic);
        textInstalledBattery = (TextView) findViewById(R.id.textInstalledBattery);
        textOpenBattery = (TextView) findViewById(R.id.textOpenBattery);
        imageBatteryMagic = (ImageView) findViewById(R.id.imageBatteryMagic);

        textHardware = (TextView) findViewById(R.id.textHardware);
        textInstalledCpu = (TextView) findViewById(R.id.textInstalledCpu);
        textOpenCpu = (TextView) findViewById(R.id.textOpenCpu);
        imageHardware = (ImageView) findViewById(R.id.imageHardware);

        textOptimizer = (TextView) findViewById(R.id.textOptimizer);
        textInstalledOptimizer = (TextView) findViewById(R.id.textInstalledOptimizer);
        textOpenOptimizer = (TextView) findViewById(R.id.textOpenOptimizer);
        imageOptimizer = (ImageView) findViewById(R.id.imageOptimizer);

        textRam = (TextView) findViewById(R.id.textRam);
        textInstalledRam = (TextView) findViewById(R.id.textInstalledRam);
        textOpenRam = (TextView) findViewById(R.id.textOpenRam);
        imageRam = (ImageView) findViewById(R.id.imageRam);

        textYummy = (TextView) findViewById(R.id.textYummy);
        textInstalledYummy = (TextView) findViewById(R.id.textInstalledYummy);
        textOpenYummy = (TextView) findViewById(R.id.textOpenYummy);
        imageYummy = (ImageView) findViewById(R.id.imageYummy);

        textUssd = (TextView) findViewById(R.id.textUssd);
        textInstalledUssd = (TextView) findViewById(R.id.textInstalledUssd);
        textOpenUssd = (TextView) findViewById(R.id.textOpenUssd);
        imageUssd = (ImageView) findViewById(R.id.imageUssd);

        textFlash = (TextView) findViewById(R.id.textFlash);
        textInstalledFlash = (TextView) findViewById(R.id.textInstalledFlash);
        textOpenFlash = (TextView) findViewById(R.id.textOpenFlash);
        imageFlash = (ImageView) findViewById(R.id.imageFlash);

        // The ll...3 containers are the rows whose background and tap action show each app's
        // install state.
        layoutBattery = (LinearLayout) findViewById(R.id.llBattery3);
        layoutCpu = (LinearLayout) findViewById(R.id.llCpu3);
        layoutOptimizer = (LinearLayout) findViewById(R.id.llOptimizer3);
        layoutRam = (LinearLayout) findViewById(R.id.llRam3);
        layoutYummy = (LinearLayout) findViewById(R.id.llYummy3);
        layoutUssd = (LinearLayout) findViewById(R.id.llUssd3);
        layoutFlash = (LinearLayout) findViewById(R.id.llFlash3);

        // Both colors are resolved once from resources and reused by all seven rows.
        final int backgroundRed = ContextCompat.getColor(getBaseContext(), R.color.red);
        final int backgroundGreen = ContextCompat.getColor(getBaseContext(), R.color.green);

        // One try covers all seven rows. An exception in any row, such as a null view, skips setup
        // for every row after it, while the rows already set keep their colors and listeners.
        try {
            // The name and icon of each app always open the store listing, whatever the install
            // state.
            textBatteryMagic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, batteryMagicPackage);
                }
            });

            imageBatteryMagic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, batteryMagicPackage);
                }
            });

            // Install state is read once here. Installing or removing the app while this screen is
            // open does not change the row until onCreate runs again.
            boolean isBatteryMagicInstalled = isPackageInstalled(batteryMagicPackage, getPackageManager());

            // When installed, the labels read installed/open, the row turns green and a tap
            // launches the app. Otherwise the labels read not installed/install, the row turns red
            // and a tap opens the store listing.
            if (isBatteryMagicInstalled) {
                textInstalledBattery.setText(getString(R.string.installed));
                textOpenBattery.setText(getString(R.string.open));
                layoutBattery.setBackgroundColor(backgroundGreen);
                layoutBattery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(batteryMagicPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledBattery.setText(getString(R.string.notInstalled));
                textOpenBattery.setText(getString(R.string.install));
                layoutBattery.setBackgroundColor(backgroundRed);
                layoutBattery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, batteryMagicPackage);
                    }
                });
            }

            // Same pattern for myAndroidInfoProPackage, shown through the Hardware name and image
            // and the Cpu labels and row.
            textHardware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, myAndroidInfoProPackage);
                }
            });

            imageHardware.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, myAndroidInfoProPackage);
                }
            });

            boolean isMyAndroidInfoProInstalled = isPackageInstalled(myAndroidInfoProPackage, getPackageManager());

            if (isMyAndroidInfoProInstalled) {
                textInstalledCpu.setText(getString(R.string.installed));
                textOpenCpu.setText(getString(R.string.open));
                layoutCpu.setBackgroundColor(backgroundGreen);
                layoutCpu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(myAndroidInfoProPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledCpu.setText(getString(R.string.notInstalled));
                textOpenCpu.setText(getString(R.string.install));
                layoutCpu.setBackgroundColor(backgroundRed);
                layoutCpu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, myAndroidInfoProPackage);
                    }
                });
            }

            // Same pattern for optimizerProPackage.
            textOptimizer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, optimizerProPackage);
                }
            });

            imageOptimizer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, optimizerProPackage);
                }
            });

            boolean isOptimizerProInstalled = isPackageInstalled(optimizerProPackage, getPackageManager());

            if (isOptimizerProInstalled) {
                textInstalledOptimizer.setText(getString(R.string.installed));
                textOpenOptimizer.setText(getString(R.string.open));
                layoutOptimizer.setBackgroundColor(backgroundGreen);
                layoutOptimizer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(optimizerProPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledOptimizer.setText(getString(R.string.notInstalled));
                textOpenOptimizer.setText(getString(R.string.install));
                layoutOptimizer.setBackgroundColor(backgroundRed);
                layoutOptimizer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, optimizerProPackage);
                    }
                });
            }

            // Same pattern for ramCleanerPackage.
            textRam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, ramCleanerPackage);
                }
            });

            imageRam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, ramCleanerPackage);
                }
            });

            boolean isRamCleanerInstalled = isPackageInstalled(ramCleanerPackage, getPackageManager());

            if (isRamCleanerInstalled) {
                textInstalledRam.setText(getString(R.string.installed));
                textOpenRam.setText(getString(R.string.open));
                layoutRam.setBackgroundColor(backgroundGreen);
                layoutRam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(ramCleanerPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledRam.setText(getString(R.string.notInstalled));
                textOpenRam.setText(getString(R.string.install));
                layoutRam.setBackgroundColor(backgroundRed);
                layoutRam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, ramCleanerPackage);
                    }
                });
            }

            // Same pattern for cookbookMagicPackage, shown through the Yummy views and row.
            textYummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, cookbookMagicPackage);
                }
            });

            imageYummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, cookbookMagicPackage);
                }
            });

            boolean isCookbookMagicInstalled = isPackageInstalled(cookbookMagicPackage, getPackageManager());

            if (isCookbookMagicInstalled) {
                textInstalledYummy.setText(getString(R.string.installed));
                textOpenYummy.setText(getString(R.string.open));
                layoutYummy.setBackgroundColor(backgroundGreen);
                layoutYummy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(cookbookMagicPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledYummy.setText(getString(R.string.notInstalled));
                textOpenYummy.setText(getString(R.string.install));
                layoutYummy.setBackgroundColor(backgroundRed);
                layoutYummy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, cookbookMagicPackage);
                    }
                });
            }

            // Same pattern for ussdCodesPackage.
            textUssd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, ussdCodesPackage);
                }
            });

            imageUssd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, ussdCodesPackage);
                }
            });

            boolean isUssdCodesInstalled = isPackageInstalled(ussdCodesPackage, getPackageManager());

            if (isUssdCodesInstalled) {
                textInstalledUssd.setText(getString(R.string.installed));
                textOpenUssd.setText(getString(R.string.open));
                layoutUssd.setBackgroundColor(backgroundGreen);
                layoutUssd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(ussdCodesPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledUssd.setText(getString(R.string.notInstalled));
                textOpenUssd.setText(getString(R.string.install));
                layoutUssd.setBackgroundColor(backgroundRed);
                layoutUssd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, ussdCodesPackage);
                    }
                });
            }

            // Same pattern for flashMagicPackage, the last row set up.
            textFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, flashMagicPackage);
                }
            });

            imageFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vibrator.vibrate(50);
                    AppLinks.openStoreListing(MoreActivity.this, flashMagicPackage);
                }
            });

            boolean isFlashMagicInstalled = isPackageInstalled(flashMagicPackage, getPackageManager());

            if (isFlashMagicInstalled) {
                textInstalledFlash.setText(getString(R.string.installed));
                textOpenFlash.setText(getString(R.string.open));
                layoutFlash.setBackgroundColor(backgroundGreen);
                layoutFlash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        launchPackage(flashMagicPackage, getPackageManager());
                    }
                });
            } else {
                textInstalledFlash.setText(getString(R.string.notInstalled));
                textOpenFlash.setText(getString(R.string.install));
                layoutFlash.setBackgroundColor(backgroundRed);
                layoutFlash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vibrator.vibrate(50);
                        AppLinks.openStoreListing(MoreActivity.this, flashMagicPackage);
                    }
                });
            }
        } catch (ActivityNotFoundException |
                NullPointerException
                | IllegalStateException
                | SecurityException e) {
            // These catches only cover listener registration and the install checks. Code inside
            // each onClick runs later, outside this try, so an exception thrown there is not
            // caught here.
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more, menu);

        // findItem returns null when menu_more lacks the id. Every id looked up here must exist in
        // that menu resource, or setIcon throws NullPointerException and the menu setup fails.
        MenuItem bugReport = menu.findItem(R.id.action_report);
        bugReport.setIcon(R.drawable.report_5);

        MenuItem rateApp = menu.findItem(R.id.action_rateapp);
        rateApp.setIcon(R.drawable.star_3);

        MenuItem fbLogo = menu.findItem(R.id.action_fb);
        fbLogo.setIcon(R.drawable.fo_logo);

        MenuItem wsLogo = menu.findItem(R.id.action_whatsapp);
        wsLogo.setIcon(R.drawable.ws);

        MenuItem iconSettings = menu.findItem(R.id.menu_settings);
        iconSettings.setIcon(R.drawable.settings_icon_3);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled id returns true to mark the selection as consumed. Ids not listed fall
        // through to the superclass call at the end.
        switch (item.getItemId()) {
            case R.id.menu_about:
                try {
                    vibrator.vibrate(50);
                    // Errors from the about screen are logged and swallowed, and the selection
                    // still counts as handled.
                    AppLinks.showAbout(MoreActivity.this);
                } catch (ActivityNotFoundException |
                        IllegalStateException |
                        IllegalArgumentException |
                        SecurityException |
                        NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
                return true;
            case R.id.menu_settings:
                try {
                    vibrator.vibrate(50);
                    // The ad request runs before the navigation below and finishes asynchronously.
                    // Its listener shows the ad whenever loading completes, whatever navigation
                    // happens here.
                    loadInterstitialAd();

                    // Levels above ICE_CREAM_SANDWICH_MR1 (API 15), so 16 and up, support
                    // ActivityOptions.makeCustomAnimation and startActivity with an options
                    // bundle. Older devices take the plain startActivity branch, with no custom
                    // animation.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        try {
                            Intent intent = new Intent(MoreActivity.this, OptionActivity.class);

                            startActivity(intent, ActivityOptions.makeCustomAnimation
                                    (MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                            // super.finish() bypasses this class's finish override, so the
                            // slide-left pair from the options bundle is not replaced by the
                            // slide-right pair.
                            super.finish();
                        } catch (ActivityNotFoundException e) {
                            Log.e("exception", e + "");
                        } catch (IllegalStateException e) {
                            Log.e("exception", e + "");
                        } catch (IllegalArgumentException e) {
                            Log.e("exception", e + "");
                        } catch (SecurityException e) {
                            Log.e("exception", e + "");
                        } catch (NullPointerException e) {
                            Log.e("exception", e + "");
                        } catch (Exception e) {
                            Log.e("exception", e + "");
                        }
                    } else {
                        try {
                            // Same navigation without an options bundle for older devices.
                            // Failures are logged the same way as in the branch above.
                            startActivity(new Intent(MoreActivity.this, OptionActivity.class));
                            super.finish();
                        } catch (ActivityNotFoundException e) {
                            Log.e("exception", e + "");
                        } catch (IllegalStateException e) {
                            Log.e("exception", e + "");
                        } catch (IllegalArgumentException e) {
                            Log.e("exception", e + "");
                        } catch (SecurityException e) {
                            Log.e("exception", e + "");
                        } catch (NullPointerException e) {
                            Log.e("exception", e + "");
                        } catch (Exception e) {
                            Log.e("exception", e + "");
                        }
                    }
                } catch (NullPointerException
                        | IllegalStateException
                        | SecurityException e) {
                    Log.e("exception", e + "");
                } catch (RuntimeException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                } catch (Throwable e) {
                    Log.e("exception", e + "");
                    e.printStackTrace();
                }
                return true;
            case R.id.menu_pro:
                vibrator.vibrate(50);
                // Vibrates, then hands off to AppLinks. This branch has no try, so an exception
                // from it leaves onOptionsItemSelected.
                AppLinks.openProVersion(MoreActivity.this);
                return true;
            case R.id.menu_rate:
                vibrator.vibrate(50);
                AppLinks.rateApp(MoreActivity.this);
                return true;
            case R.id.menu_language:
                vibrator.vibrate(50);
                // Same version split as the settings action. The fallback branch has no try, so an
                // exception there propagates out of this method.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(MoreActivity.this, LocaleActivity.class);

                        startActivity(intent, ActivityOptions.makeCustomAnimation
                                (MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, LocaleActivity.class));
                    super.finish();
                }
                return true;
            case R.id.menu_report:
                vibrator.vibrate(50);
                // Opens ReportActivity the same way action_report below does, so the two menu
                // entries behave alike.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(MoreActivity.this, ReportActivity.class);

                        startActivity(intent, ActivityOptions.makeCustomAnimation
                                (MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, ReportActivity.class));
                    super.finish();
                }
                return true;
            case R.id.action_whatsapp:
                vibrator.vibrate(50);
                // The WhatsApp and Facebook actions delegate entirely to AppLinks and do not
                // finish this activity.
                AppLinks.openWhatsApp(MoreActivity.this);
                return true;
            case R.id.action_fb:
                vibrator.vibrate(50);
                AppLinks.openFacebookPage(MoreActivity.this);
                return true;
            case R.id.action_rateapp:
                vibrator.vibrate(50);
                // Same action as menu_rate, reached from a separate menu entry.
                AppLinks.rateApp(MoreActivity.this);
                return true;
            case R.id.action_report:
                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(MoreActivity.this, ReportActivity.class);

                        startActivity(intent, ActivityOptions.makeCustomAnimation
                                (MoreActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, ReportActivity.class));
                    super.finish();
                }
                return true;
            // Up behaves like Back: it opens TabActivity and leaves this screen.
            case android.R.id.home:
                vibrator.vibrate(50);
                openActivity(TabActivity.class);
                super.finish();
                return true;
            case R.id.menu_exit:
                vibrator.vibrate(50);

                // Both buttons share exitListener, which tells them apart by the which argument.
                // Dismissing the dialog another way triggers neither branch.
                new AlertDialog.Builder(this).setMessage(getString(R.string.exitSure))
                        .setPositiveButton(getString(R.string.btnOk), exitListener)
                        .setNegativeButton(getString(R.string.btnCancel), exitListener).show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Created together with the activity, while vibrator is read only at click time, after
     * onCreate has set it.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // OK shows the thanks toast, then calls finish() through the override, so this
                // activity leaves with the slide-right transition. Only this activity is finished.
                case DialogInterface.BUTTON_POSITIVE:
                    vibrator.vibrate(50);
                    Toast.makeText(MoreActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    vibrator.vibrate(50);
                    // Cancel only closes the dialog, and the activity stays open.
                    dialog.cancel();
                    break;
            }
        }
    };
}
