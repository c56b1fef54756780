/*
 * Shows the privacy policy screen: onCreate inflates the layout that holds the policy's title and
 * text, and wires the back button to finish, which closes this screen.
 */
package com.pelrorex.xtipsyour.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrorex.xtipsyour.R;

/**
 * The privacy policy, opened from the menu. The layout holds its title and text.
 */
public class PrActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
    }
}
