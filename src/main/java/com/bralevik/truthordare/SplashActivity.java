package com.bralevik.truthordare;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

public class SplashActivity extends BaseActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes straight on to MainActivity and sets no layout of its own.
        final Intent MainActivity = new Intent(this, MainActivity.class);
        startActivity(MainActivity);
    }
}
