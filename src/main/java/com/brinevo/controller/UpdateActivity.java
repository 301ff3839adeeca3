/*
 * Fills the shared activity_message layout with the update text from the intent. It hands the app
 * id extra to UpdateButtonListener, which opens the store page.
 */
package com.brinevo.controller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.bridge.UpdateButtonListener;

/** Asks for an update; its button opens the store page of the app to update. */
public class UpdateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.description))
                .setText(getIntent().getStringExtra("com.brinevo.UPDATE_DESCRIPTION"));
        Button update = findViewById(R.id.action_button);
        update.setText(R.string.update);
        update.setOnClickListener(
                new UpdateButtonListener(this, getIntent().getStringExtra("com.brinevo.UPDATE_APP_ID")));
    }
}
