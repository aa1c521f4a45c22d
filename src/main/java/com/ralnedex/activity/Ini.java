/*
 * Waits SPLASH_DELAY_MS on the main looper, then proceed starts IconSearchActivity and finishes
 * this activity, so Back from the search screen leaves the app instead of coming back here.
 */
package com.ralnedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/** The launcher: after a short splash delay InitRunnable opens the search screen. */
public class Ini extends Activity {
    static final long SPLASH_DELAY_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().postDelayed(new InitRunnable(this), SPLASH_DELAY_MS);
    }

    void proceed() {
        startActivity(new Intent(this, IconSearchActivity.class));
        finish();
    }
}
