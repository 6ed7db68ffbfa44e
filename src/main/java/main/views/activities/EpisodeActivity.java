/*
 * Shows the activity_episode layout only; it binds no views and loads no data.
 */
package main.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.lithiumx57.podcast.R;

public class EpisodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_episode);

    }
}
