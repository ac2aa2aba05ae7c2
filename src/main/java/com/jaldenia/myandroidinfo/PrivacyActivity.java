/*
 * Shows the privacy text, turns the feedback address inside it into a tap target, and on a tap
 * opens a share chooser filled with a feedback template. onCreate sets up the action bar and
 * builds feedbackBody once from the app name, deviceLines and a timestamp. It then calls
 * linkifyText with a span whose onClick hands that body to sendFeedbackEmail. The up arrow and
 * back both start TabActivity and close this screen, and finish applies the slide-out animation.
 */
package com.jaldenia.myandroidinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PrivacyActivity extends AppCompatActivity {

    private TextView privacyTextView;
    /**
     * Built once in onCreate, so its timestamp records when the screen opened, not when the link
     * is tapped.
     */
    String feedbackBody;

    /**
     * Starts the given activity, then closes this one through the overridden finish so the slide
     * transition is applied.
     */
    private void openActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(PrivacyActivity.this, activityClass);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the view's current text into a SpannableString and puts each span on the first
     * occurrence of the string at the same index, so the two arrays must be the same length and
     * each string must appear in the text. For example, a 5-character string found at index 10
     * gets a span over 10..15, exclusive at both ends, so text inserted at either edge does not
     * join the link.
     */
    public void linkifyText(TextView targetView, String[] strings, ClickableSpan[] clickableSpans) {
        SpannableString str = new SpannableString(targetView.getText());
        for (int i = 0; i < strings.length; i++) {
            ClickableSpan span = clickableSpans[i];
            String substring = strings[i];
            int startIndex = targetView.getText().toString().indexOf(substring);
            str.setSpan(span, startIndex, startIndex + substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps on to ClickableSpan.onClick.
        targetView.setMovementMethod(LinkMovementMethod.getInstance());
        targetView.setText(str, TextView.BufferType.SPANNABLE);
    }

    /**
     * Sends a text/plain ACTION_SEND intent with a fixed recipient and the given subject and body.
     * Any exception, including no app being able to handle it, is only logged, so the caller gets
     * no sign of failure.
     */
    public static void sendFeedbackEmail(Activity activity, String title, String body) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@apps.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            // The chooser lets the user pick any app that accepts text/plain sends, not only mail
            // clients.
            activity.startActivity(Intent.createChooser(emailIntent, "Send Mail"));
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");

        } catch (Exception e) {
            Log.e("exception", e + "");
        }
    }

    /** The device lines that feedback and problem reports carry, each ending in a newline. */
    static String deviceLines(Context context) {
        // The manufacturer is upper-cased, the kernel version comes from the os.version system
        // property, and the locale shows both its code and its display language, for example en_US
        // (English).
        return context.getString(R.string.dev_manufaturer) + ": " + Build.MANUFACTURER.toUpperCase() + "\n"
                + context.getString(R.string.dev_model) + ": " + Build.MODEL + " (" + Build.PRODUCT + ")\n"
                + context.getString(R.string.os_version) + ": " + Build.VERSION.RELEASE + "\n"
                + context.getString(R.string.os_kernel_version) + ": " + System.getProperty("os.version") + "\n"
                + context.getString(R.string.dev_finger) + ": " + Build.FINGERPRINT + "\n"
                + context.getString(R.string.dev_locale) + ": " + Locale.getDefault().toString() + " (" + Locale.getDefault().getDisplayLanguage() + ")\n";
    }

    @Override
    public void finish() {
        // Sets the slide-right animation for exits that pass through this method, such as
        // openActivity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to TabActivity instead of following the default back stack.
        openActivity(TabActivity.class);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup failures are logged and creation carries on, so if getSupportActionBar returns
        // null the screen simply has no custom up arrow.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_privacy);


            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.back_w);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_privacy));

        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");

        } catch (Exception e) {
            Log.e("exception", e + "");
        } catch (Throwable t) {
            Log.e("exception", t + "");
            t.printStackTrace();
        }

        // Uses the default locale's date and time format, taken at the moment the screen is
        // created.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        String timestamp = dateFormat.format(Calendar.getInstance().getTime());

        privacyTextView = (TextView) findViewById(R.id.textPrivacy);
        // The template leaves blank lines for the user's own text above a block, fenced by lines
        // of '=', that holds the version, the device details and the timestamp.
        feedbackBody = "Please provide your valuable feedback for \"" + getString(R.string.app_name)
                + "\" below:\n\n\n\n====================\n"
                + getString(R.string.displayg_version) + ": 1.0.7\n"
                + deviceLines(this) + "\n"
                + getString(R.string.report_created) + "\n"
                + timestamp + "\n"
                + getString(R.string.cR) + "\n"
                + "www.developer.example\n"
                + "====================";

        // Tapping the linked address opens the chooser and shows the thank-you toast at once,
        // whether or not a message is actually sent.
        ClickableSpan clickableEmailSpan = new ClickableSpan() {
            @Override
            public void onClick(final View textView) {
                sendFeedbackEmail(PrivacyActivity.this, getString(R.string.app_name) + " Feedback",
                        feedbackBody
                );

                Toast.makeText(getApplicationContext(), "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();
            }
        };
        // Must run after setContentView, because it reads the text already in the view.
        linkifyText(privacyTextView, new String[]{"feedback@apps.example"}, new ClickableSpan[]{clickableEmailSpan});

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_privacy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate acts like back: it returns to TabActivity and consumes
        // the event.
        if (id == android.R.id.home) {
            try {
                openActivity(TabActivity.class);
                super.finish();
            } catch (NullPointerException | IllegalStateException | SecurityException e) {
                Log.e("exception", e + "");
            } catch (RuntimeException e) {
                Log.e("exception", e + "");

            } catch (Exception e) {
                Log.e("exception", e + "");
            } catch (Throwable t) {
                Log.e("exception", t + "");
                t.printStackTrace();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
