/*
 * Sets up the action bar with a back arrow, then waits for the send button: a non-empty
 * description plus the device lines from PrivacyActivity is passed to
 * PrivacyActivity.sendFeedbackEmail. The back key and the up arrow both return to TabActivity and
 * close this screen, and each close slides out to the right.
 */
package com.jaldenia.myandroidinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Problem-report screen: the user describes the problem, and the send button opens a mail chooser
 * with that description and the device details.
 */
public class ReportActivity extends AppCompatActivity {

    private EditText reportEditText;
    private Button sendButton;

    /**
     * Starts the given screen and finishes this one, so this screen is not left beneath it.
     */
    private void openActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(ReportActivity.this, activityClass);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Every close goes through here, including the one in openActivity, so each exit gets the
        // same slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        openActivity(TabActivity.class);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Action bar errors, such as a null from getSupportActionBar, are only logged, so the
        // screen still opens without the back arrow.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_report);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.back_w);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_report));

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

        // These lookups sit outside the try, so they run even when the setup above failed.
        reportEditText = (EditText) findViewById(R.id.editReport);
        sendButton = (Button) findViewById(R.id.btnSendReport);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty.
                String description = reportEditText.getText().toString().trim();
                // Nothing is sent without a description.
                if (description.length() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.report_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // For the description "App freezes", the body is "App freezes", a blank line, a
                // separator line, the device lines, and a closing separator.
                String body = description + "\n\n====================\n"
                        + PrivacyActivity.deviceLines(ReportActivity.this) + "====================";
                PrivacyActivity.sendFeedbackEmail(ReportActivity.this, getString(R.string.app_name) + " Report", body);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
