/*
 * Shows the help layout under the help title, using only BaseActivity's content and title setup.
 */
package com.lanlatra.app.activity;

import android.os.Bundle;

import com.lanlatra.app.R;

/**
 * The mileage screen's rules: one step conversion a day, and the grass each coupon costs.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_help);
        setBarTitle(R.string.help_title);
    }
}
