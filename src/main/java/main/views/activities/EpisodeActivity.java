package main.views.activities;

import android.os.Bundle;

import b.b.k.h_2;

import ir.lithiumx57.podcast.R;

public class EpisodeActivity extends h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_episode);

    }
}
