/*
 * Shows the licenses screen with its own toolbar as the action bar, titled and coloured from
 * resources, with an up arrow whose click is handled by an ActionClickListener built from this
 * activity and 0.
 */
package com.bralevik.truthordare;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.screens.ActionClickListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import androidx.core.content.ContextCompat;

import java.util.Objects;

public class Licenses extends AppCompatActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        final Toolbar licensesToolbar = findViewById(R.id.open_source_toolbar);
        licensesToolbar.setTitle(getString(R.string.licenses));
        licensesToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_compat));
        // Must run before getSupportActionBar, or that returns null and requireNonNull throws on
        // the next line.
        getDelegate().setSupportActionBar(licensesToolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        licensesToolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));
    }
}
