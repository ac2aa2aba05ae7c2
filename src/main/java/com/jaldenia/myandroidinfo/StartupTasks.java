package com.jaldenia.myandroidinfo;

import android.app.Activity;

/**
 * Start-up work run once per launch from TabActivity.onCreate.
 */
public class StartupTasks {

    public static void run(Activity activity) {
        AppRater.maybeShowRateDialog(activity);
    }
}
