/*
 * Shows a ten-page tabbed pager of device-information fragments under a toolbar and a banner ad,
 * with a floating share button that expands into two action buttons. onCreate wires everything in
 * order: the content view first, then the views looked up from it, the adapter, and the tab strip
 * bound to the pager. The fabExpanded flag is shared by all four button handlers: share and cross
 * flip it, and the two action buttons reset it. The options menu launches other activities, or
 * calls AppLinks helpers and an exit dialog. An interstitial ad is requested only from the
 * settings item and shows itself once loaded.
 */
package com.jaldenia.myandroidinfo;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

/**
 * After starting another screen from the menu, the activity calls finish(), so it is not kept on
 * the back stack beneath that screen; this happens only when startActivity returns without
 * throwing.
 */
public class TabActivity extends AppCompatActivity {


    /**
     * Created once in onCreate with the support fragment manager; it supplies both the page
     * fragments and the tab titles.
     */
    private SectionsPagerAdapter sectionsAdapter;


    /**
     * Bound to the adapter and then to the TabLayout, so the tabs and the pages stay in step.
     */
    private ViewPager viewPager;

    Vibrator vibrator;

    /**
     * shareFab and crossFab take turns being shown, and fbFab and whatsappFab are the two actions
     * revealed between them.
     */
    FloatingActionButton shareFab, crossFab, fbFab, whatsappFab;

    /**
     * Loaded once in onCreate from anim resources, and the same instances are started on several
     * views at once, for example fabCloseAnim on three buttons in one tap.
     */
    Animation fabOpenAnim, fabCloseAnim, rotateClockwiseAnim, rotateAntiClockwiseAnim, fadeInAnim, fadeOutAnim;

    /**
     * True while the two action buttons are shown. It starts false, which matches onCreate opening
     * only shareFab.
     */
    boolean fabExpanded = false;

    /**
     * Null until loadAd first runs. Each call to loadAd replaces it with a new instance.
     */
    InterstitialAd interstitialAd;


