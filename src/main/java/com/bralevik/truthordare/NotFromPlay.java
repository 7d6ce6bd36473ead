/*
 * Shows a title-less screen that keeps the display on, whose download button is handled by
 * DownloadButtonListener.
 */
package com.bralevik.truthordare;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import listeners.DownloadButtonListener;

public class NotFromPlay extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_not_from_play);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.pobierz_button).setOnClickListener(new DownloadButtonListener(this));

    }


    @Override
    public void onBackPressed() {
        // Backgrounds the whole task instead of finishing, so Back never dismisses this screen.
        moveTaskToBack(true);
    }


}
