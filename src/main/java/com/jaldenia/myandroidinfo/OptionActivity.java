/*
 * Reads the state of device toggles (airplane mode, Bluetooth, Wi-Fi, location, mobile data, auto
 * sync, auto rotation, ringer mode and screen timeout) into groups of stacked ImageViews, and
 * changes them when an image is tapped. onCreate reads each setting in its own try block, shows
 * the matching image of each group and gives every image a click handler. Each toggle re-reads the
 * live system value, then writes the new value or opens a system settings screen, and swaps the
 * visible image. The toggles that only open a system screen rely on onStart, which re-reads
 * airplane, location and mobile data whenever the user comes back. onStart also asks for the
 * write-settings grant that the brightness, rotation and timeout writes need, and the menu and the
 * back button lead to other activities of the app.
 */
package com.jaldenia.myandroidinfo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptionActivity extends AppCompatActivity {

    /**
     * Last screen-off timeout read in onCreate, in milliseconds. It only chooses which of the six
     * timeout images to show, and the tap handlers never update it.
     */
    int screenTimeout = 0;
    /**
     * Each setting has two or three images stacked in the layout, and the code shows one image of
     * a group at a time. The visible image is both the displayed state and the tap target that
     * changes it.
     */
    private ImageView soundOnImage, soundMuteImage, soundVibrateImage, screenTime15sImage,
            screenTime30sImage, brightnessImage, screenTime1mImage, screenTime2mImage,
            statusOnImage, statusOffImage, gpsOnImage, gpsOffImage,  mobDataOnImage, airOnImage,
            bluetoothOnImage, bluetoothOffImage, wifiOnImage, wifiOffImage, autoSyncOnImage,
            autoSyncOffImage, autoRotationOnImage, autoRotationOffImage, screenTime10mImage,
            screenTime30mImage, mobDataOffImage, airOffImage;
    /**
     * Gives the 50 ms tap buzz used by most click handlers and by both buttons of the exit dialog.
     */
    Vibrator vibrator;
    /**
     * Serves both buttons of the exit dialog built in onOptionsItemSelected, with `which` telling
     * them apart. OK thanks the user and calls the overridden finish, so the slide-out animation
     * plays; Cancel only closes the dialog.
     */
    DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    vibrator.vibrate(50);
                    Toast.makeText(OptionActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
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
     * Assigned in showBrightnessDialog before the SeekBar listener is attached. The listener
     * writes the brightness setting through this field, so it is only valid once that dialog has
     * been opened.
     */
    private ContentResolver contentResolver;

    private Window window;
    /**
     * Brightness on a 0 to 255 scale, shared between the brightness dialog and its SeekBar
     * listener. It is seeded from the system setting when the dialog opens, changed while
     * dragging, and written out when the drag stops. If the setting cannot be read, it keeps its
     * previous value, which is 0 on the first opening.
     */
    private int brightnessLevel;

    /**
     * Turns mobile data on or off through hidden framework members. It reads the
     * ConnectivityManager's private mService field and invokes setMobileDataEnabled(boolean) on
     * the object found there. Any failure, such as a missing field or method or a refused call, is
     * printed or logged and nothing else happens, so the caller cannot tell whether the change
     * took effect.
     */
    private void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // getDeclaredField only sees fields declared by that exact class, so mService has to
            // be declared on the manager's runtime class itself and not on a superclass.
            Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(connectivityManager);
            // The lookup asks for one primitive boolean parameter. Boolean.TYPE is needed here,
            // because a method taking a primitive boolean is not found when Boolean.class is
            // given.
            Method setMobileDataEnabledMethod = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(service, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Starts the given activity of this app, then closes this one through the overridden finish so
     * the slide-out-right transition is set. The callers then also call the superclass finish
     * directly.
     */
    private void openActivityAndFinish(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(OptionActivity.this, activityClass);
        startActivity(intent);
        finish();
    }

    /**
     * Acts only on Android 7.0 (API 24) and later, and only when the app lacks notification policy
     * access. In that case it shows a hint and opens the system screen where that access is
     * granted. It returns at once, and the caller goes on to change the ringer without waiting for
     * the user's choice.
     */
    private void promptDoNotDisturbAccess() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!isDoNotDisturbAccessGranted()) {
                    Toast.makeText(this, "Please enable \"Do Not Disturb access\" for this app", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
            }
        }catch (Exception e){
            Log.e("exception", e + "");
        }
    }

    /**
     * Marked for API 23 because isNotificationPolicyAccessGranted exists only from that level. Its
     * only caller checks for API 24 first.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isDoNotDisturbAccessGranted() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        return notificationManager.isNotificationPolicyAccessGranted();
    }

    /**
     * Explains why the write-settings grant is needed and offers two ways out. OK opens the system
     * page where that grant is switched on. Cancel returns to TabActivity and closes this screen.
     */
    public void showPermissionDialog(String title, String message, final String permission, final int requestCode, final String packageName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: URI narrows the system page to this app's own entry.
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The overridden finish inside openActivityAndFinish is followed here by a
                        // direct superclass finish, which does not go through the animation
                        // override.
                        openActivityAndFinish(TabActivity.class);
                        OptionActivity.super.finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Sets the slide-out-right transition before the activity closes. Calls written as
     * OptionActivity.super.finish() go straight to the superclass and skip this.
     */
    @Override
    public void finish() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Builds a dialog whose only content is a SeekBar from 0 to 255, starting at the current
     * system brightness. Dragging updates brightnessLevel, and releasing the thumb writes that
     * level to the system setting and to this window. The OK button only dismisses the dialog, and
     * the last released value stays in effect.
     */
    public void showBrightnessDialog() {
        try{
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OptionActivity.this);
            // creating a SeekBar instance
            final SeekBar seek = new SeekBar(OptionActivity.this);
            // setting range from 20 to 255
            seek.setMax(255);
            // One unit per key press, so the arrow keys move the brightness by 1 of 255 each time.
            seek.setKeyProgressIncrement(1);
            // The window and the resolver are kept in fields because the listener below uses them
            // after this method has returned.
            window = getWindow();
            contentResolver = getContentResolver();
            alertBuilder.setIcon(R.drawable.brightness_logo_1);
            alertBuilder.setTitle(getString(R.string.brightness));
            alertBuilder.setView(seek);
            try {
                // SCREEN_BRIGHTNESS is read as an int on the same 0 to 255 scale as the SeekBar.
                // If the setting is missing, the catch logs it and the bar starts from whatever
                // brightnessLevel already held.
                brightnessLevel = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                Log.e("Error", "Cannot access system brightness");
                e.printStackTrace();
            }
            // The progress is set before the listener is attached, so the starting value runs no
            // clamping and writes nothing.
            seek.setProgress(brightnessLevel);
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                    // Values at or below 20 are clamped to 20, so the lowest level this dialog
                    // writes is 20. For example, progress 5 stores 20 and progress 128 stores 128,
                    // while the slider thumb stays at the raw position.
                    if (progress <= 20 ) {
                        alertBuilder.setIcon(R.drawable.flag_rupe4);
                        brightnessLevel = 20;
                    } else {
                        brightnessLevel = progress;
                    }
                }

                public void onStartTrackingTouch(SeekBar seek) {
                }

                public void onStopTrackingTouch(SeekBar seek) {
                    try{
                        // Apply the selected brightness to the system setting and to this window.
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessLevel);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // The window attribute takes a fraction from 0 to 1, so the level is
                        // divided as a float by 255. Level 128 gives about 0.502 and level 20
                        // about 0.078. Integer division would give 0 for every level below 255.
                        layoutParams.screenBrightness = brightnessLevel / (float) 255;
                        window.setAttributes(layoutParams);
                    }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                }
            });
            alertBuilder.setPositiveButton(getString(R.string.btnOk),new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertBuilder.show();
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e){
            Log.e("exception", e + "");
        }
    }

    /**
     * Reads the mobile data switch through TelephonyManager's getDataEnabled, which is found by
     * reflection on the manager's runtime class. Any failure, including a missing method, a
     * refused call or a null service, is logged at info level and returns false, the starting
     * value.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            Class telephonyManagerClass = telephonyManager.getClass();
            Method method = telephonyManagerClass.getDeclaredMethod("getDataEnabled");
            if (method!=null)
                mobileDataEnabled = (Boolean)method.invoke(telephonyManager);
        } catch (Exception e) {
            Log.i("Error getting mobile: ", e+"");
        }
        return mobileDataEnabled;
    }

    /**
     * Back does not just close the screen. It opens TabActivity and finishes this activity, the
     * same as the action bar's up button.
     */
    @Override
    public void onBackPressed() {
        openActivityAndFinish(TabActivity.class);
        OptionActivity.super.finish();
    }

    /**
     * Lays out the screen, then reads each setting's current system value and shows the matching
     * image, and finally attaches the click handlers. Each read has its own try block, so a
     * failing read only leaves that group as the layout defines it, and the other groups still
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Covers the layout, the action bar and the ad. If any of it throws, the error is logged
        // and the code below still runs.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_option);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.back_w);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            //set the text programmatically
            actionBar.setTitle(getString(R.string.action_settings));

            //For Ads
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // A default AdRequest with no extra options. loadAd fetches the ad in the background
            // into the layout's AdView.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch(ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException e){
            Log.e("exception", e + "");
        }catch(RuntimeException e){
            Log.e("exception", e + "");
        }catch(Exception e){
            Log.e("exception", e + "");
        }catch(Throwable t) {
            Log.e("exception", ""+t);
            t.printStackTrace();
        }

        // The vibrator and image lookups sit outside any try block. Every id used here must exist
        // in activity_option, or the listener setup below throws on a null view.
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        airOnImage = (ImageView)findViewById(R.id.imageAirOn);
        airOffImage = (ImageView)findViewById(R.id.imageAirOff);
        statusOnImage = (ImageView)findViewById(R.id.imageStatusOn);
        statusOffImage = (ImageView)findViewById(R.id.imageStatusOff);
        brightnessImage = (ImageView)findViewById(R.id.imageBrightness);
        bluetoothOnImage = (ImageView)findViewById(R.id.imageBluetoothOn);
        bluetoothOffImage = (ImageView)findViewById(R.id.imageBluetoothOff);
        wifiOnImage = (ImageView)findViewById(R.id.imageWiFiOn);
        wifiOffImage = (ImageView)findViewById(R.id.imageWiFiOff);
        gpsOnImage = (ImageView)findViewById(R.id.imageGPSOn);
        gpsOffImage = (ImageView)findViewById(R.id.imageGPSOff);
        mobDataOnImage = (ImageView)findViewById(R.id.imageMobDataOn);
        mobDataOffImage = (ImageView)findViewById(R.id.imageMobDataOff);
        autoSyncOnImage = (ImageView)findViewById(R.id.imageAutoSyncOn);
        autoSyncOffImage = (ImageView)findViewById(R.id.imageAutoSyncOff);
        autoRotationOnImage = (ImageView)findViewById(R.id.imageAutoRotationOn);
        autoRotationOffImage = (ImageView)findViewById(R.id.imageAutoRotationOff);
        soundOnImage = (ImageView)findViewById(R.id.imageSound);
        soundMuteImage = (ImageView)findViewById(R.id.imageMute);
        soundVibrateImage = (ImageView)findViewById(R.id.imageVibrate);
        screenTime15sImage = (ImageView)findViewById(R.id.sec15);
        screenTime30sImage = (ImageView)findViewById(R.id.sec30);
        screenTime1mImage = (ImageView)findViewById(R.id.min1);
        screenTime2mImage = (ImageView)findViewById(R.id.min2);
        screenTime10mImage = (ImageView)findViewById(R.id.min10);
        screenTime30mImage = (ImageView)findViewById(R.id.min30);


        // The status pair has no system setting behind it and always starts in the off state.
        try{

            statusOnImage.setVisibility(ImageView.INVISIBLE);
            statusOffImage.setVisibility(ImageView.VISIBLE);
            statusOffImage.setImageResource(R.drawable.switch_off6);

        }catch (ActivityNotFoundException | SecurityException | NullPointerException  e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        //get the current Airplane mode
        try{
            // Airplane mode counts as on only when the stored value is exactly 1. A missing value
            // defaults to 0, which means off.
            boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0) == 1;
            Log.i("Airplane Mode: ", isEnabled + "");
            if(!isEnabled){
                airOnImage.setVisibility(ImageView.INVISIBLE);
                airOffImage.setVisibility(ImageView.VISIBLE);
                airOffImage.setImageResource(R.drawable.air33off2);
            }
            else if(isEnabled){
                airOnImage.setVisibility(ImageView.VISIBLE);
                airOffImage.setVisibility(ImageView.INVISIBLE);
                airOnImage.setImageResource(R.drawable.air33on);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        try{
            // getDefaultAdapter returns null on a device without Bluetooth. The resulting
            // NullPointerException is caught, and the Bluetooth images keep their layout state.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean isEnabled = bluetoothAdapter.isEnabled();
            if(!isEnabled){
                bluetoothOnImage.setVisibility(ImageView.INVISIBLE);
                bluetoothOffImage.setVisibility(ImageView.VISIBLE);
                bluetoothOffImage.setImageResource(R.drawable.switch_off6);
            }
            else if(isEnabled){
                bluetoothOffImage.setVisibility(ImageView.INVISIBLE);
                bluetoothOnImage.setVisibility(ImageView.VISIBLE);
                bluetoothOnImage.setImageResource(R.drawable.switch_on6);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
        //get the current WiFi mode
        try{
            WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            boolean wifiEnabled = wifiManager.isWifiEnabled();
            if(!wifiEnabled){
                wifiOnImage.setVisibility(ImageView.INVISIBLE);
                wifiOffImage.setVisibility(ImageView.VISIBLE);
                wifiOffImage.setImageResource(R.drawable.switch_off6);
            }
            else if(wifiEnabled){
                wifiOffImage.setVisibility(ImageView.INVISIBLE);
                wifiOnImage.setVisibility(ImageView.VISIBLE);
                wifiOnImage.setImageResource(R.drawable.switch_on6);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        //get the current GPS mode
        try{
            // Location counts as on when the comma-separated provider list contains "gps":
            // "network,gps" is on and "network" is off. A null list throws inside contains, which
            // is caught, and the GPS images stay unchanged.
            String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            boolean gpsEnabled = provider.contains("gps");
            if(!gpsEnabled){
                gpsOnImage.setVisibility(ImageView.INVISIBLE);
                gpsOffImage.setVisibility(ImageView.VISIBLE);
                gpsOffImage.setImageResource(R.drawable.gps_9);
            }
            else if(gpsEnabled){
                gpsOffImage.setVisibility(ImageView.INVISIBLE);
                gpsOnImage.setVisibility(ImageView.VISIBLE);
                gpsOnImage.setImageResource(R.drawable.gps_14);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        //get the current Mobile Data
        try{
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Here mobile data counts as on only when the mobile network is CONNECTED, so it reads
            // as off while Wi-Fi carries the traffic. A null NetworkInfo throws, and that
            // exception is caught. onStart later re-reads the data switch by another route.
            boolean mobileNetworkEnabled = (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED);

            if(!mobileNetworkEnabled){
                mobDataOnImage.setVisibility(ImageView.INVISIBLE);
                mobDataOffImage.setVisibility(ImageView.VISIBLE);
                mobDataOffImage.setImageResource(R.drawable.switch_off6);
            }
            else if(mobileNetworkEnabled){
                mobDataOffImage.setVisibility(ImageView.INVISIBLE);
                mobDataOnImage.setVisibility(ImageView.VISIBLE);
                mobDataOnImage.setImageResource(R.drawable.switch_on6);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        //get the current Auto Sync mode
        try{
            // Reads the device-wide master sync flag, not the flag of any single account.
            boolean autoSyncEnabled = ContentResolver.getMasterSyncAutomatically();

            if(!autoSyncEnabled){
                autoSyncOnImage.setVisibility(ImageView.INVISIBLE);
                autoSyncOffImage.setVisibility(ImageView.VISIBLE);
                autoSyncOffImage.setImageResource(R.drawable.switch_off6);
            }
            else if(autoSyncEnabled){
                autoSyncOffImage.setVisibility(ImageView.INVISIBLE);
                autoSyncOnImage.setVisibility(ImageView.VISIBLE);
                autoSyncOnImage.setImageResource(R.drawable.switch_on6);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }


        //get the current Accelerometer Rotation mode
        try{
            // Rotation counts as on only when the value is exactly 1. Any other value, or a
            // missing setting, shows the off image.
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                autoRotationOffImage.setVisibility(ImageView.INVISIBLE);
                autoRotationOnImage.setVisibility(ImageView.VISIBLE);
                autoRotationOnImage.setImageResource(R.drawable.switch_on6);

            } else {
                autoRotationOnImage.setVisibility(ImageView.INVISIBLE);
                autoRotationOffImage.setVisibility(ImageView.VISIBLE);
                autoRotationOffImage.setImageResource(R.drawable.switch_off6);

            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        //get the current Ringer mode
        try{
            final AudioManager audioManager= (AudioManager) getSystemService(AUDIO_SERVICE);
            // Each of the three ringer modes shows its own image and hides the other two. An
            // unknown mode matches no case and leaves the layout as it is.
            switch (audioManager.getRingerMode())
            {
                case AudioManager.RINGER_MODE_SILENT:
                    soundOnImage.setVisibility(ImageView.INVISIBLE);
                    soundVibrateImage.setVisibility(ImageView.INVISIBLE);
                    soundMuteImage.setVisibility(ImageView.VISIBLE);
                    soundMuteImage.setImageResource(R.drawable.sound_mute3);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    soundOnImage.setVisibility(ImageView.INVISIBLE);
                    soundMuteImage.setVisibility(ImageView.INVISIBLE);
                    soundVibrateImage.setVisibility(ImageView.VISIBLE);
                    soundVibrateImage.setImageResource(R.drawable.sound_vibrate3);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    soundVibrateImage.setVisibility(ImageView.INVISIBLE);
                    soundMuteImage.setVisibility(ImageView.INVISIBLE);
                    soundOnImage.setVisibility(ImageView.VISIBLE);
                    soundOnImage.setImageResource(R.drawable.sound_on3);
                    break;
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        //get the current Screen Time Out
        try{
        // The value is in milliseconds, and only the six exact values 15000, 30000, 60000, 120000,
        // 600000 and 1800000 pick their own image. For example, 60000 shows the 1-minute image and
        // 45000 falls to the default.
        screenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);

        switch(screenTimeout){

        case 15000:
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime15sImage.setVisibility(ImageView.VISIBLE);
            screenTime15sImage.setImageResource(R.drawable.sss15);
            break;

        case 30000:
            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.VISIBLE);
            screenTime30sImage.setImageResource(R.drawable.sss30);
            break;

        case 60000:
            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.VISIBLE);
            screenTime1mImage.setImageResource(R.drawable.mmm1);
            break;

        case 120000:
            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.VISIBLE);
            screenTime2mImage.setImageResource(R.drawable.mmm2);
            break;

        case 600000:
            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.VISIBLE);
            screenTime10mImage.setImageResource(R.drawable.mmm10);
            break;

        case 1800000:
            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.VISIBLE);
            screenTime30mImage.setImageResource(R.drawable.mmm30);
            break;

        // Any timeout outside the six choices, the 300000 fallback included, shows the 15-second
        // image, where the cycle of choices starts; the system value is left as it is until the
        // user taps.
        default:
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime15sImage.setVisibility(ImageView.VISIBLE);
            screenTime15sImage.setImageResource(R.drawable.sss15);
            break;
        }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

        // Both images of each on/off pair share one handler. The toggle methods read the live
        // system state, so it does not matter which image was tapped.
        airOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setAirMode(v);
            }
        });

        airOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setAirMode(v);
            }
        });

        brightnessImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                showBrightnessDialog();
            }
        });

        // The status pair only swaps its two images; nothing is read from or written to the
        // system.
        statusOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                statusOffImage.setVisibility(ImageView.INVISIBLE);
                statusOnImage.setVisibility(ImageView.VISIBLE);
                statusOnImage.setImageResource(R.drawable.switch_on6);
            }
        });

        statusOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                statusOnImage.setVisibility(ImageView.INVISIBLE);
                statusOffImage.setVisibility(ImageView.VISIBLE);
                statusOffImage.setImageResource(R.drawable.switch_off6);
            }
        });

        bluetoothOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setBluetooth(v);
            }
        });

        bluetoothOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setBluetooth(v);
            }
        });

        wifiOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setWiFi(v);
            }
        });

        wifiOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setWiFi(v);
            }
        });

        gpsOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setGPS(v);
            }
        });

        gpsOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setGPS(v);
            }
        });

        mobDataOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setMobData(v);
            }
        });

        mobDataOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setMobData(v);
            }
        });

        autoSyncOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setAutoSync(v);
            }
        });

        autoSyncOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setAutoSync(v);
            }
        });

        autoRotationOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setAutoRotation(v);
            }
        });

        autoRotationOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setAutoRotation(v);
            }
        });

        // The ringer images form a cycle. The sound-on image switches to vibrate, the vibrate
        // image to silent, and the mute image back to normal, and each method then shows the image
        // of the mode it set.
        soundOnImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSoundOn(v);
            }
        });

        soundVibrateImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setSoundVibrate(v);
            }
        });

        soundMuteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setSoundMute(v);
            }
        });

        // The timeout images also form a cycle, each tap moving to the next value: 15 s, 30 s, 1
        // min, 2 min, 10 min, 30 min, then back to 15 s. Each handler is named after the image it
        // serves, not the value it writes; for example, setScreenTime15s writes 30000.
        screenTime15sImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setScreenTime15s(v);
            }
        });

        screenTime30sImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setScreenTime30s(v);
            }
        });

        screenTime1mImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setScreenTime1m(v);
            }
        });

        screenTime2mImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setScreenTime2m(v);
            }
        });

        screenTime10mImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setScreenTime10m(v);
            }
        });

        screenTime30mImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vibrator.vibrate(50);
                setScreenTime30m(v);
            }
        });
    }

    /**
     * Inflates menu_option and replaces the icons of four items. All four ids must exist in that
     * menu, otherwise findItem returns null and setIcon throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_option, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);

        return true;
    }

    /**
     * Dispatches on the item id. Up goes back to TabActivity, the rating and link items hand off
     * to AppLinks, the report, language and more items open another activity and close this one,
     * and exit asks for confirmation. Every handled id returns true, and unknown ids go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            vibrator.vibrate(50);
            openActivityAndFinish(TabActivity.class);
            OptionActivity.super.finish();
            return true;
        }else if (id == R.id.action_report) {
            vibrator.vibrate(50);
            // makeCustomAnimation exists from API 16, one level above ICE_CREAM_SANDWICH_MR1, so
            // older devices start the activity without the slide-in-left animation. If the
            // animated start throws, the error is logged and this activity stays open, because the
            // finish is skipped.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    startActivity(new Intent(this, ReportActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    OptionActivity.super.finish();
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }else{
                startActivity(new Intent(this, ReportActivity.class));
                OptionActivity.super.finish();
            }
            return true;
        }else if (id == R.id.action_rateapp) {
            vibrator.vibrate(50);
            AppLinks.rateApp(OptionActivity.this);
            return true;
        }else if (id == R.id.action_fb) {
            vibrator.vibrate(50);
            AppLinks.openFacebookPage(OptionActivity.this);
            return true;
        }else if (id == R.id.action_whatsapp) {
            vibrator.vibrate(50);
            AppLinks.openWhatsApp(OptionActivity.this);
            return true;
        }
        else if (id == R.id.menu_about) {
            try{
                vibrator.vibrate(50);
                AppLinks.showAbout(OptionActivity.this);
            }catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e){
                Log.e("exception", e + "");
            }
            catch(Exception e){
                Log.e("exception", e + "");
            }
            return true;
        }
        else if (id == R.id.menu_rate) {
            vibrator.vibrate(50);
            AppLinks.rateApp(OptionActivity.this);
            return true;
        }else if (id == R.id.menu_language) {
            vibrator.vibrate(50);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    startActivity(new Intent(this, LocaleActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    OptionActivity.super.finish();
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }else{
                startActivity(new Intent(this, LocaleActivity.class));
                OptionActivity.super.finish();
            }
            return true;
        }
        else if (id == R.id.menu_report) {
            vibrator.vibrate(50);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    startActivity(new Intent(this, ReportActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    OptionActivity.super.finish();
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }else{
                startActivity(new Intent(this, ReportActivity.class));
                OptionActivity.super.finish();
            }
            return true;
        }
        else if (id == R.id.menu_pro) {
            vibrator.vibrate(50);
            AppLinks.openProVersion(OptionActivity.this);
            return true;
        }else if (id == R.id.menu_exit) {
            vibrator.vibrate(50);
            // Uses the support-library dialog builder, unlike the framework AlertDialog used
            // elsewhere in this class. Both buttons share exitClickListener.
            final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
            alert.setMessage(getString(R.string.exitSure));
            alert.setPositiveButton(getString(R.string.btnOk), exitClickListener);
            alert.setNegativeButton(getString(R.string.btnCancel), exitClickListener).show();
            return true;
        }
        else if(id == R.id.menu_more_app){
            vibrator.vibrate(50);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    startActivity(new Intent(this, MoreActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    OptionActivity.super.finish();
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }

            }else{
                startActivity(new Intent(this, MoreActivity.class));
                OptionActivity.super.finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the answer to the request that onStart makes with code 1, and only prints each
     * permission's outcome; nothing on screen changes. Other codes go to the superclass.
     * permissions and grantResults are walked by the same index, so they are taken to have equal
     * length.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            switch (requestCode) {
                case 1: {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                        }
                    }
                    break;
                }
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Runs on every start, including the return from the system screens that setAirMode, setGPS
     * and setMobData open. It refreshes the three states those screens can change. On API 23 and
     * later it also asks for the write-settings grant each time that grant is missing.
     */
    @Override
    protected void onStart() {

        try{

            super.onStart();
            // Airplane mode is read before the permission dialog can appear, so its images reflect
            // the value at the moment of starting.
            boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0) == 1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //ask system permission
                if (!Settings.System.canWrite(this)) {
                    // Settings.System.canWrite tells whether the write-settings grant is on. When
                    // it is off, the dialog sends the user to the system page where that grant is
                    // switched on.
                    showPermissionDialog("Permission Needed", "Please click on ALLOW on Write System Settings to view the details.", Manifest.permission.WRITE_SETTINGS, 1, this.getPackageName());

                }

                // When checkSelfPermission reports the grant as missing, a request with code 1
                // follows, and its answer arrives in onRequestPermissionsResult.
                int hasWriteSettingsPermission = checkSelfPermission(Manifest.permission.WRITE_SETTINGS);
                List<String> permissions = new ArrayList<String>();
                if (hasWriteSettingsPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_SETTINGS);
                }
                if (!permissions.isEmpty()) {
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 1);

                }
            }

            if(!isEnabled){
                airOnImage.setVisibility(ImageView.INVISIBLE);
                airOffImage.setVisibility(ImageView.VISIBLE);
                airOffImage.setImageResource(R.drawable.air33off2);
            }
            else if(isEnabled){
                airOnImage.setVisibility(ImageView.VISIBLE);
                airOffImage.setVisibility(ImageView.INVISIBLE);
                airOnImage.setImageResource(R.drawable.air33on);
            }

            //GPS
            String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Uses the same provider-list test as onCreate. A null list throws, and because the
            // mobile data refresh is in the same try block, that refresh is skipped too.
            boolean gpsEnabled = provider.contains("gps");
            if(!gpsEnabled){
                gpsOnImage.setVisibility(ImageView.INVISIBLE);
                gpsOffImage.setVisibility(ImageView.VISIBLE);
                gpsOffImage.setImageResource(R.drawable.gps_9);
            }
            else if(gpsEnabled){
                gpsOffImage.setVisibility(ImageView.INVISIBLE);
                gpsOnImage.setVisibility(ImageView.VISIBLE);
                gpsOnImage.setImageResource(R.drawable.gps_14);
            }

            //Mobile Data
            boolean mobileNetworkEnabled = isMobileDataEnabled();

            // This reads the data switch rather than the connection state used in onCreate, so
            // after returning from the data usage screen the image follows the switch. A failed
            // read shows off.
            if(!mobileNetworkEnabled){
                mobDataOnImage.setVisibility(ImageView.INVISIBLE);
                mobDataOffImage.setVisibility(ImageView.VISIBLE);
                mobDataOffImage.setImageResource(R.drawable.switch_off6);
            }
            else if(mobileNetworkEnabled){
                mobDataOffImage.setVisibility(ImageView.INVISIBLE);
                mobDataOnImage.setVisibility(ImageView.VISIBLE);
                mobDataOnImage.setImageResource(R.drawable.switch_on6);
            }

        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Does not change airplane mode itself. It shows a hint naming the opposite of the current
     * state and opens the system airplane mode screen, or the wireless settings screen before API
     * 19. onStart updates the images when the user returns.
     */
    public void setAirMode(View view) {

        try{
            // The current value only chooses the wording of the hint; both branches open the same
            // kind of screen.
            boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0) == 1;
            if(!isEnabled){
                Toast.makeText(this, "Enable Flight Mode", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));

                    } catch(ActivityNotFoundException e1) {
                        Log.e("exception", e1 + "");
                    }

                }else{
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0);
                }

            }else if(isEnabled){
                Toast.makeText(this, "Disable Flight Mode", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                }else{
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,0);
                }

            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Flips ACCELEROMETER_ROTATION between 0 and 1. The write comes first, so if it is refused
     * without the write-settings grant, the exception skips the toast and the image swap, and the
     * screen keeps showing the real state.
     */
    public void setAutoRotation(View view) {

        try{
            boolean currentAutoRotationMode = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            if(currentAutoRotationMode){
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                Toast.makeText(this, "Auto Rotation is Off now", Toast.LENGTH_SHORT).show();

                autoRotationOnImage.setVisibility(ImageView.INVISIBLE);
                autoRotationOffImage.setVisibility(ImageView.VISIBLE);
                autoRotationOffImage.setImageResource(R.drawable.switch_off6);

            }else {
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                Toast.makeText(this, "Auto Rotation is On now", Toast.LENGTH_SHORT).show();

                autoRotationOffImage.setVisibility(ImageView.INVISIBLE);
                autoRotationOnImage.setVisibility(ImageView.VISIBLE);
                autoRotationOnImage.setImageResource(R.drawable.switch_on6);

            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Flips the device-wide master sync flag. The toast is shown before the write, so it appears
     * even if the write then fails, while the images switch only after the write returns.
     */
    public void setAutoSync(View view) {

        try{
            boolean autoSyncEnabled = ContentResolver.getMasterSyncAutomatically();
            if(!autoSyncEnabled){
                Toast.makeText(this, "Auto Sync is enabled now", Toast.LENGTH_SHORT).show();

                ContentResolver.setMasterSyncAutomatically(true);
                autoSyncOffImage.setVisibility(ImageView.INVISIBLE);
                autoSyncOnImage.setVisibility(ImageView.VISIBLE);
                autoSyncOnImage.setImageResource(R.drawable.switch_on6);

            }
            else if(autoSyncEnabled){
                Toast.makeText(this, "Auto Sync is disabled now", Toast.LENGTH_SHORT).show();

                ContentResolver.setMasterSyncAutomatically(false);
                autoSyncOnImage.setVisibility(ImageView.INVISIBLE);
                autoSyncOffImage.setVisibility(ImageView.VISIBLE);
                autoSyncOffImage.setImageResource(R.drawable.switch_off6);

            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Turns the Bluetooth adapter on or off directly. enable and disable start the change and
     * return at once, so the images show the requested state rather than a confirmed one. On a
     * device without Bluetooth the adapter is null, and the catch leaves everything unchanged.
     */
    public void setBluetooth(View view) {

        try{
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean isEnabled = bluetoothAdapter.isEnabled();
            if(!isEnabled){
                Toast.makeText(this, "Bluetooth is ON now", Toast.LENGTH_SHORT).show();
                bluetoothAdapter.enable();
                bluetoothOffImage.setVisibility(ImageView.INVISIBLE);
                bluetoothOnImage.setVisibility(ImageView.VISIBLE);
                bluetoothOnImage.setImageResource(R.drawable.switch_on6);

            }else if(isEnabled){
                Toast.makeText(this, "Bluetooth is OFF now", Toast.LENGTH_SHORT).show();
                bluetoothAdapter.disable();
                bluetoothOnImage.setVisibility(ImageView.INVISIBLE);
                bluetoothOffImage.setVisibility(ImageView.VISIBLE);
                bluetoothOffImage.setImageResource(R.drawable.switch_off6);

            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Location is not switched from here. Both branches show a hint and open the same location
     * source settings screen, and onStart updates the GPS images on return.
     */
    public void setGPS(View view) {

        try{
            String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            boolean gpsEnabled = provider.contains("gps");
            Intent intent;
            if(!gpsEnabled){
                Toast.makeText(this, "Turn ON GPS", Toast.LENGTH_SHORT).show();
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
            else if(gpsEnabled){
                Toast.makeText(this, "Turn OFF GPS", Toast.LENGTH_SHORT).show();
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }

    }

    /**
     * Below API 20 (KITKAT_WATCH) it reads and flips the data switch through hidden
     * ConnectivityManager methods. From API 20 on, it opens the system data usage screen instead
     * and leaves the images to onStart.
     */
    public void setMobData(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {

            try{
                 ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                // The data switch itself, read through the hidden getter that matches the setters
                // used below; the mobile network is not connected while Wi-Fi is, even with data
                // on. If the call fails, the exception is caught, and neither branch runs.
                Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                getMobileDataEnabledMethod.setAccessible(true);
                boolean mobileNetworkEnabled = (Boolean) getMobileDataEnabledMethod.invoke(connectivity);
                if(!mobileNetworkEnabled){
                    Toast.makeText(this, "Mobile Data is ON now", Toast.LENGTH_SHORT).show();
                    // Turning data on goes through the manager's inner service via
                    // setMobileDataEnabled above. That helper swallows its own errors, so the on
                    // image is shown whether or not the call worked.
                    setMobileDataEnabled(OptionActivity.this, true);
                    mobDataOffImage.setVisibility(ImageView.INVISIBLE);
                    mobDataOnImage.setVisibility(ImageView.VISIBLE);
                    mobDataOnImage.setImageResource(R.drawable.switch_on6);


                }else if(mobileNetworkEnabled){
                    Toast.makeText(this, "Mobile Data is OFF now", Toast.LENGTH_SHORT).show();

                    // Turning data off calls the method of the same name on the manager itself.
                    // Errors are printed here and not rethrown, so the images below switch to off
                    // even when the call failed.
                    try {
                        Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                        setMobileDataEnabledMethod.setAccessible(true);

                        setMobileDataEnabledMethod.invoke(connectivity, false);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    mobDataOnImage.setVisibility(ImageView.INVISIBLE);
                    mobDataOffImage.setVisibility(ImageView.VISIBLE);
                    mobDataOffImage.setImageResource(R.drawable.switch_off6);

                }
            }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
                Log.e("exception", e + "");
            }
            catch (Exception e) {
                Log.e("exception", e + "");
            }

        } else {
            try{
                Intent intent = new Intent();
                // Targets the data usage screen of the system Settings app by its explicit
                // component name. If that activity is absent, the ActivityNotFoundException is
                // caught and nothing opens.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                startActivity(intent);
            }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
                Log.e("exception", e + "");
            }
            catch (Exception e) {
                Log.e("exception", e + "");
            }
        }
    }

    /**
     * Turns Wi-Fi on or off through WifiManager and swaps the images right after the request. The
     * connection info is fetched before Wi-Fi is switched off, so the toast can still name the
     * network being left.
     */
    public void setWiFi(View view) {

        try{
            WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo winfo = wifiManager.getConnectionInfo();
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            if(!wifiEnabled){
                Toast.makeText(this, "WiFi is ON now", Toast.LENGTH_SHORT).show();
                wifiManager.setWifiEnabled(true);
                wifiOffImage.setVisibility(ImageView.INVISIBLE);
                wifiOnImage.setVisibility(ImageView.VISIBLE);
                wifiOnImage.setImageResource(R.drawable.switch_on6);


            }else if(wifiEnabled){
                Toast.makeText(this, "WiFi is OFF now" + ", Network: " + winfo.getSSID(), Toast.LENGTH_SHORT).show();
                wifiManager.setWifiEnabled(false);
                wifiOnImage.setVisibility(ImageView.INVISIBLE);
                wifiOffImage.setVisibility(ImageView.VISIBLE);
                wifiOffImage.setImageResource(R.drawable.switch_off6);

            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the 10-minute image and advances to the next value of the cycle, 1800000 ms (30 × 60
     * × 1000, 30 minutes). The write comes before the image swap, so a refused write leaves the
     * 10-minute image visible.
     */
    public void setScreenTime10m(View view) {

        try{
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000); // 30 minutes
            Toast.makeText(this, "Screen Timeout: 30 min", Toast.LENGTH_SHORT).show();

            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.VISIBLE);
            screenTime30mImage.setImageResource(R.drawable.mmm30);
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the 15-second image and advances to 30000 ms (30 × 1000), shown by the 30-second
     * image. A refused write skips the swap.
     */
    public void setScreenTime15s(View view) {

        try{
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000); // 30 seconds
            Toast.makeText(this, "Screen Timeout: 30 sec", Toast.LENGTH_SHORT).show();

            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.VISIBLE);
            screenTime30sImage.setImageResource(R.drawable.sss30);
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the 1-minute image and advances to 120000 ms (2 × 60 × 1000), shown by the 2-minute
     * image.
     */
    public void setScreenTime1m(View view) {

        try{
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000); // 2 minutes
            Toast.makeText(this, "Screen Timeout: 2 min", Toast.LENGTH_SHORT).show();

            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.VISIBLE);
            screenTime2mImage.setImageResource(R.drawable.mmm2);
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the 2-minute image and advances to 600000 ms (10 × 60 × 1000), shown by the 10-minute
     * image.
     */
    public void setScreenTime2m(View view) {

        try{
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000); // 10 minutes
            Toast.makeText(this, "Screen Timeout: 10 min", Toast.LENGTH_SHORT).show();

            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.VISIBLE);
            screenTime10mImage.setImageResource(R.drawable.mmm10);
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the 30-minute image and wraps the cycle back to its start, 15000 ms, shown by the
     * 15-second image.
     */
    public void setScreenTime30m(View view) {

        try{
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000); // 15 seconds
            Toast.makeText(this, "Screen Timeout: 15 sec", Toast.LENGTH_SHORT).show();

            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime15sImage.setVisibility(ImageView.VISIBLE);
            screenTime15sImage.setImageResource(R.drawable.sss15);
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the 30-second image and advances to 60000 ms, one minute, shown by the 1-minute
     * image.
     */
    public void setScreenTime30s(View view) {

        try{
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000); // 1 minute
            Toast.makeText(this, "Screen Timeout: 1 min", Toast.LENGTH_SHORT).show();

            screenTime15sImage.setVisibility(ImageView.INVISIBLE);
            screenTime30sImage.setVisibility(ImageView.INVISIBLE);
            screenTime2mImage.setVisibility(ImageView.INVISIBLE);
            screenTime10mImage.setVisibility(ImageView.INVISIBLE);
            screenTime30mImage.setVisibility(ImageView.INVISIBLE);
            screenTime1mImage.setVisibility(ImageView.VISIBLE);
            screenTime1mImage.setImageResource(R.drawable.mmm1);
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the mute image and sets the ringer back to normal. On API 24 and later it first runs
     * the notification-policy prompt, which does not wait for the user. If the system refuses the
     * ringer change with a SecurityException, the catch skips the image swap and the toast.
     */
    public void setSoundMute(View view) {

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                promptDoNotDisturbAccess();
            }
            final AudioManager audioManager= (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            soundVibrateImage.setVisibility(ImageView.INVISIBLE);
            soundMuteImage.setVisibility(ImageView.INVISIBLE);
            soundOnImage.setVisibility(ImageView.VISIBLE);
            soundOnImage.setImageResource(R.drawable.sound_on3);
            Toast.makeText(this, "Sound: On", Toast.LENGTH_SHORT).show();
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the sound-on image and sets vibrate. Unlike the other two ringer handlers, it does
     * not run the notification-policy prompt first.
     */
    public void setSoundOn(View view) {

        try{
            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            soundOnImage.setVisibility(ImageView.INVISIBLE);
            soundMuteImage.setVisibility(ImageView.INVISIBLE);
            soundVibrateImage.setVisibility(ImageView.VISIBLE);
            soundVibrateImage.setImageResource(R.drawable.sound_vibrate3);
            Toast.makeText(this, "Sound: Vibrate", Toast.LENGTH_SHORT).show();
        }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
            Log.e("exception", e + "");
        }
        catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Serves the vibrate image and sets silent, after the same prompt as setSoundMute. Because the
     * prompt does not wait, a refused change on a tap made without access throws before the images
     * change, and they keep the previous mode.
     */
    public void setSoundVibrate(View view) {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            promptDoNotDisturbAccess();
        }
        final AudioManager audioManager= (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        soundOnImage.setVisibility(ImageView.INVISIBLE);
        soundVibrateImage.setVisibility(ImageView.INVISIBLE);
        soundMuteImage.setVisibility(ImageView.VISIBLE);
        soundMuteImage.setImageResource(R.drawable.sound_mute3);
        Toast.makeText(this, "Sound: Mute", Toast.LENGTH_SHORT).show();
    }catch (ActivityNotFoundException | SecurityException | NullPointerException e){
        Log.e("exception", e + "");
    }
    catch (Exception e) {
        Log.e("exception", e + "");
    }
}
}
