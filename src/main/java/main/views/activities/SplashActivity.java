/*
 * Shows a logo sized by screen width for three seconds, then opens MainActivity and finishes
 * itself.
 */
package main.views.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import common.ui.view.theme.util.ThemeUtils;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;

import ir.lithiumx57.podcast.R;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Sizes the logo as a square through LayoutSizer, using a factor of 2 of the width.
        LayoutSizer.setSquareByWidth(2, (ImageView) findViewById(R.id.logo));

        // Waits 3000 ms on the main thread's Handler before starting MainActivity. finish() then
        // removes the splash, so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                ThemeUtils.startActivity(MainActivity.class);
                finish();
            }
        }, 3000);
    }
}
