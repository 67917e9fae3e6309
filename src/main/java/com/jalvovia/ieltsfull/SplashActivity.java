package com.jalvovia.ieltsfull;

import android.os.Bundle;
import android.os.Handler;

import app.core.BaseAppActivity;
import app.core.StartMainRunnable;

/**
 * Launcher screen: shows the splash layout, then StartMainRunnable opens the home screen after a
 * short delay.
 */
public class SplashActivity extends BaseAppActivity {
    public Handler handler = new Handler();
    /**
     * In milliseconds, so StartMainRunnable runs one and a half seconds after onCreate.
     */
    public int splashDelay = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler.postDelayed(new StartMainRunnable(this), splashDelay);
    }
}
