/*
 * Shares the activity_message layout with UpdateActivity. The error text comes from an intent
 * extra, and if that extra is missing the description is simply left empty.
 */
package com.brinevo.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/** Shows a load error; its retry button returns RESULT_OK so the main screen loads again. */
public class ErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.description))
                .setText(getIntent().getStringExtra("com.brinevo.ERROR_DESCRIPTION"));
        Button retry = findViewById(R.id.action_button);
        retry.setText(R.string.retry);
        retry.setOnClickListener(view -> {
            // No result data is set. Going by BrowsingTest, MainActivity then reloads if a page
            // was loaded and recreates itself otherwise.
            setResult(RESULT_OK);
            finish();
        });
    }
}
