/*
 * Lets the user pick the interface language from a group of radio buttons and applies it to the
 * app. A choice is written to the "CommonPrefs" preferences under "Language", set as the default
 * Locale and pushed into the base context's resources, then the screen restarts itself so its
 * layout is inflated again. The new instance reads the saved code back and checks the matching
 * button before the change listener is attached. The screen also loads a banner ad, loads
 * interstitials when leaving through back, home or the settings item, and routes options-menu
 * items to other screens or to AppLinks helpers.
 */
package com.jaldenia.myandroidinfo;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {
/****************************************AdMob Settings Page Ad****************************************************************************/

    InterstitialAd interstitial;

    /**
     * Builds a fresh interstitial for the settings ad unit and stores it in the shared
     * interstitial field, replacing any earlier one; the listener shows it once loading finishes,
     * so no separate show call is needed.
     */
    public void loadSettingsAd() {
        // Any failure ends the method early: an exception from setAdUnitId, for example, means
        // loadAd is never called. Every branch only logs under the tag "exception"; only the
        // Throwable branch also prints the stack trace.
        try {

// Create an ad.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_hardware_window_settings));

// Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading your interstitial.
            interstitial.loadAd(adRequest);

// Set the ad listener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // showAdIfLoaded reads the field when the callback fires, so the ad it checks
                    // is whichever loader stored its ad last.
                    showAdIfLoaded();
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

    /****************************************AdMob More Button Ad****************************************************************************/
    public void loadMoreAd() {
        // Same flow as loadSettingsAd but with the more-screen ad unit; both write the same field,
        // so only one interstitial is tracked at a time.
        try {
// Create an ad.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_hardware_window_more));

// Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading your interstitial.
            interstitial.loadAd(adRequest);

// Set the ad listener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showAdIfLoaded();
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
     * Called from the onAdLoaded callbacks and shows the stored ad only when its load has
     * completed. If neither loader has run, the field is null and the resulting
     * NullPointerException is caught and logged.
     */
    public void showAdIfLoaded() {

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

    /****************************************Home button and Back Button Press functions****************************************************************************/
    @Override
    public void onBackPressed() {
        // Loads the interstitial first, then leaves for TabActivity. launchActivity already
        // finishes through the overriding finish, and super.finish then runs without the slide
        // transition that override sets.
        loadMoreAd();
        launchActivity(TabActivity.class);
        super.finish();
    }

    @Override
    public void finish() {
        // Sets the right-slide animation before finishing; every this.finish() call in this class
        // gets it, while the direct super.finish() calls elsewhere in the class do not.
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Starts activityClass with an explicit intent, then closes this screen through the overriding
     * finish.
     */
    private void launchActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
        finish();
    }

    /**
     * Stays null until setLanguage receives a non-empty code; onConfigurationChanged reapplies a
     * locale only once this is set.
     */
    Locale locale = null;
    /**
     * These views are assigned in onCreate from the activity_locale layout;
     * restoreLanguageSelection and the change listener both read them.
     */
    RadioGroup radioGroup;
    /**
     * Gives a 50 ms buzz on each click; exitListener reads it too, and the dialog using that
     * listener can only open after onCreate has assigned it.
     */
    Vibrator vibrator;
    RadioButton radioEnglish;
    RadioButton radioFrench;
    RadioButton radioGerman;
    RadioButton radioHindi;
    RadioButton radioHungarian;
    RadioButton radioIndonesian;
    RadioButton radioPolish;
    RadioButton radioPortuguese;
    RadioButton radioRussian;
    RadioButton radioSlovak;
    RadioButton radioSpanish;
    RadioButton radioThai;
    RadioButton radioVietnamese;

    /**************************************Language Setting Functions*******************************************************************************/

    public void setLanguage(String language) {
        // An empty code, which is what restoreLanguageSelection passes when nothing was saved,
        // returns without saving or changing anything. A null code throws on equalsIgnoreCase and
        // the empty catch swallows it, as it does any later failure.
        try {

            if (language.equalsIgnoreCase("")) {
                return;
            } else {
                // Builds a language-only Locale, e.g. "de" gives a locale with no country part.
                // The code is saved before it is applied, so it is stored even if a later step
                // throws.
                locale = new Locale(language);

                /***********************Save selected locales*********************************/

                saveLanguage(language);

                // Changes the default locale for the whole process, not just this screen.
                Locale.setDefault(locale);

                // Only the locale field is set on this Configuration; the display metrics are
                // passed back unchanged.
                Configuration config = new Configuration();
                config.locale = locale;
                Resources resources = getBaseContext().getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                resources.updateConfiguration(config, dm);
                // Re-applies the configuration the resources now hold, with their current display
                // metrics.
                getBaseContext().getResources()
                        .updateConfiguration(getBaseContext().getResources().getConfiguration(),
                                getBaseContext().getResources().getDisplayMetrics());


            }
        } catch (Exception e) {

        }
    }
    /*************************************Save Selected Language Function**********************************************************************************/

    public void saveLanguage(String lang) {
        // Writes the same file and key that restoreLanguageSelection reads. commit writes
        // synchronously and its boolean result is not read; any exception is dropped by the empty
        // catch.
        try {
            SharedPreferences preferences = getSharedPreferences(
                    "CommonPrefs", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Language", lang);
            editor.commit();

        } catch (Exception e) {

        }
    }

    /*************************************Restore Previously Selected Language******************************************************************************/

    public void restoreLanguageSelection() {

        // Reads the saved code (default "" when nothing is saved), applies it, then checks the
        // matching button. It needs the radio fields assigned first. Otherwise radioToCheck is
        // null and the NullPointerException is swallowed by the empty catch.
        try {
            SharedPreferences preferences = getSharedPreferences(
                    "CommonPrefs", Activity.MODE_PRIVATE);

            // With no saved value this is "", which setLanguage ignores, so on first launch the
            // default locale stays and the else branch below leaves every button unchecked.
            String language = preferences.getString("Language", "");
            setLanguage(language);

            RadioButton radioToCheck = null;


            // The codes must match the literals the change listener passes to setLanguage, since
            // equals is case-sensitive; Indonesian is stored as "in", so a saved "in" checks
            // radioIndonesian.
            if (language.equals("hi")) {
                radioToCheck = radioHindi;
            } else if (language.equals("in")) {
                radioToCheck = radioIndonesian;
            } else if (language.equals("en")) {
                radioToCheck = radioEnglish;
            } else if (language.equals("fr")) {
                radioToCheck = radioFrench;
            } else if (language.equals("de")) {
                radioToCheck = radioGerman;
            } else if (language.equals("pl")) {
                radioToCheck = radioPolish;
            } else if (language.equals("pt")) {
                radioToCheck = radioPortuguese;
            } else if (language.equals("ru")) {
                radioToCheck = radioRussian;
            } else if (language.equals("es")) {
                radioToCheck = radioSpanish;
            } else if (language.equals("th")) {
                radioToCheck = radioThai;
            } else if (language.equals("vi")) {
                radioToCheck = radioVietnamese;
            } else if (language.equals("hu")) {
                radioToCheck = radioHungarian;
            } else if (language.equals("sk")) {
                radioToCheck = radioSlovak;
            } else {
                // An unrecognised code has still reached setLanguage above and been applied, but
                // no button is checked.
                return;
            }

            // restoreLanguageSelection runs before onCreate attaches the change listener, so this
            // programmatic check does not trigger a restart.
            radioToCheck.setChecked(true);


        } catch (Exception e) {

        }

    }
    /**********************************When Locale Activity is Created*************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the action bar and banner setup is guarded. If getSupportActionBar returns null,
        // the NullPointerException is logged through the RuntimeException branch and onCreate
        // carries on.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_locale);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.back_w);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_locale));
            // The banner loads with a default request and no listener, so its load result is not
            // observed here.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } catch (IllegalStateException ne) {
            Log.e("exception", ne + "");

        } catch (RuntimeException rt) {
            Log.e("exception", rt + "");

        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable th) {
            Log.e("exception", th + "");
            th.printStackTrace();
        }

        // These lookups sit outside the try, so they run even when the setup above threw; if
        // setContentView itself failed they return null and the setOnCheckedChangeListener call
        // below would throw outside any try.
        radioEnglish = (RadioButton) findViewById(R.id.radEn);
        radioFrench = (RadioButton) findViewById(R.id.radFr);
        radioGerman = (RadioButton) findViewById(R.id.radDe);
        radioHindi = (RadioButton) findViewById(R.id.radHi);
        radioHungarian = (RadioButton) findViewById(R.id.radHu);
        radioIndonesian = (RadioButton) findViewById(R.id.radIn);
        radioPolish = (RadioButton) findViewById(R.id.radPl);
        radioPortuguese = (RadioButton) findViewById(R.id.radPt);
        radioRussian = (RadioButton) findViewById(R.id.radRu);
        radioSlovak = (RadioButton) findViewById(R.id.radSk);
        radioSpanish = (RadioButton) findViewById(R.id.radEs);
        radioThai = (RadioButton) findViewById(R.id.radTh);
        radioVietnamese = (RadioButton) findViewById(R.id.radVi);

        radioGroup = (RadioGroup) findViewById(R.id.radGroup);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        /*************************************SetLocale according to Saved Locale*****************************************************************/
        restoreLanguageSelection();

        // The listener ignores checkedId and tests each button in turn, applying the code of every
        // checked one; when more than one were checked, the last code applied wins.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Worked case: tapping German buzzes 50 ms and setLanguage("de") saves and applies
                // "de"; the restart below then creates a new instance whose
                // restoreLanguageSelection reads "de" back and checks radioGerman.
                try {
                    if (radioEnglish.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("en");

                    }
                    if (radioFrench.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("fr");

                    }
                    if (radioGerman.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("de");

                    }
                    if (radioHindi.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("hi");

                    }
                    if (radioHungarian.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("hu");

                    }
                    if (radioIndonesian.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("in");

                    }
                    if (radioPolish.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("pl");

                    }
                    if (radioPortuguese.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("pt");

                    }
                    if (radioRussian.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("ru");

                    }
                    if (radioSlovak.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("sk");
                    }
                    if (radioSpanish.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("es");

                    }
                    if (radioThai.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("th");

                    }
                    if (radioVietnamese.isChecked()) {
                        vibrator.vibrate(50);
                        setLanguage("vi");

                    }

                } catch (Exception e) {

                }
                // The restart sits outside the try, so it happens on every check change even if
                // setLanguage or the vibrator threw; finish goes through the override, so the old
                // screen leaves with the right-slide transition.
                Intent restartIntent = new Intent(LocaleActivity.this, LocaleActivity.class);
                startActivity(restartIntent);
                finish();

            }
        });
    }

    /******************************************Inflate the menu to display items in the menu bar*************************************************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each of the five ids looked up below must exist in menu_locale, because findItem's
        // result is used directly.
        getMenuInflater().inflate(R.menu.menu_locale, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.menu_settings).setIcon(R.drawable.settings_icon_3);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Serves both buttons of the exit dialog and branches on the which argument; any other value,
     * such as a neutral button, falls through and does nothing.
     */
    DialogInterface.OnClickListener exitListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                        /****************************************Exit Listener*******************************************************
                         */
                            vibrator.vibrate(50);
                            Toast.makeText(LocaleActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                            // Closes only this screen, after the thank-you toast, through the
                            // overriding finish with its slide transition.
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                        /**************************************Exit Cancel Listener*************************************************************/
                            vibrator.vibrate(50);
                            // Dismisses the dialog and leaves the screen as it was.
                            dialog.cancel();
                            break;
                    }
                }
            };

    /*********************************************when home button or menu button is pressed*****************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every handled branch buzzes 50 ms and returns true; ids this menu does not handle go to
        // the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
            /*******************************Launch Tab Activity when home button is pressed*********/
                vibrator.vibrate(50);
                // Same exit path as onBackPressed: load the interstitial, start TabActivity, then
                // finish again without the override's transition.
                loadMoreAd();
                launchActivity(TabActivity.class);
                super.finish();
                return true;
            case R.id.action_rateapp:
            /*************************************************Rate App Menu Item Listener**********************************************/
                vibrator.vibrate(50);
                // AppLinks receives this activity; this branch does not finish the screen.
                AppLinks.rateApp(this);
                return true;
            case R.id.action_report:
           /**************Report Activity Launching on choosing the Menu item**********************************************/
                vibrator.vibrate(50);
                // ICE_CREAM_SANDWICH_MR1 is API 15, so this branch runs on API 16 and up, where
                // ActivityOptions.makeCustomAnimation exists; older versions start the screen with
                // no custom animation.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(this,
                                ReportActivity.class);
                        Bundle translateBundle =
                                ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                        startActivity(intent, translateBundle);
                        // super.finish skips the override, so its right-slide transition is not
                        // set after the left-slide options passed to startActivity. If
                        // startActivity throws, this line is skipped and the screen stays open.
                        super.finish();

                    } catch (Exception e) {
                        Log.e("exception", "" + e);
                    }

                } else {
                    startActivity(new Intent(this, ReportActivity.class));
                    super.finish();
                }
                return true;

            case R.id.menu_exit:
           /***********************Exit pop message when exit menu item is clicked*********************************/
                vibrator.vibrate(50);

                // Both buttons share exitListener, which tells them apart by the which value it
                // receives.
                new AlertDialog.Builder(this).setMessage(getString(R.string.exitSure))

                        .setPositiveButton(getString(R.string.btnOk), exitListener)

                        .setNegativeButton(getString(R.string.btnCancel), exitListener).show();
                return true;
            case R.id.menu_settings:
            /*******************************Launch Option Activity when Option menu item is clicked  **********************************************/
                try {
                    vibrator.vibrate(50);
                    // The settings interstitial starts loading before this screen finishes; its
                    // onAdLoaded callback calls showAdIfLoaded later.
                    loadSettingsAd();
                    // Same API 16 split and finishing as the report item, inside an outer try that
                    // logs anything else that throws.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        try {
                            startActivity(new Intent(this, OptionActivity.class), ActivityOptions.makeCustomAnimation(
                                    this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle()
                            );
                            super.finish();
                        } catch (Exception e) {
                            Log.e("exception", "" + e);
                        }

                    } else {
                        startActivity(new Intent(this, OptionActivity.class));
                        super.finish();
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
                return true;

            case R.id.action_fb:
            /*****************************************On Facebook Menu Item Click Listener************************************************************/

                vibrator.vibrate(50);
                // Like the rate, about and pro items, this AppLinks call leaves the screen open,
                // since none of these branches calls finish.
                AppLinks.openFacebookPage(this);
                return true;
            case R.id.action_whatsapp:
            /******************************************On Whatsapp Menu Item Click Listener***************************************************************************/
                vibrator.vibrate(50);
                AppLinks.openWhatsApp(this);
                return true;
            // When About Item is selected
            case R.id.menu_about:
                vibrator.vibrate(50);
                AppLinks.showAbout(this);
                return true;
            case R.id.menu_pro:
            /************************************************Pro version menu item********************************************************************************/
                vibrator.vibrate(50);
                AppLinks.openProVersion(this);
                return true;
            case R.id.menu_report:
            /**********************Launch Report Activity when Report  menu item is clicked  **********************************************/
                vibrator.vibrate(50);
                // Same launch as action_report, so both menu ids open ReportActivity the same way.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(this, ReportActivity.class), ActivityOptions.makeCustomAnimation(
                                this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle()
                        );
                        super.finish();
                    } catch (Exception e) {
                        Log.e("exception", "" + e);
                    }

                } else {
                    startActivity(new Intent(this, ReportActivity.class));
                    super.finish();
                }
                return true;
            case R.id.menu_more_app:
           /**********************Launch More Activity when More Button is clicked  **********************************************/
                vibrator.vibrate(50);
                // Same pattern for MoreActivity, with the left-slide animation on API 16 and up.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(this, MoreActivity.class), ActivityOptions.makeCustomAnimation(
                                this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle()
                        );
                        super.finish();
                    } catch (Exception e) {
                        Log.e("exception", "" + e);
                    }

                } else {
                    startActivity(new Intent(this, MoreActivity.class));
                    super.finish();
                }
                return true;
            default:

                return super.onOptionsItemSelected(item);

        }

    }
    /**********************************************On Configuration Change handling Activity when locale is changed***************************************************************************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // When a chosen locale exists, it overwrites the locale in the incoming configuration
        // before the base resources are updated, so the delivered configuration carries the app's
        // language rather than the one it arrived with. With locale still null only the superclass
        // handles the change; any exception is dropped.
        try {
            super.onConfigurationChanged(newConfig);

            if (locale != null) {

                newConfig.locale = locale;

                Locale.setDefault(locale);

                getBaseContext().getResources()

                        .updateConfiguration(newConfig,

                                getBaseContext().getResources()

                                        .getDisplayMetrics());

            }

        } catch (Exception e) {

        }

    }

}
