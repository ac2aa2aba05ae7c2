package com.jaldenia.myandroidinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * Store, share and about actions of the menus and buttons. Every method catches its own failures,
 * so a missing store or target app never crashes the calling screen.
 */
public class AppLinks {

    /** The store's web listing, followed by a package name. */
    private static final String WEB_LISTING = "http://play.google.com/store/apps/details?id=";

    /**
     * Opens the store app at the package's listing, or the web listing where no store app takes
     * the market link.
     */
    public static void openStoreListing(Activity activity, String packageName) {
        try {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LISTING + packageName)));
            }
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    public static void rateApp(Activity activity) {
        try {
            Toast.makeText(activity, activity.getString(R.string.rate), Toast.LENGTH_SHORT).show();
            openStoreListing(activity, activity.getPackageName());
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    public static void openProVersion(Activity activity) {
        openStoreListing(activity, "com.jaldenia.myandroidinfopro");
    }

    /**
     * Shares the app's name and web store link through WhatsApp. getPackageInfo throws
     * NameNotFoundException where WhatsApp is not installed.
     */
    public static void openWhatsApp(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.whatsapp", 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                    + WEB_LISTING + activity.getPackageName());
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * Shares the web store link through Facebook, or opens the web sharer where Facebook is not
     * installed.
     */
    public static void openFacebookPage(Activity activity) {
        try {
            String link = WEB_LISTING + activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.facebook.katana");
            intent.putExtra(Intent.EXTRA_TEXT, link);
            try {
                activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            } catch (PackageManager.NameNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + link));
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /**
     * About dialog with the tagline and the version name of the installed package.
     */
    public static void showAbout(Activity activity) {
        try {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage(activity.getString(R.string.app_tagline) + "\n\n"
                            + activity.getString(R.string.displayg_version) + ": " + versionName)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    public static void onLogoClicked(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")));
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }
}