    /**
     * Builds a new interstitial, sets its unit id, requests an ad and attaches a listener that
     * shows it when loading finishes. Any failure in the listed types is only logged, so the
     * screen keeps working without the ad.
     */
    public void loadAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            // The unit id comes from a string resource and is set before the request is made.
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_hardware_window_settings));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Showing the ad from the load callback means no caller has to poll for
                    // readiness.
                    showAdIfLoaded();
                }
            });
        } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Shows the ad only when isLoaded() reports true, and otherwise does nothing. If it is called
     * before loadAd, interstitialAd is null and the resulting NullPointerException is caught and
     * logged.
     */
    public void showAdIfLoaded() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Holds the time in milliseconds of the last press that showed the snackbar. It starts at 0,
     * so the first press always satisfies 0 < now - 4000 and only shows the hint.
     */
    private long lastBackPressTime = 0;


    @Override
    public void onBackPressed() {
        // The snackbar is anchored to the main_content CoordinatorLayout from the inflated layout.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // A second press within four seconds leaves the activity
        if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
            this.lastBackPressTime = System.currentTimeMillis();
            // The action has no listener, so tapping it only dismisses the bar.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.tapExit), Snackbar.LENGTH_LONG).setAction("Action", null);
            snackbar.show();
            return;
        }
        // The toast is queued before super.onBackPressed(), which finishes the activity by
        // default.
        Toast.makeText(getBaseContext(), getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
        super.onBackPressed();
    }


    /**
     * The first try block covers inflation, the orientation lock and the banner request; a failure
     * there is logged and setup continues with the lines below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tab);
            // Locks the screen to portrait regardless of how the device is held.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AdView mAdView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // A new banner request is made on every creation of the activity.
            mAdView.loadAd(adRequest);
        } catch (InflateException | ActivityNotFoundException | IllegalStateException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }

        // vibrator holds the system Vibrator, and every handler uses it for a 50 ms tap cue.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Receives this activity once per onCreate, after the vibrator is assigned and before the
        // views are wired.
        StartupTasks.run(this);


        shareFab = (FloatingActionButton) findViewById(R.id.fabshare);
        crossFab = (FloatingActionButton) findViewById(R.id.fabcross);

        fbFab = (FloatingActionButton) findViewById(R.id.fab_fb);
        whatsappFab = (FloatingActionButton) findViewById(R.id.fab_whatsapp);


        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateClockwiseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        rotateAntiClockwiseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        // Only shareFab is animated open at start, which matches fabExpanded being false.
        shareFab.startAnimation(fabOpenAnim);


        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The navigation icon is set on the toolbar before it becomes the support action bar.
        myToolbar.setNavigationIcon(R.drawable.flag_rupee);
        setSupportActionBar(myToolbar);

        // Reach the toolbar's private title view to let the title scroll as a marquee
        try {

            // getDeclaredField searches only the toolbar's exact runtime class. If the field is
            // absent, the empty NoSuchFieldException branch leaves the title as the toolbar drew
            // it.
            Field f = myToolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView title = (TextView) f.get(myToolbar);
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            // A TextView marquee scrolls only while the view is single-line and selected or
            // focused, so focus, single-line mode and selection are all set here.
            title.requestFocus();
            title.setSingleLine(true);
            title.setSelected(true);
            // A repeat limit of -1 makes the marquee scroll indefinitely.
            title.setMarqueeRepeatLimit(-1);
            // The app name is written straight into the title view.
            title.setText(getString(R.string.app_name));

        } catch (NoSuchFieldException | IllegalAccessException e) {
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }


        // A FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so
        // getItem runs only when a page's fragment does not exist yet.
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsAdapter);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);


        // Builds one tab per page using getPageTitle, and keeps tab selection and swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
        // Toggles the speed-dial menu between collapsed and expanded.
        shareFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // When expanded, this branch hides both actions, reopens share, closes cross
                    // and disables the actions. The else branch does the reverse. Share and cross
                    // run the same transition, so a tap on either one toggles the menu.
                    if (fabExpanded) {
                        vibrator.vibrate(50);
                        fbFab.startAnimation(fabCloseAnim);
                        whatsappFab.startAnimation(fabCloseAnim);
                        shareFab.startAnimation(fabOpenAnim);
                        crossFab.startAnimation(fabCloseAnim);
                        // A view Animation changes only how the button is drawn, not its hit area.
                        // Clickability is therefore switched explicitly so hidden buttons do not
                        // respond to taps.
                        fbFab.setClickable(false);
                        whatsappFab.setClickable(false);


                        fabExpanded = false;
                    } else {
                        vibrator.vibrate(50);
                        fbFab.startAnimation(fabOpenAnim);
                        whatsappFab.startAnimation(fabOpenAnim);
                        shareFab.startAnimation(fabCloseAnim);
                        crossFab.startAnimation(fabOpenAnim);
                        fbFab.setClickable(true);
                        whatsappFab.setClickable(true);

                        fabExpanded = true;
                    }

                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }


            }
        });

        // Mirrors the share handler with the same state changes; only the order in which the
        // animations start differs.
        crossFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    if (fabExpanded) {
                        vibrator.vibrate(50);
                        fbFab.startAnimation(fabCloseAnim);
                        whatsappFab.startAnimation(fabCloseAnim);
                        crossFab.startAnimation(fabCloseAnim);
                        shareFab.startAnimation(fabOpenAnim);
                        fbFab.setClickable(false);
                        whatsappFab.setClickable(false);
                        fabExpanded = false;
                    } else {
                        vibrator.vibrate(50);
                        fbFab.startAnimation(fabOpenAnim);
                        whatsappFab.startAnimation(fabOpenAnim);
                        crossFab.startAnimation(fabOpenAnim);
                        shareFab.startAnimation(fabCloseAnim);
                        fbFab.setClickable(true);
                        whatsappFab.setClickable(true);
                        fabExpanded = true;
                    }

                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }


            }
        });


        // Collapses the menu visually and clears fabExpanded, so the next share or cross tap
        // expands it again, then hands off to AppLinks.
        whatsappFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    vibrator.vibrate(50);

                    fbFab.startAnimation(fabCloseAnim);
                    whatsappFab.startAnimation(fabCloseAnim);
                    shareFab.startAnimation(fabOpenAnim);
                    crossFab.startAnimation(fabCloseAnim);
                    fabExpanded = false;

                    // Whatever AppLinks.openWhatsApp throws, including ActivityNotFoundException,
                    // is logged by the clauses below.
                    AppLinks.openWhatsApp(TabActivity.this);

                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }
        });

        // Does the same collapse as the WhatsApp button, then calls AppLinks.openFacebookPage.
        fbFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    vibrator.vibrate(50);

                    fbFab.startAnimation(fabCloseAnim);
                    whatsappFab.startAnimation(fabCloseAnim);
                    shareFab.startAnimation(fabOpenAnim);
                    crossFab.startAnimation(fabCloseAnim);
                    fabExpanded = false;

                    AppLinks.openFacebookPage(TabActivity.this);

                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
            }
        });
    }


    /**
     * Inflates menu_main and replaces five item icons. Returning true lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.menu_settings).setIcon(R.drawable.settings_icon_3);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);

        return true;
    }

    /**
     * Event Handling for Individual menu item selected
     * Identify single menu item by it's id
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled id returns true to consume the event, and any other id falls through to the
        // superclass.
        switch (item.getItemId()) {

            case R.id.menu_pro:
                try {

                    vibrator.vibrate(50);

                    AppLinks.openProVersion(TabActivity.this);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
                return true;

            // Calls loadAd before switching screens. The ad then shows from the load callback once
            // the request completes.
            case R.id.menu_settings:

                vibrator.vibrate(50);
                loadAd();
                // ICE_CREAM_SANDWICH_MR1 is API 15, so this branch runs from API 16 on, where
                // ActivityOptions.makeCustomAnimation exists. Older devices start the activity
                // without the slide.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    try {
                        startActivity(new Intent(TabActivity.this, OptionActivity.class), ActivityOptions.makeCustomAnimation(TabActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        // finish() runs only after startActivity returns, so a failed launch
                        // leaves this screen open.
                        finish();
                    } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {
                    try {
                        startActivity(new Intent(TabActivity.this, OptionActivity.class));
                        finish();
                    } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }

                }
                return true;

            // action_report and menu_report both open ReportActivity in the same way.
            case R.id.action_report:

                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {


                    try {
                        startActivity(new Intent(TabActivity.this, ReportActivity.class), ActivityOptions.makeCustomAnimation(TabActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        finish();
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {

                    startActivity(new Intent(TabActivity.this, ReportActivity.class));
                    finish();

                }

                return true;

            case R.id.menu_report:

                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    try {
                        startActivity(new Intent(TabActivity.this, ReportActivity.class), ActivityOptions.makeCustomAnimation(TabActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        finish();
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {
                    startActivity(new Intent(TabActivity.this, ReportActivity.class));
                    finish();
                }

                return true;

            // Opens LocaleActivity with the same API-level split and finish() as the other screen
            // switches.
            case R.id.menu_language:
                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    try {
                        startActivity(new Intent(TabActivity.this, LocaleActivity.class), ActivityOptions.makeCustomAnimation(TabActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        finish();
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {
                    startActivity(new Intent(TabActivity.this, LocaleActivity.class));
                    finish();
                }
                return true;

            // Hands off to AppLinks.rateApp; any failure is only logged.
            case R.id.action_rateapp:

                try {
                    vibrator.vibrate(50);
                    AppLinks.rateApp(this);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
                return true;

            case R.id.action_whatsapp:

                try {
                    vibrator.vibrate(50);

                    AppLinks.openWhatsApp(this);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
                return true;


            case R.id.action_fb:

                try {
                    vibrator.vibrate(50);
                    AppLinks.openFacebookPage(this);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
                return true;


            // Opens MoreActivity. Both API branches are wrapped so a launch failure is logged.
            case R.id.menu_more_app:

                vibrator.vibrate(50);


                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    try {
                        startActivity(new Intent(TabActivity.this, MoreActivity.class), ActivityOptions.makeCustomAnimation(TabActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        finish();
                    } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                } else {

                    try {
                        startActivity(new Intent(TabActivity.this, MoreActivity.class));
                        finish();
                    } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }

                }
                return true;

            // Delegates to AppLinks.showAbout with this activity.
            case R.id.menu_about:

                try {
                    vibrator.vibrate(50);
                    AppLinks.showAbout(this);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
                return true;


            // Asks for confirmation first. Both buttons share dialogClickListener, which tells
            // them apart by the which argument.
            case R.id.menu_exit:

                vibrator.vibrate(50);

                new AlertDialog.Builder(
                        TabActivity.this).setMessage(getString(R.string.exitSure))

                        .setPositiveButton(getString(R.string.btnOk), dialogClickListener)
                        .setNegativeButton(getString(R.string.btnCancel), dialogClickListener).show();


                return true;


            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * This field is initialized when the activity is constructed. It reads vibrator only when a
     * button is tapped, and by then onCreate has assigned it. Positive shows the thanks toast and
     * finishes; negative cancels the dialog; any other value does nothing.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    vibrator.vibrate(50);
                    Toast.makeText(getBaseContext(), getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                    finish();

                    break;


                case DialogInterface.BUTTON_NEGATIVE:


                    vibrator.vibrate(50);
                    dialog.cancel();

                    break;
            }
        }
    };


    /**
     * Adapter for the sections/tabs/pages
     */


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Passes the fragment manager to FragmentPagerAdapter, which uses it to hold the page
         * fragments.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps positions 0 to 9 to page fragments. The order must match getPageTitle, and the
         * count must match getCount.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new DeviceFragment();
                case 1:
                    return new CameraFragment();
                case 2:
                    return new BatteryFragment();
                case 3:
                    return new SimFragment();
                case 4:
                    return new OsFragment();
                case 5:
                    return new DisplayFragment();
                case 6:
                    return new MemoryFragment();
                case 7:
                    return new CpuInfoFragment();
                case 8:
                    return new SensorsFragment();
                case 9:
                    return new AboutFragment();

            }
            // Positions outside 0 to 9 return null, but the pager never asks for them because
            // getCount returns 10.
            return null;
        }

        @Override
        public int getCount() {
            // Adding or removing a page means changing this count and the matching cases in
            // getItem and getPageTitle.
            return 10;
        }

        /**
         * Tab titles come from string resources, so they follow the current locale. Position 7,
         * for example, yields textCPU.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.device_details);
                case 1:
                    return getString(R.string.camera_details);
                case 2:
                    return getString(R.string.battery);
                case 3:
                    return getString(R.string.sim_details);
                case 4:
                    return getString(R.string.os_details);
                case 5:
                    return getString(R.string.display_details);
                case 6:
                    return getString(R.string.memory_details);
                case 7:
                    return getString(R.string.textCPU);
                case 8:
                    return getString(R.string.sensors_details);
                case 9:
                    return getString(R.string.about_details);

            }
            return null;
        }
    }

}
